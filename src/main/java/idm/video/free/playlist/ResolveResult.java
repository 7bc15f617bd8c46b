/*
 * Outcome of PlaylistResolver.fetch. Each public constructor sets either the parsed playlist or
 * the error and leaves the other null, which dispatch relies on by checking the error first.
 */
package idm.video.free.playlist;

import com.iheartradio.m3u8.data.Playlist;

final class ResolveResult {
    public Playlist playlist;
    public String url;
    public Exception error;

    public ResolveResult(String url, Playlist playlist) {
        this(url, playlist, null);
    }

    public ResolveResult(String url, Exception error) {
        this(url, null, error);
    }

    private ResolveResult(String url, Playlist playlist, Exception error) {
        this.url = url;
        this.playlist = playlist;
        this.error = error;
    }
}
