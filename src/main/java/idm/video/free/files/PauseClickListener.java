/*
 * Pauses the download held in the tapped pause button's tag, which DownloadAdapter.getView sets to
 * that row's DownloadItem, through the adapter's DownloadStarter.
 */
package idm.video.free.files;

import android.view.View;

import idm.video.free.dm.model.DownloadItem;

final class PauseClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;

    PauseClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        DownloadItem download = (DownloadItem) view.getTag();
        this.adapter.downloadManager.pauseDownload(download);
    }
}
