/*
 * Runs a local JDK HttpServer on a port the system picks. Handlers are registered per path by
 * serve, status, serveDropped and serveLogged. Requests run on a cached thread pool, so a slow
 * handler does not block the others. FileHandler does the shared work of answering full or ranged
 * reads in 1 KB writes, and close stops the server at once.
 */
package idm.video.free;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP server on 127.0.0.1 serving files the test made, with or without range support, and
 * optionally slowly so that a test can act while a download runs.
 */
public final class TestServer implements Closeable {
    /**
     * Matches a single range only, of the form bytes=N- or bytes=N-M. A suffix range such as
     * bytes=-500, or a list of ranges, does not match and gets the whole body with 200.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final HttpServer server;
    /**
     * Milliseconds slept after each 1 KB written by slow files.
     */
    public volatile long slowDelay = 10;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Serves body at path; with ranges a Range request is answered 206 with that part.
     */
    public void serve(String path, byte[] body, boolean ranges, boolean slow) {
        server.createContext(path, new FileHandler(body, ranges, slow));
    }

    public void serve(String path, byte[] body, boolean ranges) {
        serve(path, body, ranges, false);
    }

    /**
     * Answers every request at path with the status and no body.
     */
    public void status(String path, final int code) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A length of -1 tells HttpServer that there is no body.
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
            }
        });
    }

    /**
     * Bytes 0, 1, 2... of the given length, wrapping at 251, so that misplaced parts show.
     */
    public static byte[] bytes(int length) {
        byte[] body = new byte[length];
        for (int i = 0; i < length; i++) {
            // Example: index 251 holds 0 again, and index 300 holds 49.
            body[i] = (byte) (i % 251);
        }
        return body;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private final class FileHandler implements HttpHandler {
        private final byte[] body;
        private final boolean ranges;
        private final boolean slow;

        FileHandler(byte[] body, boolean ranges, boolean slow) {
            this.body = body;
            this.ranges = ranges;
            this.slow = slow;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int start = 0;
            int end = body.length - 1;
            int code = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (ranges && matcher != null && matcher.matches()) {
                // Example for a 3000-byte body: bytes=1000- gives 1000 to 2999, and
                // bytes=1000-1999 gives Content-Range bytes 1000-1999/3000. An end past the body
                // is cut to 2999.
                start = Integer.parseInt(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    end = Math.min(end, Integer.parseInt(matcher.group(2)));
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            }
            // A start beyond the end makes the length 0, which is sent as -1 with no body, and the
            // write loop then does nothing.
            int length = Math.max(0, end - start + 1);
            exchange.sendResponseHeaders(code, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                // A full 3000-byte body goes out as 1024, 1024 and 952 bytes; slow files sleep for
                // slowDelay after each write.
                for (int offset = start; offset <= end; offset += 1024) {
                    out.write(body, offset, Math.min(1024, end + 1 - offset));
                    if (slow) {
                        Thread.sleep(slowDelay);
                    }
                }
            } catch (InterruptedException | IOException e) {
                // the client went away
            }
            exchange.close();
        }
    }

    /**
     * Serves body at path, with or without ranges as serve does, but the first answer is a 206
     * that announces the whole body, sends its first half slowly and, once drop is counted down,
     * cuts the connection.
     */
    public void serveDropped(String path, final byte[] body, boolean ranges, final CountDownLatch drop) {
        final HttpHandler files = new FileHandler(body, ranges, false);
        final AtomicBoolean first = new AtomicBoolean(true);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getAndSet makes exactly one request take the cut path, even when requests arrive
                // together; every later request is served normally.
                if (!first.getAndSet(false)) {
                    files.handle(exchange);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes 0-" + (body.length - 1) + "/" + body.length);
                // Example: a 10240-byte body announces 10240 but writes five 1 KB blocks, 5120
                // bytes, flushing each so the client receives it at once.
                exchange.sendResponseHeaders(206, body.length);
                try {
                    for (int offset = 0; offset < body.length / 2; offset += 1024) {
                        exchange.getResponseBody().write(body, offset, 1024);
                        exchange.getResponseBody().flush();
                        Thread.sleep(slowDelay);
                    }
                    // Holds the connection open until the test counts drop down or ten seconds
                    // pass; an interrupt skips the wait.
                    drop.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // cut it now
                }
                // fewer bytes than announced: the server closes the connection
                exchange.close();
            }
        });
    }

    /**
     * Serves body at path with ranges, as serve does, and adds each request's Range header (null
     * when there is none) to log.
     */
    public void serveLogged(String path, byte[] body, boolean slow, final java.util.List<String> log) {
        // Always serves ranges. The header is logged before the file is served, so an entry
        // appears as soon as the request is read.
        final HttpHandler files = new FileHandler(body, true, slow);
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                log.add(exchange.getRequestHeaders().getFirst("Range"));
                files.handle(exchange);
            }
        });
    }
}
