package ts.wapps.hollywooddubbedmoviesinhindi.model;

import android.net.Uri;

/**
 * A promoted app: its image URL, its store link and its name.
 */
public class RedirectionModel {

    public String appImage;
    public Uri appPackageName;
    public String appName;

    public RedirectionModel(String appImage, Uri appPackageName, String appName) {
        this.appImage = appImage;
        this.appPackageName = appPackageName;
        this.appName = appName;
    }
}
