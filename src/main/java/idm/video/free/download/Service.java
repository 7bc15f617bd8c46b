/*
 * Runs downloads as an Android service. Intents from DownloadStarter and from the retry alarm
 * arrive in onStartCommand, which updates the DownloadDao, answers through ResultNotifier and
 * calls processQueue to start queued items. Running tasks are kept in activeDownloads by id,
 * capped by the max-active-downloads setting. The Service observes each task: update drops the
 * task from the map, scans finished files into the media store, schedules a retry after a
 * connection loss and starts the next queued item. PauseActions, ResumeActions, ReconnectActions
 * and NotificationController are built with this Service and handle the connectivity, battery,
 * foreground and notification cases. stopServiceIfIdle ends the service once no task remains.
 */
package idm.video.free.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadDao;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.dm.item.sorting.DownloadItemComparator;
import idm.video.free.dm.response.ResultNotifier;
import idm.video.free.dm.download.DownloadTask;
import idm.video.free.dm.download.PlaylistDownloadTask;
import idm.video.free.fileops.FileDeleter;
import idm.video.free.filetype.AlarmScheduler;
import idm.video.free.filetype.BatteryUtils;
import idm.video.free.filetype.MediaStoreCleaner;
import idm.video.free.filetype.NetworkUtils;
import idm.video.free.filetype.PermissionUtils;
import idm.video.free.filetype.PlaylistFiles;
import idm.video.free.filetype.StorageFacade;
import idm.video.free.receiver.BatteryStatusListener;
import idm.video.free.receiver.BatteryStatusReceiver;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Service extends android.app.Service implements Observer, BatteryStatusListener {
    private static final String tag = Service.class.getSimpleName();
    private ResultNotifier notifier;
    DownloadDao downloadManager;
    /**
     * Holds the latest start id from onStartCommand, or null after stopSelf; it is read and
     * written only under the object lock.
     */
    private Integer startId;
    /**
     * Maps each task id to its running DownloadTask. Its size is what the cap in
     * createDownloadThread and hasActiveDownloads check.
     */
    private Map activeDownloads;
    private BatteryStatusReceiver batteryReceiver;
    private MediaStoreCleaner mediaStoreCleaner;
    private AlarmScheduler alarmScheduler;
    private PauseActions networkHelper;
    private ResumeActions batteryHelper;
    private ReconnectActions foregroundHelper;
    NotificationController notificationHelper;
    private DownloadItemComparator comparator;

    public Service() {
        downloadManager = DaoRegistry.getDownloadDao();
        // The setting is read here only to size the HashMap; the cap itself is read again on each
        // createDownloadThread call.
        activeDownloads = new HashMap(AppSettings.getMaxActiveDownloads());
        batteryReceiver = new BatteryStatusReceiver();
        networkHelper = new PauseActions(this);
        batteryHelper = new ResumeActions(this);
        foregroundHelper = new ReconnectActions(this);
        notificationHelper = new NotificationController(this);
        comparator = new DownloadItemComparator();
    }

    /**
     * Called for each observed DownloadTask when it notifies; a PlaylistDownloadTask gets this
     * Service as the last constructor argument. The cast requires that only DownloadTasks are
     * observed.
     */
    @Override
    public void update(Observable observable, Object obj) {
        DownloadTask task = (DownloadTask) observable;
        DownloadItem download = null;

        // The item is read before any removal below, so the finish notification can still show it
        // after the record is deleted.
        if (downloadManager.containsDownload(task.getId())) {
            download = downloadManager.getDownload(task.getId());
        }
        
        if (task.isDoneOrFailed()) {
            if (task.isFinished()) {
                String s = task.getFilePath();
                
                // For a playlist folder, the media scan targets its play_this.m3u8 file rather
                // than the folder itself.
                if (PlaylistFiles.isPlaylistFolder(s)) {
                    MediaStoreCleaner.scanPaths(new File(s, "play_this.m3u8").getAbsolutePath());
                } else {
                    MediaStoreCleaner.scanPaths(s);
                }
                
                // A finished item leaves the DAO, but its file stays on disk.
                downloadManager.removeDownload(task.getId());
            } else if (task.isConnectionLost()) {
                // The retry is armed only while syncing is allowed; the alarm later sends
                // RESTORE_CONNECTION_LOST_DOWNLOADS_IND back to this Service.
                if (NetworkUtils.isSyncAllowed()) {
                    // retry the lost downloads in three minutes
                    long triggerAt = System.currentTimeMillis() + 180000L;
                    Intent retryIntent = new Intent(DownloadActions.ACTION_RESTORE_CONNECTION_LOST_DOWNLOADS_IND, null, this, Service.class);
                    // Request code 0 together with FLAG_UPDATE_CURRENT gives the same
                    // PendingIntent each time, so repeated connection losses share one
                    // PendingIntent instead of creating new ones.
                    alarmScheduler.scheduleAlarm(triggerAt, PendingIntent.getService(this, 0, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }

            // Sent for every terminal task, whether it finished, failed or stopped.
            notifier.notifyFinished(task.getId());
        }

        // Runs on every update, terminal or not: the task leaves activeDownloads, so processQueue
        // below can start the next queued item. A task paused or stopped earlier may end after its
        // download was resumed: the new task under the same id stays.
        notificationHelper.cancelProgress(task.getId());
        if (getDownloadThread(task.getId()) == task) {
            removeDownloadThread(task.getId());
        }

        // download is null when the record was already gone before this update, for example after
        // a remove request; in that case no finish notification is shown.
        if (download != null && task.isFinished()) {
            notificationHelper.notifyFinished(download);
        }

        // processQueue runs before stopServiceIfIdle, so a task started here keeps the service
        // alive.
        processQueue();
        stopServiceIfIdle();
    }

    @Override
    public final void onBatteryChanged() {
        // Every battery callback is forwarded as onBatteryLow to ResumeActions.
        batteryHelper.onBatteryLow();
    }

    public void onCreate() {
        // getContentResolver needs the service's base context, which exists from onCreate on but
        // not in the constructor.
        alarmScheduler = new AlarmScheduler(this);
        notifier = new ResultNotifier(this);
        mediaStoreCleaner = new MediaStoreCleaner(getContentResolver());
        // The receiver registered here is unregistered again in onDestroy.
        batteryReceiver.register(this, this);
    }

    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
    }

    public int onStartCommand(Intent intent, int flags, int startIdValue) {
        // The start id is stored before the command is handled, so that stopServiceIfIdle stops
        // with the latest id.
        setStartId(startIdValue);

        // Android passes a null intent when it recreates a START_STICKY service after its process
        // was killed; the stored DAO state is then used to resume.
        if (intent == null) {
            new StringBuilder("Restoring ").append(tag).append(" after system kill");
            restoreDownloads();
        } else {
            String action = intent.getAction();

            // An action that is not a ServiceEvent name throws here, before any extras are read.
            ServiceEvent messageType = DownloadActions.parseMessageType(action);

            // bs is only read by the request cases, which are the ones that receive extras from
            // DownloadStarter.
            Bundle bs = intent.getExtras();
            
            switch (messageType) {
                case START_DOWNLOAD_REQ:
                    String filePath = bs.getString("FILEPATH_PARAM");
                    String url = bs.getString("URL_PARAM");
                    
                    try {
                        // A URL that is already known is not added again; the existing item's id
                        // is reported with OK instead.
                        if (!downloadManager.containsUrl(url)) {
                            DownloadItem downloaditem = new DownloadItem(filePath, url);
                            downloadManager.addDownload(downloaditem);
                            // This may mark the new item stopped (16) with code 2004, 2005 or
                            // 2006. In that case startDownload, which requires isQueued(), will
                            // not start it.
                            checkDownloadRequirements(downloaditem);
                            processQueue();
                            notifier.sendStartResult(DownloadResult.OK, downloaditem.getId());
                        } else {
                            DownloadItem existing = downloadManager.getDownloadByUrl(url);

                            notifier.sendStartResult(DownloadResult.OK, existing.getId());
                        }
                    } catch (Exception e) {
                        // Any exception, including a DAO failure, produces a failure result that
                        // carries no id.
                        notifier.sendStartFailure(DownloadResult.NOK);
                    }
                    break;
                    
                case RESTART_DOWNLOAD_REQ:
                    long restartId = bs.getLong("DOWNLOAD_ID_PARAM");
                    try {
                        DownloadItem downloaditem = downloadManager.getDownload(restartId);
                        // The old item, its task and its file go first; a fresh item with the same
                        // path and URL replaces it, and the result uses the requested id restartId. The old
                        // task is stopped without a later delete, as the new one writes that file.
                        DownloadTask oldtask = removeDownloadThread(downloaditem.getId());
                        if (oldtask != null) {
                            (new StateUpdateThread(this, oldtask, 16, 0)).start();
                        }
                        // The task was already taken out of activeDownloads above, so
                        // removeDownload starts no StopDownloadThread for it.
                        removeDownload(downloaditem);
                        DownloadItem downloaditem1 = new DownloadItem(downloaditem.getFilePath(), downloaditem.getUrl());
                        downloadManager.addDownload(downloaditem1);
                        checkDownloadRequirements(downloaditem1);
                        // startDownload is called directly here. If the cap is full or a
                        // requirement check stopped the item, it does not start now and is left to
                        // a later processQueue call.
                        startDownload(downloaditem1);
                        notifier.sendRestartResult(DownloadResult.OK, restartId);
                    } catch (Exception exception) {
                        notifier.sendRestartResult(DownloadResult.NOK, restartId);
                    }
                    break;

                case PAUSE_DOWNLOAD_REQ:
                    long pauseId = bs.getLong("DOWNLOAD_ID_PARAM");
                    
                    try {
                        DownloadItem downloaditem = downloadManager.getDownload(pauseId);
                        // Only queued or running items go on; any other state is answered NOK.
                        if (!downloaditem.isQueued() && !downloaditem.isRunning()) {
                            notifier.sendPauseResult(DownloadResult.NOK, pauseId);
                            break;
                        }
                        DownloadTask downloadtask = getDownloadThread(downloaditem.getId());
                        // A running task is paused only if canPause() holds: it leaves
                        // activeDownloads, state 4 is stored, and the freed slot goes to
                        // processQueue.
                        if (downloadtask != null && downloadtask.canPause()) {
                            removeDownloadThread(downloaditem.getId());
                            downloadManager.updateStatus(downloaditem.getId(), 4);
                            notificationHelper.cancelProgress(pauseId);
                            (new StateUpdateThread(this, downloadtask)).start();
                            processQueue();
                            notifier.sendPauseResult(DownloadResult.OK, pauseId);
                        } else if (downloaditem.isQueued()) {
                            downloadManager.updateStatus(downloaditem.getId(), 4);
                            notifier.sendPauseResult(DownloadResult.OK, pauseId);
                        } else {
                            // A task exists but canPause() is false.
                            notifier.sendPauseResult(DownloadResult.PAUSE_NOT_SUPPORTED, pauseId);
                        }
                    } catch (Exception exception) {
                        notifier.sendPauseResult(DownloadResult.NOK, pauseId);
                    }
                    break;

                case RESUME_DOWNLOAD_REQ:
                    long resumeId = bs.getLong("DOWNLOAD_ID_PARAM");
                    try {
                        // If the id is unknown, getDownload either throws or returns null; a null
                        // item then throws in resumeDownload. Both cases end in the NOK catch.
                        DownloadResult result = resumeDownload(downloadManager.getDownload(resumeId));
                        notifier.sendResumeResult(result, resumeId);
                    } catch (Exception exception) {
                        notifier.sendResumeResult(DownloadResult.NOK, resumeId);
                    }
                    break;

                case REMOVE_DOWNLOAD_REQ:
                    long removeId = bs.getLong("DOWNLOAD_ID_PARAM");
                    try {
                        // Calling processQueue afterwards lets a queued item take the slot the
                        // removed task held.
                        removeDownload(downloadManager.getDownload(removeId));
                        processQueue();
                        notifier.sendRemoveResult(DownloadResult.OK, removeId);
                    } catch (Exception exception) {
                        notifier.sendRemoveResult(DownloadResult.NOK, removeId);
                    }
                    break;

                case ON_APPLICATION_START:
                    // restoreDownloads runs first and does nothing while any task is active. The
                    // network and battery helpers are then asked to requeue items by their own
                    // rules.
                    restoreDownloads();
                    networkHelper.requeueIfSyncAllowed();
                    batteryHelper.requeueIfBatteryAllowed();
                    break;

                case ON_APPLICATION_ENTER_FOREGROUND:
                    networkHelper.requeueIfSyncAllowed();
                    foregroundHelper.restoreLostDownloads();
                    break;

                case BATTERY_CHARGER_STATE_CHANGE_IND:
                    batteryHelper.onChargerStateChange();
                    break;

                case BATTERY_NEW_SETTINGS_IND:
                    batteryHelper.onBatterySettingsChanged();
                    break;

                case NOTIFICATIONS_NEW_SETTINGS_IND:
                    notificationHelper.notifyAllDownloads();
                    break;

                case CONNECTIVITY_CHANGE_IND:
                    networkHelper.onConnectivityChange();
                    break;

                case CONNECTIVITY_NEW_SETTINGS_IND:
                    networkHelper.onNetworkSettingsChanged();
                    break;

                case RESTORE_CONNECTION_LOST_DOWNLOADS_IND:
                    networkHelper.requeueIfSyncAllowed();
                    break;

                default:
                    new StringBuilder("Wrong msg type received: ").append(messageType.name());
                    break;
            }
        }
        // This runs after every command, including the null-intent restore, so a command that
        // leaves no task running ends the service.
        stopServiceIfIdle();
        // START_STICKY asks Android to recreate the service after a kill, which leads to the
        // null-intent branch above.
        return Service.START_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service only through startService intents.
        return null;
    }

    /**
     * Only stopped, failed or paused items are requeued. A queued or running item, for example,
     * gives NOK and is left as it is.
     */
    DownloadResult resumeDownload(DownloadItem downloaditem) {
        DownloadResult result;
        if (downloaditem.isStoppedOrFailed() || downloaditem.isPaused()) {
            result = queueDownload(downloaditem);
        } else {
            result = DownloadResult.NOK;
        }
        return result;
    }

    /**
     * force skips the canPause() check for a running task. With no task, state 16 is stored unless
     * the item is already finished.
     */
    void failDownload(DownloadItem downloaditem, int errorCode, boolean force) {
        // If a task exists but cannot pause and force is false, only the stored state becomes 16,
        // while the task keeps running and stays in activeDownloads.
        DownloadTask downloadtask = getDownloadThread(downloaditem.getId());
        if (downloadtask != null && (downloadtask.canPause() || force)) {
            removeDownloadThread(downloaditem.getId());
            downloadManager.updateStatusAndError(downloaditem.getId(), 16, errorCode);
            notificationHelper.cancelProgress(downloaditem.getId());
            (new StateUpdateThread(this, downloadtask, 16, errorCode)).start();
        } else if (!downloaditem.isFinished()) {
            downloadManager.updateStatusAndError(downloaditem.getId(), 16, errorCode);
        }
    }

    List getAllDownloads() {
        return downloadManager.getAllDownloads();
    }

    DownloadResult queueDownload(DownloadItem downloaditem) {
        // State 1 is stored before the requirement checks, which may overwrite it with 16 and a
        // cause code. OK is returned either way, even when the item does not start.
        downloadManager.updateStatus(downloaditem.getId(), 1);
        checkDownloadRequirements(downloaditem);
        processQueue();
        return DownloadResult.OK;
    }

    /**
     * Both this method and stopServiceIfIdle lock the object, so a new start id cannot be set
     * between that method's check and its stopSelf call.
     */
    private synchronized void setStartId(int id) {
        startId = Integer.valueOf(id);
    }

    private synchronized void stopServiceIfIdle() {
        // stopSelf(int) stops the service only if startId is the most recent start id Android
        // issued, so a command that arrived meanwhile keeps the service running. Clearing startId
        // makes this run once per command.
        if (startId != null && !hasActiveDownloads()) {
            stopSelf(startId);
            startId = null;
        }
    }

    /**
     * Starts active items in DownloadItemComparator order and stops at the first that cannot start;
     * items after it wait for the next call even if they could start.
     */
    private synchronized void processQueue() {
        // The list comes from the DAO, not from activeDownloads. Any item in it for which
        // isQueued() is false also ends the loop at that point.
        java.util.List queue = downloadManager.getActiveDownloads();
        Collections.sort(queue, comparator);

        do {

            // Example with a cap of 2, one task running and a queue of [A, B]. A starts and is
            // removed from the list. B then reaches the cap in createDownloadThread, and the loop
            // ends.
            if (queue.size() <= 0 || !startDownload((DownloadItem) queue.get(0))) {
                break;
            }

            queue.remove(0);
        } while (true);

    }

    /**
     * Returns false when the item is not queued or when createDownloadThread refuses at the cap;
     * processQueue treats both as the point to stop.
     */
    private synchronized boolean startDownload(DownloadItem downloaditem) {
        boolean started = false;
        
        if (downloaditem.isQueued()) {
            PlaylistDownloadTask downloadtask = createDownloadThread(downloaditem);
            if (downloadtask != null) {
                // posted before the task runs, so that a task ending at once cancels it
                notificationHelper.notifyDownload(downloaditem);
                downloadtask.start();
                started = true;
            }
        }
        return started;
    }

    /**
     * Order: stop the task, drop the record, delete the file, then cancel its notifications.
     */
    private void removeDownload(DownloadItem downloaditem) {
        // The task is taken out of the map first, so its later update call finds no task under
        // this id and removes nothing.
        DownloadTask downloadtask = removeDownloadThread(downloaditem.getId());
        if (downloadtask != null) {
            (new StopDownloadThread(this, downloadtask)).start();
        }

        // The DAO record is removed even when no task existed, for example for a paused item.
        downloadManager.removeDownload(downloaditem);
        (new FileDeleter(downloaditem.getFilePath())).execute();
        notificationHelper.cancelNotifications(downloaditem.getId());
    }

    /**
     * Skipped while any task runs, so a live task is never duplicated. State 2 items are queued
     * again if canResume is true, otherwise failed with 1008 and their file deleted; state 8 items
     * are dropped.
     */
    private void restoreDownloads() {
        if (!hasActiveDownloads()) {
            
            for (DownloadItem downloaditem : (List<DownloadItem>) downloadManager.getAllDownloads()) {
                
                // Only states 2 and 8 are acted on; all other states stay as stored.
                switch (downloaditem.getState()) {
                    case 2:
                        if (!downloadManager.canResume(downloaditem)) {
                            downloadManager.updateStatusAndError(downloaditem.getId(), 16, 1008);
                            (new FileDeleter(downloaditem.getFilePath())).execute();
                        } else {
                            queueDownload(downloaditem);
                        }
                        break;
                    case 8:
                        downloadManager.removeDownload(downloaditem);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The checks run in order: network, battery, then storage permission. Each failing check
     * overwrites the stored state and code, so if several fail, the last code remains; for
     * example, 2006 replaces 2004. Both the DAO and this in-memory item are updated, so a caller
     * that then checks isQueued() on the same object sees the stop.
     */
    private void checkDownloadRequirements(DownloadItem downloaditem) {
        
        if (!NetworkUtils.isSyncAllowed()) {
            downloadManager.updateStatusAndError(downloaditem.getId(), 16, 2004);
            downloaditem.stopWithState(16, 2004);
        }
        
        if (BatteryUtils.isLowBatteryNotCharging()) {
            downloadManager.updateStatusAndError(downloaditem.getId(), 16, 2005);
            downloaditem.stopWithState(16, 2005);
        }
        
        if (!PermissionUtils.hasStoragePermission() && StorageFacade.needsStoragePermission(downloaditem.getFilePath())) {
            downloadManager.updateStatusAndError(downloaditem.getId(), 16, 2006);
            downloaditem.stopWithState(16, 2006);
        }
    }

    private synchronized PlaylistDownloadTask createDownloadThread(DownloadItem downloaditem) {
        PlaylistDownloadTask downloadtask;
        downloadtask = null;
        
        // Cap check. With the default setting of 2 and two tasks already in the map, no task is
        // created, and the null return tells startDownload to stop.
        if (activeDownloads.size() >= AppSettings.getMaxActiveDownloads()) {
            return downloadtask;
        }
        
        downloadtask = new PlaylistDownloadTask(downloaditem.getId(), downloaditem.getUrl(), downloaditem.getFilePath(), AppSettings.getMaxConnections(), this);
        
        // The task is put in the map before start(), so a task that ends at once still finds
        // itself here when update runs.
        activeDownloads.put(downloadtask.getId(), downloadtask);
        return downloadtask;
    }

    private synchronized DownloadTask getDownloadThread(long id) {
        // Returns null when no task is running under this id.
        return (DownloadTask) activeDownloads.get(id);
    }

    private synchronized DownloadTask removeDownloadThread(long id) {
        // Returns the task it removed, or null if none was running, so the caller can stop it.
        DownloadTask downloadtask = (DownloadTask) activeDownloads.get(id);
        activeDownloads.remove(Long.valueOf(id));
        return downloadtask;
    }

    private synchronized boolean hasActiveDownloads() {
        return activeDownloads.size() > 0;
    }
}
