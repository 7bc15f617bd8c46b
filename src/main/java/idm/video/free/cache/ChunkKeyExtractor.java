/*
 * Lets the chunk cache index ChunkInfo items by download id rather than part id, and store its own
 * copy of each item.
 */
package idm.video.free.cache;

import idm.video.free.dm.model.ChunkInfo;

/**
 * Every item must be a ChunkInfo, or the cast throws ClassCastException.
 */
final class ChunkKeyExtractor implements KeyExtractor {
    @Override
    public final long getKey(Object item) {
        return ((ChunkInfo) item).getId();
    }

    @Override
    public final Object getValue(Object item) {
        // Each call returns a new ChunkInfo, so the stored value and the caller's object change
        // independently.
        return ((ChunkInfo) item).copy();
    }
}
