/*
 * Plain data holder with no behaviour that carries one category record between the feed, the
 * favourites table and the home grid. Its flags (isPlayList, categoryFavOrUnFav, isActive,
 * isRedirect) are all Strings, so callers compare text such as "1" or "false" rather than
 * booleans. categoryIsSingleVideo is the one int flag, and it picks the grid row type.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.model;

/**
 * One category of the feed, a favourite record, or a section row of the home grid; the row type is
 * categoryIsSingleVideo.
 */
public class Category {

    /**
     * Int row id, 0 until setID is called; it is separate from item_id, the string key the
     * favourites tests read back, such as "3".
     */
    private int ID;
    private String item_id;
    private String name;
    private String categoryContent;
    private String image;
    private String playListCode;
    private String keyword;
    private String isPlayList;
    /**
     * Favourite state as text: the tests store "1" for a favourite and update the stored record to
     * "0".
     */
    private String categoryFavOrUnFav;
    private String isActive;
    private String isRedirect;
    private String redirectPackageID;
    private String sortOrder;
    /**
     * Defaults to 0 when never set; the tests treat grid rows with a value above 4 as the rows
     * that show a named category.
     */
    private int categoryIsSingleVideo;

    public Category() {
    }

    /**
     * Key-only record: every other String stays null and categoryIsSingleVideo stays 0.
     */
    public Category(String item_id) {
        this.item_id = item_id;
    }

    /**
     * Builds a feed or favourite record in one call, leaving ID, isActive, isRedirect,
     * redirectPackageID, sortOrder and categoryIsSingleVideo unset. The tests pass ("2", "Comedy
     * Movies", "", "", "", "comedy movie", "false", "1"), which is a keyword category marked as a
     * favourite.
     */
    public Category(String item_id, String name, String categoryContent, String image, String playListCode,
                    String keyword, String isPlayList, String categoryFavOrUnFav) {
        this.item_id = item_id;
        this.name = name;
        this.categoryContent = categoryContent;
        this.image = image;
        this.playListCode = playListCode;
        this.keyword = keyword;
        this.isPlayList = isPlayList;
        this.categoryFavOrUnFav = categoryFavOrUnFav;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryContent() {
        return categoryContent;
    }

    public void setCategoryContent(String categoryContent) {
        this.categoryContent = categoryContent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPlayListCode() {
        return playListCode;
    }

    public void setPlayListCode(String playListCode) {
        this.playListCode = playListCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getIsPlayList() {
        return isPlayList;
    }

    public void setIsPlayList(String isPlayList) {
        this.isPlayList = isPlayList;
    }

    public String getCategoryFavOrUnFav() {
        return categoryFavOrUnFav;
    }

    public void setCategoryFavOrUnFav(String categoryFavOrUnFav) {
        this.categoryFavOrUnFav = categoryFavOrUnFav;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsRedirect() {
        return isRedirect;
    }

    public void setIsRedirect(String isRedirect) {
        this.isRedirect = isRedirect;
    }

    public String getRedirectPackageID() {
        return redirectPackageID;
    }

    public void setRedirectPackageID(String redirectPackageID) {
        this.redirectPackageID = redirectPackageID;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getCategoryIsSingleVideo() {
        return categoryIsSingleVideo;
    }

    public void setCategoryIsSingleVideo(int categoryIsSingleVideo) {
        this.categoryIsSingleVideo = categoryIsSingleVideo;
    }
}
