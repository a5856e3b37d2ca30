/*
 * Holds app-wide settings: a preferences file name, two preference keys, an app id, server
 * addresses, and the banner and interstitial ad unit ids read in onResume. The address and ad id
 * fields are not final, so code can reassign them at runtime.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

public class Global {

	
	//Hollywood In Hindi Movies

	public static final String PREFS_NAME = "WokaApps";
	public static final String RatingKey = "RatingKey";
	public static final String RatingAttempt = "RatingAttempt";

	public static final String SERVER_URL = "http://api.example/new_register.php";
	public static final String appId = "131";
	public static String ServiceUrl = "http://api.example/web-service/xml-service.php";
	public static String ImageUrl = "http://api.example/upload-images/";
	public static String CategoryImageUrl = "http://api.example/upload-images/";
	
	public static String BannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String InterstialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
}
