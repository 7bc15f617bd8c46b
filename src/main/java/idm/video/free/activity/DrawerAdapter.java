/*
 * List adapter for the navigation drawer. It inflates one text row per DrawerEntry up front, with
 * the entry's title and a left icon, and hands out those same views afterwards.
 */
package idm.video.free.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import idm.video.free.R;

import java.util.ArrayList;
import java.util.List;

final class DrawerAdapter extends BaseAdapter {
    /**
     * Holds the prebuilt row views in entry order, not the entries themselves.
     */
    private List items;

    public DrawerAdapter(List entries, LayoutInflater inflater) {
        this.items = new ArrayList();

        for (DrawerEntry entry : (List<DrawerEntry>) entries) {
            TextView entryItem = (TextView) inflater.inflate(R.layout.master_activity_menu_drawer_item, null);
            entryItem.setText(entry.getTitleRes());
            entryItem.setCompoundDrawablesWithIntrinsicBounds(entry.getIconRes(), 0, 0, 0);

            this.items.add(entryItem);
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The prebuilt row is returned and convertView is ignored, so each position keeps one view
        // for the adapter's lifetime.
        return getEntry(position);
    }

    private View getEntry(int position) {
        return (View) this.items.get(position);
    }
}
