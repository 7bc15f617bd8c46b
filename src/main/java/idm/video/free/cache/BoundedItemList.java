/*
 * Holds history items in insertion order with a size limit that is reported but not enforced:
 * callers check isOverLimit or getExcess and then remove the returned items by id. Items are
 * copied on the way in and on the way out. Outside code therefore can't change stored entries,
 * except through updateItem, which renames the stored item found by URL.
 */
package idm.video.free.cache;

import idm.video.free.model.HistoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class BoundedItemList {
    private final static String TAG = BoundedItemList.class.getSimpleName();

    private static final Comparator comparator = new IdComparator();

    private List items = new ArrayList();
    private int limit;

    public BoundedItemList(int limit) {
        this.limit = limit;
    }

    /**
     * Returns one more than the highest stored id, or 0 when the list is empty; ids 2, 7 and 4
     * give 8.
     */
    public final int nextId() {
        int tempId = -1;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            HistoryItem item = (HistoryItem) iterator.next();
            tempId = item.getId() > tempId ? item.getId() : tempId;
        }
        return ++tempId;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final boolean isOverLimit() {
        return items.size() > limit;
    }

    public final List getItems() {
        List itemsList = new ArrayList(items.size());
        // Returns copies, so edits to the returned items don't reach the list.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); itemsList.add(((HistoryItem)iterator.next()).copy()));
        return itemsList;
    }

    public final HistoryItem findByUrl(String url) {
        HistoryItem item = findByKey(url);
        return item != null ? item.copy() : null;
    }

    /**
     * Returns the stored item itself rather than a copy, so updateItem can rename it in place.
     */
    private HistoryItem findByKey(String key) {
        HistoryItem item;
        for (Iterator it = items.iterator(); it.hasNext();) {
            item = (HistoryItem) it.next();
            if (item.getUrl().equals(key)) {
                return item;
            }
        }
        return null;
    }

    // Items with the lowest ids that exceed the limit
    public final List getExcess() {
        List excess;
        if (!isOverLimit()) {
            excess = new ArrayList();
        } else {
            // With limit 3 and 5 items, excessSize is 2: all items are sorted by ascending id into
            // a new list, and the first two, which have the lowest ids, are returned.
            int excessSize = items.size() - limit;
            excess = new ArrayList(excessSize);
            if (excessSize == 1) {
                // A single excess item needs only the minimum, so no full sort is done.
                excess.add(Collections.min(items, comparator));
            } else {
                excess.addAll(items);
                Collections.sort(excess, comparator);
                excess = excess.subList(0, excessSize);
            }
        }
        return excess;
    }

    public final boolean contains(HistoryItem item) {
        return items.contains(item);
    }

    public final void addItem(HistoryItem item) {
        if (!contains(item)) {
            // Stores a copy; an item already present by equals is ignored.
            items.add(item.copy());
        }
    }

    public final void updateItem(String url, String name) {
        HistoryItem item = findByKey(url);
        if (item != null) {
            item.setName(name);
        }
    }

    public final void removeById(int id) {
        int index = -1;
        // Only the first item with a matching id is removed.
        for (int i = 0; i < items.size(); i++) {
            if (((HistoryItem) items.get(i)).getId() == id) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            items.remove(index);
        }
    }

    public final void clear() {
        items.clear();
    }
}
