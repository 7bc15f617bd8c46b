/*
 * Pairs a connection with its input stream, which is opened in the constructor, so an IOException
 * there reaches the caller.
 */
package idm.video.free.dm.download2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class ConnectionStream {
    public HttpURLConnection connection;
    public InputStream stream;

    public ConnectionStream(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.stream = connection.getInputStream();
    }
}
