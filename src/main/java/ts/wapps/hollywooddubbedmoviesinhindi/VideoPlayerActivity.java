/*
 * Plays one YouTube video whose id, title and image come in as intent extras. Around it the screen
 * offers buttons for liked videos, favourite categories, sharing and a return to MainActivity,
 * plus a horizontal row of related-app links. onCreate starts the player fragment, whose callback
 * loads the video, and wires up the buttons. onResume, when the device is online, builds a fresh
 * banner and interstitial each time. The related button uses a static counter to alternate between
 * trying the interstitial and going straight to openNewActivity, and closing the interstitial also
 * ends in openNewActivity; related-app taps arrive through the RelatedClickListener singleton.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.ArrayList;
import java.util.Collections;

import ts.wapps.hollywooddubbedmoviesinhindi.adapters.ReleatedAppsAdapter;
import ts.wapps.hollywooddubbedmoviesinhindi.listener.RelatedClickListener;
import ts.wapps.hollywooddubbedmoviesinhindi.model.RedirectionModel;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ConnectionDetector;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

public class VideoPlayerActivity extends YouTubeFailureRecoveryActivity implements RelatedClickListener.CustomStateRelatedClickListener
{
    /**
     * Set in onCreate to the newest instance, so other screens can reach this activity through the
     * field. Cleared when that instance is destroyed.
     */
    public static Activity videoPlayerActivity;

    /**
     * Extras read in onCreate; videoId is used to load the player, build the share text and pass
     * back to MainActivity.
     */
    String videoId;
    String videoTitle;
    String videoImage;
    String videoLiked = "";

    private AdView adView;
    private ConnectionDetector internetCheck;

    private ArrayList<RedirectionModel> redListShaffled;

    /**
     * Static, so the alternation below is shared by every instance of this screen rather than
     * reset per screen.
     */
    private static int isAdOpenedScreen = 0;


    /**
     * Replaced on every online resume, so displayInterstitial always checks the ad built by the
     * latest resume; it stays null while no resume has found a connection.
     */
    private FullPageAd fullPageAd = null;

    /**
     * Attached to each new interstitial in onResume, so closing a shown ad continues to
     * MainActivity just as the no-ad path does; load results need no action because
     * displayInterstitial falls back when the ad is not loaded.
     */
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
    protected YouTubePlayer.Provider getYouTubeProvider()
    {
        // Same fragment that onCreate initializes, handed to the base class so it can retry
        // initialization after the recovery dialog.
        return (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    public void displayInterstitial()
    {
        // If interstitial ad is ready, show it. Otherwise open new activity
        if (fullPageAd != null && fullPageAd.interstitialAd != null && fullPageAd.interstitialAd.isLoaded())
        {
            fullPageAd.interstitialAd.show();
        }
        else
        {
            openNewActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.videoplayeractivity);

        videoPlayerActivity = this ;

        //GetParameters of the intent
        Intent intent = getIntent();
        videoId = intent.getStringExtra("videoId");
        videoLiked = intent.getStringExtra("videoLiked");
        videoTitle = intent.getStringExtra("videoTitle");
        videoImage = intent.getStringExtra("videoImage");


        YouTubePlayerFragment youtubeFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Initialization is asynchronous; the result comes back to onInitializationSuccess here or
        // onInitializationFailure in the base class, with this activity as listener.
        youtubeFragment.initialize(ServerUtillities.apiKey, this);
        Button likedVideosBTN = findViewById(R.id.likedVidsBTN);
        Button favCatBTN = findViewById(R.id.favCatBTN);


        favCatBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent  = new Intent(VideoPlayerActivity.this,FavCategoriesActivity.class);
                startActivity(intent);

                // Finishes any earlier instances that the static fields name, so that after the
                // new screen starts, only one copy of each list screen stays on the back stack.
                if(LikedVideosActivity.likedVideosAct!=null){
                    LikedVideosActivity.likedVideosAct.finish();
                }
                if(FavCategoriesActivity.favCategoriesAc!=null){
                    FavCategoriesActivity.favCategoriesAc.finish();
                }

            }
        });


        likedVideosBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent  = new Intent(VideoPlayerActivity.this,LikedVideosActivity.class);
                startActivity(intent);

                if(LikedVideosActivity.likedVideosAct!=null){
                    LikedVideosActivity.likedVideosAct.finish();
                }
                if(FavCategoriesActivity.favCategoriesAc!=null){
                    FavCategoriesActivity.favCategoriesAc.finish();
                }

            }
        });



        Button releatedVideosBTN = findViewById(R.id.releatedVideosBTN);

        releatedVideosBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps alternate: tap one sets the counter to 1 and tries the ad, tap two resets
                // it to 0 and goes straight to MainActivity, tap three tries the ad again, and so
                // on.
                if(isAdOpenedScreen==0){
                    isAdOpenedScreen = 1;
                    displayInterstitial();
                }else{
                    isAdOpenedScreen = 0;
                    openNewActivity();
                }
            }
        });


        Button sharevideosBTN = findViewById(R.id.sahreVideosBTN);

        sharevideosBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is the title, ": ", the share-link prefix followed by the id, a blank
                // line, then the app name and its store page built from getPackageName(); e.g.
                // title "X" and id "abc" give "X: <prefix>abc" on the first line.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        videoTitle + ": "+ ServerUtillities.videoShareLink + videoId+
                                "\n\n"+getString(R.string.app_name)+": https://play.google.com/store/apps/details?id="+getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Song"));

            }
        });




        internetCheck = new ConnectionDetector(this);

        //--------------------------------RecyclerSection Relted Apps -------------------------------//

        RecyclerView relatedAppsList = findViewById(R.id.relatedAppsList);
        // Lets the surrounding layout do the vertical scrolling instead of this horizontal row.
        relatedAppsList.setNestedScrollingEnabled(false);
        redListShaffled = new ArrayList<RedirectionModel>();
        RelativeLayout relatedAppsLayout = findViewById(R.id.relatedAppsLayout);

        // The row is filled only when the shared list has entries; with an empty list the layout's
        // visibility is left as inflated.
        if (TabsFragment.arrayListRedirectionForVideos.size() > 0)
        {
            relatedAppsLayout.setVisibility(View.VISIBLE);
            // Shuffling a copy gives each screen its own random order while the list in
            // TabsFragment keeps its order.
            redListShaffled.addAll(TabsFragment.arrayListRedirectionForVideos);
            Collections.shuffle(redListShaffled);
            LinearLayoutManager ll = new LinearLayoutManager(VideoPlayerActivity.this);
            relatedAppsList.setLayoutManager(ll);
            ReleatedAppsAdapter relatedAppsAdabter = new ReleatedAppsAdapter(VideoPlayerActivity.this, redListShaffled);
            // This horizontal manager replaces the one set just above, so the related apps scroll
            // sideways.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoPlayerActivity.this, LinearLayoutManager.HORIZONTAL, false);
            relatedAppsList.setLayoutManager(linearLayoutManager);
            relatedAppsList.setAdapter(relatedAppsAdabter);
        }

        // Registers the newest instance, so taps on related apps open the link from this screen.
        RelatedClickListener.getInstance().setListener(this);

    }

    @Override
    public void onDestroy()
    {
        // Only clears the field when it still points to this instance, so an older screen being
        // destroyed doesn't wipe the reference to a newer one.
        if (videoPlayerActivity == this)
        {
            videoPlayerActivity = null;
        }
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
    {
        // When the player has restored its state, loading again would restart the video from the
        // start, so the video is loaded only on a fresh initialization.
        if (!wasRestored)
        {
            player.loadVideo(videoId);
        }
    }


    @Override
    protected void onResume()
    {
        // This runs on every resume, not once, so a new banner and a new interstitial are created
        // each time, the banner in place of the earlier one.
        super.onResume();

        // Load Banner Ads and Fullpage Ads
        if (internetCheck.isConnectingToInternet())
        {
            //---------------- Banner Ads --------------
            LinearLayout adsLayout = findViewById(R.id.adsLayout);
            // The banner of an earlier resume is replaced, not stacked.
            if (adView != null)
            {
                adsLayout.removeView(adView);
                adView.destroy();
            }
            adView = new AdView(VideoPlayerActivity.this);
            adView.setAdUnitId(Global.BannerAdUnitId);
            // SMART_BANNER sizes the ad to the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);
            adsLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            //-------------- End Banner Ads -------------

            //-------------- Full Ads -------------------
            fullPageAd = new FullPageAd(VideoPlayerActivity.this, Global.InterstialAdUnitId);
            // The listener is set before loading starts, so a close event from this ad always
            // reaches openNewActivity.
            fullPageAd.interstitialAd.setAdListener(adListener);
            fullPageAd.StartLoadingAds();
            //------------ End Full Ads -----------------
        }
    }


    /**
     * Returns to MainActivity, passing "third" as the source marker and the current video id.
     * Any old MainActivity is finished before the new one starts.
     */
    public void openNewActivity()
    {
        Intent intent  = new Intent(VideoPlayerActivity.this,MainActivity.class);
        intent.putExtra("from_which_screen","third");
        intent.putExtra("videoId",videoId);
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.finish();
        }
        startActivity(intent);
    }

    @Override
    public void stateChangedRelatedApps(Uri uri)
    {
        // Hands the related-app URI to whichever installed app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        startActivity(intent);
    }
}
