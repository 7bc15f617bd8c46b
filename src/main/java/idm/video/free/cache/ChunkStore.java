/*
 * Supplies KeyedStore with a ChunkKeyExtractor, so entries are keyed by download id and held as
 * copies.
 */
package idm.video.free.cache;

/**
 * A KeyedStore of ChunkInfo objects keyed by their id.
 */
public final class ChunkStore extends KeyedStore {
    public ChunkStore() {
        super(new ChunkKeyExtractor());
    }
}
