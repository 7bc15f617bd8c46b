package idm.video.free.viewcontainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;

import idm.video.free.R;
import idm.video.free.settings.AppSettings;
import idm.video.free.viewcontainer.internal.MessageOverlay;

/**
 * Container of screen and its controls for displaying a message with explanation 
 * on how to disable power saving mode.
 */
@SuppressLint("NewApi")
final class PowerSavingMessageView
extends MessageOverlay
{
	private Context context;
	
	private View.OnClickListener clickListener = new PowerSavingClickListener(this);
	
	public PowerSavingMessageView(Activity activity, FrameLayout layout)
	{
		super(activity.getLayoutInflater(), layout);
		this.context = activity;
	}
	
	@Override
	public final void onRefresh()
	{
		// isIgnoringBatteryOptimizations exists only from API 23 (M), so older versions always
		// hide the message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Once the user dismisses the message this setting is off, and the message stays
			// hidden on later refreshes.
			if (AppSettings.isShowPowerSavingOnMsg())
			{
				PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
				boolean batteryCheckOn = !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
				if (batteryCheckOn)
				{
					/*
					 * when the cancel button is pressed the setting gets changed
					 * so the warning will not get displayed anymore
					 */
					super.showLayoutWithButton(R.layout.download_vc_msg_power_saving_on,
											   R.id.cancelButton,
											   clickListener);
					return;
				}
			}
		}
		super.hide();
	}
}
