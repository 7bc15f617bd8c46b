package idm.video.free.viewcontainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;

import idm.video.free.R;
import idm.video.free.download.DownloadActions;
import idm.video.free.download.DownloadStarter;
import idm.video.free.dm.item.sorting.DownloadItemComparator;
import idm.video.free.files.DownloadAdapter;
import idm.video.free.viewcontainer.internal.EmptySpaceController;

/**
 * Downloads screen with power-saving, error and connection overlays. The list refreshes every
 * second between onStart and onStop.
 */
@SuppressLint("NewApi")
public class DownloadViewContainer
extends BaseViewContainer
{
	public static final String TAG = DownloadViewContainer.class.getSimpleName();
	
	FragmentActivity activity;

	@Override
	public final Activity getActivity()
	{
		return activity;
	}
	
	private View view;
	/**
	 * Entry point to downloads.
	 */
	DownloadStarter downloadManager = new DownloadStarter();
	/**
	 * Sorts download items when displaying downloads.
	 */
	DownloadItemComparator sorter = new DownloadItemComparator();
	/**
	 * Adapter that is used for displaying downloads.
	 */
	DownloadAdapter adapter;
	/**
	 * Listener for receiving messages about the current download status.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);
	
	/**
	 * All six filters route to the same downloadReceiver, and each is registered separately in
	 * onStart.
	 */
	private IntentFilter startFilter = new IntentFilter(DownloadActions.ACTION_START_DOWNLOAD_RESP);
	private IntentFilter restartFilter = new IntentFilter(DownloadActions.ACTION_RESTART_DOWNLOAD_RESP);
	private IntentFilter removeFilter = new IntentFilter(DownloadActions.ACTION_REMOVE_DOWNLOAD_RESP);
	private IntentFilter pauseFilter = new IntentFilter(DownloadActions.ACTION_PAUSE_DOWNLOAD_RESP);
	private IntentFilter resumeFilter = new IntentFilter(DownloadActions.ACTION_RESUME_DOWNLOAD_RESP);
	private IntentFilter finishedFilter = new IntentFilter(DownloadActions.ACTION_DOWNLOAD_FINISHED_IND);
	
	/**
	 * Scheduler for refreshing download list in intervals.
	 */
	Handler handler = new Handler();
	final long refreshInterval = 1000;
	/**
	 * Refresh download list in intervals.
	 */
	Runnable refreshTask = new RefreshTask(this);
	
	private PowerSavingMessageView messageContainer;
	ErrorMessageView errorContainer;
	EmptySpaceController emptySpaceController;
	private FloatingActionButton addButton;
	/**
	 * Animated appearance of the {@link #addButton} when the container is resumed.
	 */
	private Animation fabAnimation;
	
	public DownloadViewContainer(FragmentActivity activity)
	{
		this.activity = activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		
		// The layout is inflated without a parent, so nothing is attached here.
		view = inflater.inflate(R.layout.download_vc, null, false);

		// The adapter starts with the list in the order getDownloads returns it. Sorting first
		// happens on the first refresh.
		adapter = new DownloadAdapter(this.activity, downloadManager.getDownloads());
		
		ListView listView = (ListView) view.findViewById(R.id.downloadList);
		listView.setAdapter(adapter);
		listView.setEmptyView(view.findViewById(R.id.downloadEmptyView));
		
		messageContainer = new PowerSavingMessageView(this.activity, (FrameLayout) view.findViewById(R.id.messageContainer));
		
		errorContainer = new ErrorMessageView(this.activity, (FrameLayout) view.findViewById(R.id.errorMessageContainer));
		
		emptySpaceController = new EmptySpaceController(this.activity, view);
		
		addButton = (FloatingActionButton) view.findViewById(R.id.downloadAddButton);
		addButton.setOnClickListener(new PasteUrlClickListener(this));
		// The animation is loaded once and replayed on every resume.
		fabAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_fab_from_bottom_appear);
		
		super.setupPanel(view, "Downloads");
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
		// The first refresh runs on a later loop pass. RefreshTask then reposts itself every
		// second until onStop removes it.
		handler.post(refreshTask);
		// Every registration here needs the unregister in onStop. Starting again without a stop
		// registers the receiver a second time.
		activity.registerReceiver(downloadReceiver, startFilter);
		activity.registerReceiver(downloadReceiver, restartFilter);
		activity.registerReceiver(downloadReceiver, removeFilter);
		activity.registerReceiver(downloadReceiver, pauseFilter);
		activity.registerReceiver(downloadReceiver, resumeFilter);
		activity.registerReceiver(downloadReceiver, finishedFilter);
		activity.setTitle(R.string.downloadViewContainerTitle);
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		emptySpaceController.update();
		messageContainer.onRefresh();
		addButton.startAnimation(fabAnimation);
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
		handler.removeCallbacks(refreshTask);
		// A single unregisterReceiver call removes this receiver for all six filters at once.
		activity.unregisterReceiver(downloadReceiver);
	}
	
	@Override
	public final View getView()
	{
		return view;
	}
}
