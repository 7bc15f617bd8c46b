/*
 * Dismiss handler for the power-saving warning: it records in AppSettings that the warning should
 * be hidden, then calls the overlay's refresh.
 */
package idm.video.free.viewcontainer;

import android.view.View;

import idm.video.free.settings.AppSettings;

final class PowerSavingClickListener
implements View.OnClickListener
{
	final PowerSavingMessageView container;

	PowerSavingClickListener(PowerSavingMessageView messageView)
	{
		this.container = messageView;
	}

	@Override
	public final void onClick(View view)
	{
		AppSettings.hidePowerSavingOnMsg();
		container.refresh();
	}
}
