/*
 * Adapts ProgressListener to FileViewContainer: start and finish show and hide the container's
 * progress, and each update is passed on as a File to updateMessage.
 */
package idm.video.free.viewcontainer;

import java.io.File;

import idm.video.free.settings.ProgressListener;

final class FileCallback implements ProgressListener {

    final FileViewContainer owner;

    FileCallback(final FileViewContainer fileViewContainer) {
        this.owner = fileViewContainer;
    }

    @Override
    public final void onUpdate(Object obj) {
        // Throws ClassCastException if a caller reports an update object that is not a File.
        File file = (File) obj;
        this.owner.updateMessage(file);
    }

    @Override
    public final void onStart() {
        this.owner.showProgress();
    }

    @Override
    public final void onFinish() {
        this.owner.hideProgress();
    }
}
