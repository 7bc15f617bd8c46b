/*
 * Keeps bitmaps by key in a plain HashMap with no eviction; get returns null for an unknown key.
 */
package idm.video.free.settings;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {
    private Map bitmaps;

    public final void put(Object key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public final Bitmap get(Object key) {
        return (Bitmap) bitmaps.get(key);
    }

    public BitmapCache() {
        bitmaps = new HashMap();
    }
}
