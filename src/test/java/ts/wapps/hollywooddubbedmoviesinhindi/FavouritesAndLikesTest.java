/*
 * Drives the favourite categories and liked videos screens through Robolectric on a w360dp-h900dp
 * screen. Favourites are made as a user would make them: the test taps the favourite icon on home
 * grid rows, then starts the favourites screen. Liked videos are inserted straight through
 * DatabaseHandler. The tests check the empty message, the two-column grid, the pattern of opening
 * items every second time through the interstitial, removal of records with the home icons
 * following, and one banner after returns.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite categories and liked videos. */
@Config(qualifiers = "w360dp-h900dp")
public class FavouritesAndLikesTest extends AppTest {

    /**
     * Returns null for a position that is not laid out, so callers ask only for positions on
     * screen.
     */
    private static RecyclerView.ViewHolder card(FavCategoriesActivity favourites, int position) {
        return ((RecyclerView) favourites.findViewById(R.id.favList)).findViewHolderForAdapterPosition(position);
    }

    /** The favourites screen after the named categories were favourited on the home grid. */
    private static FavCategoriesActivity favouritesOf(HomeScreenActivity home, String... names) throws Exception {
        for (String name : names) {
            // Each tap on a home row stores a favourite; the screen starts only after all taps, so
            // its first load sees them.
            categoryRow(home, name).findViewById(R.id.image_Unfav).performClick();
        }
        return start(FavCategoriesActivity.class, new Intent(home, FavCategoriesActivity.class));
    }

    @Test
    public void favouritesListAsATwoColumnGridOrTheEmptyMessage() throws Exception {
        HomeScreenActivity home = startHome();
        // Started before any tap, so the table is empty and the empty message shows.
        FavCategoriesActivity empty = start(FavCategoriesActivity.class, new Intent(home, FavCategoriesActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notextfound).getVisibility());
        // Pauses and resumes home as a return to it would, before favourites are made on it.
        homeScreen.pause().resume();

        FavCategoriesActivity favourites = favouritesOf(home, "Action Movies", "Comedy Movies");
        assertEquals(View.GONE, favourites.findViewById(R.id.notextfound).getVisibility());
        RecyclerView grid = favourites.findViewById(R.id.favList);
        // Two favourited names give two cards in two columns, and card 1 is Comedy Movies, the
        // second name tapped.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Comedy Movies", ((TextView) card(favourites, 1).itemView.findViewById(R.id.txtTitle)).getText().toString());
        ImageView icon = card(favourites, 0).itemView.findViewById(R.id.image_Unfav);
        // Every card on this screen is a favourite, so its icon uses the favourited drawable.
        assertEquals(R.drawable.button_favourited, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertOneBannerAfterReturns(started);
    }

    @Test
    public void updateStoresTheFavouriteState() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addCategoryFav_UnFav(new Category("2", "Comedy Movies", "", "", "", "comedy movie", "false", "1"));
        Category stored = db.getAllFavUnFav().get(0);
        stored.setCategoryFavOrUnFav("0");
        // The update returns the number of rows changed: 1 for the single stored record.
        assertEquals(1, db.updateCategoriesFavUnFav(stored));
        assertEquals("0", db.getAllFavUnFav().get(0).getCategoryFavOrUnFav());
    }

    @Test
    public void favouriteTapOpensItsVideosEverySecondThroughTheAd() throws Exception {
        // Resets the static counter so the result of the first open here does not depend on
        // earlier tests.
        ReflectionHelpers.setStaticField(FavCategoriesActivity.class, "isAdShown", 0);
        FavCategoriesActivity favourites = favouritesOf(startHome(), "Comedy Movies", "Classic Hits");
        FullPageAd ad = ReflectionHelpers.getField(favourites, "fullPageAd");
        // viewallLayOut and imgIcon are both tap targets on a card; a keyword category sends
        // Keyword and a playlist category sends PlayListCode.
        card(favourites, 0).itemView.findViewById(R.id.viewallLayOut).performClick();
        Intent videos = nextStarted(favourites, MainActivity.class);
        assertEquals("comedy movie", videos.getStringExtra("Keyword"));
        assertEquals("first", videos.getStringExtra("from_which_screen"));
        // The first open leaves the interstitial loaded and the second leaves it not loaded, which
        // shows the every-second pattern.
        assertTrue(ad.interstitialAd.isLoaded());
        card(favourites, 1).itemView.findViewById(R.id.imgIcon).performClick();
        assertEquals("PLCLASSIC", nextStarted(favourites, MainActivity.class).getStringExtra("PlayListCode"));
        assertFalse(ad.interstitialAd.isLoaded());
    }

    @Test
    public void unfavouriteRemovesTheCardAndTheRecordAndTheHomeIconFollows() throws Exception {
        HomeScreenActivity home = startHome();
        FavCategoriesActivity favourites = favouritesOf(home, "Action Movies", "Classic Hits");
        // Removing Action Movies leaves Classic Hits, whose item_id is "3"; one card remains, so
        // the empty message stays hidden.
        card(favourites, 0).itemView.findViewById(R.id.image_Unfav).performClick();
        idle();
        RecyclerView grid = favourites.findViewById(R.id.favList);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("3", new DatabaseHandler(favourites).getAllFavUnFav().get(0).getItem_id());
        assertEquals(View.GONE, favourites.findViewById(R.id.notextfound).getVisibility());
        card(favourites, 0).itemView.findViewById(R.id.image_Unfav).performClick();
        idle();
        assertEquals(0, new DatabaseHandler(favourites).getFavUnfavCategoriesCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.notextfound).getVisibility());

        // Returning to home makes it reread the favourites, so both rows go back to the
        // unfavourited icon.
        homeScreen.pause().resume();
        idle();
        for (String name : new String[]{"Action Movies", "Classic Hits"}) {
            ImageView icon = categoryRow(home, name).findViewById(R.id.image_Unfav);
            assertEquals(R.drawable.button_unfavourited, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static LikedVideosActivity likedVideos(String... videoIds) throws Exception {
        // Home starts first, as in the app, before any liked rows are added.
        startHome();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        for (String videoId : videoIds) {
            // Rows go straight into the table with like flag "1", the title "Title " plus the id,
            // and an empty thumbnail URL.
            db.addCVideos_Like_DisLike(new Video(videoId, "Title " + videoId, "", "0", "1"));
        }
        return start(LikedVideosActivity.class, new Intent(RuntimeEnvironment.getApplication(), LikedVideosActivity.class));
    }

    @Test
    public void likedVideosListAndOpenThePlayerEverySecondThroughTheAd() throws Exception {
        // With no ids the table is empty, so the empty message shows.
        assertEquals(View.VISIBLE, likedVideos().findViewById(R.id.notextfound).getVisibility());

        ReflectionHelpers.setStaticField(LikedVideosActivity.class, "isAdShown", 0);
        LikedVideosActivity liked = likedVideos("vid1", "vid2");
        ListView list = liked.findViewById(R.id.videoLV);
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, liked.findViewById(R.id.notextfound).getVisibility());
        // The btnLayout area stays hidden on this screen.
        assertEquals(View.GONE, liked.findViewById(R.id.btnLayout).getVisibility());
        assertOneBannerAfterReturns(started);
        FullPageAd ad = ReflectionHelpers.getField(liked, "fullPageAd");
        // performItemClick with a null view runs the item listener for the given position.
        list.performItemClick(null, 0, 0);
        assertEquals("vid1", nextStarted(liked, VideoPlayerActivity.class).getStringExtra("videoId"));
        assertTrue(ad.interstitialAd.isLoaded());
        list.performItemClick(null, 1, 1);
        assertEquals("vid2", nextStarted(liked, VideoPlayerActivity.class).getStringExtra("videoId"));
        assertFalse(ad.interstitialAd.isLoaded());
    }

    @Test
    public void unlikeRemovesTheRowAndRecordAndShareSendsTheLink() throws Exception {
        LikedVideosActivity liked = likedVideos("vid1", "vid2");
        ActivityController<?> likedScreen = started;
        // Opens a video list from the liked screen with a video id, then resumes the liked screen
        // as a return from it would.
        VideoListTest.videosOf(new Intent(liked, MainActivity.class).putExtra("from_which_screen", "third").putExtra("videoId", "act00000001"));
        likedScreen.pause().resume();
        ListView list = liked.findViewById(R.id.videoLV);
        // getView with a null convertView builds a fresh row whose buttons act on that position.
        list.getAdapter().getView(1, null, list).findViewById(R.id.image_share).performClick();
        Intent shared = nextStarted(liked).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, a colon, videoShareLink plus the id, and a blank line.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title vid2: https://www.youtube.com/watch?v=vid2\n\n"));

        // Unliking removes the list row and its record at once, with no idle needed.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_disLike).performClick();
        assertEquals(1, list.getCount());
        assertEquals("vid2", new DatabaseHandler(liked).getAllVideosLikeDisLike().get(0).getVideoId());
        assertEquals(View.GONE, liked.findViewById(R.id.notextfound).getVisibility());
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_disLike).performClick();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, liked.findViewById(R.id.notextfound).getVisibility());
    }
}
