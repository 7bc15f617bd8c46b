/*
 * Task behind HttpFetcher.fetchRangeAsync that opens a range request on a pool thread; an end of
 * -1 requests everything through the last byte.
 */
package idm.video.free.filetype;

import java.net.URL;
import java.util.concurrent.Callable;

final class OpenRangeTask implements Callable {

    final URL url;
    final long start, end;

    OpenRangeTask(URL url, long start, long end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object call() throws Exception {
        return HttpFetcher.openRange(url, start, end);
    }
}
