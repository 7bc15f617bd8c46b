/*
 * Task that HttpFetcher.fetchAsync submits to its thread pool. Its call opens the connection with
 * the stored values, and any exception it throws reaches the Future.
 */
package idm.video.free.filetype;

import java.net.URL;
import java.util.concurrent.Callable;

final class OpenConnectionTask implements Callable {

    final URL url;
    final String method;
    final String acceptEncoding;

    OpenConnectionTask(URL url, String method, String acceptEncoding) {
        this.url = url;
        this.method = method;
        this.acceptEncoding = acceptEncoding;
    }

    @Override
    public final Object call() throws Exception {
        return HttpFetcher.open(url, method, acceptEncoding);
    }
}
