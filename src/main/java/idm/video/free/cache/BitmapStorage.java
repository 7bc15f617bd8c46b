/*
 * Saves, loads and deletes bitmaps as PNG files in the app's private internal storage, using the
 * application instance as the Context. Each method adds ".png" to the given name, so callers pass
 * the same bare name to all three methods.
 */
package idm.video.free.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import idm.video.free.MyApplication;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapStorage {
	private final static String TAG = BitmapStorage.class.getSimpleName();
	/**
	 * PNG is lossless, so the quality value 100 passed to compress does not change the output.
	 */
	private final static Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

    private Context context = MyApplication.getInstance();

	public final void saveBitmap(String fileName, Bitmap thumb) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE overwrites any existing file with this name.
			out = context.openFileOutput(fileName + ".png", Context.MODE_PRIVATE);
			thumb.compress(format, 100, out);
			out.flush();
		} catch (Exception e){
			// the bitmap is simply not saved
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignored
				}
			}
		}
	}

	public final Bitmap loadBitmap(String fileName) {
		Bitmap thumb = null;
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName + ".png");
			// decodeStream returns null when the data can't be decoded, and this method passes
			// that null on.
			thumb = BitmapFactory.decodeStream(in);
		} catch (Exception e){
			// a missing or unreadable file yields null
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignored
				}
			}
		}
		return thumb;
	}
	
	public final void deleteBitmap(String fileName) {
		boolean success = context.deleteFile(fileName + ".png");
		if (!success) {
			new StringBuilder("Icon filename: ").append(fileName).append(" can't be deleted");
		}	
	}
}
