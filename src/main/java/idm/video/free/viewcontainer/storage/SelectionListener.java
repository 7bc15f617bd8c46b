/*
 * Forwards a newly chosen storage root to the selector's callback, and ignores events for the
 * position that is already selected.
 */
package idm.video.free.viewcontainer.storage;

import android.view.View;
import android.widget.AdapterView;

import idm.video.free.filetype.StorageFacade;

final class SelectionListener implements AdapterView.OnItemSelectedListener {
    final SdCardSelector owner;

    SelectionListener(SdCardSelector owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (position != this.owner.selectedIndex) {
            this.owner.selectedIndex = position;
            // The path is looked up again by position, so it matches the label the user saw only
            // while getStoragePaths returns the same order as when the labels were built.
            this.owner.listener.onPathSelected((String) StorageFacade.getStoragePaths().get(position));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
