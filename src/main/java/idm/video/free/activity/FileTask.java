/*
 * Base AsyncTask for the picker's final step. It hides the content and shows the progress view,
 * then on a background thread creates the stored download root directory and runs doWork. Each
 * published file name is shown, and the activity finishes when the task ends. Work failures are
 * caught and handed back as the task result instead of being thrown.
 */
package idm.video.free.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import idm.video.free.R;
import idm.video.free.settings.AppSettings;

import java.io.File;

abstract class FileTask extends AsyncTask {
    private View contentView;
    private View progressContainer;
    private TextView fileNameText;

    final SelectClickListener owner;

    public FileTask(SelectClickListener owner) {
        this.owner = owner;
        contentView = owner.activity.findViewById(R.id.contentView);
        progressContainer = owner.activity.findViewById(R.id.progressContainer);
        // Views are looked up in the constructor, so the task must be created while the picker's
        // layout is set.
        fileNameText = (TextView) progressContainer.findViewById(R.id.processedFileText);
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        return this.runWork();
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result means success; otherwise the exception's message is toasted, and the
        // activity finishes either way.
        Exception exception = (Exception) result;

        if (exception != null) {
            Toast.makeText(owner.activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }

        owner.activity.finish();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        File[] files = (File[]) values;
        // Only the first published file is shown.
        File file = files[0];

        fileNameText.setText(file.getName());
    }

    @Override
    protected void onPreExecute() {
        contentView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    private Exception runWork() {
        try {
            (new File(AppSettings.getDownloadDirectoryRoot())).mkdirs();
            this.doWork();
            return null;
        } catch (Exception exception) {
            return exception;
        }
    }

    protected abstract void doWork();
}
