/*
 * Robolectric tests for MainActivity, the video list, opened from a home screen category tap or
 * from a hand-built intent. openCategory and videosOf are shared with PlayerTest; videosOf returns
 * once the first page has rows or an alert has appeared, so it serves both success and failure
 * tests. scrollToEnd drives paging by selecting the last row and waiting on the activity's private
 * loading flag. The tests cover page contents and counts, retry and toast paths on failures, the
 * every-second-tap ad, likes stored in DatabaseHandler, the share buttons and the promoted row.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list. */
@Config(qualifiers = "w360dp-h900dp")
public class VideoListTest extends AppTest {

    /** MainActivity as the home opens it for the named category, with its first page. */
    static MainActivity openCategory(String name) throws Exception {
        HomeScreenActivity home = startHome();
        // Clicking the card makes the home screen build the intent, so the list gets the same
        // extras a real tap would send.
        categoryRow(home, name).findViewById(R.id.card_view).performClick();
        return videosOf(nextStarted(home, MainActivity.class));
    }

    static MainActivity videosOf(Intent intent) throws Exception {
        MainActivity videos = start(MainActivity.class, intent);
        final ListView list = videos.findViewById(R.id.videoLV);
        // Waits for rows or for an alert, so a failing first page returns too instead of waiting
        // forever.
        waitUntil(() -> list.getCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null);
        return videos;
    }

    private static ListView list(MainActivity videos) {
        return videos.findViewById(R.id.videoLV);
    }

    private static String title(ListView list, int position) {
        // Builds a fresh row with a null convertView, so positions that are off screen can be read
        // as well.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.videoTitle)).getText().toString();
    }

    /** Scrolls the list to its last row and waits for any page that this requests. */
    private static void scrollToEnd(MainActivity videos) throws Exception {
        ListView list = list(videos);
        // Selecting the last row triggers the list's end-of-list check, which requests the next
        // page.
        list.setSelection(list.getCount() - 1);
        idle();
        // loading is a private field read by reflection; waiting for it to drop covers both a
        // finished page and a failed one.
        waitUntil(() -> !(Boolean) ReflectionHelpers.getField(videos, "loading"));
        // A second idle delivers the adapter update that the finished request posted.
        idle();
    }

    @Test
    public void playlistCategoryListsItsFirstPageAndAPromotedRow() throws Exception {
        MainActivity videos = openCategory("Action Movies");
        ListView list = list(videos);
        // 16 rows: 15 videos of the first page, plus the promoted row at position 15.
        assertEquals(16, list.getCount());
        assertEquals("Action Movie Part 1", title(list, 0));
        assertEquals("Action Movie Part 15", title(list, 14));
        assertEquals("Action movies from every era", ((TextView) videos.findViewById(R.id.txtcontent)).getText().toString());
        assertOneBannerAfterReturns(started);
    }

    @Test
    public void keywordCategoryListsTheSearchResults() throws Exception {
        ListView list = list(openCategory("Comedy Movies"));
        // A keyword category lists search results, which need not all contain the keyword, as
        // Family Movie shows.
        assertEquals(4, list.getCount());
        assertEquals("Comedy Movie Night", title(list, 0));
        assertEquals("Comedy Movie Classics", title(list, 1));
        assertEquals("Family Movie", title(list, 2));
    }

    @Test
    public void relatedVideosPageOnWithTheSameVideo() throws Exception {
        startHome();
        // "third" with a videoId is the intent the player sends for related videos.
        Intent related = new Intent().putExtra("from_which_screen", "third").putExtra("videoId", "act00000001");
        MainActivity videos = videosOf(related.setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(16, list(videos).getCount());
        scrollToEnd(videos);
        ListView list = list(videos);
        // Paging here grows the list from 16 to 24 rows.
        assertEquals(24, list.getCount());
        assertEquals("Silver Screen", title(list, 22));
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilTheLast() throws Exception {
        MainActivity videos = openCategory("Action Movies");
        scrollToEnd(videos);
        ListView list = list(videos);
        // The second page adds six rows, Part 16 first at position 16; a second scroll adds none
        // because that page was the last.
        assertEquals(22, list.getCount());
        assertEquals("Action Movie Part 16", title(list, 16));
        assertEquals("Action Movie Part 20", title(list, 20));
        scrollToEnd(videos);
        assertEquals(22, list(videos).getCount());
    }

    @Test
    public void firstPageFailureOffersRetryAndCancel() throws Exception {
        startHome();
        MainActivity videos = videosOf(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from_which_screen", "first").putExtra("IsPlayList", "true").putExtra("PlayListCode", "NONE"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The playlist identified with the request's playlistId parameter cannot be found.", shadowOf(alert).getMessage().toString());
        // Stopping the service before the retry turns the next error into a connection failure.
        standIns.youtube.stop();
        click(alert, DialogInterface.BUTTON_POSITIVE);
        // The retry runs asynchronously, so the test waits for an alert other than the first.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != alert);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: Internet connection problem.", shadowOf(again).getMessage().toString());
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(videos.isFinishing());
    }

    @Test
    public void laterPageFailureShowsAToast() throws Exception {
        MainActivity videos = openCategory("Action Movies");
        standIns.youtube.stop();
        scrollToEnd(videos);
        // A failure after the first page only shows a toast; the 16 rows stay and the screen stays
        // open.
        assertEquals("Internet problem, unable to load more videos..", ShadowToast.getTextOfLatestToast());
        assertEquals(16, list(videos).getCount());
        assertFalse(videos.isFinishing());
    }

    @Test
    public void videoTapOpensThePlayerAndEverySecondGoesThroughTheAd() throws Exception {
        // isAdShown is static, so it is reset to make the first tap here the one that loads the
        // ad.
        ReflectionHelpers.setStaticField(MainActivity.class, "isAdShown", 0);
        MainActivity videos = openCategory("Action Movies");
        ListView list = list(videos);
        FullPageAd ad = ReflectionHelpers.getField(videos, "fullPageAd");
        list.performItemClick(null, 0, 0);
        Intent player = nextStarted(videos, VideoPlayerActivity.class);
        assertEquals("act00000001", player.getStringExtra("videoId"));
        assertEquals("Action Movie Part 1", player.getStringExtra("videoTitle"));
        // "0" marks the video as not liked, since nothing is stored yet.
        assertEquals("0", player.getStringExtra("videoLiked"));
        assertTrue(ad.interstitialAd.isLoaded());
        list.performItemClick(null, 1, 1);
        assertEquals("act00000002", nextStarted(videos, VideoPlayerActivity.class).getStringExtra("videoId"));
        // The second tap goes through the ad loaded by the first, leaving it unloaded.
        assertFalse(ad.interstitialAd.isLoaded());
    }

    @Test
    public void likeStoresTheVideoAndUnlikeRemovesIt() throws Exception {
        MainActivity videos = openCategory("Action Movies");
        ActivityController<?> videosScreen = started;
        videos.findViewById(R.id.likedVidsBTN).performClick();
        start(LikedVideosActivity.class, nextStarted(videos, LikedVideosActivity.class));
        // The list screen is paused and resumed after the liked-videos screen started, as when the
        // user comes back to it.
        videosScreen.pause().resume();
        ListView list = list(videos);
        // Row 2 is Part 3; a fresh row view is used since rows are built on demand.
        list.getAdapter().getView(2, null, list).findViewById(R.id.image_disLike).performClick();
        List<Video> liked = new DatabaseHandler(videos).getAllVideosLikeDisLike();
        assertEquals(1, liked.size());
        assertEquals("act00000003", liked.get(0).getVideoId());
        assertEquals("Action Movie Part 3", liked.get(0).getVideoTitle());
        ImageView icon = list.getAdapter().getView(2, null, list).findViewById(R.id.image_disLike);
        assertEquals(R.drawable.like_image, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Reopening the category builds new rows, which must read the stored like.
        ListView reopened = list(openCategory("Action Movies"));
        icon = reopened.getAdapter().getView(2, null, reopened).findViewById(R.id.image_disLike);
        assertEquals(R.drawable.like_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        // Clicking a liked icon deletes the stored like, leaving zero.
        assertEquals(0, new DatabaseHandler(videos).getVideoLikeCount());
        icon = reopened.getAdapter().getView(2, null, reopened).findViewById(R.id.image_disLike);
        assertEquals(R.drawable.dislik_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareButtonsAndScreenButtons() throws Exception {
        MainActivity videos = openCategory("Action Movies");
        ListView list = list(videos);
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_share).performClick();
        Intent shared = nextStarted(videos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Action Movie Part 1: https://www.youtube.com/watch?v=act00000001\n\n"));
        videos.findViewById(R.id.shareApppImage).performClick();
        shared = nextStarted(videos).getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing the app sends text that ends with the store link for this package.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + videos.getPackageName()));
        videos.findViewById(R.id.favCatBTN).performClick();
        nextStarted(videos, FavCategoriesActivity.class);
        videos.findViewById(R.id.likedVidsBTN).performClick();
        nextStarted(videos, LikedVideosActivity.class);
    }

    @Test
    public void promotedRowShowsItsNameAndOpensItsLink() throws Exception {
        MainActivity videos = openCategory("Action Movies");
        ListView list = list(videos);
        assertEquals("Movie Maker App", title(list, 15));
        // Row 0's view is passed back as convertView to check that the promoted row clears the
        // video description when it reuses a video row.
        View recycled = list.getAdapter().getView(15, list.getAdapter().getView(0, null, list), list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.videoDescription)).getText().toString());
        // Promoted rows hide the share button.
        assertEquals(ImageView.GONE, list.getAdapter().getView(15, null, list).findViewById(R.id.image_share).getVisibility());
        list.performItemClick(null, 15, 15);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.moviemaker", nextStarted(videos).getData().toString());
    }
}
