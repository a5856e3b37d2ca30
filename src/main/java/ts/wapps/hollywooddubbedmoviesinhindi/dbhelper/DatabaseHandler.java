/*
 * Stores category records with a favourite value and video records with a like value in a local
 * SQLite database, one table each, and reads them back as Category and Video objects.
 * SQLiteOpenHelper calls onCreate when the database file is first made and onUpgrade when
 * DATABASE_VERSION rises; app code calls the other methods. Both tables follow the same pattern:
 * each add call inserts one row, reads return every row by column position, deletes match the item
 * or video id, and counts return the number of rows. Category objects read back carry the row id,
 * which updateCategoriesFavUnFav needs to find its row.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops both tables along with their rows.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "wokaapps";

    //table names
    private static final String TABLE_CATEGORIES_FAV_UN = "categories_fav_unfav";
    private static final String TABLE_VIDEOS_LIKE_DISLIKE = "videos_like_dislike";

    /**
     * KEY_ID is the INTEGER PRIMARY KEY in both tables, so SQLite assigns it on insert; no other
     * column has a uniqueness constraint.
     */
    private static final String KEY_ID = "id";
    private static final String ITEM_ID = "item_id";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_CONTENT = "item_content";
    private static final String ITEM_IMAGE = "item_image";
    private static final String ITEM_PLAYLIST_CODE = "item_playlist_code";
    private static final String ITEM_PLAYLIST_KEYWORD = "item_playlist_keyword";
    private static final String IS_PLAYLIST = "is_playlist";
    private static final String ITEM_FAV = "item_fav";

    private static final String VIDEO_ID = "video_id";
    /**
     * The title is stored in the column named video_name.
     */
    private static final String VIDEO_TITLE = "video_name";
    private static final String VIDEO_IMAGE = "video_image";
    private static final String VIDEO_REDIRECTION = "video_redirection";
    private static final String VIDEO_LIKED = "video_liked";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order sets the cursor indices the read methods use: for categories, id is 0,
        // item_id is 1, and so on up to item_fav at 8; for videos, id is 0 up to video_liked at 5.
        // Adding or reordering a column shifts those indices. Every column except the key is TEXT.
        String CREATE_CATEGORIES_FAV_UNFAV_TABLE = "CREATE TABLE " + TABLE_CATEGORIES_FAV_UN + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + ITEM_ID + " TEXT,"
                + ITEM_NAME + " TEXT," + ITEM_CONTENT + " TEXT,"
                + ITEM_IMAGE + " TEXT," + ITEM_PLAYLIST_CODE + " TEXT,"
                + ITEM_PLAYLIST_KEYWORD + " TEXT," + IS_PLAYLIST + " TEXT,"
                + ITEM_FAV + " TEXT" + ")";
        String CREATE_VIDEOS_LIKE_DISLIKE_TABLE = "CREATE TABLE " + TABLE_VIDEOS_LIKE_DISLIKE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + VIDEO_ID + " TEXT,"
                + VIDEO_TITLE + " TEXT," + VIDEO_IMAGE + " TEXT,"
                + VIDEO_REDIRECTION + " TEXT," + VIDEO_LIKED + " TEXT" + ")";
        db.execSQL(CREATE_CATEGORIES_FAV_UNFAV_TABLE);
        db.execSQL(CREATE_VIDEOS_LIKE_DISLIKE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped rather than migrated, so every stored category and video row is lost
        // before onCreate rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES_FAV_UN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS_LIKE_DISLIKE);

        onCreate(db);
    }

    //Add Cat fav or unfav
    public void addCategoryFav_UnFav(Category category) {
        // Each call inserts a new row without checking for an existing row with the same item_id,
        // so repeated calls store duplicates.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ITEM_ID, category.getItem_id());
        values.put(ITEM_NAME, category.getName());
        values.put(ITEM_CONTENT, category.getCategoryContent());
        values.put(ITEM_IMAGE, category.getImage());
        values.put(ITEM_PLAYLIST_CODE, category.getPlayListCode());
        values.put(ITEM_PLAYLIST_KEYWORD, category.getKeyword());
        values.put(IS_PLAYLIST, category.getIsPlayList());
        values.put(ITEM_FAV, category.getCategoryFavOrUnFav());

        db.insert(TABLE_CATEGORIES_FAV_UN, null, values);
        db.close();
    }

    // Getting All fav or unfav Data
    public List<Category> getAllFavUnFav() {
        List<Category> categoryList = new ArrayList<Category>();
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES_FAV_UN;

        // Rows come back in SQLite's own order because there is no ORDER BY. An empty table gives
        // an empty list, since moveToFirst returns false.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                // Index 0 is the integer primary key, read as text and parsed back, so a stored
                // row always gives a number here.
                category.setID(Integer.parseInt(cursor.getString(0)));
                category.setItem_id(cursor.getString(1));
                category.setName(cursor.getString(2));
                category.setCategoryContent(cursor.getString(3));
                category.setImage(cursor.getString(4));
                category.setPlayListCode(cursor.getString(5));
                category.setKeyword(cursor.getString(6));
                category.setIsPlayList(cursor.getString(7));
                category.setCategoryFavOrUnFav(cursor.getString(8));
                // Adding category to list
                categoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryList;
    }

    // Updating fav or unfav
    public int updateCategoriesFavUnFav(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Rows are matched by id, so the category must carry the id read back from getAllFavUnFav.
        // The result is the number of rows changed, 0 if no id matched.
        ContentValues values = new ContentValues();
        // Every column is overwritten from the category, so any field that is null on it is
        // written as NULL.
        values.put(ITEM_ID, category.getItem_id());
        values.put(ITEM_NAME, category.getName());
        values.put(ITEM_CONTENT, category.getCategoryContent());
        values.put(ITEM_IMAGE, category.getImage());
        values.put(ITEM_PLAYLIST_CODE, category.getPlayListCode());
        values.put(ITEM_PLAYLIST_KEYWORD, category.getKeyword());
        values.put(IS_PLAYLIST, category.getIsPlayList());
        values.put(ITEM_FAV, category.getCategoryFavOrUnFav());

        // updating row
        return db.update(TABLE_CATEGORIES_FAV_UN, values, KEY_ID + " = ?",
                new String[]{String.valueOf(category.getID())});
    }

    // Deleting fav or unfav Data
    public void deleteFavUnFaveCategories(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();
        // This matches on item_id, not the row id, so every row with that item id is removed,
        // including duplicates. If nothing matches, the table is left unchanged.
        db.delete(TABLE_CATEGORIES_FAV_UN, ITEM_ID + " = ?",
                new String[]{String.valueOf(category.getItem_id())});
        db.close();
    }

    // Getting fav or unfav Data Count
    public int getFavUnfavCategoriesCount() {
        // The count comes from fetching all rows and reading the cursor size, so an empty table
        // gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORIES_FAV_UN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //Add Video Like or DisLike
    public void addCVideos_Like_DisLike(Video video) {
        // As with categories, each call adds a fresh row even when the video id is already stored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(VIDEO_ID, video.getVideoId());
        values.put(VIDEO_TITLE, video.getVideoTitle());
        values.put(VIDEO_IMAGE, video.getVideoImageURL());
        values.put(VIDEO_REDIRECTION, video.getIsRedirection());
        values.put(VIDEO_LIKED, video.getVideoLikeDisLike());

        db.insert(TABLE_VIDEOS_LIKE_DISLIKE, null, values);
        db.close();
    }

    // Getting All Video Like or DisLike Data
    public List<Video> getAllVideosLikeDisLike() {
        List<Video> videoList = new ArrayList<Video>();
        String selectQuery = "SELECT  * FROM " + TABLE_VIDEOS_LIKE_DISLIKE;

        // Indices follow the videos table order from onCreate, from 0 for id to 5 for video_liked.
        // An empty table returns an empty list.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Video video = new Video();
                video.setId(Integer.parseInt(cursor.getString(0)));
                video.setVideoId(cursor.getString(1));
                video.setVideoTitle(cursor.getString(2));
                video.setVideoImageURL(cursor.getString(3));
                video.setIsRedirection(cursor.getString(4));
                video.setVideoLikeDisLike(cursor.getString(5));
                videoList.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoList;
    }

    //Delete Video At Like or DisLike
    public void deleteVideoLike(Video video) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Every row with this video id is removed, which also clears duplicates left by repeated
        // inserts.
        db.delete(TABLE_VIDEOS_LIKE_DISLIKE, VIDEO_ID + " = ?",
                new String[]{String.valueOf(video.getVideoId())});
        db.close();
    }

    // Getting Video Like or DisLike Data Count
    public int getVideoLikeCount() {
        // Number of rows in the videos table; 0 when it is empty.
        String countQuery = "SELECT  * FROM " + TABLE_VIDEOS_LIKE_DISLIKE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
