/*
 * Receives the quality option chosen in the media select dialog.
 */
package idm.video.free.filetype;

import idm.video.free.playlist.QualityOption;

public interface MediaSelectCallback {

    public void onMediaSelected(QualityOption option);
}
