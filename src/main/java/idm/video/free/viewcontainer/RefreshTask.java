package idm.video.free.viewcontainer;

import java.util.Collections;
import java.util.List;

/**
 * A self-rescheduling refresh. onStart posts it, and removeCallbacks in onStop ends the chain.
 */
final class RefreshTask
implements Runnable
{
	final DownloadViewContainer viewContainer;

	RefreshTask(DownloadViewContainer viewContainer)
	{
		this.viewContainer = viewContainer;
	}

	@Override
	public final void run()
	{
		// refresh again in one second
		viewContainer.handler.postDelayed(viewContainer.refreshTask, viewContainer.refreshInterval);
		viewContainer.handler.obtainMessage();
		
		// The next run is posted before this work, so an exception below still leaves the next
		// refresh scheduled.
		List items = viewContainer.downloadManager.getDownloads();
		
		Collections.sort(items, viewContainer.sorter);
		
		viewContainer.adapter.setItems(items);
		
		viewContainer.errorContainer.onRefresh();
		
		viewContainer.emptySpaceController.update();
	}
}
