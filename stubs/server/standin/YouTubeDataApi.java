/*
 * Reads the data file once, in the constructor, so later edits need a new instance; every API
 * request goes through answer, which picks playlist, related or search rows and pages them by
 * offset.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the YouTube Data API v3 (ServerUtillities.apiUrl), which can't be had here. It serves
 * the videos of data/videos.tsv: youtube/v3/playlistItems?playlistId=P, youtube/v3/search?q=WORDS
 * (every word in the title or description) and search?relatedToVideoId=V (the other videos of V's
 * playlists), maxResults a page with nextPageToken while more remain; a missing key answers 400 and
 * an unknown playlist 404, with the API's error JSON. vi/ID/hqdefault.jpg serves a thumbnail.
 */
public class YouTubeDataApi extends StandInServer {

    /** One row of the data file: playlistId, videoId, title, description. */
    private final List<String[]> rows = new ArrayList<String[]>();

    public YouTubeDataApi(File videos) throws IOException {
        for (String line : Files.readAllLines(videos.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        server.createContext("/youtube/v3/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        });
        server.createContext("/vi/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String id = exchange.getRequestURI().getPath().split("/")[2];
                sendImage(exchange, videos(null, null, id).isEmpty() ? "none" : "thumbnail.png");
            }
        });
        server.start();
    }

    public String apiUrl() {
        return baseUrl() + "youtube/v3/";
    }

    public String thumbUrl() {
        return baseUrl() + "vi/";
    }

    /** Distinct videos of the playlist, holding every word, or being videoId, in data file order. */
    private List<String[]> videos(String playlistId, String[] words, String videoId) {
        Map<String, String[]> found = new LinkedHashMap<String, String[]>();
        for (String[] row : rows) {
            String text = (row[2] + " " + row[3]).toLowerCase(Locale.ROOT);
            boolean match = (playlistId == null || row[0].equals(playlistId)) && (videoId == null || row[1].equals(videoId));
            for (int i = 0; words != null && i < words.length; i++) {
                match &= text.contains(words[i].toLowerCase(Locale.ROOT));
            }
            if (match && !found.containsKey(row[1])) {
                found.put(row[1], row);
            }
        }
        return new ArrayList<String[]>(found.values());
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        boolean playlist = exchange.getRequestURI().getPath().endsWith("/playlistItems");
        String key = query.get("key");
        // Any non-empty key is accepted, unlike the real API, which checks the key; the part
        // parameter is ignored, though the real API requires it.
        if (key == null || key.isEmpty()) {
            error(exchange, 400, "API key not valid. Please pass a valid API key.");
            return;
        }
        List<String[]> videos;
        if (playlist) {
            videos = videos(query.get("playlistId"), null, null);
            if (videos.isEmpty()) {
                error(exchange, 404, "The playlist identified with the request's playlistId parameter cannot be found.");
                return;
            }
        } else if (query.containsKey("relatedToVideoId")) {
            String videoId = query.get("relatedToVideoId");
            videos = new ArrayList<String[]>();
            for (String[] own : rows) {
                if (own[1].equals(videoId)) {
                    for (String[] other : videos(own[0], null, null)) {
                        if (!other[1].equals(videoId) && !containsId(videos, other[1])) {
                            videos.add(other);
                        }
                    }
                }
            }
        } else {
            String q = query.containsKey("q") ? query.get("q").trim() : "";
            // Matching is a plain case-insensitive substring test for every word, with no
            // relevance ranking, and only videos come back, unlike the real search.
            videos = videos(null, q.isEmpty() ? new String[0] : q.split("[+ ]+"), null);
        }
        int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        // Page tokens here are "page" plus the start offset, so page5 starts at the sixth video,
        // where the real API's tokens are opaque; no prevPageToken is given.
        int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken").substring(4)) : 0;
        JSONArray items = new JSONArray();
        for (int i = start; i < Math.min(start + max, videos.size()); i++) {
            String[] row = videos.get(i);
            JSONObject id = new JSONObject().put("kind", "youtube#video").put("videoId", row[1]);
            JSONObject snippet = new JSONObject().put("title", row[2]).put("description", row[3])
                    .put("thumbnails", new JSONObject().put("high", new JSONObject().put("url", thumbUrl() + row[1] + "/hqdefault.jpg")));
            items.put(playlist ? new JSONObject().put("snippet", snippet.put("resourceId", id))
                    : new JSONObject().put("id", id).put("snippet", snippet));
        }
        JSONObject page = new JSONObject().put("kind", playlist ? "youtube#playlistItemListResponse" : "youtube#searchListResponse")
                .put("pageInfo", new JSONObject().put("totalResults", videos.size()).put("resultsPerPage", max))
                .put("items", items);
        if (start + max < videos.size()) {
            page.put("nextPageToken", "page" + (start + max));
        }
        send(exchange, 200, "application/json; charset=utf-8", page.toString().getBytes("UTF-8"));
    }

    private static boolean containsId(List<String[]> videos, String videoId) {
        for (String[] row : videos) {
            if (row[1].equals(videoId)) {
                return true;
            }
        }
        return false;
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
        send(exchange, code, "application/json; charset=utf-8", error.toString().getBytes("UTF-8"));
    }
}
