/*
 * File-browser screen that keeps a stack of ListViews: each pushFileList call adds a list backed
 * by a new FileAdapter, and only the top list is attached to listContainer. Back pops the stack,
 * or asks the single remaining adapter to go up; loadDirectory clears the stack and pushes a fresh
 * list. loadDirectory also enqueues a UrlOpenTask into an ActionQueue built with a ResumedCheck,
 * and onResume flushes that queue. onStart and onStop show and dismiss the storage selector and
 * save and restore the action bar display options. During file operations a progress panel takes
 * the list's place.
 */
package idm.video.free.viewcontainer;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import idm.video.free.R;
import idm.video.free.fileops.batch.DefaultFileBatch;
import idm.video.free.fileops.batch.FileBatch;
import idm.video.free.files.FileAdapter;
import idm.video.free.filetype.FileUtils;
import idm.video.free.filetype.StorageFacade;
import idm.video.free.messages.MessagesHolder;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.settings.AppSettings;
import idm.video.free.settings.ProgressListener;
import idm.video.free.viewcontainer.util.queue.ActionQueue;
import idm.video.free.viewcontainer.storage.EmptyStorageListener;
import idm.video.free.viewcontainer.storage.SdCardSelector;
import idm.video.free.viewcontainer.storage.StorageSelectorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class FileViewContainer
extends BaseViewContainer
{	
	public static final String TAG = FileViewContainer.class.getSimpleName();
	
	StorageSelectorListener storageSelector;
	private String path;
	
	FrameLayout listContainer;
	/**
	 * The last element is the visible list. The list is raw, which is why rawtypes warnings are
	 * suppressed on the class.
	 */
	private List listViews = new ArrayList();
	private View emptyMessage;
	TextView emptyHeader;
	private StorageWarningContainer messageView;
	
	private AppCompatActivity activity;
	
	@Override
	public final Activity getActivity()
	{
		return activity;
	}
	
	private View view;
	
	@Override
	public final View getView()
	{
		return view;
	}
	
	public FileViewContainer(AppCompatActivity activity, ToolbarContainer toolbarContainer, String path)
	{
		this.path = path;
		this.activity = activity;
		
		view = activity.getLayoutInflater().inflate(R.layout.file_vc, null, false);
		
		// If storage is not mounted, EmptyStorageListener stands in, so show and dismiss on
		// storageSelector never hit null.
		this.storageSelector = StorageFacade.isStorageMounted()
				? new SdCardSelector(this.activity.getSupportActionBar(), toolbarContainer, path, statusListener)
				: new EmptyStorageListener();
		
		View root = view;
		listContainer = (FrameLayout) root.findViewById(R.id.fileListContainer);
		emptyMessage = root.findViewById(R.id.fileEmptyMsg);
		emptyHeader = (TextView) root.findViewById(R.id.fileEmptyMsgHeader);
		progressContainer = root.findViewById(R.id.fileProgressContainer);
		// processedFileText is looked up inside progressContainer, so the progress layout must
		// contain that id.
		processedFileText = (TextView) progressContainer.findViewById(R.id.fileProcessedFileText);
		
		FrameLayout layout = (FrameLayout) view.findViewById(R.id.messageContainer);
		// The warning view gets the path through CurrentPathSource, which reads getCurrentAdapter
		// on each call, so it follows pushes and pops.
		messageView = new StorageWarningContainer(new CurrentPathSource(this),
											 	  this.activity.getLayoutInflater(),
											 	  layout);
		
		super.setupPanel(view, "Files");
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
		activity.setTitle(R.string.fileViewContainerTitle);
		// Saved here so onStop can restore the same value.
		savedDisplayOptions = activity.getSupportActionBar().getDisplayOptions();
		
		storageSelector.show();
		
		// The first list is pushed only once; onStop does not clear listViews, so after a restart
		// the stack and the directory shown are kept.
		if (listViews.isEmpty())
		{
			pushFileList(path);
		}
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// loadDirectory enqueues into actionQueue, which is flushed each time the screen resumes.
		actionQueue.flush();
		messageView.onRefresh();
		// A zero delay still defers updateEmptyState to a later pass of the current thread's
		// looper, after onResume returns.
		new Handler().postDelayed(new UpdateEmptyStateTask(this), 0);
	}

	@Override
	public final void onStop()
	{
		super.onStop();
		/*
		 * restore the value that was read in onStart
		 */
		activity.getSupportActionBar().setDisplayOptions(savedDisplayOptions);
		
		storageSelector.dismiss();
	}
	
	@Override
	public final boolean onBackPressed()
	{
		boolean handled = true;
		// At the root separator, back goes to the base class; otherwise this view handles it and
		// returns true.
		if (!FileUtils.isSeparator(getCurrentAdapter().getPath()))
		{
			/*
			 * handle back navigation in our view only if current path is not /
			 */
			if (listViews.size() > 1)
			{
				if (listViews.size() > 0)
				{
					/*
					 * remove current directory from used listViews
					 */
					listViews.remove(listViews.size() - 1);
					listContainer.removeAllViews();
				}
	
				if (listViews.size() > 0)
				{
					// The list now on top is attached again and its empty state refreshed. For
					// example, a stack of [/sd, /sd/a, /sd/a/b] pops to [/sd, /sd/a] and shows
					// /sd/a.
					ListView listView = getCurrentListView();
					listContainer.addView(listView);
					updateEmptyState();
				}
				messageView.onRefresh();
			}
			else
			{
				/*
				 * navigate directly to the parent since only one list view is left
				 */
				getCurrentAdapter().navigateUp();
				// With only one list, it is not popped; its adapter is asked to go up through
				// navigateUp, and the stack stays at size one.
				messageView.onRefresh();
			}
		}
		else
		{
			handled = super.onBackPressed();
		}
		
		return handled;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		activity.getMenuInflater().inflate(R.menu.file_vc_actions, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		// Home reloads the path field, which holds the constructor path or the last navigateTo
		// target, and clears the stack.
		if (item.getItemId() == R.id.home)
		{
			loadDirectory(path);
		}
		else if (!getCurrentAdapter().handleMenuItem(item))
		{
			// Items the current adapter does not handle go to the base class.
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}

	public final void navigateTo(String newPath)
	{
		// Storing newPath first makes it the new target of the home item.
		this.path = newPath;
		loadDirectory(newPath);
	}
	
	public final List getCheckedItems()
	{
		return getCurrentAdapter().getSelectedFiles();
	}

	/**
	 * listener for getting status updates from StorageSelector 
	 */
	private TextCallback statusListener = new TextCallback(this);

	/**
	 * Written in onStart and restored in onStop.
	 */
	private int savedDisplayOptions;

	private UrlCallback navigator = new UrlCallback(this);
	private FileBatch clipboard = new DefaultFileBatch(MessagesHolder.getMessages());
	private ProgressListener progressListener = new FileCallback(this);

	private ActionQueue actionQueue = new ActionQueue(new ResumedCheck(this));

	final void loadDirectory(String path)
	{
		// After the stack is cleared, the next push is the only list, so back from it uses
		// navigateUp rather than popping.
		listViews.clear();
		listContainer.removeAllViews();

		// The task is enqueued before the list is pushed; when it runs depends on the ActionQueue,
		// which onResume flushes.
		actionQueue.enqueue(new UrlOpenTask(this, path));

		pushFileList(path);
	}

	/**
	 * The stack must not be empty, or get(-1) throws. onStart makes sure one list is pushed.
	 */
	private ListView getCurrentListView()
	{
		return (ListView) listViews.get(listViews.size() - 1);
	}

	final FileAdapter getCurrentAdapter()
	{
		ListAdapter listAdapter = getCurrentListView().getAdapter();
		/*
		 * the FileAdapter is wrapped in a HeaderViewListAdapter when a header view was added
		 */
		if (listAdapter instanceof HeaderViewListAdapter)
		{
			// Without unwrapping, the cast to FileAdapter would throw ClassCastException for every
			// list that pushFileList gave a header.
			return (FileAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		else
		{
			return (FileAdapter) listAdapter;
		}
	}

	/**
	 * Creates the view for the given directory and shows it.
	 * 
	 * @param theDirectory - the path of the directory to display
	 */
	final void pushFileList(final String theDirectory)
	{
		final FileAdapter newFileAdapter = new FileAdapter(activity,
														   theDirectory,
														   clipboard,
														   navigator,
														   progressListener);

		final ListView listView = (ListView) activity.getLayoutInflater().inflate(R.layout.file_vc_list_view, null, false);
		
		// emptyHeader is a single view shared by all lists and is only set here, so it shows the
		// directory of the latest push.
		if (AppSettings.isShowCurrentFilePath())
		{
			emptyHeader.setVisibility(View.VISIBLE);
			emptyHeader.setText(theDirectory);

			final TextView header = (TextView) activity.getLayoutInflater().inflate(R.layout.file_vc_list_header, null);
			header.setText(theDirectory);
			// The observer is registered on the adapter and holds this header, so changes to the
			// adapter's data reach code that can update the header.
			newFileAdapter.registerDataSetObserver(new TitleObserver(this, newFileAdapter, header));
			// addHeaderView runs before setAdapter, so the list wraps the adapter in a
			// HeaderViewListAdapter, which getCurrentAdapter unwraps.
			listView.addHeaderView(header);
		}
		else
		{
			emptyHeader.setVisibility(View.GONE);
		}

		// Every list uses the same emptyMessage view as its empty view.
		listView.setEmptyView(emptyMessage);
		listView.setAdapter(newFileAdapter);
		listViews.add(listView);

		// Only the new list stays attached; the lists below it stay in listViews, detached, until
		// back pops down to them.
		listContainer.removeAllViews();
		listContainer.addView(listView);
		
		messageView.onRefresh();
	}
	
	/*
	 * file progress items
	 */
	View progressContainer;
	TextView processedFileText;

	final void showProgress()
	{
		// showProgress and hideProgress swap the list container and the progress panel, and both
		// clear the file-name text so an old name is not shown.
		this.processedFileText.setText("");
		listContainer.setVisibility(View.GONE);
		progressContainer.setVisibility(View.VISIBLE);
	}

	final void hideProgress()
	{
		this.processedFileText.setText("");
		progressContainer.setVisibility(View.GONE);
		listContainer.setVisibility(View.VISIBLE);
	}

	final void updateMessage(File file)
	{
		// This only sets the file name and does not make the panel visible, so showProgress must
		// run first for the name to be seen.
		this.processedFileText.setText(file.getName());
	}

	final void updateEmptyState()
	{
		// The adapter is refreshed before isEmpty is read, so the check sees its current contents.
		getCurrentAdapter().refresh();
		ListView listView = getCurrentListView();
		if (listView.getAdapter().isEmpty())
		{
			emptyMessage.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else
		{
			emptyMessage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
}
