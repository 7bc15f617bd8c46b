package idm.video.free.viewcontainer.internal.webbrowser;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Chooses between a real thumbnail and the placeholder for one tab.
 */
final class TabVisibilityUpdater implements Runnable {

    final BrowserTab tab;

    TabVisibilityUpdater(BrowserTab tab) {
        this.tab = tab;
    }

    @Override
    public final void run() {
        BrowserTab t = tab;

        // A tab not marked forceScreenshot, or one that has loaded a URL, gets a captured bitmap.
        // A null capture keeps the previous image.
        if (!t.forceScreenshot || t.hasLoadedUrl()) {
            t.screenShotView.setVisibility(View.VISIBLE);
            t.screenShotContainer.setVisibility(View.GONE);

            final Bitmap bitmap = t.screenshotCapturer.capture(t.webView);
            if (bitmap != null) {
                t.screenShotView.setImageBitmap(bitmap);
            }

        } else {
            t.screenShotView.setVisibility(View.GONE);
            t.screenShotContainer.setVisibility(View.VISIBLE);

            // After a rotation the placeholder's children are dropped, so prepare() runs again for
            // the new size.
            if (t.getOrientation() != t.orientation) {
                t.screenShotContainer.removeAllViews();
                t.orientation = t.getOrientation();
            }

            if (t.screenShotContainer.getChildCount() == 0) {
                t.screenshotCapturer.prepare();
            }
        }
    }
}
