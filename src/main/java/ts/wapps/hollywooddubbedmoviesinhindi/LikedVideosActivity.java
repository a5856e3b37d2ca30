/*
 * Lists the videos the user liked, read once from the local database into a list view on a layout
 * whose loader and button bar are hidden. When the device is online, each resume also builds a
 * banner and an interstitial ad. Tapping a video whose redirection flag is "0" opens
 * VideoPlayerActivity; every second such tap goes through a loaded interstitial, whose close
 * callback then opens the player. Any other flag opens the video's redirection link in a viewer.
 * The favourite callback either removes the like or shares the video, depending on favValue.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import ts.wapps.hollywooddubbedmoviesinhindi.adapters.VideoListingAdapter;
import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.CategoryFavUnFavListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ConnectionDetector;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

public class LikedVideosActivity extends Activity implements
		AdapterView.OnItemClickListener,
		CategoryFavUnFavListener.CustomStateCategoryFavListener {

	private ArrayList<Video> videoList;
	private VideoListingAdapter listingAdapter;
	TextView emptyMessage;
	/**
	 * Index into videoList of the last tapped row; it is -1 until onItemClick, and openNewActivity
	 * reads it again when the ad closes.
	 */
	public int clickedPosition = -1;
	
	public static Activity likedVideosAct;

	private AdView adView;
	private ConnectionDetector internetCheck;
	private LinearLayout adsLayout;
	/**
	 * Static, so the alternation persists across instances of this activity in the process;
	 * starting at 0, the first tap opens without an ad.
	 */
	private static int isAdShown;
	private FullPageAd fullPageAd = null;

	/**
	 * Opens the video at once when no interstitial was built or it has not loaded; otherwise
	 * opening waits for onAdClosed below.
	 */
	public void displayInterstitial() {
		if (fullPageAd != null && fullPageAd.interstitialAd != null
				&& fullPageAd.interstitialAd.isLoaded()) {
			fullPageAd.interstitialAd.show();
		} else {
			openNewActivity();
		}
	}

	public AdListener adListener = new AdListener() {

		@Override
		public void onAdClosed() {
			openNewActivity();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
		}

		@Override
		public void onAdLoaded() {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		likedVideosAct = this;
		
		// The layout also holds a progress view and a button bar, which this screen hides.
		findViewById(R.id.avi).setVisibility(View.GONE);
		findViewById(R.id.btnLayout).setVisibility(View.GONE);
		emptyMessage = findViewById(R.id.notextfound);

		videoList = new ArrayList<Video>();
		ExpandableHeightListView newsListView = findViewById(R.id.videoLV);
		
		DatabaseHandler db = new DatabaseHandler(this);
		List<Video> videosList = db.getAllVideosLikeDisLike();
		db.close();
		if (videosList.size() > 0) {
			emptyMessage.setVisibility(View.GONE);

			for (Video vd : videosList) {
				videoList.add(vd);
			}
			listingAdapter = new VideoListingAdapter(this, videoList);
			newsListView.setAdapter(listingAdapter);
			// Expanded mode lets the list take the full height of all its rows.
			newsListView.setExpanded(true);
			newsListView.setOnItemClickListener(this);
		} else {
			emptyMessage.setVisibility(View.VISIBLE);
		}
		
		internetCheck = new ConnectionDetector(this);
	}
	
	@Override
	public void onDestroy() {
		if (likedVideosAct == this) {
			likedVideosAct = null;
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.clickedPosition = position;
		// Flag "0" marks an in-app video, which goes through the ad alternation; any other value
		// opens the redirection link with no ad.
		if (videoList.get(this.clickedPosition).getIsRedirection().equals("0")) {
			if (isAdShown == 1) {
				isAdShown = 0;
				displayInterstitial();
			} else {
				isAdShown = 1;
				openNewActivity();
			}
		} else {
			Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
			appLinkIntent.setData(videoList.get(this.clickedPosition)
					.getRedirectionURL());
			startActivity(appLinkIntent);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, like FavCategoriesActivity.
		CategoryFavUnFavListener.getInstance().setListener(this);
		if (internetCheck.isConnectingToInternet()) {
			adsLayout = findViewById(R.id.adsLayout);
			// The banner of an earlier resume is replaced, not stacked.
			if (adView != null) {
				adsLayout.removeView(adView);
				adView.destroy();
			}
			adView = new AdView(this);
			adView.setAdUnitId(Global.BannerAdUnitId);
			adView.setAdSize(AdSize.SMART_BANNER);
			adsLayout.addView(adView);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
			fullPageAd = new FullPageAd(this,Global.InterstialAdUnitId);
			fullPageAd.interstitialAd.setAdListener(adListener);
			fullPageAd.StartLoadingAds();
		}
	}

	public void openNewActivity() {
		Intent intent = null;
		// Handles both kinds of row, though calls from onItemClick and onAdClosed only arrive here
		// for flag "0" rows.
		if (videoList.get(clickedPosition).getIsRedirection().equals("0")) {
			intent = new Intent(this, VideoPlayerActivity.class);
			intent.putExtra("videoId", videoList.get(clickedPosition)
					.getVideoId());
			intent.putExtra("videoImage", videoList.get(clickedPosition)
					.getVideoImageURL());
			intent.putExtra("videoTitle", videoList.get(clickedPosition)
					.getVideoTitle());
			intent.putExtra("videoLiked", videoList.get(clickedPosition)
					.getVideoLikeDisLike());

			// Any running main or player screen is finished first, so an older one is not left
			// under the new player.
			if (MainActivity.mainActivity != null) {
				MainActivity.mainActivity.finish();
			}
			if (VideoPlayerActivity.videoPlayerActivity != null) {
				VideoPlayerActivity.videoPlayerActivity.finish();
			}

		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(videoList.get(clickedPosition).getRedirectionURL());
		}
		startActivity(intent);
	}
	

	@Override
	public void stateChangedFavUnFav(String tabPosition, int cardPosition,
			String favValue) {

		// favValue "0" means unlike. The like row is deleted by video id and the object's flag is
		// set to "0" before it leaves videoList, because cardPosition indexes the list as it was
		// before removal.
		if (favValue.equals("0")) {
			DatabaseHandler db = new DatabaseHandler(this);
			db.deleteVideoLike(new Video(videoList.get(cardPosition).getVideoId()));

			videoList.get(cardPosition).setVideoLikeDisLike("0");
			
			videoList.remove(cardPosition);
			
			listingAdapter.notifyDataSetChanged();

			// Emptiness is judged from the database count, and the handle is closed only after
			// this query.
			if (db.getVideoLikeCount() == 0) {
				emptyMessage.setVisibility(View.VISIBLE);
			}
			db.close();
		} else {
			// Any other favValue shares one text: the title, the share link followed by the video
			// id, a blank line, then the app name with a store page link built from the package
			// name.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					videoList.get(cardPosition).getVideoTitle() + ": " 
							+ ServerUtillities.videoShareLink
							+ videoList.get(cardPosition).getVideoId()
							+ "\n\n" + getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id=" + getPackageName());

			startActivity(Intent.createChooser(sharingIntent, "Share Song"));
		}

	}

}
