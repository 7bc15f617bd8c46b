/*
 * Holds a content URI and two SQL selections built from one column: an exact match, and a LIKE
 * match that uses backslash as its escape character, matching how MediaStoreCleaner escapes its
 * arguments.
 */
package idm.video.free.filetype;

import android.net.Uri;

final class MediaStoreColumn {

    private Uri uri;
    private String selection;
    private String likeSelection;

    public MediaStoreColumn(Uri uri, String column) {
        this.uri = uri;
        this.selection = column + "=?";
        this.likeSelection = column + " LIKE ? ESCAPE '\\'";
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final String getSelection() {
        return this.selection;
    }

    public final String getLikeSelection() {
        return this.likeSelection;
    }

}
