/*
 * Maps each ServiceEvent constant to the string action that DownloadStarter puts on its intents
 * and that Service reads back. parseMessageType turns an action string into its ServiceEvent
 * again. The action strings equal the enum constant names, so going from constant to action and
 * back gives the same constant.
 */
package idm.video.free.download;

public class DownloadActions {
    
    private static final String tag = DownloadActions.class.getSimpleName();
    /**
     * Each of these 19 ACTION_ fields is set in the static block below from ServiceEvent.name(),
     * so renaming an enum constant also changes the action string sent on the intents.
     */
    public static final String ACTION_START_DOWNLOAD_REQ;
    public static final String ACTION_START_DOWNLOAD_RESP;
    public static final String ACTION_RESTART_DOWNLOAD_REQ;
    public static final String ACTION_RESTART_DOWNLOAD_RESP;
    public static final String ACTION_PAUSE_DOWNLOAD_REQ;
    public static final String ACTION_PAUSE_DOWNLOAD_RESP;
    public static final String ACTION_RESUME_DOWNLOAD_REQ;
    public static final String ACTION_RESUME_DOWNLOAD_RESP;
    public static final String ACTION_REMOVE_DOWNLOAD_REQ;
    public static final String ACTION_REMOVE_DOWNLOAD_RESP;
    public static final String ACTION_DOWNLOAD_FINISHED_IND;
    public static final String ACTION_ON_APPLICATION_START;
    public static final String ACTION_ON_APPLICATION_ENTER_FOREGROUND;
    public static final String ACTION_RESTORE_CONNECTION_LOST_DOWNLOADS_IND;
    public static final String ACTION_CONNECTIVITY_CHANGE_IND;
    public static final String ACTION_CONNECTIVITY_NEW_SETTINGS_IND;
    public static final String ACTION_BATTERY_CHARGER_STATE_CHANGE_IND;
    public static final String ACTION_BATTERY_NEW_SETTINGS_IND;
    public static final String ACTION_NOTIFICATIONS_NEW_SETTINGS_IND;

    public DownloadActions() {
    }

    /**
     * Enum.valueOf matches the exact, case-sensitive constant name. An action that names no
     * ServiceEvent throws IllegalArgumentException, and a null action throws NullPointerException,
     * so such an intent fails in onStartCommand before its switch.
     */
    public static ServiceEvent parseMessageType(String s) {
        return ServiceEvent.valueOf(s);
    }

    /**
     * This does the same exact-name lookup for DownloadResult; an unknown name surfaces as the
     * IllegalArgumentException covered by the throws clause.
     */
    public static DownloadResult parseResultCode(String s)
            throws Exception {
        return DownloadResult.valueOf(s);
    }

    static  {
        // This block runs once on class load, before any ACTION_ field can be read. Each field
        // gets the name() of its namesake constant; for example, ACTION_START_DOWNLOAD_REQ becomes
        // the string START_DOWNLOAD_REQ.
        ACTION_START_DOWNLOAD_REQ = ServiceEvent.START_DOWNLOAD_REQ.name();
        ACTION_START_DOWNLOAD_RESP = ServiceEvent.START_DOWNLOAD_RESP.name();
        ACTION_RESTART_DOWNLOAD_REQ = ServiceEvent.RESTART_DOWNLOAD_REQ.name();
        ACTION_RESTART_DOWNLOAD_RESP = ServiceEvent.RESTART_DOWNLOAD_RESP.name();
        ACTION_PAUSE_DOWNLOAD_REQ = ServiceEvent.PAUSE_DOWNLOAD_REQ.name();
        ACTION_PAUSE_DOWNLOAD_RESP = ServiceEvent.PAUSE_DOWNLOAD_RESP.name();
        ACTION_RESUME_DOWNLOAD_REQ = ServiceEvent.RESUME_DOWNLOAD_REQ.name();
        ACTION_RESUME_DOWNLOAD_RESP = ServiceEvent.RESUME_DOWNLOAD_RESP.name();
        ACTION_REMOVE_DOWNLOAD_REQ = ServiceEvent.REMOVE_DOWNLOAD_REQ.name();
        ACTION_REMOVE_DOWNLOAD_RESP = ServiceEvent.REMOVE_DOWNLOAD_RESP.name();
        ACTION_DOWNLOAD_FINISHED_IND = ServiceEvent.DOWNLOAD_FINISHED_IND.name();
        ACTION_ON_APPLICATION_START = ServiceEvent.ON_APPLICATION_START.name();
        ACTION_ON_APPLICATION_ENTER_FOREGROUND = ServiceEvent.ON_APPLICATION_ENTER_FOREGROUND.name();
        ACTION_RESTORE_CONNECTION_LOST_DOWNLOADS_IND = ServiceEvent.RESTORE_CONNECTION_LOST_DOWNLOADS_IND.name();
        ACTION_CONNECTIVITY_CHANGE_IND = ServiceEvent.CONNECTIVITY_CHANGE_IND.name();
        ACTION_CONNECTIVITY_NEW_SETTINGS_IND = ServiceEvent.CONNECTIVITY_NEW_SETTINGS_IND.name();
        ACTION_BATTERY_CHARGER_STATE_CHANGE_IND = ServiceEvent.BATTERY_CHARGER_STATE_CHANGE_IND.name();
        ACTION_BATTERY_NEW_SETTINGS_IND = ServiceEvent.BATTERY_NEW_SETTINGS_IND.name();
        ACTION_NOTIFICATIONS_NEW_SETTINGS_IND = ServiceEvent.NOTIFICATIONS_NEW_SETTINGS_IND.name();
    }
}
