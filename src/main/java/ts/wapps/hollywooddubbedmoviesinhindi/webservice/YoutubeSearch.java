/*
 * Fetches one YouTube Data API response with a GET, turns its items into Video rows and wraps them
 * with the next page token. Each row is marked liked when its id is in the local liked-videos
 * table. When TabsFragment holds promotion entries, one promoted row is appended, with the entries
 * taken in turn across calls through a shared static counter. setParsingMethod must run first,
 * because both the parsing method and the Context that opens the database come from it.
 */
package ts.wapps.hollywooddubbedmoviesinhindi.webservice;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ts.wapps.hollywooddubbedmoviesinhindi.TabsFragment;
import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.model.RedirectionModel;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;
import ts.wapps.hollywooddubbedmoviesinhindi.model.VideoList;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

/**
 * Reads one page of the YouTube Data API: playlistItems ("playlist") or search ("search").
 */
public class YoutubeSearch {

    /**
     * The API's error message or the connection error; null after a page was read.
     */
    public String Error;
    /**
     * Only "playlist" is matched by name; any other value reads the id the way search results
     * carry it.
     */
    private String parsingMethod;
    private Context context;
    /**
     * Which redirection ends the next page; each page takes the next one.
     */
    private static int redirectionTurn = 0;

    public void setParsingMethod(String parsingMethod, Context context) {
        this.parsingMethod = parsingMethod;
        this.context = context;
    }

    /**
     * Element 0 of the result holds the page's videos and nextPageToken (null on the last page).
     * On failure the result is null and Error holds the reason.
     */
    public ArrayList<VideoList> callWebService(String url) {
        try {
            // A GET, since no form pairs are passed; an HTTP error body is still returned and
            // parsed, so the API's JSON error reaches the check below.
            JSONObject json = new JSONObject(new GetWebService().callWebService(url, null));
            if (json.has("error")) {
                Error = json.getJSONObject("error").getString("message");
                return null;
            }
            DatabaseHandler db = new DatabaseHandler(context);
            List<Video> liked = db.getAllVideosLikeDisLike();
            // The liked rows are read once per page and the database is closed before parsing, so
            // the loop needs no open handle.
            db.close();
            ArrayList<Video> videos = new ArrayList<Video>();
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                // playlistItems put the id under snippet.resourceId and search results under
                // item.id; a missing object gives null here instead of an exception.
                JSONObject ids = parsingMethod.equals("playlist") ? snippet.optJSONObject("resourceId") : item.optJSONObject("id");
                String videoId = ids == null ? "" : ids.optString("videoId");
                // Items with no video id, such as channel or playlist search hits, are skipped and
                // add no row.
                if (videoId.equals("")) {
                    continue;
                }
                String likeDisLike = "0";
                // Linear scan over all liked rows for each item; a match anywhere sets "1".
                for (Video v : liked) {
                    if (videoId.equals(v.getVideoId())) {
                        likeDisLike = "1";
                    }
                }
                Video video = new Video(videoId, snippet.optString("title"),
                        ServerUtillities.videoThumbUrl + videoId + "/hqdefault.jpg", "0", likeDisLike);
                video.setVideoDescription(snippet.optString("description"));
                videos.add(video);
            }
            ArrayList<RedirectionModel> redirections = TabsFragment.arrayListRedirectionForVideos;
            if (!redirections.isEmpty()) {
                // Post-increment, then modulo, cycles through the list: with 3 entries, successive
                // pages take entries 0, 1, 2, 0. The counter is static, so the turn carries over
                // between instances and screens.
                RedirectionModel redirection = redirections.get(redirectionTurn++ % redirections.size());
                Video promoted = new Video();
                promoted.setIsRedirection("1");
                promoted.setRedirectionName(redirection.appName);
                promoted.setRedirectionImage(redirection.appImage);
                promoted.setRedirectionURL(redirection.appPackageName);
                videos.add(promoted);
            }
            ArrayList<VideoList> result = new ArrayList<VideoList>();
            // optString with a null default gives null on the last page.
            result.add(new VideoList(json.optString("nextPageToken", null), videos));
            return result;
        } catch (IOException e) {
            // A connection failure gets a fixed message; a JSON failure below gets the parser's
            // own message.
            Error = "Error: Internet connection problem.";
        } catch (JSONException e) {
            Error = "Error: " + e.getMessage();
        }
        return null;
    }
}
