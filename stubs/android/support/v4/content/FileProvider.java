/*
 * Stand-in for the support library's FileProvider (android.support.v4.content), written from the
 * app's calls: a file is shared as content://<authority><absolute path> and opened back from that
 * path. No paths meta-data is read.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shares files with other apps through content URIs. Only opening is served; the other provider
 * operations answer nothing.
 */
public class FileProvider extends ContentProvider {

    /**
     * The content URI under which this provider serves the file.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Any file is accepted and its absolute path becomes the URI path; the real provider maps
        // it through its paths meta-data and throws IllegalArgumentException outside those roots.
        return new Uri.Builder().scheme("content").authority(authority)
                .path(file.getAbsolutePath()).build();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Null here; the real provider gives the MIME type from the file extension.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
