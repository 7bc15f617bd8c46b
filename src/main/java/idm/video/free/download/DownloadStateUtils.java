/*
 * Tells whether a download item reports itself as stopped or failed.
 */
package idm.video.free.download;

import idm.video.free.dm.model.DownloadItem;

final class DownloadStateUtils {
    public static boolean isStoppedOrFailed(DownloadItem downloadItem) {
        return downloadItem.isStopped() || downloadItem.isFailed();
    }
}
