package idm.video.free.dm.download;

import idm.video.free.filetype.NetworkUtils;

final class ConnectionWatchdog extends Thread {
    final DownloadTask task;

    ConnectionWatchdog(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public final void run() {
        // When sync is not allowed, the task is stopped with 2004 and observers are notified
        // instead of downloading.
        if (!NetworkUtils.isSyncAllowed()) {
            this.task.stopWithError(2004);
            this.task.notifyProgressObservers();
            return;
        }
        this.task.download();
    }
}
