/*
 * Click handler that opens settings through FileIntentHelper, using the context of its
 * ErrorMessageView, which attaches it to the battery and connection messages.
 */
package idm.video.free.viewcontainer;

import android.view.View;

import idm.video.free.filetype.FileIntentHelper;

final class BatterySettingsClickListener
implements View.OnClickListener
{
	final ErrorMessageView container;
	
	BatterySettingsClickListener(ErrorMessageView messageView)
	{
		this.container = messageView;
	}

	@Override
	public final void onClick(View view)
	{
		FileIntentHelper.openSettings(container.context);
	}
}
