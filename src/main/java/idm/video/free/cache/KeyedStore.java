/*
 * Keeps items in a list and answers queries through Filter objects: getAll uses a filter that
 * accepts everything, and key lookups build a KeyFilter from the KeyExtractor. Both what add
 * stores and what select returns come from the extractor's getValue. With DownloadKeyExtractor,
 * the list therefore holds copies and hands out copies.
 */
package idm.video.free.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeyedStore {
    private KeyExtractor keyExtractor;
    private List items = new ArrayList();
    private Filter filter = new AcceptAllFilter();

    public KeyedStore(KeyExtractor keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    public final List getAll() {
        return select(filter);
    }

    public final List getByKey(long key) {
        return select(new KeyFilter(keyExtractor, key));
    }

    public final boolean containsKey(long key) {
        Filter filter = new KeyFilter(keyExtractor, key);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            if (filter.matches(iterator.next())) {
                return true;
            }
        }
        return false;
    }

    public final boolean contains(Object item) {
        // Compares by equals, unlike containsKey, which compares only the extracted key.
        return items.contains(item);
    }

    public final void add(Object item) {
        if (!contains(item)) {
            items.add(keyExtractor.getValue(item));
        }
    }

    public final void replace(Object item) {
        // Only an item already present is replaced: the equal entry is removed, and a fresh value
        // from getValue is appended at the end.
        if (contains(item)) {
            items.remove(item);
            add(item);
        }
    }

    public final void removeByKey(long id) {
        Filter filter = new KeyFilter(keyExtractor, id);
        // Builds a new list without any matching item, so every entry with that key is dropped,
        // not just the first.
        List tempList = new ArrayList(items.size());

        for (Object item : items) {
            if (!filter.matches(item)) {
                tempList.add(item);
            }
        }

        items = tempList;
    }

    private List select(Filter filter) {
        List resultList = new ArrayList(items.size());

        for (Object item : items) {
            if (filter.matches(item)) {
                resultList.add(keyExtractor.getValue(item));
            }
        }
        return resultList;
    }
}
