/*
 * Holds a suggestion row's icon, title and url views; it is attached as the row's tag.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView urlView;

    HistoryViewHolder() {
    }
}
