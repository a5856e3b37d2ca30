/*
 * Shows a paged list of videos for a playlist, a keyword search, or the videos related to another
 * video, picked from the launching intent's extras. onCreate builds the first request URL and
 * starts a GetVideoListing task. onScroll builds the next page's URL from the stored page token
 * and starts another task, and the loading flag stops it from starting a second page while one is
 * loading. Each result appends rows to videoList and refreshes the adapter. Tapping a row opens
 * the player screen, every second time behind an interstitial ad, or views a redirection URL; like
 * and share taps on rows come back through stateChangedFavUnFav.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ts.wapps.hollywooddubbedmoviesinhindi.adapters.VideoListingAdapter;
import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener.CustomStateCategoryFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;
import ts.wapps.hollywooddubbedmoviesinhindi.model.VideoList;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ConnectionDetector;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.XMLParser;
import ts.wapps.hollywooddubbedmoviesinhindi.webservice.GetWebService;
import ts.wapps.hollywooddubbedmoviesinhindi.webservice.YoutubeSearch;

public class MainActivity extends Activity implements OnScrollListener, OnItemClickListener, CustomStateCategoryFavListener {

	/**
	 * Holds the most recently created instance, set in onCreate and cleared when it is destroyed.
	 */
	public static Activity mainActivity = null;
	/**
	 * Created at the end of onCreate and read in onResume, which always runs after onCreate, so it
	 * is set by then.
	 */
	private ConnectionDetector internetCheck;
	private ListView videosLV;
	private TextView txtcategory;
	/**
	 * Set true by onScroll when it starts a page and cleared in onPostExecute; while it is true,
	 * onScroll does nothing.
	 */
	private boolean loading = false;

	private ArrayList<Video> videoList;
	private VideoListingAdapter listingAdapter;
	/**
	 * The latest task only; each page or retry replaces it, and onDestroy cancels whichever one is
	 * current.
	 */
	private GetVideoListing getListingTask;

	private String PlayListCode;
	private String IsPlayList;
	/**
	 * Index into videoList of the last tapped row, read later by openNewActivity, which may run
	 * only when the interstitial closes.
	 */
	public int clickedPosition = -1;

	private String apiCallUrl;
	private ArrayList<NameValuePair> nameValuePairs;

	/**
	 * Token of the next page from the last result; null until the first page arrives, and null or
	 * empty afterwards means no further page is requested.
	 */
	private String nextPageToken;
	private String Keyword;
	private String ParsingType;
	/**
	 * Page size sent as maxResults on every request.
	 */
	private String maxRecords = "15";
	private Intent extrasIntent;
	private String searchText = "";
	private String searchPageToken;
	private String category_content = "";

	/**
	 * Filled by parseXml with active categories; each task appends to it again.
	 */
	private ArrayList<Category> completeList = new ArrayList<Category>();

	/**
	 * Closing the interstitial continues to the tapped video, so the ad only delays the
	 * navigation.
	 */
	public AdListener adListener = new AdListener() {
		@Override
		public void onAdClosed() {
			openNewActivity();
		}

		@Override
		public void onAdFailedToLoad(int error) {
		}

		@Override
		public void onAdLoaded() {
		}
	};

	/**
	 * Recreated on each connected resume; while it is null, displayInterstitial opens the video
	 * directly.
	 */
	private FullPageAd fullPageAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		extrasIntent = getIntent();

		mainActivity = this;
		category_content = extrasIntent.getStringExtra("category_content");

		String fromWhichScreen = extrasIntent.getStringExtra("from_which_screen");
		// "first" builds a playlist or keyword search URL and "third" builds a related-videos
		// search; any other value leaves apiCallUrl and ParsingType unset.
		if (fromWhichScreen.equalsIgnoreCase("first")) {
			IsPlayList = extrasIntent.getStringExtra("IsPlayList");
			if (IsPlayList.equalsIgnoreCase("true")) {
				PlayListCode = extrasIntent.getStringExtra("PlayListCode");
				// With maxRecords "15" this ends in "&maxResults=15"; later pages add
				// "&pageToken=" and the token.
				apiCallUrl = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode + "&key="
						+ ServerUtillities.apiKey + "&maxResults=" + maxRecords;
				ParsingType = "playlist";
			} else {
				ParsingType = "search";
				// Escaped for the query string, with spaces as '+', e.g. "action movies" becomes
				// "action+movies" and "a&b" becomes "a%26b".
				Keyword = Uri.encode(extrasIntent.getStringExtra("Keyword"), " ").replaceAll(" ", "+");
				apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + Keyword + "&key="
						+ ServerUtillities.apiKey + "&maxResults=" + maxRecords;
			}
		} else if (fromWhichScreen.equalsIgnoreCase("third")) {
			ParsingType = "search";
			// Keyword stays null on this path, and onScroll uses that to tell related-video paging
			// apart from keyword paging.
			apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&relatedToVideoId="
					+ extrasIntent.getStringExtra("videoId") + "&type=video&key=" + ServerUtillities.apiKey
					+ "&maxResults=" + maxRecords;
		}
		videoList = new ArrayList<Video>();

		ExpandableHeightListView videosLV = findViewById(R.id.videoLV);

		Button liked_vids = findViewById(R.id.likedVidsBTN);
		Button fav_cats = findViewById(R.id.favCatBTN);
		// Starts the favourite categories screen, then finishes any liked-videos or
		// favourite-categories screen held in their static fields; the new screen has not run
		// onCreate yet, so only earlier instances are finished.
		fav_cats.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, FavCategoriesActivity.class);
				startActivity(i);
				if (LikedVideosActivity.likedVideosAct != null) {
					LikedVideosActivity.likedVideosAct.finish();
				}
				if (FavCategoriesActivity.favCategoriesAc != null) {
					FavCategoriesActivity.favCategoriesAc.finish();
				}

			}
		});
		// Same order as the favourites button: start the liked-videos screen, then finish the
		// earlier instances of both list screens.
		liked_vids.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, LikedVideosActivity.class);
				startActivity(i);
				if (LikedVideosActivity.likedVideosAct != null) {
					LikedVideosActivity.likedVideosAct.finish();
				}
				if (FavCategoriesActivity.favCategoriesAc != null) {
					FavCategoriesActivity.favCategoriesAc.finish();
				}
			}
		});

		txtcategory = findViewById(R.id.txtcontent);

		// A null or empty category text hides the label entirely.
		if (TextUtils.isEmpty(category_content)) {
			txtcategory.setVisibility(View.GONE);
		}
		txtcategory.setText(category_content);

		listingAdapter = new VideoListingAdapter(this, videoList);
		videosLV.setAdapter(listingAdapter);
		// The list scrolls itself, so onScroll sees its last rows and loads the next page.
		videosLV.setOnScrollListener(this);

		ImageView shareAppImage = findViewById(R.id.shareApppImage);
		shareAppImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareIt();
			}
		});

		videosLV.setOnItemClickListener(this);

		// First page; its result sets nextPageToken, which enables paging in onScroll.
		getListingTask = new GetVideoListing();
		getListingTask.execute(apiCallUrl);

		internetCheck = new ConnectionDetector(this);

	}

	private void shareIt() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The shared text is the app name, a space, then the store link for this package.
		String shareBody = getString(R.string.app_name) + " " + ("https://play.google.com/store/apps/details?id=" + getPackageName());
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share This App"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public void onDestroy() {
		// Cleared only if it still points to this instance, since a newer one may already have
		// replaced it.
		if (mainActivity == this) {
			mainActivity = null;
		}
		// A page that arrives after this keeps its retry dialog off the destroyed screen.
		getListingTask.cancel(true);
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		clickedPosition = position;
		// "0" marks a video played in the app. The static isAdShown alternates: starting at 0, the
		// first tap opens directly and sets 1, the second sets 0 and tries the interstitial, the
		// third opens directly again.
		if (videoList.get(clickedPosition).getIsRedirection().equals("0")) {
			if (isAdShown == 1) {
				isAdShown = 0;
				displayInterstitial();
			} else {
				isAdShown = 1;
				openNewActivity();
			}

		} else {
			// Redirection rows open their URL in whatever app handles ACTION_VIEW, with no ad.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(videoList.get(clickedPosition).getRedirectionURL());
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, so like and share taps from list rows arrive in
		// stateChangedFavUnFav of the screen in front.
		CategoryFavUnFavListener.getInstance().setListener(this);
		// Ads are set up only with a connection; otherwise fullPageAd keeps its earlier value or
		// stays null.
		if (internetCheck.isConnectingToInternet()) {
			adsLayout = this.findViewById(R.id.adsLayout);
			// The banner of an earlier resume is replaced, not stacked.
			if (adView != null) {
				adsLayout.removeView(adView);
				adView.destroy();
			}
			adView = new AdView(this);
			adView.setAdUnitId(Global.BannerAdUnitId);
			adView.setAdSize(AdSize.SMART_BANNER);
			adsLayout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);

			// A fresh interstitial is loaded on each such resume, with adListener attached so
			// closing it opens the tapped video.
			fullPageAd = new FullPageAd(MainActivity.this, Global.InterstialAdUnitId);
			fullPageAd.interstitialAd.setAdListener(adListener);
			fullPageAd.StartLoadingAds();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Called repeatedly while scrolling, so the loading check prevents a duplicate request for
		// the same page.
		if (!loading) {
			boolean loadMore = false;
			if (searchPageToken != null) {
				if (firstVisibleItem < totalItemCount - 2) {
					return;
				}
				apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + searchText.replaceAll(" ", "+")
						+ "&key=" + ServerUtillities.apiKey + "&maxResults=" + maxRecords + "&pageToken="
						+ searchPageToken;

				loadMore = true;
			} else {
				// A null or empty token means the last page has been reached and nothing more is
				// requested.
				if (!(nextPageToken == null || nextPageToken.equals(""))) {
					// A page loads once the last row is visible.
					if (firstVisibleItem + visibleItemCount < totalItemCount) {
						return;
					}

					// Playlist paging rebuilds the playlistItems URL with the stored playlist code
					// and the new token.
					if (ParsingType.equalsIgnoreCase("playlist")) {
						apiCallUrl = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode
								+ "&key=" + ServerUtillities.apiKey + "&maxResults=" + maxRecords + "&pageToken="
								+ nextPageToken;

					} else if (Keyword == null) {
						// Related videos: the first page's query with the next token.
						apiCallUrl = apiCallUrl.split("&pageToken=")[0] + "&pageToken=" + nextPageToken;
					} else {
						// Keyword paging reuses the already encoded Keyword from onCreate.
						apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + Keyword + "&key="
								+ ServerUtillities.apiKey + "&maxResults=" + maxRecords + "&pageToken=" + nextPageToken;
					}

					// A new task each time, because an AsyncTask instance can be executed only
					// once.
					getListingTask = new GetVideoListing();
					getListingTask.execute(apiCallUrl);

					loadMore = true;
				}
			}
			if (loadMore) {
				// Stays true until this page's onPostExecute clears it.
				loading = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void openNewActivity() {
		Intent intent = null;
		// Checked again because this method is also reached from the ad close callback, not only
		// from onItemClick.
		if (videoList.get(clickedPosition).getIsRedirection().equals("0")) {
			intent = new Intent(this, VideoPlayerActivity.class);

			intent.putExtra("videoId", videoList.get(clickedPosition).getVideoId());
			intent.putExtra("videoImage", videoList.get(clickedPosition).getVideoImageURL());
			intent.putExtra("videoTitle", videoList.get(clickedPosition).getVideoTitle());
			intent.putExtra("videoLiked", videoList.get(clickedPosition).getVideoLikeDisLike());

			// Any open player screen is finished so the new one takes its place.
			if (VideoPlayerActivity.videoPlayerActivity != null) {
				VideoPlayerActivity.videoPlayerActivity.finish();
			}

		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(videoList.get(clickedPosition).getRedirectionURL());
		}
		startActivity(intent);
	}

	public void displayInterstitial() {
		// When no interstitial is ready, the video opens straight away, so the tap is never lost.
		if (fullPageAd != null && fullPageAd.interstitialAd != null && fullPageAd.interstitialAd.isLoaded()) {
			fullPageAd.interstitialAd.show();
		} else {
			openNewActivity();
		}
	}

	/**
	 * The dialog cannot be dismissed by back or by tapping outside; Cancel closes this screen and
	 * Retry repeats the request.
	 */
	public void displayAlertWithRetry(String message, Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message).setTitle(R.string.app_name).setCancelable(false)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity.this.finish();
					}
				}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							// The token is added only if the URL has none. After a failed first
							// page the token is still null, so the same URL is retried unchanged.
							if (nextPageToken != null && !apiCallUrl.contains("pageToken")) {
								apiCallUrl = apiCallUrl + "&pageToken=" + nextPageToken;
							}
							getListingTask = new GetVideoListing();
							getListingTask.execute(apiCallUrl);
						} catch (Exception e) {
							Log.e("Exception", e.toString());
						}
					}
				});
		builder.setCancelable(false).show();
	}

	private AdView adView;
	private LinearLayout adsLayout;
	private static int isAdShown = 0;

	/**
	 * Fetches an XML page and reads its categories, then lets YoutubeSearch fetch and parse
	 * params[0]; the first element of the result carries the videos and the next page token.
	 */
	private class GetVideoListing extends AsyncTask<String, String, ArrayList<VideoList>> {
		private String xmlString;
		private GetWebService webService;
		private YoutubeSearch searchService;
		/**
		 * Looked up when the task is constructed, which happens on the UI thread.
		 */
		AVLoadingIndicatorView loadingIndicator = findViewById(R.id.avi);

		private String exceptionInloading = "";

		public GetVideoListing() {
			webService = new GetWebService();
		}

		protected ArrayList<VideoList> doInBackground(String... params) {
			searchService = new YoutubeSearch();
			try {
				// The XML response is parsed for categories before the video search runs.
				xmlString = webService.callWebService(apiCallUrl, nameValuePairs);
				parseXml();
				searchService.setParsingMethod(ParsingType, MainActivity.this);
				// YoutubeSearch parses according to ParsingType, either "playlist" or "search".
				return searchService.callWebService(params[0]);
			} catch (IOException e) {
				// A connection failure stores the message in searchService.Error and returns null,
				// so onPostExecute takes its error branch.
				exceptionInloading = "Error: Internet connection problem.";
				searchService.Error = exceptionInloading;
			}
			return null;
		}

		protected void onPostExecute(ArrayList<VideoList> videoListArray) {
			// The indicator is hidden only while no page token exists, that is, when the first
			// page's result arrives.
			if (nextPageToken == null) {
				if (loadingIndicator != null && !isFinishing()) {
					loadingIndicator.setVisibility(View.GONE);
				}
			}
			loading = false;

			// If pages have already loaded, a failed page shows only a toast; if the first page
			// fails, the retry dialog is shown.
			if (searchService.Error != null) {
				if (nextPageToken != null) {
					Toast.makeText(getApplicationContext(), "Internet problem, unable to load more videos..",
							Toast.LENGTH_SHORT).show();
				} else {
					displayAlertWithRetry(searchService.Error, MainActivity.this);
				}
			} else {
				// The new token replaces the old one and the rows are appended after the existing
				// ones.
				nextPageToken = videoListArray.get(0).getNextPageToken();
				videoList.addAll(videoListArray.get(0).getVideoList());
				listingAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Stops if the document has an "Exception" element; otherwise turns each category whose
		 * isActive is "1" into a Category and appends it to completeList.
		 */
		private void parseXml() {
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xmlString); // getting DOM
															// element

			// getting error tag
			NodeList nl = doc.getElementsByTagName("Exception");
			// Text of the first "Exception" element, or "" when there is none.
			exceptionInloading = (nl.getLength() > 0) ? nl.item(0).getTextContent() : "";

			if (exceptionInloading.equals("")) {
				NodeList categoryNodeList = doc.getElementsByTagName("category");
				int nodeListCount = categoryNodeList.getLength();
				for (int i = 0; i < nodeListCount; i++) {
					Category category = new Category();
					Element e2 = (Element) categoryNodeList.item(i);

					category.setIsActive(parser.getValue(e2, "isActive"));

					if (category.getIsActive().equalsIgnoreCase("1")) {

						String isPlayList = parser.getValue(e2, "isPlaylist");
						// Maps "1" to "true" and any other value, such as "0", to "false".
						isPlayList = (isPlayList.equals("1")) ? "true" : "false";
						category.setIsPlayList(isPlayList);

						category.setSortOrder(parser.getValue(e2, "sortOrder"));
						String isRedirect = parser.getValue(e2, "isRedirect");
						isRedirect = (isRedirect.equals("1")) ? "true" : "false";
						category.setIsRedirect(isRedirect);

						category.setRedirectPackageID(parser.getValue(e2, "redirection_package"));

						completeList.add(category);
					}
				}
			}
		}
	}

	@Override
	public void stateChangedFavUnFav(String isLiked, int videoPosition, String buttonClicked) {
		// "0" means the like button was tapped; any other value shares the video.
		if (buttonClicked.equals("0")) {
			DatabaseHandler handler = new DatabaseHandler(MainActivity.this);
			// "0" marks the row liked and stores it; "1" deletes the stored like and marks it "0";
			// any other value changes nothing.
			if (isLiked.equals("0")) {
				videoList.get(videoPosition).setVideoLikeDisLike("1");
				handler.addCVideos_Like_DisLike(new Video(videoList.get(videoPosition).getVideoId(),
						videoList.get(videoPosition).getVideoTitle(), videoList.get(videoPosition).getVideoImageURL(),
						videoList.get(videoPosition).getIsRedirection(),
						videoList.get(videoPosition).getVideoLikeDisLike()));
				listingAdapter.notifyDataSetChanged();
			} else if (isLiked.equals("1")) {
				handler.deleteVideoLike(new Video(videoList.get(videoPosition).getVideoId()));
				videoList.get(videoPosition).setVideoLikeDisLike("0");
				listingAdapter.notifyDataSetChanged();
			}
			// The handler is closed after either like branch.
			handler.close();
		} else {
			// Share this video
			String videoShareLink = videoList.get(videoPosition).getVideoTitle() + ": ";
			// The share text is the title, a colon, the share link base followed by the video id,
			// a blank line, then the app name with its store link.
			videoShareLink = videoShareLink + ServerUtillities.videoShareLink + videoList.get(videoPosition).getVideoId() + "\n\n";
			videoShareLink = videoShareLink + getString(R.string.app_name) + ": "
					+ "https://play.google.com/store/apps/details?id=" + getPackageName();
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, videoShareLink);
			startActivity(Intent.createChooser(sharingIntent, "Share Song"));
		}
	}
}
