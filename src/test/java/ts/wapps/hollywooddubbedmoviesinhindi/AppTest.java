package ts.wapps.hollywooddubbedmoviesinhindi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandIns;
import ts.wapps.hollywooddubbedmoviesinhindi.utillities.ServerUtillities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in services for each test and joins the screens as the app does: the home
 * first, then the intents it sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandIns standIns;

    @Before
    public void startStandIns() throws IOException {
        standIns = new StandIns();
        ServerUtillities.apiKey = "test-key";
    }

    @After
    public void stopStandIns() {
        standIns.stop();
    }

    /** Runs the main looper, with background work going on, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The last home screen started, to pause and resume it as a return to it would. */
    protected static ActivityController<HomeScreenActivity> homeScreen;

    /** The home screen once its category task has ended. */
    protected static HomeScreenActivity startHome() throws Exception {
        homeScreen = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        final HomeScreenActivity home = homeScreen.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.avi).getVisibility() == View.GONE;
            }
        });
        idle();
        return home;
    }

    /** The view of the grid row that shows the named category. */
    protected static View categoryRow(HomeScreenActivity home, String name) throws Exception {
        RecyclerView grid = home.findViewById(R.id.categoriesList);
        for (int i = 0; i < TabsFragment.completeList.size(); i++) {
            if (name.equals(TabsFragment.completeList.get(i).getName()) && TabsFragment.completeList.get(i).getCategoryIsSingleVideo() > 4) {
                grid.scrollToPosition(i);
                idle();
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(name);
    }

    /** Clicks a dialog button; the dialog hands the click on through the main looper. */
    protected static void click(android.app.AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last screen that start opened, to pause and resume it as a return to it would. */
    protected static ActivityController<? extends Activity> started;

    /** Leaves the screen and returns to it twice: it shows one banner, not one a return. */
    protected static void assertOneBannerAfterReturns(ActivityController<? extends Activity> screen) {
        screen.pause().resume().pause().resume();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.adsLayout)).getChildCount());
    }

    /** The screen the intent opens, once its first background load has ended. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started = controller;
        idle();
        return controller.get();
    }
}
