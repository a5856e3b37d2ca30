/*
 * Robolectric tests for the two player screens. VideoPlayerActivity is reached the way a user gets
 * there, by tapping the first Action Movies video in the list that VideoListTest.openCategory
 * opens; VideoActivity is started directly with an optional videoId extra. The player fragment's
 * view is read as a TextView whose text reports what it played or cued, which lets tests check
 * playback, the related-apps strip, the ad alternation, the share buttons and initialization
 * failures, including a changed ServerUtillities.apiKey.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screens. */
public class PlayerTest extends AppTest {

    /**
     * Set by tapFirstVideo to the list screen the tap came from, so a test can later check that it
     * finishes.
     */
    private MainActivity videos;

    /** The intent of a tap on the first video of a category. */
    private Intent tapFirstVideo() throws Exception {
        videos = VideoListTest.openCategory("Action Movies");
        ((ListView) videos.findViewById(R.id.videoLV)).performItemClick(null, 0, 0);
        // The player intent is returned unstarted, so a test can change state such as the API key
        // before the player starts.
        return nextStarted(videos, VideoPlayerActivity.class);
    }

    private VideoPlayerActivity openPlayer() throws Exception {
        return start(VideoPlayerActivity.class, tapFirstVideo());
    }

    private static String screen(YouTubePlayerFragment fragment) {
        // The fragment's view is a TextView whose text reports the playback state, for example
        // "Playing" followed by the video id.
        return ((TextView) fragment.getView()).getText().toString();
    }

    private static YouTubePlayerFragment playerOf(VideoPlayerActivity player) {
        return (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_fragment);
    }

    @Test
    public void playerLoadsTheTappedVideo() throws Exception {
        VideoPlayerActivity player = openPlayer();
        // act00000001 is the first video of Action Movies, the one tapFirstVideo selected.
        assertEquals("Playing act00000001", screen(playerOf(player)));
        assertOneBannerAfterReturns(started);
    }

    @Test
    public void relatedAppsStripOpensTheirLinks() throws Exception {
        VideoPlayerActivity player = openPlayer();
        assertEquals(View.VISIBLE, player.findViewById(R.id.relatedAppsLayout).getVisibility());
        RecyclerView apps = player.findViewById(R.id.relatedAppsList);
        assertEquals(1, apps.getAdapter().getItemCount());
        View app = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Movie Maker App", ((TextView) app.findViewById(R.id.txtTitle)).getText().toString());
        app.performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.moviemaker", nextStarted(player).getData().toString());
    }

    @Test
    public void relatedVideosEveryOtherTapThroughTheAd() throws Exception {
        // The counter is static, so it is reset to 0 to make the alternation start from the same
        // point whatever ran before.
        ReflectionHelpers.setStaticField(VideoPlayerActivity.class, "isAdOpenedScreen", 0);
        VideoPlayerActivity player = openPlayer();
        FullPageAd ad = ReflectionHelpers.getField(player, "fullPageAd");
        player.findViewById(R.id.releatedVideosBTN).performClick();
        Intent related = nextStarted(player, MainActivity.class);
        // "third" marks the player as the source, and the same video id is passed on so related
        // videos can be listed.
        assertEquals("third", related.getStringExtra("from_which_screen"));
        assertEquals("act00000001", related.getStringExtra("videoId"));
        assertFalse(ad.interstitialAd.isLoaded());
        // Opening related videos finishes the list screen that led to the player.
        assertTrue(videos.isFinishing());
        MainActivity.mainActivity = null;
        // The second tap, with MainActivity.mainActivity cleared, still opens related videos for
        // the same id.
        player.findViewById(R.id.releatedVideosBTN).performClick();
        assertEquals("act00000001", nextStarted(player, MainActivity.class).getStringExtra("videoId"));
    }

    @Test
    public void shareLikedAndFavouriteButtons() throws Exception {
        VideoPlayerActivity player = openPlayer();
        player.findViewById(R.id.sahreVideosBTN).performClick();
        Intent shared = nextStarted(player).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Action Movie Part 1: https://www.youtube.com/watch?v=act00000001\n\n"));
        player.findViewById(R.id.likedVidsBTN).performClick();
        nextStarted(player, LikedVideosActivity.class);
        player.findViewById(R.id.favCatBTN).performClick();
        nextStarted(player, FavCategoriesActivity.class);
    }

    @Test
    public void playerFailureShowsTheReasonOrTheRecoveryDialog() throws Exception {
        Intent tap = tapFirstVideo();
        // With an empty key, initialization fails with DEVELOPER_KEY_INVALID, shown in a toast,
        // and nothing plays.
        ServerUtillities.apiKey = "";
        VideoPlayerActivity player = start(VideoPlayerActivity.class, tap);
        assertEquals(player.getString(R.string.error_player, "DEVELOPER_KEY_INVALID"), ShadowToast.getTextOfLatestToast());
        assertEquals("", screen(playerOf(player)));

        ServerUtillities.apiKey = "test-key";
        // Called directly with SERVICE_MISSING, a recoverable result, which brings the recovery
        // dialog instead of a toast.
        player.onInitializationFailure(playerOf(player), YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog recovery = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(recovery.isShowing());
        click(recovery, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(player).getNextStartedActivityForResult().intent;
        // Any result from the recovery activity makes the player initialize again; with the key
        // restored it now plays.
        shadowOf(player).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals("Playing act00000001", screen(playerOf(player)));
    }

    private static VideoActivity fullScreen(String videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        // A null videoId leaves the extra out, testing the screen with no video given.
        return start(VideoActivity.class, videoId == null ? intent : intent.putExtra("videoId", videoId));
    }

    private static YouTubePlayerFragment playerOf(VideoActivity player) {
        // VideoActivity adds the fragment under its class's simple name as a tag, so it is found
        // by tag rather than by id.
        return (YouTubePlayerFragment) player.getFragmentManager().findFragmentByTag(YouTubePlayerFragment.class.getSimpleName());
    }

    @Test
    public void fullScreenPlayerCuesTheGivenVideoOnly() throws Exception {
        VideoActivity player = fullScreen("act00000005");
        // This screen only cues the video, unlike VideoPlayerActivity, which plays it.
        assertEquals("Cued act00000005", screen(playerOf(player)));
        VideoActivity empty = fullScreen(null);
        assertEquals("", screen(playerOf(empty)));
        ServerUtillities.apiKey = "";
        fullScreen("act00000005");
        assertEquals("Error while initializing YouTubePlayer.", ShadowToast.getTextOfLatestToast());
    }
}
