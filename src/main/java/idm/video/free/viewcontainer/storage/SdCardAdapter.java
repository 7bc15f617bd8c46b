/*
 * Spinner adapter that shows one storage label per item, with one layout for the closed spinner
 * and another for its drop-down list. Items are used as given and read by position.
 */
package idm.video.free.viewcontainer.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import idm.video.free.R;

import java.util.List;

public final class SdCardAdapter extends BaseAdapter implements SpinnerAdapter {
    private LayoutInflater inflater;
    /**
     * Elements are cast to CharSequence when they are bound, so an item that is not text fails
     * only when it is displayed.
     */
    private List items;

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public SdCardAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is, and only its title text is set again.
        if (view == null) {
            view = this.inflater.inflate(R.layout.sdcard_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText((CharSequence) this.items.get(position));
        return view;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.sdcard_list_dropdown_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText((CharSequence) this.items.get(position));
        return view;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the item if
        // the list changes.
        return position;
    }
}
