/*
 * Robolectric tests that start the home screen through the inherited startHome helper and check
 * what it shows and starts: the category grid and its span sizes, the first-run and see-more
 * dialogs, retry alerts when the category service fails, the redirect slider and its timer thread,
 * favourites kept in DatabaseHandler, the back-key rating prompt and the drawer entries. Several
 * assertions read the static lists that TabsFragment fills while loading. serveCategories replaces
 * the inherited standIns with one built on an edited copy of the category data, so a test must
 * call it before startHome.
 */
package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandIns;
import ts.wapps.hollywooddubbedmoviesinhindi.dbhelper.DatabaseHandler;
import ts.wapps.hollywooddubbedmoviesinhindi.model.Category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its drawer. */
@Config(qualifiers = "w360dp-h900dp")
public class HomeScreenTest extends AppTest {

    /**
     * A fresh directory for each test; JUnit deletes it afterwards, so edited category data never
     * leaks between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Store page prefix; tests append a package name and compare it with the data URI of the
     * started intent.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=";

    /** Restarts the category service on a copy of its data with one text replaced. */
    private File serveCategories(String from, String to) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so serveCategories can run
        // only once per test.
        File data = folder.newFile("categories.xml");
        // Reads the checked-in data relative to the working directory, decoded as UTF-8 so the
        // text replace works on characters and not on bytes.
        String xml = new String(Files.readAllBytes(new File("stubs/server/data/categories.xml").toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // The running standIns are stopped before the field is replaced, so only the instance
        // built on the edited file is left serving.
        standIns.stop();
        standIns = new StandIns(data);
        // The file is returned so a test can rewrite it while the service runs; the retry test
        // relies on later requests seeing the new content.
        return data;
    }

    @Test
    public void startShowsActiveCategoriesWithEveryThirdFullWidth() throws Exception {
        HomeScreenActivity home = startHome();
        assertTrue(home.getSupportActionBar() != null);
        List<String> names = new ArrayList<String>();
        List<Integer> types = new ArrayList<Integer>();
        // completeList holds every grid row, including the five unnamed rows ahead of the
        // categories.
        for (Category category : TabsFragment.completeList) {
            names.add(category.getName());
            types.add(category.getCategoryIsSingleVideo());
        }
        // The first five rows have no name; other tests here find the redirect slider in row 0,
        // the see-more button in row 1 and the featured strip in row 3.
        assertEquals("[0, 1, 2, 3, 4, 5, 5, 6, 5]", types.toString());
        assertEquals("[null, null, null, null, null, Action Movies, Comedy Movies, Classic Hits, Movie Maker App]", names.toString());
        RecyclerView grid = home.findViewById(R.id.categoriesList);
        // The span lookup decides how wide each row is, independent of which rows are on screen.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Action Movies at position 5 takes one span, while Classic Hits at position 7 takes two,
        // so it fills its row alone.
        assertEquals(1, spans.getSpanSize(5));
        assertEquals(2, spans.getSpanSize(7));
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Classic Hits", ((TextView) categoryRow(home, "Classic Hits").findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.notFoundLayOut).getVisibility());
        // homeScreen is the inherited controller of the screen that startHome left running.
        assertOneBannerAfterReturns(homeScreen);
    }

    @Test
    public void rotationWhileTheGridLoadsShowsItOnTheNewScreen() throws Exception {
        // AsyncTasks queue on this paused executor instead of running, so the grid load is still
        // pending when the activity is recreated.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        homeScreen = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        // Recreating while the task waits gives a new activity instance; the task was started by
        // the old one.
        homeScreen.recreate();
        // runAll finishes the queued load, and idle delivers its result on the main looper.
        background.runAll();
        idle();
        // homeScreen.get() is the recreated instance, so this checks that the late result reached
        // the new screen.
        assertEquals(View.VISIBLE, homeScreen.get().findViewById(R.id.categoriesList).getVisibility());
    }

    @Test
    public void noActiveCategoryShowsTheNotFoundLayout() throws Exception {
        // String.replace swaps every occurrence, so no category stays active and the grid has
        // nothing to show.
        serveCategories("<isActive>1</isActive>", "<isActive>0</isActive>");
        HomeScreenActivity home = startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.notFoundLayOut).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.categoriesList).getVisibility());
    }

    /** The dialog's text shows whole, on more than half the screen's width. */
    private static void assertTextShowsWhole(Dialog dialog) {
        TextView text = dialog.findViewById(R.id.dialog_info);
        // Sizes come from the real display metrics, so the check needs native graphics to measure
        // text.
        assertTrue(text.getWidth() > text.getResources().getDisplayMetrics().widthPixels / 2);
        // Text height equal to the view's inner height means no line is cut off and no space is
        // left below it.
        assertEquals(text.getLayout().getHeight(), text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
    }

    /**
     * NATIVE graphics mode measures text for real; assertTextShowsWhole depends on those widths
     * and heights.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void instructionDialogShowsOnFirstRunOnly() throws Exception {
        startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTextShowsWhole(dialog);
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        // A second start in the same test shows no new dialog, so the latest dialog is still the
        // first one.
        startHome();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serviceExceptionShowsRetryAndRetryLoads() throws Exception {
        // The data then has no entry for app id 131, which the service reports as an error message
        // in the alert.
        File data = serveCategories("<app id=\"131\">", "<app id=\"130\">");
        HomeScreenActivity home = startHome();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unknown appId 131", shadowOf(alert).getMessage().toString());
        // Restoring the original bytes into the served file makes the retry succeed without
        // restarting the service.
        Files.write(data.toPath(), Files.readAllBytes(new File("stubs/server/data/categories.xml").toPath()));
        // The positive button retries the load; the grid fills asynchronously, hence the wait for
        // its adapter.
        click(alert, DialogInterface.BUTTON_POSITIVE);
        final RecyclerView grid = home.findViewById(R.id.categoriesList);
        waitUntil(() -> grid.getAdapter() != null);
        // Nine rows, the same count as a normal start: five unnamed rows plus four categories.
        assertEquals(9, TabsFragment.completeList.size());
    }

    @Test
    public void noConnectionShowsRetryAndCancelCloses() throws Exception {
        // Only the category service stops, so the request fails at connection level rather than
        // with a service message.
        standIns.categories.stop();
        HomeScreenActivity home = startHome();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
        // Cancelling the connection alert finishes the home screen instead of leaving an empty
        // grid.
        click(alert, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void redirectSliderShowsRedirectsAndOpensTheirStorePageUntilTheScreenEnds() throws Exception {
        // Snapshot of live threads, so the Timer thread that the home screen starts can be told
        // apart from older ones.
        Set<Thread> earlier = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        HomeScreenActivity home = startHome();
        RecyclerView grid = home.findViewById(R.id.categoriesList);
        // Row 0 holds the redirect slider; its single page matches the single redirect entry.
        ViewPager pager = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, TabsFragment.arrayListRedirectionForVideos.size());
        pager.findViewById(R.id.image).performClick();
        assertEquals(STORE + "com.example.moviemaker", nextStarted(home).getData().toString());

        Thread timer = null;
        // java.util.Timer names its thread with the "Timer-" prefix; if no new one appeared, timer
        // stays null and the join below fails the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !earlier.contains(thread)) {
                timer = thread;
            }
        }
        // Tearing the screen down must cancel the slider timer, whose thread then ends within the
        // two-second join.
        homeScreen.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seeMoreShowsTheDescription() throws Exception {
        HomeScreenActivity home = startHome();
        RecyclerView grid = home.findViewById(R.id.categoriesList);
        // Row 1 carries the see-more button that opens the category description dialog.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.seeMoreBTN).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.description_category), ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        // idle lets the dialog finish layout before its text is measured.
        idle();
        assertTextShowsWhole(dialog);
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void featuredStripOpensVideosOrStorePage() throws Exception {
        HomeScreenActivity home = startHome();
        RecyclerView grid = home.findViewById(R.id.categoriesList);
        // Row 3 holds the featured strip with two entries: a playlist first and a store link
        // second.
        RecyclerView featured = grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.featureList);
        assertEquals(2, featured.getAdapter().getItemCount());
        // The playlist entry opens the video list with the playlist code and IsPlayList set to the
        // string "true".
        featured.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent videos = nextStarted(home, MainActivity.class);
        assertEquals("PLACTION", videos.getStringExtra("PlayListCode"));
        assertEquals("true", videos.getStringExtra("IsPlayList"));
        featured.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(STORE + "com.example.moviemaker", nextStarted(home).getData().toString());
    }

    @Test
    public void categoryTapOpensItsVideosOrItsStorePage() throws Exception {
        HomeScreenActivity home = startHome();
        // Tapping the card of a keyword category sends its keyword with IsPlayList "false" and
        // "first" as the source screen.
        categoryRow(home, "Comedy Movies").findViewById(R.id.card_view).performClick();
        Intent videos = nextStarted(home, MainActivity.class);
        assertEquals("comedy movie", videos.getStringExtra("Keyword"));
        assertEquals("false", videos.getStringExtra("IsPlayList"));
        assertEquals("first", videos.getStringExtra("from_which_screen"));
        categoryRow(home, "Movie Maker App").findViewById(R.id.imgIcon).performClick();
        assertEquals(STORE + "com.example.moviemaker", nextStarted(home).getData().toString());
        // App rows hide the favourite icon, so only video categories can be favourited.
        assertEquals(View.GONE, categoryRow(home, "Movie Maker App").findViewById(R.id.image_Unfav).getVisibility());
    }

    @Test
    public void favouriteToggleStoresAndRemovesTheCategory() throws Exception {
        HomeScreenActivity home = startHome();
        categoryRow(home, "Classic Hits").findViewById(R.id.image_Unfav).performClick();
        // idle lets the click's database write and the row rebind finish before the rows are read.
        idle();
        List<Category> stored = new DatabaseHandler(home).getAllFavUnFav();
        assertEquals(1, stored.size());
        assertEquals("3", stored.get(0).getItem_id());
        assertEquals("PLCLASSIC", stored.get(0).getPlayListCode());
        // The row is looked up again after the click because the rebind may have replaced its
        // views.
        ImageView icon = categoryRow(home, "Classic Hits").findViewById(R.id.image_Unfav);
        assertEquals(R.drawable.button_favourited, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        idle();
        // The second click deletes the row that the first click stored, leaving zero favourites.
        assertEquals(0, new DatabaseHandler(home).getFavUnfavCategoriesCount());
        icon = categoryRow(home, "Classic Hits").findViewById(R.id.image_Unfav);
        assertEquals(R.drawable.button_unfavourited, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storedFavouriteShowsAsFavouriteOnStart() throws Exception {
        DatabaseHandler db = new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication());
        // The favourite is stored before the screen starts, with item id "2" and the Comedy Movies
        // name, so it is already set when the rows are first bound.
        db.addCategoryFav_UnFav(new Category("2", "Comedy Movies", "", "", "", "comedy movie", "false", "1"));
        HomeScreenActivity home = startHome();
        ImageView icon = categoryRow(home, "Comedy Movies").findViewById(R.id.image_Unfav);
        assertEquals(R.drawable.button_favourited, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Sends a full press, down then up, as a real key would.
     */
    private static void pressBack(HomeScreenActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyAsksForRatingEverySecondPressUntilRated() throws Exception {
        HomeScreenActivity home = startHome();
        pressBack(home);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        // The second press shows no new dialog; the latest one is still the first.
        pressBack(home);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // Presses one and three prompt, press two does not: the prompt comes on every second
        // press.
        pressBack(home);
        AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, third);
        assertFalse(home.isFinishing());
        // Agreeing to rate stores RatingKey as true and opens the app's own store page.
        click(third, DialogInterface.BUTTON_POSITIVE);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean(Global.RatingKey, false));
        assertEquals(STORE + home.getPackageName(), nextStarted(home).getData().toString());

        // Once RatingKey is set, two further presses bring no new prompt.
        pressBack(home);
        pressBack(home);
        assertSame(third, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndIntents() throws Exception {
        HomeScreenActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView navigation = home.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START);
        idle();
        // The home entry only closes the drawer and starts nothing, since this screen already is
        // home.
        navigation.getMenu().performIdentifierAction(R.id.home, 0);
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(nextStarted(home));
        navigation.getMenu().performIdentifierAction(R.id.favcat, 0);
        nextStarted(home, FavCategoriesActivity.class);
        navigation.getMenu().performIdentifierAction(R.id.likedvids, 0);
        nextStarted(home, LikedVideosActivity.class);
        navigation.getMenu().performIdentifierAction(R.id.moreapps, 0);
        assertEquals(Intent.ACTION_VIEW, nextStarted(home).getAction());
        navigation.getMenu().performIdentifierAction(R.id.rateapp, 0);
        assertEquals(STORE + home.getPackageName(), nextStarted(home).getData().toString());
        navigation.getMenu().performIdentifierAction(R.id.shareapp, 0);
        // The share entry starts a chooser, whose EXTRA_INTENT carries the text ending in the
        // https store link.
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE.replace("http:", "https:") + home.getPackageName()));
    }
}
