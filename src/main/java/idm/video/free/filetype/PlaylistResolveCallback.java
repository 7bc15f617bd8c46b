/*
 * Handles the outcome of resolving an M3U8 URL typed into the add-download dialog. A master
 * playlist opens the quality picker, and MediaSelectHandler downloads the choice. A media playlist
 * is downloaded under the typed name, and a failure shows a long toast. All dialogs and toasts use
 * the owner listener's Activity.
 */
package idm.video.free.filetype;

import android.widget.Toast;

import idm.video.free.R;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import idm.video.free.playlist.ResolveCallback;

final class PlaylistResolveCallback implements ResolveCallback {

    final AddDownloadClickListener owner;
    final String fileName;

    PlaylistResolveCallback(AddDownloadClickListener owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    @Override
    public final void onMasterPlayListResolved(String url, MasterPlaylist masterPlaylist, Object state) {
        MediaSelectHandler mediaSelectListener = new MediaSelectHandler(url);
        DialogFactory.createMediaSelectDialog(owner.activity, masterPlaylist, mediaSelectListener).show();
    }

    @Override
    public final void onMediaPlayListResolved(String url, MediaPlaylist playlist, Object state) {
        // Only this path uses the typed file name; the master playlist path drops it.
        AddDownloadClickListener.startDownload(fileName, url);
    }

    @Override
    public final void onResolveException(String m3u8Url, Exception e, Object state) {
        Toast.makeText(owner.activity, R.string.m3u8FileCorrupted, Toast.LENGTH_LONG).show();
    }
}
