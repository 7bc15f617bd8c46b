/*
 * Turns app and system events, and the user's download commands, into explicit intents addressed
 * to the download Service. Each intent carries a DownloadActions action name and, where needed,
 * extras such as a file path, URL, download id or charger flag. Every request goes through
 * Context.startService and is handled in Service.onStartCommand, which reports results through its
 * own notifier rather than through return values here. The application context and the DownloadDao
 * are fetched once at construction; getDownloads reads the DAO directly without involving the
 * Service.
 */
package idm.video.free.download;

import android.content.Context;
import android.content.Intent;

import idm.video.free.MyApplication;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadDao;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.filetype.FileNameUtils;
import idm.video.free.filetype.FileUtils;
import idm.video.free.settings.AppSettings;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadStarter {

    private static final String tag = DownloadStarter.class.getSimpleName();
    /**
     * In this class it is only read by getDownloads; every change to downloads is requested from
     * the Service instead.
     */
    private DownloadDao downloadManager;
    /**
     * This is the application instance, so intents sent from here are not tied to any Activity.
     */
    private Context context;

    public final void onApplicationStart() {
        // The action string selects the branch in Service.onStartCommand, and naming Service.class
        // makes the intent explicit.
        Intent intent = new Intent(DownloadActions.ACTION_ON_APPLICATION_START, null, context, Service.class);

        context.startService(intent);
    }

    public final void onApplicationForeground() {
        Intent intent = new Intent(DownloadActions.ACTION_ON_APPLICATION_ENTER_FOREGROUND, null, context, Service.class);

        context.startService(intent);
    }

    public final void onConnectivityChange() {
        Intent intent = new Intent(DownloadActions.ACTION_CONNECTIVITY_CHANGE_IND, null, context, Service.class);

        context.startService(intent);
    }

    public final void onConnectivitySettingsChanged() {
        Intent intent = new Intent(DownloadActions.ACTION_CONNECTIVITY_NEW_SETTINGS_IND, null, context, Service.class);

        context.startService(intent);
    }

    public final void onBatteryChargerStateChanged(boolean charging) {
        Intent intent = new Intent(DownloadActions.ACTION_BATTERY_CHARGER_STATE_CHANGE_IND, null, context, Service.class);
        // The key string must match the one the receiving side reads; a boolean extra is stored
        // here.
        intent.putExtra("IS_BATTERY_CHARGING_PARAM", charging);

        context.startService(intent);
    }

    public final void onBatterySettingsChanged() {
        Intent intent = new Intent(DownloadActions.ACTION_BATTERY_NEW_SETTINGS_IND, null, context, Service.class);

        context.startService(intent);
    }

    public final void onNotificationSettingsChanged() {
        Intent intent = new Intent(DownloadActions.ACTION_NOTIFICATIONS_NEW_SETTINGS_IND, null, context, Service.class);

        context.startService(intent);
    }

    /**
     * The file name is derived from the URL by getSafeFileName, and the file is placed directly
     * under the download root.
     */
    public final void addDownload(String url) {
        String fileName = FileNameUtils.getSafeFileName(url);
        addDownloadToDirectory(fileName, url);
    }

    /**
     * fileName is relative to the download root.
     */
    public final void addDownloadToDirectory(String fileName, String url) {
        // The root is created with mkdirs before anything else, so that createUniqueFile in
        // buildFilePath has a folder to create the file in.
        String root = AppSettings.getDownloadDirectoryRoot();
        File file = new File(root);
        file.mkdirs();
        String filePath = buildFilePath(root, fileName);
        // The resolved absolute path travels in FILEPATH_PARAM, not the bare name, so the Service
        // stores the final path with the new item.
        Intent intent = new Intent(DownloadActions.ACTION_START_DOWNLOAD_REQ, null, context, Service.class);
        intent.putExtra("FILEPATH_PARAM", filePath);
        intent.putExtra("URL_PARAM", url);
        context.startService(intent);
    }

    public final void restartDownload(DownloadItem downloaditem) {
        // Only the item's id is sent, as a long; the Service looks the item up again by id, so the
        // passed object's other fields play no part.
        Intent intent = buildDownloadIntent(DownloadActions.ACTION_RESTART_DOWNLOAD_REQ, downloaditem.getId());
        context.startService(intent);
    }

    public final void pauseDownload(DownloadItem downloaditem) {
        Intent intent = buildDownloadIntent(DownloadActions.ACTION_PAUSE_DOWNLOAD_REQ, downloaditem.getId());
        context.startService(intent);
    }

    public final void resumeDownload(DownloadItem downloaditem) {
        Intent intent = buildDownloadIntent(DownloadActions.ACTION_RESUME_DOWNLOAD_REQ, downloaditem.getId());
        context.startService(intent);
    }

    public final void removeDownload(DownloadItem downloaditem) {
        Intent intent = buildDownloadIntent(DownloadActions.ACTION_REMOVE_DOWNLOAD_REQ, downloaditem.getId());
        context.startService(intent);
    }

    public final List getDownloads() {
        return downloadManager.getAllDownloads();
    }

    /**
     * Both values come from process-wide singletons, so any number of DownloadStarter instances
     * talk to the same DAO and the same Service.
     */
    public DownloadStarter() {
        downloadManager = DaoRegistry.getDownloadDao();
        context = MyApplication.getInstance();
    }

    /**
     * Asks FileUtils for a unique file under root and returns its absolute path. If that throws
     * IOException, the plain path root + SEPARATOR + fileName is used instead, and it may name a
     * file that already exists.
     */
    private static String buildFilePath(String root, String fileName) {
        String path;
        try {
            File file = FileUtils.createUniqueFile(root, fileName);
            path = file.getAbsolutePath();
        } catch (IOException ioexception) {
            ioexception.getMessage();
            path = (new StringBuilder()).append(root).append(FileUtils.SEPARATOR).append(fileName).toString();
        }
        return path;
    }

    /**
     * This helper is shared by the restart, pause, resume and remove requests. The id is stored as
     * a long under DOWNLOAD_ID_PARAM, which matches bs.getLong on the Service side.
     */
    private Intent buildDownloadIntent(String action, long id) {
        Intent intent = new Intent(action, null, context, Service.class);
        intent.putExtra("DOWNLOAD_ID_PARAM", id);
        return intent;
    }
}
