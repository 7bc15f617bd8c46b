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

/**
 * Static accessors over the application's SharedPreferences. Every getter returns its default if
 * reading the preference throws.
 */
public class AppSettings {
    
    private static final String tag = AppSettings.class.getSimpleName();
    /**
     * The storage path itself when writable, otherwise a folder under it.
     */
    private static final String defaultDownloadDir;

    static  {
        String as[] = new String[1];
        as[0] = StorageFacade.getStoragePath();
        String s;
        if (StorageFacade.isAppSpecificPath(as[0]))
            s = as[0];
        else
            s = new File(as[0], "IDM Video Download Manager").getAbsolutePath();
        defaultDownloadDir = s;
        // Writes the current value back so the key exists after class load; on first run this
        // stores defaultDownloadDir.
        setDownloadDirectoryRoot(getDownloadDirectoryRoot());
    }

    public AppSettings() {
    }

    public static String getBrowserStartPage() {
        // Gets an http prefix when it has no protocol; its case is kept, as paths can need it.
        String s = getStringSetting("browserStartPage", "http://www.google.com/");
        if (!UrlUtils.hasProtocol(s))
            s = UrlUtils.addHttpPrefix(s);
        return s;
    }

    /**
     * A history size of 0 or below disables history.
     */
    public static boolean isBrowserHistoryEnabled() {
        boolean flag;
        if (getBrowserHistorySize() > 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static int getBrowserHistorySize() {
        // Integer settings are stored as strings; a non-numeric value falls back to the default,
        // here 250.
        return getIntSetting("browserHistorySize", "250");
    }

    public static String getBrowserUserAgent() {
        return getStringSetting("browserUserAgent", "DEFAULT");
    }

    /**
     * Compares the raw stored value, so anything other than exactly DEFAULT counts as custom.
     */
    public static boolean isDefaultUserAgent() {
        boolean flag;
        if (getStringSetting("browserUserAgent", "DEFAULT").equals("DEFAULT"))
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static boolean isConfirmDelete() {
        boolean flag = true;
        if (getBooleanSetting("fileConfirmDelete", flag))
            return flag;
        else {
            flag = false;
            return flag;
        }
    }

    public static boolean isShowCurrentFilePath() {
        boolean flag = true;
        if (getBooleanSetting("fileShowCurrentFilePath", flag))
            return flag;
        else {
            flag = false;
            return flag;
        }
    }

    public static boolean isShowHiddenFiles() {
        return getBooleanSetting("fileShowHiddenFiles", false);
    }

    public static boolean isUpdateGallery() {
        return getBooleanSetting("fileUpdateGallery", true);
    }

    public static int getMaxActiveDownloads() {
        return getIntSetting("downloadMaxActiveDownloads", "2");
    }

    public static int getMaxConnections() {
        return getIntSetting("downloadMaxConnections", "12");
    }

    public static int getBatteryThreshold() {
        return getIntSetting("downloadBatteryThreshold", "30");
    }

    /**
     * Exceptions are swallowed: the static initializer calls this, and a throw there would fail
     * loading the class.
     */
    public static void setDownloadDirectoryRoot(String s) {
        try {
            SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("downloadDirectoryRoot", s);
            // commit writes synchronously, so the value is stored before this returns.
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
            // An empty or unknown name makes valueOf throw, which selects ONLY_WIFI.
            String s = MyApplication.getInstance().getPrefs().getString("downloadInterface", "");
            downloadinterface = DownloadInterface.valueOf(s);
        } catch (Exception exception) {
            downloadinterface = DownloadInterface.ONLY_WIFI;
        }
        return downloadinterface;
    }

    /**
     * True until markApplicationLaunched has been called.
     */
    public static boolean isApplicationFirstLaunch() {
        boolean flag;
        if (!getBooleanSetting("wasApplicationLaunched", false))
            flag = true;
        else
            flag = false;
        return flag;
    }

    /**
     * Not wrapped in try, so a failure here reaches the caller.
     */
    public static void markApplicationLaunched() {
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("wasApplicationLaunched", true);
        editor.commit();
    }

    public static boolean isShowPowerSavingOnMsg() {
        boolean flag = true;
        if (getBooleanSetting("showPowerSavingOnMsg", flag))
            return flag;
        else {
            flag = false;
            return flag;
        }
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

    /**
     * Matches when FileUtils.isSameOrSubDirectory holds for the path against any stored location;
     * an empty set never matches.
     */
    public static boolean isCancelledDeleteFilesLocation(String s) {
        File file = new File(s);
        Iterator iterator = getCancelledDeleteFilesLocations().iterator();
        while (iterator.hasNext()) {
            String s1 = (String) iterator.next();
            if (FileUtils.isSameOrSubDirectory(file, new File(s1)))
                return true;
        }
        return false;
    }

    public static void addCancelledDeleteFilesLocation(String s) {
        // copy: the set returned by SharedPreferences must not be modified
        Set set = new HashSet(getCancelledDeleteFilesLocations());
        // Adding a location already stored leaves the set unchanged.
        set.add(s);
        SharedPreferences sharedpreferences = MyApplication.getInstance().getPrefs();
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putStringSet("cancelledDeleteFilesMsgLocations", set);
        editor.commit();
    }

    private static String getStringSetting(String s, String s1) {
        String s2;
        try {
            s2 = MyApplication.getInstance().getPrefs().getString(s, s1);
        } catch (Exception exception) {
            new StringBuilder("Setting: ").append(s).append(" not set - using default value: ").append(s1);
            s2 = s1;
        }
        return s2;
    }

    /**
     * A read that throws, for example a value stored under another type, gives the default.
     */
    private static boolean getBooleanSetting(String s, boolean flag) {
        boolean flag1;
        try {
            flag1 = MyApplication.getInstance().getPrefs().getBoolean(s, flag);
        } catch (Exception exception) {
            new StringBuilder("Setting: ").append(s).append(" not set - using default value: ").append(flag);
            flag1 = flag;
        }
        return flag1;
    }

    /**
     * The default must be numeric: parsing it in the catch is not guarded. With a stored "abc" and
     * default "2" the result is 2.
     */
    private static int getIntSetting(String s, String s1) {
        int i;
        try {
            String s2 = MyApplication.getInstance().getPrefs().getString(s, s1);
            i = Integer.valueOf(s2);
        } catch (Exception exception) {
            new StringBuilder("Setting: ").append(s).append(" not set - using default value: ").append(s1);
            i = Integer.valueOf(s1);
        }
        return i;
    }

    /**
     * Never null: an empty set is returned when the key is absent.
     */
    private static Set getCancelledDeleteFilesLocations() {
        HashSet hashset = new HashSet();
        return MyApplication.getInstance().getPrefs().getStringSet("cancelledDeleteFilesMsgLocations", hashset);
    }

}
