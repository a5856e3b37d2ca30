package ts.wapps.hollywooddubbedmoviesinhindi.model;

import java.util.ArrayList;

/**
 * One page of a video listing: its videos and the token of the next page, null on the last page.
 */
public class VideoList {

    private String nextPageToken;
    private ArrayList<Video> videoList;

    public VideoList(String nextPageToken, ArrayList<Video> videoList) {
        this.nextPageToken = nextPageToken;
        this.videoList = videoList;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }
}
