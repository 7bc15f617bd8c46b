/*
 * Moves a download to a new state off the caller's thread: by default state 4 with error 0, or any
 * state and code given. It records the state, interrupts the worker, waits for it to end, then
 * cancels the progress notification.
 */
package idm.video.free.download;

import idm.video.free.dm.download.DownloadTask;

class StateUpdateThread extends Thread {
    final Service service;
    private final String tag = StateUpdateThread.class.getSimpleName();
    private int errorCode;
    private int newState;
    private DownloadTask task;

    StateUpdateThread(Service service, DownloadTask downloadTask) {
        this(service, downloadTask, 4, 0);
    }

    StateUpdateThread(Service service, DownloadTask downloadTask, int newState, int errorCode) {
        this.service = service;
        this.task = downloadTask;
        this.newState = newState;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        try {
            this.task.stopWithState(this.newState, this.errorCode);
            this.task.awaitFinish();
            new StringBuilder("Download ").append(this.task.getId()).append(" stopped, new state: ").append(this.newState).append(", errorCode: ").append(this.errorCode);
        } catch (Exception e) {
            e.getMessage();
        }
        this.service.notificationHelper.cancelProgress(this.task.getId());
    }
}
