package idm.video.free.viewcontainer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import idm.video.free.R;
import idm.video.free.download.DownloadStarter;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.filetype.NetworkUtils;
import idm.video.free.viewcontainer.internal.MessageOverlay;
import idm.video.free.viewcontainer.internal.StorageMessages;

import java.util.List;

/**
 * Containers of screen and its controls for displaying error messages when
 * files can not be downloaded.
 */
final class ErrorMessageView
extends MessageOverlay
{
	Context context;
	
	/**
	 * This is its own DownloadStarter instance, separate from the one in DownloadViewContainer.
	 */
	private DownloadStarter downloadManager = new DownloadStarter();
	
	private View.OnClickListener batteryListener = new BatterySettingsClickListener(this);
	
	private View.OnClickListener settingsListener = new SettingsClickListener(this);
	
	public ErrorMessageView(Activity activity, FrameLayout layout)
	{
		super(activity.getLayoutInflater(), layout);
		this.context = activity;
	}

	/**
	 * Shows at most one overlay. Checks run in order: storage, then connectivity, then sync
	 * permission, then battery. The first match wins; if none matches, the overlay hides.
	 */
	@Override
	public final void onRefresh()
	{
		// The list is fetched once and shared by every check below.
		List<DownloadItem> items = downloadManager.getDownloads();
		/*
		 * first check if SD card is available.
		 */
		if (StorageMessages.shouldShowNotMountedMsg())
		{
			StorageMessages.showNotMounted(this);
		}
		else if (!NetworkUtils.isOnline() && hasPendingDownload(items))
		{
			// This message needs both no connection and at least one pending download.
			super.showLayout(R.layout.download_vc_error_no_connection, settingsListener);
		}
		/*
		 * check if user only wants to sync via WiFi and only data connection available.
		 */
		else if (!NetworkUtils.isSyncAllowed() && hasPendingDownload(items))
		{
			super.showLayout(R.layout.download_vc_error_no_download_connection, batteryListener);
		}
		/*
		 * check if any download is held back by a low battery.
		 */
		else if (hasBatteryLow(items))
		{
			super.showLayout(R.layout.download_vc_error_battery_low, batteryListener);
		}
		else
		{
			super.hide();
		}
	}

	/**
	 * Returns true if any item reports low battery; an empty list gives false.
	 */
	private static boolean hasBatteryLow(List<DownloadItem> items)
	{
		for (DownloadItem item : items)
		{
			if (item.isBatteryLow())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if any item is pending; an empty list gives false.
	 */
	private static boolean hasPendingDownload(List<DownloadItem> items)
	{
		for (DownloadItem item : items)
		{
			if (item.isPending())
			{
				return true;
			}
		}
		return false;
	}
}
