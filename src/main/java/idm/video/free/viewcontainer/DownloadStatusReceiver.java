/*
 * Handles download response broadcasts for DownloadViewContainer. It first shows a short toast
 * when a pause is not supported or a resume fails. It then reloads the download list, sorts it
 * with the container's comparator and gives it to the adapter, and refreshes the error overlay and
 * the empty-space controller. DownloadViewContainer registers this one receiver for six actions in
 * onStart and unregisters it in onStop.
 */
package idm.video.free.viewcontainer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.download.DownloadActions;
import idm.video.free.download.DownloadResult;
import idm.video.free.download.ServiceEvent;

import java.util.Collections;
import java.util.List;

/**
 * Listener for receiving messages about the current download status.
 */
class DownloadStatusReceiver
extends BroadcastReceiver
{
	final DownloadViewContainer viewContainer;

	private final String TAG = DownloadStatusReceiver.class.getSimpleName();
	
	DownloadStatusReceiver(DownloadViewContainer viewContainer)
	{
		this.viewContainer = viewContainer;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
        try
        {
        	// Both branches read the result from the RESPONSE_STATUS_PARAM extra. The result code
        	// is parsed only after the action matches, because of the short-circuit &&. If an
        	// intent has no extras, the exception lands in the catch below, and the list refresh
        	// is skipped.
        	if (DownloadActions.parseMessageType(intent.getAction()) == ServiceEvent.PAUSE_DOWNLOAD_RESP
        	&& DownloadActions.parseResultCode(intent.getExtras().getString("RESPONSE_STATUS_PARAM")) == DownloadResult.PAUSE_NOT_SUPPORTED)
        	{
    			Toast.makeText(context,
    			               context.getResources().getString(R.string.downloadPauseNotSupported),
    			               Toast.LENGTH_SHORT)
             .show();
        	}
        	else if (DownloadActions.parseMessageType(intent.getAction()) == ServiceEvent.RESUME_DOWNLOAD_RESP
        	&& DownloadActions.parseResultCode(intent.getExtras().getString("RESPONSE_STATUS_PARAM")) == DownloadResult.NOK)
        	{
    			Toast.makeText(context,
			               context.getResources().getString(R.string.downloadResumeFailed),
			               Toast.LENGTH_SHORT)
		         .show();
        	}
        	
    		// The refresh runs for every action received, whether or not a toast was shown, so the
    		// list is reloaded from the download manager after each response.
    		List items = viewContainer.downloadManager.getDownloads();
    		
    		Collections.sort(items, viewContainer.sorter);
    		
    		viewContainer.adapter.setItems(items);
    		
    		viewContainer.errorContainer.onRefresh();
    		
    		viewContainer.emptySpaceController.update();
        }
        catch (Exception e)
        {
        	StringBuilder builder = new StringBuilder();
        	builder.append("Exception while handling msgType: ").append(intent.getAction());
        }
	}
}
