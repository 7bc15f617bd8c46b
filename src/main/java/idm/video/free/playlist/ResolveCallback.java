package idm.video.free.playlist;

import idm.video.free.media.info.MasterPlaylist;
import idm.video.free.media.info.MediaPlaylist;

/**
 * Receives one outcome per resolve; userData is passed through unchanged.
 */
public interface ResolveCallback {
    void onMasterPlayListResolved(String s, MasterPlaylist masterplaylist, Object userData);

    void onMediaPlayListResolved(String s, MediaPlaylist mediaplaylist, Object userData);

    void onResolveException(String s, Exception ex, Object userData);
}
