/*
 * Percent-encodes and decodes strings as UTF-8 form data, where a space encodes to "+" and "+"
 * decodes to a space.
 */
package idm.video.free.filetype;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlCodec {

    private static final String TAG = UrlCodec.class.getSimpleName();

    private UrlCodec() {
    }

    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        return URLEncoder.encode(url, "UTF-8");
    }

    public static String decodeUrl(String url) throws UnsupportedEncodingException {
        return URLDecoder.decode(url, "UTF-8");
    }

    /**
     * Returns the input unchanged when decoding throws, for example IllegalArgumentException on a
     * malformed escape such as "%zz". Callers therefore cannot tell a failure from a string that
     * needed no decoding.
     */
    public static String decodeUrlQuietly(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception ex) {
        }

        return url;
    }

}
