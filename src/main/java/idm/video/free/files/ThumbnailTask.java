/*
 * Builds a micro-size video thumbnail off the UI thread, then on the UI thread stores the result
 * in the shared BitmapCache and shows it in the row's ImageView. A playlist folder is represented
 * by one of its entries, picked from the middle of its listing. When no thumbnail can be made the
 * default bitmap is cached instead, so FileAdapter finds a cache hit next time and does not start
 * another task.
 */
package idm.video.free.files;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import idm.video.free.settings.BitmapCache;
import idm.video.free.filetype.PlaylistFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ThumbnailTask extends AsyncTask {
    private File file;
    private ImageView imageView;
    private BitmapCache cache;
    private Bitmap defaultBitmap;

    protected final Object doInBackground(Object[] params) {
        return PlaylistFiles.isPlaylistFolder(this.file.getAbsolutePath()) ? this.playlistVideoThumbnail(this.file) : this.singleVideoThumbnail(this.file);
    }

    protected final void onPostExecute(Object result) {
        Bitmap fileBitmap = (Bitmap) result;
        if (fileBitmap != null) {
            this.cache.put(this.file, fileBitmap);
            this.imageView.setImageBitmap(fileBitmap);
        } else {
            // The view already shows the default from FileAdapter, so only the cache needs it.
            this.cache.put(this.file, this.defaultBitmap);
        }

    }

    private Bitmap playlistVideoThumbnail(File playlistFolder) {
        List playlistFiles = new ArrayList(Arrays.asList(playlistFolder.list()));
        // Starts at the middle index and walks toward 0, skipping the playlist file itself; with
        // five entries it tries index 2, then 1 if index 2 is play_this.m3u8. An empty folder
        // skips the loop and returns null.
        for (int i = playlistFiles.size() / 2; playlistFiles.size() > 0 && i >= 0; --i) {
            if (!((String) playlistFiles.get(i)).equals("play_this.m3u8")) {
                String centerFileName = (String) playlistFiles.get(i);
                File centerFile = new File(playlistFolder, centerFileName);
                return ThumbnailUtils.createVideoThumbnail(centerFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
            }
        }
        return null;
    }

    private Bitmap singleVideoThumbnail(File videoFile) {
        return ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
    }

    public ThumbnailTask(File file, ImageView imageView, BitmapCache cache, Bitmap defaultBitmap) {
        this.file = file;
        this.imageView = imageView;
        this.cache = cache;
        this.defaultBitmap = defaultBitmap;
    }
}
