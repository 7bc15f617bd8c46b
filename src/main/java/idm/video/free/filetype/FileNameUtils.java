/*
 * Derives file names and type checks from URLs by percent-decoding the URL, taking its path, and
 * then taking the file name or the extension. Every method catches its own exceptions and returns
 * the raw URL or false instead of failing.
 */
package idm.video.free.filetype;

public class FileNameUtils {

    private static final String TAG = FileNameUtils.class.getSimpleName();

    private FileNameUtils() {

    }

    public static String getSafeFileName(String url) {
        try {
            String decodedUrl = UrlCodec.decodeUrl(url);
            String realName = FileUtils.getFileName(UrlUtils.getPath(decodedUrl)).trim();
            int i;

            // Skips leading characters that are neither letters nor digits; after the trim, a name
            // of ._clip.mp4 becomes clip.mp4.
            for (i = 0; i < realName.length(); i++) {
                if (Character.isLetterOrDigit(realName.charAt(i))) break;
            }

            String name = realName.substring(i);

            if (name.length() > 0) {
                return name;
            } else {
                // With nothing usable left, the percent-encoded whole URL is used as the name. Its
                // dots are written as %2E so it has no extension, and it is cut to at most 250
                // characters.
                String encodedName = UrlCodec.encodeUrl(url).replace(".", "%2E");
                return encodedName.substring(0, Math.min(250, encodedName.length()));
            }
        } catch (Exception e) {
        }

        return url;
    }

    /**
     * Returns an empty string when decoding or path parsing throws.
     */
    private static String decodeExtension(String url) {
        String decodedExt = "";

        try {
            String decodedUrl = UrlCodec.decodeUrl(url);
            decodedExt = FileUtils.getExtension(UrlUtils.getPath(decodedUrl));
        } catch (Exception e) {
        }

        return decodedExt;
    }

    public static boolean isVideoName(String url) {
        boolean is_video = false;

        try {
            String decodedExt = FileNameUtils.decodeExtension(url);
            is_video = FileCategories.isVideoFile(decodedExt);
        } catch (Exception e) {
        }

        return is_video;
    }

    public static boolean isAudioName(String url) {
        boolean is_audio = false;

        try {
            String decodedExt = FileNameUtils.decodeExtension(url);
            is_audio = FileCategories.isAudioFile(decodedExt);
        } catch (Exception e) {
        }

        return is_audio;
    }

    /**
     * AddDownloadClickListener uses this to send a URL through playlist resolution; only the exact
     * extension m3u8, in any case, counts.
     */
    public static boolean isM3u8Name(String url) {
        boolean is_m3u8 = false;

        try {
            String decodedExt = FileNameUtils.decodeExtension(url);
            is_m3u8 = FileCategories.isM3u8File(decodedExt);
        } catch (Exception e) {
        }

        return is_m3u8;
    }
}
