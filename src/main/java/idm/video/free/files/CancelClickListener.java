/*
 * Removes the download of a tapped cancel button, read from the button's tag, which
 * DownloadAdapter.getView sets to that row's DownloadItem.
 */
package idm.video.free.files;

import android.view.View;

import idm.video.free.dm.model.DownloadItem;

final class CancelClickListener implements View.OnClickListener {
    final DownloadAdapter adapter;

    CancelClickListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        DownloadItem download = (DownloadItem) view.getTag();
        this.adapter.downloadManager.removeDownload(download);
    }
}
