/*
 * Handler for the add button: it reads the first clipboard item's text and prefills the
 * add-download dialog with it only when UrlUtils reports an http or https protocol; otherwise it
 * opens the empty dialog.
 */
package idm.video.free.viewcontainer;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import idm.video.free.filetype.DialogFactory;
import idm.video.free.filetype.UrlUtils;

final class PasteUrlClickListener
implements View.OnClickListener
{
	final DownloadViewContainer viewContainer;

	PasteUrlClickListener(DownloadViewContainer viewContainer)
	{
		this.viewContainer = viewContainer;
	}

	@Override
	public final void onClick(View view)
	{
		String linkAddress = null;
		ClipboardManager clipboardManager = (ClipboardManager) viewContainer.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip is checked for presence and item count before getItemAt(0) is called; getText
		// can still return null for items without text.
		if (clipboardManager.hasPrimaryClip()
		&& clipboardManager.getPrimaryClip().getItemCount() != 0)
		{
			CharSequence clipboardText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
			if (clipboardText != null)
			{
				linkAddress = clipboardText.toString();
				
				String protocol = UrlUtils.getProtocol(linkAddress);
				// equals is case-sensitive, so only the exact strings http and https are accepted.
				if (protocol == null
				|| !(protocol.equals("http")
				|| protocol.equals("https")))
				{
					linkAddress = null;
				}
			}
		}
		
		if (linkAddress != null)
		{
			DialogFactory.createAddDownloadDialog(viewContainer.activity, linkAddress)
			.show();
		}
		else
		{
			DialogFactory.createAddDownloadDialog(viewContainer.activity)
			.show();
		}
	}
}
