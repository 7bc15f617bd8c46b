/*
 * Feeds a list of DownloadItem objects to a ListView, one row per item with a status colour, name,
 * status or progress text, speed, a progress bar and pause, resume, restart and cancel buttons.
 * getView fills recycled rows through a ViewHolder and stores the row's item in each button's tag.
 * That lets a single listener instance per action, shared by all rows, find the download and hand
 * it to the DownloadStarter. setItems replaces the backing list and asks the list to redraw.
 */
package idm.video.free.files;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.database.DaoRegistry;
import idm.video.free.database2.DownloadFileManager;
import idm.video.free.download.DownloadStarter;
import idm.video.free.dm.model.DownloadItem;
import idm.video.free.filetype.DownloadStatusText;

import java.util.ArrayList;
import java.util.List;

public final class DownloadAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by setItems; entries are DownloadItem objects, cast on read in
     * getDownload.
     */
    private List items = new ArrayList();
    /**
     * Package-visible so the four button listeners can reach it.
     */
    DownloadStarter downloadManager;
    private Context context;
    /**
     * Each listener is created once in the constructor and attached only when a row is first
     * inflated, so recycled rows keep the same instances.
     */
    private View.OnClickListener pauseListener;
    private View.OnClickListener resumeListener;
    private View.OnClickListener restartListener;
    private View.OnClickListener cancelListener;

    public DownloadAdapter(Context context, List items) {
        this.downloadManager = new DownloadStarter();
        this.pauseListener = new PauseClickListener(this);
        this.resumeListener = new ResumeClickListener(this);
        this.restartListener = new RestartClickListener(this);
        this.cancelListener = new CancelClickListener(this);
        this.context = context;
        this.setItems(items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and wired; recycled rows reuse the ViewHolder stored in their
        // tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.download_vc_list_item, null);
            ViewHolder viewHolder = new ViewHolder(this);
            viewHolder.statusIndicator = (ImageView) convertView.findViewById(R.id.statusIndicator);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
            viewHolder.speedText = (TextView) convertView.findViewById(R.id.speed);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            viewHolder.pauseButton = (ImageButton) convertView.findViewById(R.id.pauseButton);
            viewHolder.resumeButton = (ImageButton) convertView.findViewById(R.id.resumeButton);
            viewHolder.restartButton = (ImageButton) convertView.findViewById(R.id.restartButton);
            viewHolder.cancelButton = (ImageButton) convertView.findViewById(R.id.cancelButton);
            viewHolder.pauseButton.setOnClickListener(this.pauseListener);
            viewHolder.resumeButton.setOnClickListener(this.resumeListener);
            viewHolder.restartButton.setOnClickListener(this.restartListener);
            viewHolder.cancelButton.setOnClickListener(this.cancelListener);
            convertView.setTag(viewHolder);
        }

        DownloadItem download = this.getDownload(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The same resource id is used as the indicator background and, further down, as a colour
        // for the progress bar tint, so it has to name a colour.
        int statusResId = DownloadStatusText.getStatusColor(download);
        viewHolder.statusIndicator.setBackgroundResource(statusResId);
        viewHolder.nameText.setText(download.getName());

        // Byte progress text is shown only once an active download has received data; before that,
        // or when it is not active, the status text is used.
        String statusText = download.isActive() && download.getDownloaded() != 0 ?
                DownloadStatusText.describeProgress(download) :
                DownloadStatusText.describeStatus(download);

        viewHolder.statusText.setText(statusText);
        viewHolder.speedText.setText(DownloadStatusText.describeSpeed(download));

        DownloadFileManager fileDao = DaoRegistry.getFileDao();
        // Downloads with entries in the file table show progress from countFiles, whose two values
        // are passed as done and total. Otherwise an active download of unknown size spins
        // indeterminately, and everything else uses bytes downloaded over size.
        if (fileDao.hasFile(download.getId())) {
            viewHolder.progressBar.setIndeterminate(false);
            long[] progress = fileDao.countFiles(download.getId());
            updateProgressBar(viewHolder.progressBar, progress[0], progress[1]);
        } else if (download.isActive() && download.isIndeterminate()) {
            viewHolder.progressBar.setIndeterminate(true);
        } else {
            viewHolder.progressBar.setIndeterminate(false);
            updateProgressBar(viewHolder.progressBar, download.getDownloaded(), download.getSize());
        }

        viewHolder.progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this.context, statusResId), PorterDuff.Mode.SRC_IN);

        // Tags are rebound on every call because rows are recycled; without this a button would
        // act on the item the row showed before.
        viewHolder.pauseButton.setTag(download);
        viewHolder.resumeButton.setTag(download);
        viewHolder.restartButton.setTag(download);
        viewHolder.cancelButton.setTag(download);

        // Restart shows only for stopped or failed downloads, pause for active or pending ones,
        // and resume for paused, stopped or failed ones; the cancel button keeps the layout's
        // visibility.
        viewHolder.restartButton.setVisibility(download.isStoppedOrFailed() ? View.VISIBLE : View.GONE);
        viewHolder.pauseButton.setVisibility(download.isActive() || download.isPending() ? View.VISIBLE : View.GONE);
        viewHolder.resumeButton.setVisibility(download.isPaused() || download.isStoppedOrFailed() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Scales to a fixed maximum of 1,000,000 so long byte counts fit in an int; for example 250 of
     * 1000 gives 250000. A size of zero or less sets both max and progress to 0, so nothing is
     * divided by it.
     */
    private static void updateProgressBar(ProgressBar progressBar, long downloaded, long size) {
        int max = size > 0 ? 1000000 : 0;
        int progress = size > 0 ? (int) ((double) downloaded / size * max) : 0;
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.getDownload(position);
    }

    private DownloadItem getDownload(int position) {
        return (DownloadItem) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so an id is not stable when the list changes.
        return position;
    }

    /**
     * Keeps the given list itself, not a copy, and triggers a redraw.
     */
    public final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
