package idm.video.free.cache;

/**
 * A KeyedStore of ChunkInfo objects keyed by their id.
 */
public final class PlaylistStore extends KeyedStore {
    public PlaylistStore() {
        super(new PlaylistKeyExtractor());
    }
}
