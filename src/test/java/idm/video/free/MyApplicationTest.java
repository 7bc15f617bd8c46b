/*
 * Checks that sending the app's activity to the background pauses the WebView timers. It also
 * checks that bringing the activity back resumes them and starts the download service with the
 * foreground action. A shadow WebView records the last pause or resume in a static flag that the
 * test reads.
 */
package idm.video.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import idm.video.free.activity.MasterActivity;
import idm.video.free.download.DownloadActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyApplicationTest.ShadowTimersWebView.class)
public class MyApplicationTest {
    @Test
    public void backgroundPausesWebViewTimersAndForegroundResumesThemAndTellsTheService() {
        TestDevice.setUp();
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class).setup();
        // paused starts true, so false here shows that setup resumed the timers.
        assertFalse(ShadowTimersWebView.paused);
        controller.pause().stop();
        assertTrue(ShadowTimersWebView.paused);
        assertFalse(MyApplication.getInstance().isInForeground());
        // Drains the service starts recorded so far, so the next one read comes only from the
        // return to the foreground.
        while (shadowOf(TestDevice.app()).getNextStartedService() != null) {
            continue;
        }

        controller.restart().start().resume();
        assertFalse(ShadowTimersWebView.paused);
        Intent intent = shadowOf(TestDevice.app()).getNextStartedService();
        assertEquals(DownloadActions.ACTION_ON_APPLICATION_ENTER_FOREGROUND, intent.getAction());
    }

    /**
     * Records whether the process-wide WebView timers were last paused or resumed.
     */
    @Implements(WebView.class)
    public static class ShadowTimersWebView extends ShadowWebView {
        static boolean paused = true;

        @Implementation
        protected void pauseTimers() {
            paused = true;
        }

        @Implementation
        protected void resumeTimers() {
            paused = false;
        }
    }
}
