/*
 * Returns the directory path of the top list in a FileViewContainer, read anew from its adapter on
 * each call.
 */
package idm.video.free.viewcontainer;

final class CurrentPathSource
{
	final FileViewContainer viewContainer;

	CurrentPathSource(FileViewContainer viewContainer)
	{
		this.viewContainer = viewContainer;
	}

	public final String getCurrentPath()
	{
		return viewContainer.getCurrentAdapter().getPath();
	}
}
