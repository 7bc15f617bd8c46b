/*
 * Holds a thumbnail's pixel size and the factor that scales the full view down to it.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

/**
 * The bitmap size of a tab thumbnail, and the scale from the full view to it.
 */
final class CaptureSize {
    final int width;
    final int height;
    final float scale;

    CaptureSize(int fullWidth, int fullHeight, int captureWidth, int captureHeight) {
        this.width = captureWidth;
        this.height = captureHeight;
        // The scale comes from the widths alone: a view 1080 wide captured at 270 gives 0.25.
        this.scale = captureWidth / (float) fullWidth;
    }
}
