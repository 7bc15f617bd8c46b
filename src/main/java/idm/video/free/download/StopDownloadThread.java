/*
 * Stops a download with state 16 and error 0 on its own thread, waits for the worker to end, then
 * removes the download from the manager, deletes its file and clears both its notifications.
 */
package idm.video.free.download;

import idm.video.free.dm.download.DownloadTask;
import idm.video.free.fileops.FileDeleter;

class StopDownloadThread extends Thread {
    final Service service;
    private final String tag = StopDownloadThread.class.getSimpleName();
    private DownloadTask task;

    StopDownloadThread(Service service, DownloadTask downloadTask) {
        this.service = service;
        this.task = downloadTask;
    }

    @Override
    public void run() {
        try {
            this.task.stop();
            this.task.awaitFinish();
            new StringBuilder("Download ").append(this.task.getId()).append(" stopped");
        } catch (Exception e) {
            e.getMessage();
        }
        this.service.downloadManager.removeDownload(this.task.getId());
        new FileDeleter(this.task.getFilePath()).execute();
        this.service.notificationHelper.cancelNotifications(this.task.getId());
    }
}
