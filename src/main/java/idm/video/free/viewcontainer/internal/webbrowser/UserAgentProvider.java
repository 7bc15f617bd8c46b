/*
 * Chooses the browser user agent: the custom string from settings, unless the default is selected.
 * The default value is built on first use and cached in a static field for the life of the
 * process.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.os.Build;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.settings.AppSettings;

public final class UserAgentProvider {
    private static String userAgent;

    public static String getUserAgent() {
        return AppSettings.isDefaultUserAgent() ? getDefaultUserAgent() : AppSettings.getBrowserUserAgent();
    }

    private static String getDefaultUserAgent() {
        // The cache is filled once and never reset, so the tablet resource and SDK version are
        // read only on the first call.
        if (userAgent == null) {
            // From KitKat on, the tablet resource picks between a tablet string and a phone
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean isTablet = MyApplication.getInstance().getResources().getBoolean(R.bool.isTablet);
                userAgent = isTablet ? "Mozilla/5.0 (Linux; U; Android 4.3; Google Nexus 7 Build/JLS36G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30" : "Mozilla/5.0 (Linux; U; Android 4.3; Google Nexus 4 Build/JLS36G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
            } else {
                userAgent = "";
            }
        }
        return userAgent;
    }
}
