/*
 * Main screen with a toolbar, a navigation drawer and a content frame that shows one of three view
 * containers at a time: the browser, the file list or the downloads list. Drawer entries hold
 * action objects that call back into switchView, which moves the lifecycle off the old container
 * and onto the new one. Each activity lifecycle call is then passed only to the current container,
 * guarded by its created, started and resumed flags. The activity also listens for preference
 * changes to refresh the browser or re-root the file view, and ties interstitial loading and
 * release to its own lifecycle.
 */
package idm.video.free.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.millennialmedia.android.MMSDK;

import idm.video.free.MyApplication;
import idm.video.free.R;
import idm.video.free.ads.InterstitialManager;
import idm.video.free.database.DatabaseHelper;
import idm.video.free.filetype.ActionBarHelper;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.progress.ProgressBarController;
import idm.video.free.progress.ProgressController;
import idm.video.free.settings.AppSettings;
import idm.video.free.viewcontainer.DownloadViewContainer;
import idm.video.free.viewcontainer.FileViewContainer;
import idm.video.free.viewcontainer.ViewContainer;
import idm.video.free.viewcontainer.lazy.LazyBrowserContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * That is universal activity, which displays drawer menu e.t.c.
 */
public class MasterActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Package-private, like drawerList and menuEntries, so DrawerItemClickListener can close the
     * drawer and look up the tapped entry.
     */
    DrawerLayout drawerLayout;
    ListView drawerList;
    List menuEntries;

    private FrameLayout contentFrame;
    private ProgressController progressController;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Package-private so the drawer actions can pass them to switchView; all three are built in
     * onCreate and destroyed in onDestroy.
     */
    LazyBrowserContainer browserView;
    FileViewContainer fileView;
    DownloadViewContainer downloadView;

    private ToolbarContainer toolbarHelper;
    /**
     * Null until the first switchView in onCreate.
     */
    private ViewContainer currentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad-suppression flag set by ExitAction is cleared at the start of each creation.
        MyApplication.getInstance().setAdsSuppressed(false);

        super.onCreate(savedInstanceState);
        MMSDK.initialize(this);
        setContentView(R.layout.master_activity);

        // Opens a writable database once and closes it right away; the helper is not kept.
        DatabaseHelper databaseHelper = new DatabaseHelper();
        databaseHelper.getWritableDatabase();
        databaseHelper.close();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarHelper = new ToolbarContainer(toolbar);
        setSupportActionBar(toolbar);
        progressController = new ProgressBarController((ProgressBar) findViewById(R.id.toolbarProgressBar));
        ActionBarHelper.showActionBar(getSupportActionBar());

        browserView = new LazyBrowserContainer(this, toolbarHelper, progressController);

        fileView = new FileViewContainer(this, toolbarHelper, AppSettings.getDownloadDirectoryRoot());
        downloadView = new DownloadViewContainer(this);

        // The list order is the drawer order, and DrawerItemClickListener relies on that position
        // for lookup.
        menuEntries = new ArrayList(Arrays.asList(new DrawerEntry(R.drawable.ic_menu_browser, R.string.initEntryBrowser, new BrowserAction(this)),
                new DrawerEntry(R.drawable.ic_menu_files, R.string.initEntryFiles, new FilesAction(this)),
                new DrawerEntry(R.drawable.ic_menu_downloads, R.string.initEntryDownloads, new DownloadsAction(this)),
                new DrawerEntry(R.drawable.ic_menu_app_settings, R.string.initEntryAppSettings, new SettingsAction(this)),
                new DrawerEntry(R.drawable.ic_menu_app_share, R.string.initEntryAppShare, new ShareAction(this)),
                new DrawerEntry(R.drawable.ic_menu_exit_app, R.string.initEntryAppExit, new ExitAction(this))));

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        drawerLayout = (DrawerLayout) findViewById(R.id.menu_drawer_layout);
        drawerList = (ListView) findViewById(R.id.menu_drawer_list);

        drawerList.setAdapter(new DrawerAdapter(menuEntries, getLayoutInflater()));
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        // The toggle draws the toolbar's drawer icon and, as the drawer listener, follows open and
        // close events; onPostCreate syncs it.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar);
        drawerLayout.setDrawerListener(drawerToggle);

        // The APP_START_VIEW extra picks the first container. Example: SHOW_DOWNLOAD_VIEW_PARAM
        // fails the file test, passes the second one and opens downloads; no extras or any other
        // value opens the browser.
        Intent startIntent = getIntent();
        String param = null;
        if (startIntent.getExtras() != null)
            param = startIntent.getExtras().getString("APP_START_VIEW");
        boolean showFileView = param != null && param.equals("SHOW_FILE_VIEW_PARAM");

        if (showFileView) {
            switchView(fileView);
        } else {
            startIntent = getIntent();
            param = null;
            if (startIntent.getExtras() != null)
                param = startIntent.getExtras().getString("APP_START_VIEW");
            boolean showDownloadView = param != null && param.equals("SHOW_DOWNLOAD_VIEW_PARAM");

            if (showDownloadView) {
                switchView(downloadView);
            } else {
                switchView(browserView);
            }
        }

        // Registered here and unregistered in onDestroy, so preference changes reach this activity
        // only while it exists.
        MyApplication.getInstance().getPrefs().registerOnSharedPreferenceChangeListener(this);

        // Only on the first launch does the drawer start open; the launch is recorded so it stays
        // closed afterwards.
        if (AppSettings.isApplicationFirstLaunch()) {
            AppSettings.markApplicationLaunched();
            drawerLayout.openDrawer(drawerList);
        }
        // Makes sure the download root directory exists; mkdirs leaves an existing one alone.
        new File(AppSettings.getDownloadDirectoryRoot()).mkdirs();
        InterstitialManager.markShown();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // An interstitial is loaded on each start, and the suppression flag is cleared again.
        InterstitialManager.load();

        MyApplication.getInstance().setAdsSuppressed(false);

        // Each forward is guarded by the container's state flag, so it only gets a start after
        // creation, a resume after start, and so on.
        if (currentView != null && currentView.isCreated())
            currentView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentView != null && currentView.isStarted()) {
            currentView.onResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (currentView != null && currentView.isResumed())
            currentView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentView != null && currentView.isStarted())
            currentView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every container is destroyed here, not just the current one, unless it already is.
        MyApplication.getInstance().getPrefs().unregisterOnSharedPreferenceChangeListener(this);

        InterstitialManager.release();

        if (!browserView.isDestroyed())
            browserView.onDestroy();

        if (!fileView.isDestroyed())
            fileView.onDestroy();

        if (!downloadView.isDestroyed())
            downloadView.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens or closes the drawer instead of showing an options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleDrawer();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The current container's active flag follows the multi-window state.
        currentView.setActive(isInMultiWindowMode);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each container builds its own options menu; switchView invalidates the menu so it is
        // rebuilt for the new one.
        return currentView.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is handled before the drawer toggle, so toggleDrawer's lock check applies to it.
        if (item.getItemId() == android.R.id.home) {
            toggleDrawer();
            return true;
        } else {
            boolean toggle = drawerToggle.onOptionsItemSelected(item);
            if (toggle)
                return true;
            else
                return currentView.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the container handles back, and when it
        // declines, the drawer opens rather than the activity finishing.
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else if (!currentView.onBackPressed()) {
            drawerLayout.openDrawer(drawerList);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // A user agent change reaches the open tabs. Root and path-display changes both
        // send the file view back to the download root.
        if (key.equals("browserUserAgent")) {
            browserView.reloadIfCreated();
        } else if (key.equals("downloadDirectoryRoot")) {
            fileView.navigateTo(AppSettings.getDownloadDirectoryRoot());
        } else if (key.equals("fileShowCurrentFilePath")) {
            fileView.navigateTo(AppSettings.getDownloadDirectoryRoot());
        }
    }

    public final void lockDrawer() {
        // Mode 1 is DrawerLayout's locked-closed mode and 0 is unlocked; toggleDrawer reads this
        // back to decide whether to act.
        drawerLayout.setDrawerLockMode(1);
    }

    public final void unlockDrawer() {
        drawerLayout.setDrawerLockMode(0);
    }

    void switchView(ViewContainer newView) {
        // Switching to the view already shown does nothing.
        if (newView != currentView) {
            if (currentView != null) {
                // The old container is paused, then stopped, each only if it reached that state.
                if (currentView.isResumed())
                    currentView.onPause();
                if (currentView.isStarted())
                    currentView.onStop();
            }

            currentView = newView;

            if (currentView != null) {
                // Views left in the toolbar helper by the old container are removed before the new
                // one starts.
                toolbarHelper.removeAllViews();
                this.supportInvalidateOptionsMenu();

                // A lazy view builds its delegate here, so that it can be started.
                currentView.getView();
                if (currentView.isCreated())
                    currentView.onStart();
                if (currentView.isStarted())
                    currentView.onResume();
            }

            ViewContainer view = currentView;
            contentFrame.removeAllViews();
            contentFrame.addView(view.getView());
        }
    }

    /**
     * Toggles only when the drawer is unlocked (lock mode 0). Otherwise the menu key and home
     * button are still consumed, with no effect.
     */
    private void toggleDrawer() {
        boolean locked = (drawerLayout.getDrawerLockMode(drawerList) != 0);
        if (!locked) {
            if (drawerLayout.isDrawerOpen(drawerList))
                drawerLayout.closeDrawer(drawerList);
            else
                drawerLayout.openDrawer(drawerList);
        }
    }
}
