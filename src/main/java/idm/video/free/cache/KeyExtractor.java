/*
 * Tells a KeyedStore each item's long key and the value to store or return.
 */
package idm.video.free.cache;

public interface KeyExtractor {
    long getKey(Object obj);

    Object getValue(Object obj);
}
