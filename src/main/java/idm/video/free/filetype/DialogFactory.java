package idm.video.free.filetype;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.ab;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import idm.video.free.R;
import com.iheartradio.m3u8.data.MasterPlaylist;
import idm.video.free.playlist.QualityFormatter;
import idm.video.free.playlist.QualityOption;

import java.util.List;

/**
 * Static factory for the app's dialogs. One no-op listener and one no-op callback instance are
 * shared by all of them.
 */
public class DialogFactory {

    static final String TAG = DialogFactory.class.getSimpleName();

    /**
     * Used for every button that needs no action of its own. The byte argument only selects the
     * package-visible constructor.
     */
    private static final DialogInterface.OnClickListener NO_OP_CLICK_LISTENER = new NoOpClickListener((byte) 0);
    /**
     * Default callback handed to the add-download listeners, which store it.
     */
    private static final NoOpDialogCallback NO_OP_CALLBACK = new NoOpDialogCallback();

    private DialogFactory() {

    }

    // ================
    // = Info dialog =
    // ================

    public static android.support.v7.app.aa createInfoDialog(final Context context) {
        ab builder = new ab(context);
        builder.c();
        builder.b(context.getResources().getString(R.string.youtubeInfoDialogSummary));
        builder.a(R.string.okButton, NO_OP_CLICK_LISTENER);

        return builder.d();
    }

    // ======================
    // = Confirm dialog =
    // ======================

    public static android.support.v7.app.aa createConfirmDeleteDialog(final Context context, final DialogInterface.OnClickListener onClickListener) {
        String summary = context.getResources().getString(R.string.deleteConfirmDialogSummary);

        ab builder = new ab(context);
        setTitleIfPresent(builder, context.getResources().getString(R.string.confirmDialogTitle));
        builder.b(summary);
        builder.a(R.string.deleteButton, onClickListener);
        builder.b(R.string.noButton, NO_OP_CLICK_LISTENER);

        return builder.d();
    }

    // ===========================
    // = Add (start) new download =
    // ===========================
    public static android.support.v7.app.aa createAddDownloadDialog(final Activity activity) {
        // Starts with no name and no URL. The name is derived the same way as in the
        // three-argument form.
        return createAddDownloadDialog(activity, "", "");
    }

    /**
     * The empty name makes the three-argument form derive the file name from the URL.
     */
    public static android.support.v7.app.aa createAddDownloadDialog(final Activity activity, final String url) {
        return createAddDownloadDialog(activity, "", url);
    }

    /**
     * A null or empty name is replaced by the file name from the URL's path. Null values end up as
     * empty fields rather than the text "null".
     */
    public static android.support.v7.app.aa createAddDownloadDialog(final Activity activity, final String name, final String url) {
        DialogCallback callback = NO_OP_CALLBACK;

        ab builder = new ab(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent. The view is handed to the builder below.
        View dialogView = inflater.inflate(R.layout.dialog_add_download, null);

        EditText fileNameInput = (EditText) dialogView.findViewById(R.id.filename);
        EditText urlInput = (EditText) dialogView.findViewById(R.id.url);

        String myName = ((name == null || name.length() == 0) ? FileUtils.getFileName(UrlUtils.getPath(url)) : name);
        fileNameInput.setText(myName == null ? "" : myName);
        urlInput.setText(url == null ? "" : url);

        setTitleIfPresent(builder, activity.getResources().getString(R.string.addDownloadDialogTitle));
        builder.b(dialogView);
        builder.a(new DialogDismissListener(callback));
        // Validates the URL on click and either starts the download or resolves an M3U8 playlist
        // first.
        builder.a(R.string.addDownloadDialogPositiveButton, new AddDownloadClickListener(fileNameInput, urlInput, activity, callback));
        builder.b(R.string.addDownloadDialogNegativeButton, new NegativeClickListener(callback));

        return builder.d();
    }

    // =======================
    // = Choose a media playlist from an M3U8 master playlist =
    // =======================
    public static android.support.v7.app.aa createMediaSelectDialog(final Activity activity, MasterPlaylist playlist, final MediaSelectCallback callback) {
        // Item i is shown from options.get(i). MediaChoiceListener indexes the same list by tapped
        // position, so both must keep this order.
        List options = QualityFormatter.buildOptions(playlist);
        ab builder = new ab(activity);
        // A single listener receives the item taps and both buttons. It tells them apart by the
        // which value.
        DialogInterface.OnClickListener onClickListener = new MediaChoiceListener(options, callback);

        builder.b();
        CharSequence items[] = new CharSequence[options.size()];

        for (int i = 0; i < options.size(); i++) {
            QualityOption option = (QualityOption) options.get(i);
            items[i] = option.label;
        }

        builder.a(items, onClickListener);
        builder.a(R.string.m3u8SelectMediaListDialogPositiveButton, onClickListener);
        builder.b(R.string.m3u8SelectMediaListDialogNegativeButton, onClickListener);
        return builder.d();
    }

    /**
     * A null title is skipped.
     */
    private static void setTitleIfPresent(ab builder, String title) {
        if (title != null) {
            builder.a(title);
        }
    }
}
