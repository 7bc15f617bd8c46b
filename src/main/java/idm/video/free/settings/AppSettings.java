/*
 * Reads and writes the app's settings in the application's SharedPreferences, each under a fixed
 * key with a default that applies when the key is absent or reading fails. Numeric settings are
 * stored as strings and parsed on every read, so nothing is cached and a change takes effect at
 * the next read. On class load, the default download folder is derived from StorageFacade, and the
 * current root is written back.
 */
package idm.video.free.settings;

import android.content.SharedPreferences;

import idm.video.free.MyApplication;
import idm.video.free.filetype.FileUtils;
import idm.video.free.filetype.StorageFacade;
import idm.video.free.filetype.UrlUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppSettings {
    
    private static final String tag = AppSettings.class.getSimpleName();
    private static final String defaultDownloadDir;

    static  {
        // The default is the storage path itself when StorageFacade treats it as app-specific;
        // otherwise it is a named folder inside it.
        String storagePath = StorageFacade.getStoragePath();
        if (StorageFacade.isAppSpecificPath(storagePath))
            defaultDownloadDir = storagePath;
        else
            defaultDownloadDir = new File(storagePath, "IDM Video Download Manager").getAbsolutePath();
        // Writes back the current root, whether stored or default, so the key is persisted from
        // the first class load on; any failure is swallowed in setDownloadDirectoryRoot.
        setDownloadDirectoryRoot(getDownloadDirectoryRoot());
    }

    public AppSettings() {
    }

    public static String getBrowserStartPage() {
        // Gets an http prefix when it has no protocol; its case is kept, as paths can need it.
        String startPage = getStringSetting("browserStartPage", "http://www.google.com/");
        if (!UrlUtils.hasProtocol(startPage))
            startPage = UrlUtils.addHttpPrefix(startPage);
        return startPage;
    }

    public static boolean isBrowserHistoryEnabled() {
        // A size of 0 or less counts as history switched off.
        return getBrowserHistorySize() > 0;
    }

    public static int getBrowserHistorySize() {
        return getIntSetting("browserHistorySize", "250");
    }

    public static String getBrowserUserAgent() {
        return getStringSetting("browserUserAgent", "DEFAULT");
    }

    public static boolean isDefaultUserAgent() {
        // The stored string is compared exactly, so only DEFAULT counts; for example, default in
        // lower case does not.
        return getStringSetting("browserUserAgent", "DEFAULT").equals("DEFAULT");
    }

    public static boolean isConfirmDelete() {
        return getBooleanSetting("fileConfirmDelete", true);
    }

    public static boolean isShowCurrentFilePath() {
        return getBooleanSetting("fileShowCurrentFilePath", true);
    }

    public static boolean isShowHiddenFiles() {
        return getBooleanSetting("fileShowHiddenFiles", false);
    }

    public static boolean isUpdateGallery() {
        return getBooleanSetting("fileUpdateGallery", true);
    }

    public static int getMaxActiveDownloads() {
        // This is stored as a string preference and parsed in getIntSetting; the default is 2.
        return getIntSetting("downloadMaxActiveDownloads", "2");
    }

    public static int getMaxConnections() {
        return getIntSetting("downloadMaxConnections", "12");
    }

    public static int getBatteryThreshold() {
        return getIntSetting("downloadBatteryThreshold", "30");
    }

    /**
     * commit() writes synchronously and returns only when done. Any exception is swallowed, and
     * the old value then stays.
     */
    public static void setDownloadDirectoryRoot(String path) {
        try {
            SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("downloadDirectoryRoot", path);
            editor.commit();
        }
        catch (Exception exception) { }
    }

    public static boolean isShowDialog() {
        return getBooleanSetting("downloadShowDialog", false);
    }

    public static boolean isShowProgressNotification() {
        return getBooleanSetting("downloadShowProgressNotification", true);
    }

    public static boolean isShowFinishNotification() {
        return getBooleanSetting("downloadShowFinishNotification", true);
    }

    public static boolean isVibrateOnFinish() {
        return getBooleanSetting("downloadVibrateOnFinish", true);
    }

    public static String getDownloadDirectoryRoot() {
        return getStringSetting("downloadDirectoryRoot", defaultDownloadDir);
    }

    public static DownloadInterface getDownloadInterface() {
        DownloadInterface downloadinterface;
        try {
            // An unset key yields the empty string, which valueOf rejects, so the result is
            // ONLY_WIFI. Any stored name other than ONLY_WIFI or ANY falls back the same way.
            downloadinterface = DownloadInterface.valueOf(MyApplication.getInstance().getPrefs().getString("downloadInterface", ""));
        } catch (Exception exception) {
            downloadinterface = DownloadInterface.ONLY_WIFI;
        }
        return downloadinterface;
    }

    public static boolean isApplicationFirstLaunch() {
        // Returns true until markApplicationLaunched has stored the flag.
        return !getBooleanSetting("wasApplicationLaunched", false);
    }

    public static void markApplicationLaunched() {
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("wasApplicationLaunched", true);
        editor.commit();
    }

    public static boolean isShowPowerSavingOnMsg() {
        return getBooleanSetting("showPowerSavingOnMsg", true);
    }

    public static void hidePowerSavingOnMsg() {
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("showPowerSavingOnMsg", false);
        editor.commit();
    }

    public static boolean isCancelledStorageNotMountedMsg() {
        return getBooleanSetting("cancelledStorageNotMountedMsg", false);
    }

    public static void setCancelledStorageNotMountedMsg() {
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("cancelledStorageNotMountedMsg", true);
        editor.commit();
    }

    public static boolean isCancelledSdCardNeedsRootMsg() {
        return getBooleanSetting("cancelledSdCardNeedsRootMsg", false);
    }

    public static void setCancelledSdCardNeedsRootMsg() {
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("cancelledSdCardNeedsRootMsg", true);
        editor.commit();
    }

    public static boolean isCancelledStoragePermissionMsg() {
        return getBooleanSetting("cancelledStoragePermissionMsg", false);
    }

    public static void setCancelledStoragePermissionMsg() {
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("cancelledStoragePermissionMsg", true);
        editor.commit();
    }

    public static boolean isCancelledDeleteFilesLocation(String path) {
        File file = new File(path);
        // Returns true at the first stored location for which FileUtils.isSameOrSubDirectory(path,
        // location) holds; an empty set gives false.
        Iterator iterator = getCancelledDeleteFilesLocations().iterator();
        while (iterator.hasNext()) {
            if (FileUtils.isSameOrSubDirectory(file, new File((String) iterator.next())))
                return true;
        }
        return false;
    }

    public static void addCancelledDeleteFilesLocation(String path) {
        // copy: the set returned by SharedPreferences must not be modified
        Set set = new HashSet(getCancelledDeleteFilesLocations());
        // Duplicate paths collapse in the set, so adding the same location twice stores it only
        // once.
        set.add(path);
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putStringSet("cancelledDeleteFilesMsgLocations", set);
        editor.commit();
    }

    private static String getStringSetting(String key, String defaultValue) {
        String value;
        try {
            // Any exception, for example a non-string value stored under the key, gives
            // defaultValue instead.
            value = MyApplication.getInstance().getPrefs().getString(key, defaultValue);
        } catch (Exception exception) {
            new StringBuilder("Setting: ").append(key).append(" not set - using default value: ").append(defaultValue);
            value = defaultValue;
        }
        return value;
    }

    private static boolean getBooleanSetting(String key, boolean defaultValue) {
        boolean value;
        try {
            value = MyApplication.getInstance().getPrefs().getBoolean(key, defaultValue);
        } catch (Exception exception) {
            new StringBuilder("Setting: ").append(key).append(" not set - using default value: ").append(defaultValue);
            value = defaultValue;
        }
        return value;
    }

    private static int getIntSetting(String key, String defaultValue) {
        int value;
        try {
            // The stored string is parsed here. A non-number such as abc throws
            // NumberFormatException, and the parsed default is returned instead.
            value = Integer.valueOf(MyApplication.getInstance().getPrefs().getString(key, defaultValue));
        } catch (Exception exception) {
            new StringBuilder("Setting: ").append(key).append(" not set - using default value: ").append(defaultValue);
            value = Integer.valueOf(defaultValue);
        }
        return value;
    }

    private static Set getCancelledDeleteFilesLocations() {
        HashSet hashset = new HashSet();
        // The empty set is returned when the key is absent.
        return MyApplication.getInstance().getPrefs().getStringSet("cancelledDeleteFilesMsgLocations", hashset);
    }

}
