/*
 * Flags URLs whose host ends with one of two video-site host names, and shows an info dialog built
 * by DialogFactory.
 */
package idm.video.free.filetype;

import android.content.Context;

public final class YoutubeUrlChecker {

    private static final String[] YOUTUBE_HOSTS = new String[]{"youtube.com", "youtu.be"};

    public static boolean isYoutubeUrl(String url) {
        String host = UrlUtils.getHost(url);
        boolean result = false;

        for (String youtubeHost : YOUTUBE_HOSTS) {
            // Matching is by plain suffix, so hosts such as "m.youtube.com" also match. An
            // unparseable URL gives an empty host and false.
            if(host.endsWith(youtubeHost)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public static void showYoutubeDialog(Context context) {
        DialogFactory.createInfoDialog(context).show();
    }

}
