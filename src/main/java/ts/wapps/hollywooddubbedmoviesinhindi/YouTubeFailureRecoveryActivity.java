/*
 * Base for player screens: a subclass supplies its player provider, and this class handles failed
 * YouTube initialization. A user-recoverable failure shows the library's error dialog under
 * request code 1. When that dialog returns, onActivityResult starts initialization again on the
 * same provider, so success reaches the subclass's callback. Any other failure shows a long toast.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    protected abstract YouTubePlayer.Provider getYouTubeProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization once the recovery dialog returns
            getYouTubeProvider().initialize(ServerUtillities.apiKey, this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

        if (errorReason.isUserRecoverableError())
        {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        }
        else
        {
            // The error_player string is used as a format pattern, with the failure reason's text
            // put in its placeholder.
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage,Toast.LENGTH_LONG).show();
        }
    }
}
