/*
 * Parses a three-variant master playlist with the m3u8 parser in lenient mode, then checks the
 * quality options QualityFormatter builds from it: their order, their labels and the URLs they
 * keep.
 */
package idm.video.free.playlist;

import static org.junit.Assert.assertEquals;

import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.ParsingMode;
import com.iheartradio.m3u8.PlaylistParser;
import com.iheartradio.m3u8.data.MasterPlaylist;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class QualityFormatterTest {
    @Test
    public void masterPlaylistListsResolutionsLowestFirstThenBandwidthOnly() throws Exception {
        String m3u8 = "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720\nhi/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=64000\naudio.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlo/index.m3u8\n";
        MasterPlaylist master = new PlaylistParser(new ByteArrayInputStream(m3u8.getBytes(StandardCharsets.UTF_8)),
                Format.EXT_M3U, Encoding.UTF_8, ParsingMode.LENIENT).parse().getMasterPlaylist();

        // The options are ordered with resolution entries first, 360p before 720p even though 720p
        // is listed first in the file, and the bandwidth-only audio entry last.
        List options = QualityFormatter.buildOptions(master);

        assertEquals(3, options.size());
        // 800000 bits per second reads as 800 Kbps, and 2500000 as 2.50 Mbps with two decimals.
        assertEquals("360p 800 Kbps", ((QualityOption) options.get(0)).label);
        // The option keeps the variant URI exactly as written, still relative.
        assertEquals("lo/index.m3u8", ((QualityOption) options.get(0)).url);
        assertEquals("720p 2.50 Mbps", ((QualityOption) options.get(1)).label);
        assertEquals("64 Kbps", ((QualityOption) options.get(2)).label);
        assertEquals("audio.m3u8", ((QualityOption) options.get(2)).url);
    }
}
