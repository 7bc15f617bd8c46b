/*
 * Keeps bookmarks in a LinkedHashMap keyed by id, so iteration follows insertion order. Bookmarks
 * are copied when added and again when returned. The stored objects therefore change only through
 * setThumbnail or removal.
 */
package idm.video.free.cache;

import android.graphics.Bitmap;

import idm.video.free.model.Bookmark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ItemRegistry {

	private Map items = new LinkedHashMap();

	/**
	 * Returns the map's live key set, which reflects later adds and removals.
	 */
	public final Set getIds() {
		return items.keySet();
	}

	public final List getItems() {
		List items = new ArrayList(this.items.size());
		for (Iterator iterator = this.items.entrySet().iterator(); iterator.hasNext(); items.add(((Bookmark) ((Map.Entry) iterator.next()).getValue()).copy())) {}
		return items;
	}

	public final Bookmark getItem(long id) {
		// Checking hasItem first makes an absent id return null instead of calling copy on a
		// missing entry.
		return hasItem(id) ? ((Bookmark) items.get(id)).copy() : null;
	}

	/**
	 * Returns the first url match in insertion order, or null if none.
	 */
	public final Bookmark findItem(String url) {
		for (Iterator iterator = items.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Bookmark) entry.getValue()).getPath().equals(url)) {
                return ((Bookmark) entry.getValue()).copy();
            }
        }
		return null;
	}

	public final boolean hasItem(long id) {
		return items.containsKey(id);
	}

	/**
	 * Matches by path rather than id, so a bookmark with a new id but an existing path counts as
	 * contained.
	 */
	public final boolean containsItem(Bookmark bookmark) {
        for (Iterator iterator = items.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((Bookmark) entry.getValue()).getPath().equals(bookmark.getPath())) {
                return true;
            }
        }

		return false;
	}

	public final void addItem(Bookmark record) {
		// A record whose id is already present is ignored, so the first one added is kept.
		if (!hasItem(record.getId()))
			items.put(record.getId(), record.copy());
	}

	public final void setThumbnail(long id, Bitmap thumb) {
        Bookmark record = (Bookmark) items.get(Long.valueOf(id));
        if (record != null) {
            // Changes the stored record in place, because the map holds its own copy.
            record.setThumbnail(thumb);
        }
	}

	public final void removeItem(long id) {
		items.remove(id);
	}
}
