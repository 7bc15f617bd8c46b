/*
 * Launches other apps for a downloaded file, sends the app's store link, and opens the settings
 * screen. openFile takes a MIME type from the file extension, wraps the file in an ACTION_VIEW
 * intent and starts it. When no type is found, or no activity accepts the intent, it shows a toast
 * chosen by getNoAppMessage instead. Both launch paths catch ActivityNotFoundException, so a
 * missing handler becomes a message rather than a crash.
 */
package idm.video.free.filetype;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.activity.SettingsActivity;

import java.io.File;

public class FileIntentHelper {

    private static final String TAG = FileIntentHelper.class.getSimpleName();

    private FileIntentHelper() {
    }

    public static void openFile(Context context, File file) {

        Intent intent = null;

        try {
            // The extension is the text after the last dot: "clip.mp4" gives "mp4", and a name
            // with no dot gives an empty extension.
            String extension = FileUtils.getExtension(file.getName());
            String type;
            if(FileCategories.isM3u8File(extension)) {
                type = "video/m3u8";
            } else {
                // MimeTypeMap returns null for extensions it does not know, which sends control to
                // the category fallback below.
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if(type == null) {
                    // Fall back to a generic type for the file's category
                    switch(FileCategories.getFileCategory(extension)) {
                        case APPLICATION:
                            type = "application/*";
                            break;
                        case ARCHIVE:
                            type = "application/*";
                            break;
                        case TORRENT:
                            type = "application/x-bittorrent";
                            break;
                        case DOCUMENT:
                            type = "application/*";
                            break;
                        case AUDIO:
                            type = "audio/*";
                            break;
                        case IMAGE:
                            type = "image/*";
                            break;
                        case VIDEO:
                            type = "video/*";
                            break;
                        // Any category not listed leaves type null, so no intent is built and the
                        // no-app toast shows instead.
                        default:
                            type = null;
                    }
                }
            }

            if(type != null) {
                intent = new Intent(Intent.ACTION_VIEW);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String auth = context.getApplicationContext().getPackageName() + ".fileProvider";
                    Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), auth, file);
                    intent.setDataAndType(uri, type);
                    // Lets the receiving app read the URI; setFlags replaces any other flags.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), type);
                }
            }

            // intent is still null only when no MIME type could be found.
            if(intent != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, getNoAppMessage(extension), Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            // extension is declared inside the try block and is not in scope here, so it is
            // derived again from the file name.
            Toast.makeText(context, getNoAppMessage(FileUtils.getExtension(file.getName())), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Offers a system chooser to send the store page link as plain text, with a subject read from
     * resources. If starting it fails with ActivityNotFoundException, a toast says so instead.
     */
    public static void shareApp(Context context) {
        try {
            String shareSubject = context.getResources().getString(R.string.applicationShareText);
            String shareText = "https://play.google.com/store/apps/details?id=idm.video.free";
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.initEntryAppShare)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.noShareAppMsg, Toast.LENGTH_SHORT).show();
        }

    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * Extensions that FileCategories treats as video get the missing-video-player message; all
     * others get the generic no-app message.
     */
    private static int getNoAppMessage(String ext) {
        return FileCategories.isVideoFile(ext)?R.string.noVideoPlayerForFileMsg:R.string.noAppForFileMsg;
    }

}
