/*
 * Turns the variants of an HLS master playlist into QualityOption items, each labelled with height
 * and bandwidth such as "720p 2.50 Mbps" and pointing at the variant's URI. Variants with a
 * resolution come first, then those with only a bandwidth. Each group is sorted by
 * LabelNumberComparator.
 */
package idm.video.free.playlist;

import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.StreamInfo;
import com.iheartradio.m3u8.data.PlaylistData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class QualityFormatter {
    private static Comparator comparator = new LabelNumberComparator();

    // Builds quality options from a master playlist
    public static List buildOptions(MasterPlaylist playlist) {
        List listWithResolutions = new ArrayList<>();
        List listWithoutResolutions = new ArrayList<>();
        StringBuilder stringBuilder = null;

        for (PlaylistData variant : (List<PlaylistData>) playlist.getPlaylists()) {
            StreamInfo streamInfo = variant.getStreamInfo();
            // A fresh builder for each variant keeps one variant's label from leaking into the
            // next.
            stringBuilder = new StringBuilder(128); // reset builder
            if (streamInfo.hasResolution()) {
                appendPart(stringBuilder, Integer.toString(streamInfo.getResolution().height) + "p");
            }
            if (streamInfo.getBandwidth() > 0) {
                int bitrate = streamInfo.getBandwidth();
                // Example: 2500000 gives 2.50 Mbps, 800000 gives 800 Kbps and 900 gives 900 bps;
                // exactly 1000000 is not above the cutoff and gives 1000 Kbps. The decimal
                // separator follows the default locale.
                appendPart(stringBuilder, (bitrate > 1000000) ? String.format("%.2f Mbps", bitrate/1000000f)
                        : ((bitrate > 1000) ? String.format("%d Kbps", bitrate/1000)
                        : String.format("%d bps", bitrate)));
            }
            // A variant with no resolution and no positive bandwidth gets an empty label and is
            // dropped.
            if (stringBuilder.length() > 0) {
                if (streamInfo.hasResolution()) {
                    listWithResolutions.add(new QualityOption(stringBuilder.toString(), variant.getUri()));
                } else {
                    listWithoutResolutions.add(new QualityOption(stringBuilder.toString(), variant.getUri()));
                }
            }
        }
        // Sort both lists by the first number in their labels
        Collections.sort(listWithResolutions, comparator);
        // Example: "2.50 Mbps" and "800 Kbps" sort as 2 and 800, so the Mbps entry comes first.
        Collections.sort(listWithoutResolutions, comparator);

        // Join the resolutions to the non resolutions list but put non-resolution
        // options at the bottom.
        listWithResolutions.addAll(listWithoutResolutions);
        return listWithResolutions;
    }

    /**
     * Puts a single space between parts and never at the start.
     */
    private static void appendPart(StringBuilder builder, String part) {
        if (builder.length() > 0) {
            builder.append(" ");
        }
        builder.append(part);
    }
}
