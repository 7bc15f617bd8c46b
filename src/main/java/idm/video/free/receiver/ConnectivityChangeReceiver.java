/*
 * For every broadcast it receives, calls onConnectivityChange on a new DownloadStarter and ignores
 * the intent's contents.
 */
package idm.video.free.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import idm.video.free.download.DownloadStarter;

public class ConnectivityChangeReceiver
extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		new DownloadStarter().onConnectivityChange();
	}
}
