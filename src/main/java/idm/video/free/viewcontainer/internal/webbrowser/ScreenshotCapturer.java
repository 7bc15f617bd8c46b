/*
 * Draws a scaled thumbnail of a WebView into a new bitmap for the tab tiles. getCaptureSize
 * measures whichever of the browser container and the empty container is showing and derives sizes
 * from the orientation. capture disables the WebView's scroll bars while drawing and turns them
 * back on in a finally block, even if drawing throws.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ScreenshotCapturer {

    private static final String TAG = ScreenshotCapturer.class.getSimpleName();

    private ViewGroup contentView;
    private ViewGroup emptyView;
    private BrowserHost options;
    /**
     * Anti-aliases and filters bitmap drawing, which smooths the downscaled image.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.FILTER_BITMAP_FLAG);

    public ScreenshotCapturer(ViewGroup contentView, ViewGroup emptyView, BrowserHost options) {
        this.contentView = contentView;
        this.emptyView = emptyView;
        this.options = options;
    }

    public final View prepare() {
        getCaptureSize();
        return null;
    }

    /**
     * Returns null when any measured size is 0, for example before layout; TabVisibilityUpdater
     * then keeps the previous image.
     */
    public final Bitmap capture(final WebView view) {
        try {
            view.setHorizontalScrollBarEnabled(false);
            view.setVerticalScrollBarEnabled(false);

            CaptureSize size = getCaptureSize();
            Bitmap bitmap = null;

            if (size != null) {
                bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                canvas.setDrawFilter(drawFilter);
                // Offsets by the current scroll position, multiplied by the scale, so the visible
                // part of the page rather than its top lands in the bitmap.
                canvas.translate(-view.getScrollX() * size.scale, -view.getScrollY() * size.scale);
                canvas.scale(size.scale, size.scale);
                view.draw(canvas);
            }

            return bitmap;

        } finally {
            // Runs on both success and failure, so scroll bars stay enabled for normal browsing.
            restoreScrollBars(view);
        }
    }

    /**
     * Measures the browser container unless it is hidden while the empty container is visible.
     */
    private CaptureSize getCaptureSize() {
        ViewGroup view;
        CaptureSize result = null;

        view = (contentView.getVisibility() != ViewGroup.VISIBLE && emptyView.getVisibility() == ViewGroup.VISIBLE)
                ? emptyView
                : contentView;

        int fullWidth;
        int fullHeight;
        int captureWidth;
        int captureHeight;

        final float scale = 0.75f;

        // Portrait scales both sides by 0.75: 1080x1920 gives 810x1440.
        if (view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullWidth = view.getWidth();
            fullHeight = view.getHeight();
            captureWidth = (int) (fullWidth * scale);
            captureHeight = (int) (fullHeight * scale);

        } else {
            // Landscape gives a square capture: 1920x1080 gives min(1920, 810) = 810 for both
            // sides, and the full height is set to the full width, 1920.
            fullWidth = view.getWidth();
            captureWidth = (int) (view.getHeight() * scale);
            captureWidth = Math.min(fullWidth, captureWidth);
            fullHeight = fullWidth;
            captureHeight = captureWidth;
        }

        // Any zero dimension yields null instead of an empty bitmap.
        if ((fullWidth != 0) && (fullHeight != 0) && (captureWidth != 0) && (captureHeight != 0)) {
            result = new CaptureSize(fullWidth, fullHeight, captureWidth, captureHeight);
        }

        return result;
    }

    private static void restoreScrollBars(final WebView view) {
        view.setHorizontalScrollBarEnabled(true);
        view.setVerticalScrollBarEnabled(true);
    }
}
