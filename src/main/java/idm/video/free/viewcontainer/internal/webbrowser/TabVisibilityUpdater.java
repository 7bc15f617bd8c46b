/*
 * Updates a tab tile on the UI thread, choosing between a live WebView capture and the empty
 * placeholder.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.graphics.Bitmap;
import android.view.View;

final class TabVisibilityUpdater implements Runnable {

    final BrowserTab tab;

    TabVisibilityUpdater(BrowserTab tab) {
        this.tab = tab;
    }

    @Override
    public final void run() {
        // A capture is shown unless the tab was created with a placeholder and has not loaded any
        // URL yet.
        if (!tab.forceScreenshot || tab.hasLoadedUrl()) {
            tab.screenShotView.setVisibility(View.VISIBLE);
            tab.screenShotContainer.setVisibility(View.GONE);

            final Bitmap bitmap = tab.screenshotCapturer.capture(tab.webView);
            // A null capture, which happens when nothing has been measured yet, keeps the previous
            // image.
            if (bitmap != null) {
                tab.screenShotView.setImageBitmap(bitmap);
            }

        } else {
            tab.screenShotView.setVisibility(View.GONE);
            tab.screenShotContainer.setVisibility(View.VISIBLE);

            // Clears the placeholder's children after a rotation and records the new orientation.
            if (tab.getOrientation() != tab.orientation) {
                tab.screenShotContainer.removeAllViews();
                tab.orientation = tab.getOrientation();
            }

            if (tab.screenShotContainer.getChildCount() == 0) {
                tab.screenshotCapturer.prepare();
            }
        }
    }
}
