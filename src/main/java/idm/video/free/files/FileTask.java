/*
 * Base for the background file tasks. It tells progressListener when work starts and passes each
 * published file to onUpdate. On completion it refreshes the adapter, calls onFinish and toasts
 * the message of any returned Exception.
 */
package idm.video.free.files;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

abstract class FileTask extends AsyncTask {
    final FileAdapter adapter;

    FileTask(FileAdapter adapter) {
        this.adapter = adapter;
    }

    protected void onPostExecute(Object result) {
        Exception error = (Exception) result;
        this.adapter.refresh();
        this.adapter.progressListener.onFinish();
        if (error != null) {
            Toast.makeText(this.adapter.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    protected void onProgressUpdate(Object[] values) {
        // Subclasses must publish a File[], since the whole values array is cast and only its
        // first element is reported.
        File[] files = (File[]) values;
        this.adapter.progressListener.onUpdate(files[0]);
    }

    protected void onPreExecute() {
        this.adapter.progressListener.onStart();
    }
}
