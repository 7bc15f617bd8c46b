/*
 * Keeps the adapter's selected set in step with the row check boxes. Checking adds the box's
 * tagged file name and unchecking removes it; removing a name that is absent changes nothing.
 */
package idm.video.free.files;

import android.widget.CompoundButton;

final class SelectionListener implements CompoundButton.OnCheckedChangeListener {
    final FileAdapter adapter;

    SelectionListener(FileAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        String fileName = (String) view.getTag();
        if (isChecked) {
            this.adapter.selected.add(fileName);
        } else {
            this.adapter.selected.remove(fileName);
        }

    }
}
