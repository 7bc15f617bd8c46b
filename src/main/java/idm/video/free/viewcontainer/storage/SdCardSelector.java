/*
 * Shows a spinner of storage roots in the toolbar and reports the root the user picks. The
 * constructor builds the labels from StorageFacade's storage paths, selects the root that contains
 * the initial path, and installs SelectionListener. That listener calls the SelectionCallback only
 * when the position differs from selectedIndex. selectPath and the constructor update
 * selectedIndex before calling setSelection, so selections made in code are not reported back.
 * Labels and indices both come from getStoragePaths, so they match only while that list keeps its
 * order.
 */
package idm.video.free.viewcontainer.storage;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Spinner;

import idm.video.free.R;
import idm.video.free.filetype.ActionBarHelper;
import idm.video.free.filetype.FileUtils;
import idm.video.free.filetype.StorageFacade;
import idm.video.free.model.ToolbarContainer;

import java.util.ArrayList;
import java.util.List;

public final class SdCardSelector implements StorageSelectorListener {
    private ActionBar actionBar;
    /**
     * Package-visible; SelectionListener calls it when the user picks a different root.
     */
    SelectionCallback listener;
    private ToolbarContainer container;
    private Spinner spinner;
    /**
     * Package-visible; SelectionListener reads and updates it to filter out repeated selection
     * events.
     */
    int selectedIndex;

    public SdCardSelector(ActionBar actionBar, ToolbarContainer container, String initialPath, SelectionCallback listener) {
        this.actionBar = actionBar;
        this.container = container;
        this.listener = listener;
        // Set before the listener is installed and the selection applied, so the first selection
        // is not reported as a user choice.
        this.selectedIndex = findIndex(initialPath);
        Context context = this.container.getContext();
        this.spinner = (Spinner) LayoutInflater.from(context).inflate(R.layout.sdcard_list, null);
        this.spinner.setAdapter(new SdCardAdapter(context, buildLabels()));
        this.spinner.setOnItemSelectedListener(new SelectionListener(this));
        this.spinner.setSelection(this.selectedIndex);
    }

    @Override
    public final void show() {
        ActionBarHelper.hideActionBar(this.actionBar);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.container.addViewWithParams(this.spinner, params);
    }

    @Override
    public final void dismiss() {
        // This removes every view from the toolbar container, not only the spinner.
        this.container.removeAllViews();
    }

    @Override
    public final void selectPath(String path) {
        // findIndex falls back to 0, so a path under no known root selects the first storage.
        int index = findIndex(path);
        if (index != -1) {
            this.selectedIndex = index;
            this.spinner.setSelection(this.selectedIndex);
        }
    }

    // Index of the longest storage root that contains the path, 0 if none does.
    private static int findIndex(String path) {
        int index = 0;
        List<String> list = StorageFacade.getStoragePaths();
        String result = "";
        String pathWithSeparator = FileUtils.ensureTrailingSeparator(path);
        for (String root : list) {
            String rootWithSeparator = FileUtils.ensureTrailingSeparator(root);
            // For example, with roots /storage and /storage/emulated/0 and the path
            // /storage/emulated/0/Download, both roots match and the longer one wins; the trailing
            // separator keeps root /storage/sd from matching /storage/sdcard1/x.
            if (pathWithSeparator.startsWith(rootWithSeparator) && rootWithSeparator.length() > result.length()) {
                result = root;
            }
        }
        // result holds the root as it appears in the list, without the added separator, so indexOf
        // can find it there; when nothing matched, the default 0 is kept.
        int idx = list.indexOf(result);
        if (idx != -1) {
            index = idx;
        }
        return index;
    }

    private static List buildLabels() {
        List<String> list = StorageFacade.getStoragePaths();
        List<String> result = new ArrayList(list.size());
        for (String path : list) {
            String parentName = FileUtils.getParentName(path);
            // An empty name is replaced by the separator so that no spinner entry is blank.
            if (parentName.length() == 0) {
                parentName = FileUtils.SEPARATOR;
            }
            result.add(parentName);
        }
        return result;
    }
}
