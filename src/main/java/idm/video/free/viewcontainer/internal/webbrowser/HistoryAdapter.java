/*
 * Backs the url field's suggestion list by merging bookmarks and browsing history into one sorted
 * list, showing a filtered subset and highlighting the matched text. reloadEntries fills
 * allEntries from the databases, and HistoryFilter narrows them into visibleEntries on a
 * background thread. For that reason both lists are swapped or copied only while holding the
 * adapter's lock. A tap on a row goes to HistoryItemClickListener, which reports the row's url
 * through the HistoryActions callbacks.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.database.DaoRegistry;
import idm.video.free.model.Bookmark;
import idm.video.free.model.HistoryItem;
import idm.video.free.settings.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HistoryAdapter extends BaseAdapter {

    /**
     * One comparator shared by every adapter instance, created in the static block.
     */
    private static Comparator entryComparator;
    private FragmentActivity activity;
    private HistoryFilter filter;
    private HistoryItemClickListener itemClickListener;
    /**
     * The same span objects are reused for every highlighted row.
     */
    private StyleSpan boldSpan;
    private ForegroundColorSpan highlightSpan;

    /**
     * Every entry from the last reload. visibleEntries is either this same list or a filtered copy
     * published by HistoryFilter.
     */
    List allEntries;
    HistoryActions callbacks;
    /**
     * The rows currently shown; getCount, getItem and getView read only this list.
     */
    List visibleEntries;

    static {
        entryComparator = new EntryComparator();
    }

    public HistoryAdapter(FragmentActivity activity, HistoryActions historyCallbacks) {
        allEntries = new ArrayList();
        visibleEntries = new ArrayList();
        filter = new HistoryFilter(HistoryAdapter.this);
        itemClickListener = new HistoryItemClickListener(HistoryAdapter.this);
        this.activity = activity;
        this.callbacks = historyCallbacks;
        highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.accentColor));
        boldSpan = new StyleSpan(Typeface.BOLD);
    }

    private HistoryEntry getEntry(int position) {
        // The position indexes visibleEntries, not allEntries.
        return (HistoryEntry)visibleEntries.get(position);
    }

    public int getCount() {
        return visibleEntries.size();
    }

    public Object getItem(int arg0) {
        return getEntry(arg0);
    }

    public long getItemId(int arg0) {
        // Row ids are plain positions, so they change whenever filtering changes the visible list.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Row views are recycled: the holder and click listener are attached only when a new view
        // is inflated, while the text and icon are rebound on every call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.browser_vc_history_item, null);
            HistoryViewHolder viewHolder = new HistoryViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.urlView = (TextView) view.findViewById(R.id.url);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.icon);
            view.setOnClickListener(itemClickListener);
            view.setTag(viewHolder);
        }
        HistoryEntry entry = getEntry(position);
        HistoryViewHolder viewHolder = (HistoryViewHolder) view.getTag();

        // The title and url are highlighted independently, each from the range set by the last
        // filtering pass; a null range shows plain text.
        bindText(viewHolder.titleView, entry.getTitleRange(), entry.getRecord().getTitle());
        bindText(viewHolder.urlView, entry.getUrlRange(), entry.getRecord().getUrl());
        viewHolder.iconView.setImageResource(entry.isBookmark() ? R.drawable.ic_history_bookmark_icon : R.drawable.ic_history_default_icon);
        return view;
    }

    /**
     * Colours and bolds the half-open range [first, second) of txt. For example, a query "ex"
     * found at index 4 gives the pair (4, 6), which styles characters 4 and 5.
     */
    private void bindText(TextView textView, Pair pair, String txt) {
        if (pair != null) {
            // highlight the matched part of the text
            Spannable entryText = new SpannableString(txt);

            entryText.setSpan(highlightSpan, (Integer)pair.getFirst(), (Integer)pair.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            entryText.setSpan(boldSpan, (Integer)pair.getFirst(), (Integer)pair.getSecond(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(entryText);
        } else {
            textView.setText(txt);
        }
    }

    public final void reloadEntries() {
        synchronized (this) {
            // Dropping the last query makes the next filter pass treat any text as a new search
            // over the reloaded entries.
            filter.clearLastQuery();
            // HistoryEntry does not override equals, so this set keeps every entry, including a
            // bookmark and a history item with the same url.
            Set entries = new HashSet();
            List bookmarks = DaoRegistry.getBookmarkDao().getBookmarks();
            Iterator iterator = bookmarks.iterator();
            while (iterator.hasNext()) {
                Bookmark bookmark = (Bookmark) iterator.next();
                entries.add(new HistoryEntry(new HistoryItem(bookmark.getTitle(), bookmark.getUrl()), true));
            }
            List historyList = DaoRegistry.getHistoryDao().getHistory();
            iterator = historyList.iterator();
            while (iterator.hasNext()) {
                HistoryItem history = (HistoryItem) iterator.next();
                entries.add(new HistoryEntry(history, false));
            }
            List entriesList = new ArrayList(entries);
            // Sorting fixes the order, which the HashSet leaves arbitrary, with bookmarks first
            // and each group ordered by sort key.
            Collections.sort(entriesList, entryComparator);
            allEntries = entriesList;
            // visibleEntries now points to the same list as allEntries until the filter publishes
            // a separate list.
            visibleEntries = allEntries;
        }
        // The change notice is sent outside the lock, after both lists have been replaced.
        notifyDataSetChanged();
    }

    public final void clearEntries() {
        synchronized (this) {
            filter.clearLastQuery();
            // The lists are emptied in place. When visibleEntries points to the same list as
            // allEntries, the second clear does nothing.
            allEntries.clear();
            visibleEntries.clear();
        }
        notifyDataSetChanged();
    }

    public final void filterEntries(CharSequence cs) {
        // android.widget.Filter runs the search asynchronously; the results reach visibleEntries
        // later, in publishResults.
        filter.filter(cs);
    }
}
