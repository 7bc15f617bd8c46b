package idm.video.free.playlist;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

/**
 * Receives one outcome per resolve; userData is passed through unchanged.
 */
public interface ResolveCallback {
    void onMasterPlayListResolved(String s, MasterPlaylist masterplaylist, Object userData);

    void onMediaPlayListResolved(String s, MediaPlaylist mediaplaylist, Object userData);

    void onResolveException(String s, Exception ex, Object userData);
}
