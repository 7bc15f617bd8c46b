/*
 * Reports connectivity from ConnectivityManager for each network type, and whether downloads may
 * run under the user's interface setting. Any exception along the way yields false.
 */
package idm.video.free.filetype;

import android.content.Context;
import android.net.ConnectivityManager;

import idm.video.free.MyApplication;
import idm.video.free.settings.AppSettings;
import idm.video.free.settings.DownloadInterface;

public class NetworkUtils {

    private final static String TAG = NetworkUtils.class.getSimpleName();

    private NetworkUtils() {

    }

    /**
     * True when either Wi-Fi or mobile data reports connected; other network types, such as
     * Ethernet, are not checked.
     */
    public static boolean isOnline() {
        return isWifiConnected() || isMobileConnected();
    }

    private static boolean isWifiConnected() {
        try {
            ConnectivityManager connection = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

            // getNetworkInfo returns null on devices without that network type; the resulting
            // NullPointerException is caught and read as not connected.
            return connection.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isMobileConnected() {
        try {
            ConnectivityManager connection = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

            return connection.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSyncAllowed() {
        try {
            DownloadInterface interfaceSetting = AppSettings.getDownloadInterface();

            // ONLY_WIFI needs Wi-Fi, ANY accepts Wi-Fi or mobile, and any other setting value
            // falls through to false.
            if (interfaceSetting == DownloadInterface.ONLY_WIFI) {
                return NetworkUtils.isWifiConnected();
            } else if (interfaceSetting == DownloadInterface.ANY) {
                return NetworkUtils.isOnline();
            }
        } catch (Exception e) {

        }

        return false;
    }
}
