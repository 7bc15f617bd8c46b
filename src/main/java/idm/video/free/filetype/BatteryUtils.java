package idm.video.free.filetype;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import idm.video.free.MyApplication;
import idm.video.free.settings.AppSettings;

public final class BatteryUtils {

    public static int getBatteryLevel() {
        Intent batteryIntent = getBatteryIntent();
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
        // Defaults keep the division defined when extras are missing, giving 0. Level 45 of scale
        // 50 gives 90.
        return 100 * level / scale;
    }

    // True when the device is not plugged in and the level is below the configured threshold
    public static boolean isLowBatteryNotCharging() {
        int plugged = getBatteryIntent().getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean charging;
        // Only AC and USB count; other sources, such as wireless, count as not plugged.
        if(plugged != BatteryManager.BATTERY_PLUGGED_AC && plugged != BatteryManager.BATTERY_PLUGGED_USB) {
            charging = false;
        } else {
            charging = true;
        }

        boolean result = false;
        if(!charging) {
            int level = getBatteryLevel();
            int threshold = AppSettings.getBatteryThreshold();
            if(level < threshold) {
                result = true;
            }
        }

        return result;
    }

    /**
     * A null receiver returns the last sticky battery broadcast without registering anything.
     */
    private static Intent getBatteryIntent() {
        return MyApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
