package idm.video.free.playlist;

import com.iheartradio.m3u8.data.Playlist;

/**
 * Holds either a parsed playlist or an error; dispatch checks the error first.
 */
final class ResolveResult {
    public Playlist playlist;
    public String url;
    public Exception error;

    public ResolveResult(String s, Playlist plylst) {
        this(s, plylst, null);
    }

    public ResolveResult(String s, Exception ex) {
        this(s, null, ex);
    }

    private ResolveResult(String s, Playlist plylst, Exception ex) {
        url = s;
        playlist = plylst;
        error = ex;
    }
}
