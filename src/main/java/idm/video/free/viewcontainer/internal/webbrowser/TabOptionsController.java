/*
 * Keeps the URL and optional playlist shared across tabs that drive the download options menu,
 * invalidating the menu when they change. handleAction either opens a quality picker whose choice
 * reaches TabPickListener or starts a plain download.
 */
package idm.video.free.viewcontainer.internal.webbrowser;

import idm.video.free.activity.MasterActivity;
import idm.video.free.download.DownloadStarter;
import idm.video.free.filetype.DialogFactory;
import idm.video.free.filetype.FileNameUtils;
import com.iheartradio.m3u8.data.MasterPlaylist;
import idm.video.free.settings.AppSettings;

public final class TabOptionsController {

    /**
     * Package-private so TabPickListener can read the page URL after a quality is chosen.
     */
    UrlState urlState = new UrlState();
    private MasterActivity activity;

    public TabOptionsController(final MasterActivity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty URL clears the state; an unchanged URL skips the menu invalidation.
     */
    public final void setUrl(final String url) {
        if ((url == null) || url.isEmpty()) {
            clear();
            return;
        }

        if (!urlState.hasUrl() || !urlState.url.equals(url)) {
            urlState.setUrl(url);
            activity.supportInvalidateOptionsMenu();
        }
    }

    public final void setUrlAndData(String url, MasterPlaylist data) {
        if (data == null) {
            clear();
        } else {
            // Updates when no playlist is held yet or the URL differs; a null playlist clears
            // instead.
            if (!urlState.hasData() || !urlState.url.equals(url)) {
                urlState.setUrlAndData(url, data);
                activity.supportInvalidateOptionsMenu();
            }
        }
    }

    public final void clear() {
        urlState.clear();
        activity.supportInvalidateOptionsMenu();
    }

    /**
     * With a playlist, state is kept until a quality is picked; a URL-only download clears the
     * state straight away.
     */
    public final void handleAction() {
        if (urlState.hasUrlAndData()) {
            DialogFactory.createMediaSelectDialog(activity, urlState.data, new TabPickListener(this)).show();

        } else if (urlState.hasUrlOnly()) {
            String url = urlState.url;
            // The app setting decides whether the user confirms through a dialog prefilled with a
            // file name from the URL, or the download is added directly.
            if (AppSettings.isShowDialog()) {
                DialogFactory.createAddDownloadDialog(activity, FileNameUtils.getSafeFileName(url), url).show();
            } else {
                new DownloadStarter().addDownload(url);
            }
            clear();
        }
    }
}
