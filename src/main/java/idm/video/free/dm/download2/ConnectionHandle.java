/*
 * Wraps one HttpURLConnection with a connected flag, so disconnect acts once and never throws;
 * DownloadThread holds the current handle.
 */
package idm.video.free.dm.download2;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionHandle {
    private static final String logTag = ConnectionHandle.class.getSimpleName();
    private HttpURLConnection connection;
    /**
     * True from construction until the first disconnect; later disconnect calls do nothing.
     */
    private boolean connected;

    public ConnectionHandle(HttpURLConnection connection) {
        this.connection = connection;
        this.connected = true;
    }

    public final void disconnect() {
        try {

            if (connected) {
                connection.disconnect();
                connected = false;
            }
        } catch (Exception e) {
            // ignore disconnect failure
        }
    }

    public final boolean isConnected() {
        return connected;
    }

    public final URL getUrl() {
        return connection.getURL();
    }

    public final HttpURLConnection getConnection() {
        return connection;
    }


}
