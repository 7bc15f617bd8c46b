/*
 * Builds the app's AlertDialogs without showing them: an info message, a delete confirmation, the
 * add-download form and a quality picker for M3U8 master playlists. The add-download form is
 * filled in from the given name and URL. It wires AddDownloadClickListener, NegativeClickListener
 * and DialogDismissListener around one shared no-op callback. Confirming the form can lead,
 * through PlaylistResolveCallback, back to createMediaSelectDialog, whose MediaChoiceListener
 * hands the chosen option to a MediaSelectCallback. Callers must call show() on the returned
 * dialog.
 */
package idm.video.free.filetype;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import idm.video.free.R;
import com.iheartradio.m3u8.data.MasterPlaylist;
import idm.video.free.playlist.QualityFormatter;
import idm.video.free.playlist.QualityOption;

import java.util.List;

public class DialogFactory {

    static final String TAG = DialogFactory.class.getSimpleName();

    /**
     * Used for every button that needs no action of its own.
     */
    private static final DialogInterface.OnClickListener NO_OP_CLICK_LISTENER = new NoOpClickListener();
    /**
     * One stateless callback instance reused by every add-download dialog.
     */
    private static final NoOpDialogCallback NO_OP_CALLBACK = new NoOpDialogCallback();

    /**
     * Private so the class is used only through its static factory methods.
     */
    private DialogFactory() {

    }

    // ================
    // = Info dialog =
    // ================

    public static AlertDialog createInfoDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.youtubeInfoDialogSummary));
        builder.setPositiveButton(R.string.okButton, NO_OP_CLICK_LISTENER);

        return builder.create();
    }

    // ======================
    // = Confirm dialog =
    // ======================

    public static AlertDialog createConfirmDeleteDialog(final Context context, final DialogInterface.OnClickListener onClickListener) {
        String summary = context.getResources().getString(R.string.deleteConfirmDialogSummary);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        setTitleIfPresent(builder, context.getResources().getString(R.string.confirmDialogTitle));
        builder.setMessage(summary);
        // The caller's listener does the deleting; the negative button only closes the dialog.
        builder.setPositiveButton(R.string.deleteButton, onClickListener);
        builder.setNegativeButton(R.string.noButton, NO_OP_CLICK_LISTENER);

        return builder.create();
    }

    // ===========================
    // = Add (start) new download =
    // ===========================
    public static AlertDialog createAddDownloadDialog(final Activity activity) {
        // An empty name and URL leave the file name to be derived from the URL in the
        // three-argument overload.
        return createAddDownloadDialog(activity, "", "");
    }

    public static AlertDialog createAddDownloadDialog(final Activity activity, final String url) {
        return createAddDownloadDialog(activity, "", url);
    }

    public static AlertDialog createAddDownloadDialog(final Activity activity, final String name, final String url) {
        DialogCallback callback = NO_OP_CALLBACK;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent because the builder's setView attaches it to the dialog.
        View dialogView = inflater.inflate(R.layout.dialog_add_download, null);

        EditText fileNameInput = (EditText) dialogView.findViewById(R.id.filename);
        EditText urlInput = (EditText) dialogView.findViewById(R.id.url);

        // A null or empty name is replaced by FileUtils.getFileName of the URL's path; a null
        // result, like a null URL, becomes an empty field on the next lines.
        String fileName = ((name == null || name.length() == 0) ? FileUtils.getFileName(UrlUtils.getPath(url)) : name);
        fileNameInput.setText(fileName == null ? "" : fileName);
        urlInput.setText(url == null ? "" : url);

        setTitleIfPresent(builder, activity.getResources().getString(R.string.addDownloadDialogTitle));
        builder.setView(dialogView);
        builder.setOnDismissListener(new DialogDismissListener(callback));
        // The positive listener reads the two EditTexts only when clicked, so edits made in the
        // open dialog are what gets downloaded.
        builder.setPositiveButton(R.string.addDownloadDialogPositiveButton, new AddDownloadClickListener(fileNameInput, urlInput, activity, callback));
        builder.setNegativeButton(R.string.addDownloadDialogNegativeButton, new NegativeClickListener(callback));

        return builder.create();
    }

    // =======================
    // = Choose a media playlist from an M3U8 master playlist =
    // =======================
    public static AlertDialog createMediaSelectDialog(final Activity activity, MasterPlaylist playlist, final MediaSelectCallback callback) {
        List options = QualityFormatter.buildOptions(playlist);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DialogInterface.OnClickListener onClickListener = new MediaChoiceListener(options, callback);

        // Labels are copied in list order, so the index the dialog reports for a tapped row is
        // also the index into options inside MediaChoiceListener.
        CharSequence items[] = new CharSequence[options.size()];

        for (int i = 0; i < options.size(); i++) {
            QualityOption option = (QualityOption) options.get(i);
            items[i] = option.label;
        }

        // Row 0 is preselected, matching MediaChoiceListener's starting index, so confirming
        // without a tap picks the first option. One listener serves the rows and both buttons and
        // tells them apart by the which argument.
        builder.setSingleChoiceItems(items, 0, onClickListener);
        builder.setPositiveButton(R.string.m3u8SelectMediaListDialogPositiveButton, onClickListener);
        builder.setNegativeButton(R.string.m3u8SelectMediaListDialogNegativeButton, onClickListener);
        return builder.create();
    }

    /**
     * A null title leaves the dialog without a title.
     */
    private static void setTitleIfPresent(AlertDialog.Builder builder, String title) {
        if (title != null) {
            builder.setTitle(title);
        }
    }
}
