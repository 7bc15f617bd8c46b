/*
 * A completion callback for MediaScannerConnection that ignores every result, so scans finish
 * without follow-up work.
 */
package idm.video.free.filetype;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }

}
