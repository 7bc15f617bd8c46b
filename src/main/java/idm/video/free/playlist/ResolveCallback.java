/*
 * Receives the outcome of a playlist resolve, which is a master playlist, a media playlist or an
 * exception, together with the requested URL and the user data.
 */
package idm.video.free.playlist;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;

public interface ResolveCallback {
    void onMasterPlayListResolved(String url, MasterPlaylist masterplaylist, Object userData);

    void onMediaPlayListResolved(String url, MediaPlaylist mediaplaylist, Object userData);

    void onResolveException(String url, Exception ex, Object userData);
}
