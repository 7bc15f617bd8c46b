/*
 * PathNavigator that forwards each requested path to the FileViewContainer's pushFileList.
 */
package idm.video.free.viewcontainer;

import idm.video.free.files.PathNavigator;

final class UrlCallback implements PathNavigator {

    final FileViewContainer owner;

    UrlCallback(final FileViewContainer fileViewContainer) {
        this.owner = fileViewContainer;
    }

    @Override
    public final void navigateTo(final String path) {
        this.owner.pushFileList(path);

    }
}
