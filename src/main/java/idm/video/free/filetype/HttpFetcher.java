/*
 * Opens HTTP connections that come back already connected, with shared settings: a user agent,
 * cookies from the WebView cookie store, 10-second timeouts and an Accept-Encoding header. Range
 * requests add a bytes= header, which is open-ended when the end is -1. After connecting,
 * followRedirects reopens the connection at the Location of a 3xx response, carrying the range or
 * the method forward, at most 5 times. The async variants run the same calls on a shared thread
 * pool, and getConnection turns the Future back into a connection or into the task's exception.
 */
package idm.video.free.filetype;

import android.webkit.CookieManager;

import idm.video.free.viewcontainer.internal.webbrowser.UserAgentProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpFetcher {

    private final static String TAG = HttpFetcher.class.getSimpleName();

    /**
     * A cached pool shared by every async call: idle threads are reused, and new ones are made
     * when all are busy.
     */
    private static ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Parses a range header back into a start and an optional end when a redirect is followed.
     */
    private static Pattern RANGE_PATTERN = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private HttpFetcher() {
    }

    public static HttpURLConnection open(URL url, String requestMethod, String acceptEncoding) throws IOException {
        return open(url, requestMethod, acceptEncoding, 0);
    }

    private static HttpURLConnection open(URL url, String requestMethod, String acceptEncoding, int count) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        configure(connection, acceptEncoding);
        connection.setRequestMethod(requestMethod);
        connection.connect();
        return followRedirects(url, connection, count);
    }

    public static Future fetchAsync(URL url, String requestMethod, String acceptEncoding) {
        return EXECUTOR.submit(new OpenConnectionTask(url, requestMethod, acceptEncoding));
    }

    /**
     * For example, start 100 and end 199 send bytes=100-199, while end -1 sends bytes=100- to ask
     * for everything from byte 100 on.
     */
    public static HttpURLConnection openRange(URL url, long rangeStart, long rangeEnd) throws IOException {
        return openRange(url, rangeStart, rangeEnd, 0);
    }

    private static HttpURLConnection openRange(URL url, long rangeStart, long rangeEnd, int count) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        configure(connection, "gzip;q=1.0, identity;q=0.5");

        connection.setRequestProperty("Range", new StringBuilder("bytes=")
                .append(rangeStart).append("-")
                .append(rangeEnd == -1 ? "" : rangeEnd).toString()
        );

        connection.connect();
        return followRedirects(url, connection, count);
    }

    public static Future fetchRangeAsync(URL url, long requestedStart) {
        return fetchRangeAsync(url, requestedStart, -1);
    }

    public static Future fetchRangeAsync(URL url, long requestedStart, long requestedEnd) {
        return EXECUTOR.submit(new OpenRangeTask(url, requestedStart, requestedEnd));
    }

    /**
     * Blocks until the task finishes. A cancelled task is reported as InterruptedException, and a
     * task that threw has its own exception rethrown, such as an IOException from connect.
     */
    public static HttpURLConnection getConnection(Future future) throws Exception {
        try {
            return (HttpURLConnection) future.get();
        } catch (CancellationException e) {
            throw new InterruptedException();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    public static boolean hasContentLength(HttpURLConnection connection) {
        return connection.getHeaderField("Content-Length") != null;
    }

    /**
     * Gives -1 when the header is missing or not a number, since parseLong then throws.
     */
    public static long getContentLength(HttpURLConnection connection) {
        try {
            return Long.parseLong(connection.getHeaderField("Content-Length"));
        } catch (Exception e) {
            return -1;
        }
    }

    private static void configure(HttpURLConnection request, String acceptEncoding) {
        String userAgent = UserAgentProvider.getUserAgent();

        if (!userAgent.isEmpty()) {
            request.setRequestProperty("User-Agent", userAgent);
        }

        // HttpURLConnection follows redirects within one protocol by itself. A 3xx that still
        // comes back, such as a switch from http to https, is handled by followRedirects, which
        // also checks this flag.
        request.setInstanceFollowRedirects(true);
        request.addRequestProperty("Accept-Encoding", acceptEncoding);
        request.setConnectTimeout(10000);
        request.setReadTimeout(10000);

        // Cookies the WebView holds for this URL are sent, so the request shares its browsing
        // session.
        String cookie = CookieManager.getInstance().getCookie(request.getURL().toString());

        if (cookie != null) {
            request.setRequestProperty("Cookie", cookie);
        }
    }

    private static HttpURLConnection followRedirects(URL url, HttpURLConnection request, int count) throws IOException {
        // count is the number of redirects already followed; once it reaches 5, the response is
        // returned as is, even when it is another redirect.
        if (request.getInstanceFollowRedirects() && count < 5) {
            int responseCode = request.getResponseCode();
            boolean redirect = (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == (307 /* HTTP_TEMPORARY_REDIRECT */));

            if (redirect) {
                count += 1;

                String location = request.getHeaderField("Location");
                String acceptEncoding = request.getRequestProperty("Accept-Encoding");
                // The range is carried over so the new location is asked for the same bytes.
                String range = request.getRequestProperty("Range");
                request.disconnect();

                if (range != null) {
                    Matcher matcher = RANGE_PATTERN.matcher(range);

                    if (matcher.matches()) {
                        long start = Long.parseLong(matcher.group(1));
                        long end = matcher.group(2).isEmpty() ? -1 : Long.parseLong(matcher.group(2));

                        request = openRange(new URL(location), start, end, count);
                    } else {
                        throw new IOException("Invalid range header in follow redirect method");
                    }
                } else {
                    // Without a range, the same method and Accept-Encoding are reused, and the
                    // recursive call passes the raised count on.
                    request = open(new URL(location), request.getRequestMethod(), acceptEncoding, count);
                }
            }
        }

        return request;
    }
}
