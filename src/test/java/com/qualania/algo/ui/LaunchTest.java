/*
 * Follows the launcher path: the package's launch intent must resolve to SplashActivity, which
 * must start MainActivity and finish. The test then steps the bottom navigation through every tab
 * and recreates the activity, checking that the repository file is written again and the selected
 * tab is kept. Two more tests start MainActivity with the log-notification extra and with an NDEF
 * intent of type application/<package>. run advances the main looper in 10 ms slices.
 */
package com.qualania.algo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualania.algo.R;
import com.qualania.algo.ui.main.MainActivity;
import com.qualania.algo.ui.main.discover.DiscoverFragment;
import com.qualania.algo.ui.main.log.LogFragment;
import com.qualania.algo.ui.main.more.MoreFragment;
import com.qualania.algo.ui.main.routine.RoutineFragment;
import com.qualania.algo.ui.splash.SplashActivity;
import com.qualania.algo.util.AppUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher's splash opens MainActivity, whose bottom navigation switches the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        // UiTestSupportKt is the Java name of the Kotlin file holding the top-level resetApp that
        // the Kotlin tests call.
        UiTestSupportKt.resetApp();
    }

    @Test
    public void launcherOpensMainActivityAndTabsSwitch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = null;
        // Polls at most 100 times with 50 ms each, about 5 s of looper time, and stops at the
        // first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            run(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("splash never opened the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starts MainActivity with the exact intent the splash produced, so any extras it set
        // reach the new activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(tab(controller.get()) instanceof RoutineFragment);
        BottomNavigationView navigation = controller.get().findViewById(R.id.bottom_navigation_view);
        // ids and tabs are parallel arrays of five, and More comes last so it is the selection
        // carried into the recreate below.
        int[] ids = {R.id.action_discover, R.id.action_log, R.id.action_more, R.id.action_routine, R.id.action_more};
        Class<?>[] tabs = {DiscoverFragment.class, LogFragment.class, MoreFragment.class, RoutineFragment.class, MoreFragment.class};
        for (int i = 0; i < ids.length; i++) {
            navigation.setSelectedItemId(ids[i]);
            run(100);
            assertEquals(tabs[i], tab(controller.get()).getClass());
        }

        // The file is deleted so that only a save made during the recreate can bring it back.
        File repository = new File(AppUtils.INSTANCE.getRepositoryPath(context));
        repository.delete();
        controller.recreate();
        run(100);
        // Same bound as the splash poll: up to 100 rounds of 50 ms for the file to appear.
        for (int i = 0; i < 100 && !repository.exists(); i++) {
            run(50);
        }
        assertTrue("the destroyed screen saved the repository", repository.exists());
        // recreate builds new views, so the navigation reference taken before it belongs to the
        // destroyed activity.
        navigation = controller.get().findViewById(R.id.bottom_navigation_view);
        assertEquals(R.id.action_more, navigation.getSelectedItemId());
        assertEquals(MoreFragment.class, tab(controller.get()).getClass());
    }

    @Test
    public void logNotificationOpensTheLogTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_LOG", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        run(100);
        assertEquals(R.id.action_log, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());
        assertTrue(tab(activity) instanceof LogFragment);
    }

    @Test
    public void anAlgoTagShowsItsText() {
        Context context = RuntimeEnvironment.getApplication();
        String type = "application/" + context.getPackageName();
        NdefMessage message = new NdefMessage(NdefRecord.createMime(type, "Kitchen".getBytes(StandardCharsets.UTF_8)));
        // The record's payload is the UTF-8 text "Kitchen", which is expected back as the latest
        // toast.
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(context, MainActivity.class).setType(type)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The toast is read straight after setup, without running the looper first.
        assertEquals("Kitchen", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The current tab is whichever fragment sits in the fcv_container.
     */
    private static Fragment tab(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fcv_container);
    }

    /** Runs the main looper for about millis of its clock, letting background work post back. */
    private static void run(long millis) {
        // Works in 10 ms steps, so a value that is not a multiple of 10 rounds up: 25 runs slices
        // at t = 0, 10 and 20, which is 30 ms.
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real-time sleep gives other threads time to post to the looper between
                // slices.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of going on
                // with a partly run looper.
                throw new AssertionError(e);
            }
        }
    }
}
