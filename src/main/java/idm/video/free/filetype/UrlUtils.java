/*
 * String-level URL helpers built on java.net.URL and URI. Each parser swallows its parse exception
 * and returns a fallback: null for the protocol, an empty string for host, path and resolution,
 * and false for absoluteness. resolveUrl leaves absolute links as they are and resolves any other
 * link against a base.
 */
package idm.video.free.filetype;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class UrlUtils {

    /**
     * A URI is absolute when it has a scheme. A string URI cannot parse, such as one with spaces,
     * counts as not absolute and goes to relative resolution.
     */
    private static boolean isAbsoluteUri(String url) {
        boolean absolute = false;

        try {
            absolute = (new URI(url)).isAbsolute();
        } catch (URISyntaxException e) {
        }

        return absolute;
    }

    public static String addHttpPrefix(String url) {
        return "http://" + url;
    }

    public static String getProtocol(String link) {
        String protocol = null;

        try {
            protocol = (new URL(link)).getProtocol();
        } catch (MalformedURLException e) {
        }

        return protocol;
    }

    /**
     * java.net.URL rejects a missing or unsupported scheme with MalformedURLException, so a bare
     * host name gives false.
     */
    public static boolean hasProtocol(String link) {
        String protocol = getProtocol(link);
        return protocol != null && protocol.length() > 0;
    }

    public static String getHost(String link) {
        String host = "";

        try {
            host = (new URL(link)).getHost();
        } catch (MalformedURLException e) {
        }

        return host;
    }

    public static String getPath(String link) {
        String path = "";

        try {
            path = (new URL(link)).getPath();
        } catch (MalformedURLException e) {
        }

        return path;
    }

    private static String resolveRelative(String base, String url) {
        String resolved = "";

        try {
            URL baseUrl = new URL(base);
            URL resolvedUrl = new URL(baseUrl, url);
            resolved = resolvedUrl.toString();
        } catch (MalformedURLException e) {
        }

        return resolved;
    }

    /**
     * A relative "c.png" against a base whose path ends in "/a/b.html" replaces "b.html", giving
     * ".../a/c.png". A base that URL cannot parse yields an empty string.
     */
    public static String resolveUrl(String base, String url) {
        return !isAbsoluteUri(url)?resolveRelative(base, url):url;
    }
}
