/*
 * Turns WebView download requests into app downloads. It pulls a file name from the
 * Content-Disposition header when the header has the attachment-with-filename form. The URL then
 * goes to DownloadStarter, with that name when one was found and without it otherwise.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import android.webkit.DownloadListener;

import idm.video.free.download.DownloadStarter;
import idm.video.free.viewcontainer.BrowserViewContainer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadHandler implements DownloadListener {
    private static final String TAG = BrowserViewContainer.class.getSimpleName();
    /**
     * Group 1 is an optional quote that must also close the
     * name; attachment; filename="a.mp4" gives a.mp4.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String filename = parseFileName(contentDisposition);
        // An empty or rejected name falls back to addDownload, which takes only the URL.
        if (filename == null || filename.length() <= 0) {
            new DownloadStarter().addDownload(url);
        } else {
            new DownloadStarter().addDownloadToDirectory(filename, url);
        }
    }

    // File names containing path separators are rejected.
    private static String parseFileName(String contentDisposition) {
        String result = null;
        try {
            // A null or empty header gives null without running the pattern.
            if (!(contentDisposition == null || contentDisposition.length() == 0)) {
                Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
                // For example, attachment; filename="a.mp4" gives a.mp4, while inline;
                // filename=a.mp4 does not match and gives null.
                if (m.find()) {
                    result = m.group(2);
                }
                if (result == null || result.contains("/") || result.contains("\\")) {
                    result = null;
                }
            }
        } catch (Exception e) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Can't parse contentDisposition: ");
            stringBuilder.append(contentDisposition);
            stringBuilder.append(", because of excpetion: ");
            stringBuilder.append(e.getMessage());
            result = null;
        }
        return result;
    }
}
