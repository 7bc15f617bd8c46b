package idm.video.free.filetype;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import idm.video.free.MyApplication;
import idm.video.free.settings.AppSettings;

public final class BatteryUtils {

    public static int getBatteryLevel() {
        Intent batteryIntent = getBatteryIntent();
        int level = batteryIntent.getIntExtra("level", 0);
        int scale = batteryIntent.getIntExtra("scale", 1);
        // Defaults keep the division defined when extras are missing, giving 0. Level 45 of scale
        // 50 gives 90.
        return 100 * level / scale;
    }

    // True when the device is not plugged in and the level is below the configured threshold
    public static boolean isChargingWithLowBattery() {
        int plugged = getBatteryIntent().getIntExtra("plugged", -1);
        boolean charging;
        // 1 is AC and 2 is USB; other sources, such as wireless (4), count as not plugged.
        if(plugged != 1 && plugged != 2) {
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
        return MyApplication.getInstance().registerReceiver((BroadcastReceiver)null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }
}
