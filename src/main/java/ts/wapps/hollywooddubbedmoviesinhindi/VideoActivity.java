/*
 * Plays one video full screen: the window drops its title and status bar, and a YouTube player
 * fragment is added to the content view, or reused if one with the same tag already exists. Once
 * the player initialises, it cues the video id from the launching intent; if initialisation fails,
 * a toast is shown.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

public class VideoActivity extends YouTubeBaseActivity {
    private Intent videoIntent;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fullscreen_demo); 
        videoIntent = getIntent();
        FragmentManager fm = getFragmentManager();
        // The tag is the fragment's class name, so a recreated activity finds the fragment it
        // already has instead of adding a second one.
        final String tag = YouTubePlayerFragment.class.getSimpleName();
         YouTubePlayerFragment playerFragment =
                (YouTubePlayerFragment) fm.findFragmentByTag(tag);
        if (playerFragment == null) {
            // Create a new Fragment to be placed in the activity layout
            FragmentTransaction transaction = fm.beginTransaction();
             playerFragment = YouTubePlayerFragment.newInstance();
            transaction.add(android.R.id.content, playerFragment, tag);
            transaction.commit();
        }
        // Runs on every onCreate, for a new fragment and for a reused one.
        playerFragment.initialize(ServerUtillities.apiKey,
                new YouTubePlayer.OnInitializedListener() {
                    @Override public void onInitializationSuccess(
                            YouTubePlayer.Provider provider,
                            YouTubePlayer youTubePlayer,
                            boolean wasRestored) {
                         String videoId = videoIntent.getStringExtra("videoId");
                         // A missing or empty video id leaves the player idle.
                         if(!TextUtils.isEmpty(videoId)) {
                            // Cueing loads the video without starting playback; the user starts
                            // it.
                            youTubePlayer.cueVideo(videoId);
                        }
                    }
                    @Override public void onInitializationFailure(
                            YouTubePlayer.Provider provider,
                            YouTubeInitializationResult youTubeInitializationResult) {
                        Toast.makeText(VideoActivity.this,
                                "Error while initializing YouTubePlayer.", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

}
