package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's fragment, which no registry here serves. No video
 * plays: an empty key fails, any other succeeds, and the view shows the video loaded or cued.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String shown = "";
    private TextView screen;

    public YouTubePlayerFragment() {
    }

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        show(shown);
        return screen;
    }

    private void show(String text) {
        shown = text;
        if (screen != null) {
            screen.setText(text);
        }
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void loadVideo(String videoId) {
                show("Playing " + videoId);
            }

            public void cueVideo(String videoId) {
                show("Cued " + videoId);
            }
        }, false);
    }
}
