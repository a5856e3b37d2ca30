/*
 * Row data for a video list, filled either from a YouTube page or from the liked-videos table.
 * isRedirection picks the kind of row: "0" rows carry a video id, title, thumbnail URL and
 * description, and "1" rows carry only a promoted app's name, image and target Uri.
 * videoLikeDisLike is "1" when the id is in the liked table, else "0".
 */
package ts.wapps.hollywooddubbedmoviesinhindi.model;

import android.net.Uri;

/**
 * One row of a video list: a video (isRedirection "0") or a promoted row that shows its
 * redirection name and image and opens redirectionURL.
 */
public class Video {

    /**
     * Int, 0 until setId is called.
     */
    private int id;
    private String videoId;
    private String videoTitle;
    private String videoImageURL;
    private String videoDescription;
    private String isRedirection;
    private String videoLikeDisLike;
    private String redirectionName;
    private String redirectionImage;
    /**
     * Kept as a Uri, copied from RedirectionModel.appPackageName when a promoted row is built.
     */
    private Uri redirectionURL;

    /**
     * Empty row; promoted rows start here and get isRedirection "1" and their redirection fields
     * through the setters.
     */
    public Video() {
    }

    /**
     * Id-only row; every other field stays null.
     */
    public Video(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Constructor for video rows; description and the redirection fields stay null. YoutubeSearch
     * passes isRedirection "0" and a thumbnail built as videoThumbUrl + id + "/hqdefault.jpg".
     */
    public Video(String videoId, String videoTitle, String videoImageURL, String isRedirection, String videoLikeDisLike) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoImageURL = videoImageURL;
        this.isRedirection = isRedirection;
        this.videoLikeDisLike = videoLikeDisLike;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImageURL() {
        return videoImageURL;
    }

    public void setVideoImageURL(String videoImageURL) {
        this.videoImageURL = videoImageURL;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getIsRedirection() {
        return isRedirection;
    }

    public void setIsRedirection(String isRedirection) {
        this.isRedirection = isRedirection;
    }

    public String getVideoLikeDisLike() {
        return videoLikeDisLike;
    }

    public void setVideoLikeDisLike(String videoLikeDisLike) {
        this.videoLikeDisLike = videoLikeDisLike;
    }

    public String getRedirectionName() {
        return redirectionName;
    }

    public void setRedirectionName(String redirectionName) {
        this.redirectionName = redirectionName;
    }

    public String getRedirectionImage() {
        return redirectionImage;
    }

    public void setRedirectionImage(String redirectionImage) {
        this.redirectionImage = redirectionImage;
    }

    public Uri getRedirectionURL() {
        return redirectionURL;
    }

    public void setRedirectionURL(Uri redirectionURL) {
        this.redirectionURL = redirectionURL;
    }
}
