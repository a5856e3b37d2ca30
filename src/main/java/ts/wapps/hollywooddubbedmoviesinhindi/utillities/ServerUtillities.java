package ts.wapps.hollywooddubbedmoviesinhindi.utillities;

/**
 * YouTube settings. Not final, like Global's service URLs, so a run can point them elsewhere.
 */
public class ServerUtillities {

    /**
     * The YouTube Data API key of this app; set it to the project's own key.
     */
    public static String apiKey = "YOUR_YOUTUBE_API_KEY";
    public static String apiUrl = "https://www.googleapis.com/youtube/v3/";
    public static String videoShareLink = "https://www.youtube.com/watch?v=";
    public static String videoThumbUrl = "https://img.youtube.com/vi/";
}
