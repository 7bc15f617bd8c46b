/*
 * Keeps two labels in step with a FileAdapter. Whenever the adapter signals a change, both the
 * title view and the owner's empty-list header show the adapter's current path.
 */
package idm.video.free.viewcontainer;

import android.database.DataSetObserver;
import android.widget.TextView;

import idm.video.free.files.FileAdapter;

import java.lang.ref.WeakReference;

final class TitleObserver extends DataSetObserver {

    private TextView titleView;
    /**
     * Held weakly so this observer does not keep the adapter alive; once the adapter is collected,
     * onChanged does nothing.
     */
    private WeakReference sourceRef;
    final FileViewContainer owner;

    public TitleObserver(final FileViewContainer fileViewContainer, final FileAdapter fileList, final TextView titleView) {
        this.owner = fileViewContainer;
        this.titleView = titleView;
        this.sourceRef = new WeakReference<>(fileList);
    }

    @Override
    public final void onChanged() {
        if (this.sourceRef.get() != null) {
            this.titleView.setText(((FileAdapter) this.sourceRef.get()).getPath());
            this.owner.emptyHeader.setText(((FileAdapter) this.sourceRef.get()).getPath());
        }
    }

}
