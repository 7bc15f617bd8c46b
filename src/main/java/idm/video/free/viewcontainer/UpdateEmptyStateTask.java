package idm.video.free.viewcontainer;

/**
 * Posted from onResume so updateEmptyState runs on a later loop pass.
 */
final class UpdateEmptyStateTask
implements Runnable
{
	final FileViewContainer viewContainer;

	UpdateEmptyStateTask(FileViewContainer viewContainer)
	{
		this.viewContainer = viewContainer;
	}

	@Override
	public final void run()
	{
		viewContainer.updateEmptyState();
	}
}
