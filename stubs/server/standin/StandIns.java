package standin;

import java.io.File;
import java.io.IOException;

import ts.wapps.hollywooddubbedmoviesinhindi.Global;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

/**
 * Starts both stand-in services and points the app's service settings at them, as a host's
 * configuration would; the app's code is not changed.
 */
public class StandIns {

    public final CategoryService categories;
    public final YouTubeDataApi youtube;

    public StandIns(File categoriesData) throws IOException {
        categories = new CategoryService(categoriesData);
        youtube = new YouTubeDataApi(new File(StandInServer.DATA, "videos.tsv"));
        Global.ServiceUrl = categories.serviceUrl();
        Global.ImageUrl = categories.imageUrl();
        Global.CategoryImageUrl = categories.imageUrl();
        ServerUtillities.apiUrl = youtube.apiUrl();
        ServerUtillities.videoThumbUrl = youtube.thumbUrl();
    }

    public StandIns() throws IOException {
        this(new File(StandInServer.DATA, "categories.xml"));
    }

    public void stop() {
        categories.stop();
        youtube.stop();
    }
}
