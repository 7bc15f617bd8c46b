/*
 * Forwards charger plug and unplug broadcasts to DownloadStarter.
 */
package idm.video.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import idm.video.free.download.DownloadStarter;

/**
 * Tells the download service that the charger was plugged in or out.
 */
public class PowerConnectionReceiver
extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Any action other than ACTION_POWER_CONNECTED counts as unplugged, so the flag is false
		// for a disconnection.
		new DownloadStarter().onBatteryChargerStateChanged(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
	}
}
