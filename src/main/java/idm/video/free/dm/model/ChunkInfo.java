/*
 * Holds one part's position as mutable longs. Pairs of getters, such as getOffset and
 * getChunkStart or getCurrent and getChunkPos, read the same field. Equality ignores position, so
 * two snapshots of one part at different progress are equal.
 */
package idm.video.free.dm.model;

/**
 * One part of a multi-connection download, a row of the download_parts table, keyed by
 * (id, partId). The part fetches chunkSize bytes from chunkStart, then moves on by nextChunkOff;
 * chunkPos is the next byte to fetch.
 */
public class ChunkInfo {
    private long id;
    private long partId;
    private long chunkStart;
    private long chunkPos;
    private long chunkSize;
    private long nextChunkOff;

    public ChunkInfo(long id, long partId, long chunkStart, long chunkPos, long chunkSize, long nextChunkOff) {
        this.id = id;
        this.partId = partId;
        this.chunkStart = chunkStart;
        this.chunkPos = chunkPos;
        this.chunkSize = chunkSize;
        this.nextChunkOff = nextChunkOff;
    }

    /**
     * A separate object with the same values, so changing the copy's offset or position leaves the
     * original unchanged; the chunk cache stores such copies.
     */
    public final ChunkInfo copy() {
        return new ChunkInfo(id, partId, chunkStart, chunkPos, chunkSize, nextChunkOff);
    }

    public final long getId() {
        return id;
    }

    public final long getPartId() {
        return partId;
    }

    public final long getChunkStart() {
        return chunkStart;
    }

    public final long getOffset() {
        return chunkStart;
    }

    /**
     * Moves only the slice start. chunkPos is left as it is, so the caller has to update it as
     * well.
     */
    public final void setOffset(long chunkStart) {
        this.chunkStart = chunkStart;
    }

    public final long getChunkPos() {
        return chunkPos;
    }

    public final long getCurrent() {
        return chunkPos;
    }

    public final void setCurrent(long chunkPos) {
        this.chunkPos = chunkPos;
    }

    public final long getChunkSize() {
        return chunkSize;
    }

    public final long getLength() {
        return chunkSize;
    }

    public final long getNextChunkOff() {
        return nextChunkOff;
    }

    public final long getStep() {
        return nextChunkOff;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChunkInfo)) {
            return false;
        }
        ChunkInfo other = (ChunkInfo) o;
        // Only the key columns count, matching the table's (id, partId) key.
        return id == other.id && partId == other.partId;
    }

    @Override
    public int hashCode() {
        // For example, id 2 with partId 1 gives 63. The cast to int drops high bits for large
        // values, but equal objects still get equal hashes.
        return (int) (id * 31 + partId);
    }
}
