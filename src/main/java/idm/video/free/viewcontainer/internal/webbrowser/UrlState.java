/*
 * Holds a detected media URL and an optional playlist, with queries that tell URL-only from
 * URL-plus-playlist.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import com.iheartradio.m3u8.data.MasterPlaylist;

public final class UrlState {

    public String url = null;
    public MasterPlaylist data = null;

    /**
     * Clears first, so a playlist from an earlier detection never stays with a new URL.
     */
    public final void setUrl(final String url) {
        clear();
        this.url = url;
    }

    /**
     * Sets the URL through setUrl, which clears the old playlist, then attaches the new one.
     */
    public final void setUrlAndData(final String url, MasterPlaylist data) {
        setUrl(url);
        this.data = data;
    }

    public final void clear() {
        url = null;
        data = null;
    }

    /**
     * Separates a direct file download from a playlist that needs a quality choice.
     */
    public final boolean hasUrlOnly() {
        return data == null && url != null;
    }

    public final boolean hasUrlAndData() {
        return data != null && url != null;
    }

    public final boolean hasUrl() {
        return url != null;
    }

    public final boolean hasData() {
        return data != null;
    }

    /**
     * True for a playlist even without a URL, a case that hasUrlOnly and hasUrlAndData both
     * reject.
     */
    public final boolean hasAny() {
        return hasUrl() || hasData();
    }
}
