/*
 * Opens the system Settings screen from the context of its ErrorMessageView, which attaches this
 * handler to the no-connection message.
 */
package idm.video.free.viewcontainer;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class SettingsClickListener
implements View.OnClickListener
{
	final ErrorMessageView container;

	SettingsClickListener(ErrorMessageView messageView)
	{
		this.container = messageView;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		container.context.startActivity(intent);
	}
}
