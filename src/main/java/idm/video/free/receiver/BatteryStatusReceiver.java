/*
 * Receives battery-changed broadcasts and forwards them to one BatteryStatusListener, but only
 * while BatteryUtils reports a low battery that is not charging.
 */
package idm.video.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import idm.video.free.filetype.BatteryUtils;
import idm.video.free.settings.AppSettings;

public class BatteryStatusReceiver
extends BroadcastReceiver
{
	private BatteryStatusListener listener;
	
	public final void register(Context context, BatteryStatusListener batteryListener)
	{
		// The listener is stored before registering, because onReceive uses it; register must run
		// before any broadcast arrives, or listener is still null.
		listener = batteryListener;
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
        if (BatteryUtils.isLowBatteryNotCharging())
        {
        	BatteryUtils.getBatteryLevel();
        	AppSettings.getBatteryThreshold();
        	listener.onBatteryChanged();
        }
	}
}
