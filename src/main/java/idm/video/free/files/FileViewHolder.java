/*
 * Holds the icon, name and check box views of one FileAdapter row.
 */
package idm.video.free.files;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
    ImageView fileIcon;
    TextView fileName;
    CheckBox markBox;
}
