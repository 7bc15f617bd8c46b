/*
 * Matches items whose key, as read by the KeyExtractor, equals the key fixed at construction;
 * KeyedStore builds one for each key lookup or removal.
 */
package idm.video.free.cache;

final class KeyFilter implements Filter {
    private long key;
    private KeyExtractor keyExtractor;

    public KeyFilter(KeyExtractor keyExtractor, long key) {
        this.keyExtractor = keyExtractor;
        this.key = key;
    }

    @Override
    public final boolean matches(Object item) {
        return this.key == keyExtractor.getKey(item);
    }
}
