/*
 * Starts MasterActivity through Robolectric and follows the ad slots as the app fills them. The
 * three interstitial SDK classes are told through fillForTest whether to fill. That flag is
 * static, so tearDown clears it for later tests. Interstitial timing is read and written through
 * the PrefsTimeGuardedInterstitialDisplayer preferences, where the app keeps the last show time in
 * seconds under LAST_AD_SHOW_TIME_KEY.
 */
package idm.video.free.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import idm.video.free.R;
import idm.video.free.TestDevice;
import idm.video.free.activity.MasterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Banners in Files and Downloads and interstitials on drawer switches, with the ad SDK stand-ins
 * answering no fill unless a test makes them fill.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Kept so a test can pause, stop and restart the same activity.
     */
    private ActivityController<MasterActivity> controller;

    @Before
    public void setUp() {
        TestDevice.setUp();
    }

    @After
    public void tearDown() {
        fill(false);
    }

    @Test
    public void bannersInFilesAndDownloadsFallOverAdMobFacebookMillennial() {
        for (String view : new String[] {"SHOW_FILE_VIEW_PARAM", "SHOW_DOWNLOAD_VIEW_PARAM"}) {
            controller = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("APP_START_VIEW", view));
            List shown = new ArrayList();
            // Only create is run, not setup, so the main looper's queued tasks can be stepped one
            // at a time.
            controller.create();
            ViewGroup banner = controller.get().findViewById(R.id.bannerAdContainer);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            while (true) {
                // The banner slot's current ad is the class name of its first child, or none when
                // the slot is empty.
                String ad = banner.getChildCount() == 0 ? "none" : banner.getChildAt(0).getClass().getName();
                // A name is recorded only when it differs from the last one, so the list shows
                // each change once.
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(ad)) {
                    shown.add(ad);
                }
                if (looper.isIdle()) {
                    break;
                }
                // Running one task at a time catches each banner before the next network replaces
                // it.
                looper.runOneTask();
            }
            // Without fill, each network gives way to the next, AdMob then Facebook then
            // Millennial, and the slot ends empty.
            assertEquals(view, Arrays.asList("com.google.android.gms.ads.AdView", "com.facebook.ads.AdView",
                    "com.millennialmedia.android.MMAdView", "none"), shown);
        }
    }

    @Test
    public void interstitialShowsOnDrawerSwitchAtMostOncePer300Seconds() {
        fill(true);
        start();
        tap(1);
        long shown = lastShown();
        // The stored time is in seconds and must be within one second of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - shown) <= 1);

        long recent = System.currentTimeMillis() / 1000 - 298;
        // 298 seconds ago is still inside the 300-second gap, so the next switch must neither show
        // nor record anything.
        recordLastShown(recent);
        tap(2);
        assertEquals(recent, lastShown());
        // Exactly 300 seconds ago is enough for the next switch to show again.
        recordLastShown(System.currentTimeMillis() / 1000 - 300);
        tap(0);
        assertTrue(lastShown() >= shown);
    }

    @Test
    public void interstitialNeverShowsInBackgroundOrAfterExit() {
        fill(true);
        start();
        // While the activity is stopped in the background, a drawer switch must not show an
        // interstitial.
        controller.pause().stop();
        tap(1);
        assertEquals(0, lastShown());

        controller.restart().start().resume();
        // Entry 5 exits the app; a switch after it must not show one either.
        tap(5);
        tap(2);
        assertEquals(0, lastShown());
    }

    private void start() {
        controller = Robolectric.buildActivity(MasterActivity.class).setup();
        idle();
    }

    private void tap(int entry) {
        shadowOf((ListView) controller.get().findViewById(R.id.menu_drawer_list)).performItemClick(entry);
        idle();
    }

    /**
     * The time, in seconds, the app recorded for the last interstitial it showed; 0 for none.
     */
    private static long lastShown() {
        return guard().getLong("LAST_AD_SHOW_TIME_KEY", 0);
    }

    private static void recordLastShown(long seconds) {
        guard().edit().putLong("LAST_AD_SHOW_TIME_KEY", seconds).commit();
    }

    private static SharedPreferences guard() {
        return TestDevice.app().getSharedPreferences("PrefsTimeGuardedInterstitialDisplayer", Context.MODE_PRIVATE);
    }

    private static void fill(boolean fill) {
        com.google.android.gms.ads.InterstitialAd.fillForTest(fill);
        com.facebook.ads.InterstitialAd.fillForTest(fill);
        com.millennialmedia.android.MMInterstitial.fillForTest(fill);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
