/*
 * Wraps the system AlarmManager, fetched once in the constructor, to fire a PendingIntent at a
 * wall-clock time. It picks the most exact scheduling call the running API level offers.
 */
package idm.video.free.filetype;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

@SuppressLint("NewApi")
public final class AlarmScheduler {

    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * RTC_WAKEUP: initialTime is wall-clock milliseconds and the alarm wakes the device.
     */
    public final void scheduleAlarm(long initialTime, PendingIntent pendingIntent) {
        // From API 23 the alarm is exact and may fire while the device idles in Doze. API 19 to 22
        // get exact timing without that allowance. Older versions fall back to set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, initialTime, pendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, initialTime, pendingIntent);
        } else {
            this.alarmManager.set(AlarmManager.RTC_WAKEUP, initialTime, pendingIntent);
        }

    }

}
