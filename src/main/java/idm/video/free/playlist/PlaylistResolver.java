/*
 * Downloads an M3U8 playlist over HTTP, parses it with the m3u8 library in lenient mode and
 * reports the outcome through a ResolveCallback. fetch does the network and parsing work and never
 * throws: success or failure is packed into a ResolveResult. dispatch then calls one callback
 * method based on that result. resolve runs both steps on the calling thread, while resolveAsync
 * runs fetch in an AsyncTask and dispatches from onPostExecute.
 */
package idm.video.free.playlist;

import idm.video.free.filetype.HttpFetcher;
import com.iheartradio.m3u8.ParsingMode;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.PlaylistParser;
import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.data.Playlist;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlaylistResolver {

    public final void resolveAsync(String url, ResolveCallback callback) {
        new ResolveTask(this, url, callback).execute();
    }

    public static void resolve(String url, ResolveCallback callback) {
        // Performs the network I/O on the calling thread.
        ResolveResult result = fetch(url);
        // No user data is passed here, so the callbacks receive null.
        dispatch(result, callback, null);
    }

    static ResolveResult fetch(String url) {
        ResolveResult result = null;
        InputStream stream = null;

        try {
            Playlist playlist = null;
            stream = openConnection(url);
            PlaylistParser reader = new PlaylistParser(stream, Format.EXT_M3U, Encoding.UTF_8, ParsingMode.LENIENT);
            playlist = reader.parse();
            result = new ResolveResult(url, playlist);
        }
        catch(Exception e) {
            // Any failure, whether connecting, a bad status or parsing, is kept as the result's
            // error instead of being thrown.
            result = new ResolveResult(url, e);
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch(IOException f) {}
            }
        }
        return result;
    }

    static void dispatch(ResolveResult result, ResolveCallback callback, Object userData) {
        // The error is checked first, so the playlist is read only when fetch succeeded; a master
        // playlist takes precedence over a media one.
        if (result.error != null) {
            callback.onResolveException(result.url, result.error, userData);
        }
        else if (result.playlist.hasMasterPlaylist()) {
            callback.onMasterPlayListResolved(result.url, result.playlist.getMasterPlaylist(), userData);
        }
        else if (result.playlist.hasMediaPlaylist()) {
            callback.onMediaPlayListResolved(result.url, result.playlist.getMediaPlaylist(), userData);
        }
        else {
            // A parsed playlist that is neither master nor media is still reported through the
            // exception callback.
            callback.onResolveException(result.url, new Exception("Unknow M3U8 format"), userData);
        }
    }

    private static InputStream openConnection(String chainedUrl) throws Exception {
        try {
            URL url = new URL(chainedUrl);
            HttpURLConnection connection = HttpFetcher.open(url, "GET", "");

            // Any status other than 200 disconnects and fails with the URL and the code in the
            // message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new Exception("Bad status code received for URL: " + chainedUrl + ", code: " + connection.getResponseCode());
            }
            return connection.getInputStream();
        }
        catch(IOException ioe) {
            // IOExceptions are rewrapped as a plain Exception carrying only the URL, so the cause
            // is dropped. The status exception above is not an IOException and passes through
            // unchanged.
            throw new Exception("Unable to connect to: " + chainedUrl);
        }
    }
}
