/*
 * Screen for choosing a new download root. It hosts a FileViewContainer opened at the current
 * root, forwards each lifecycle, menu and back event to it, and wires the cancel and select
 * buttons. The select path reads the container's checked items through the package-private
 * viewController field, so that field is set in onCreate before the buttons get their listeners.
 */
package idm.video.free.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import idm.video.free.R;
import idm.video.free.filetype.ActionBarHelper;
import idm.video.free.model.ToolbarContainer;
import idm.video.free.settings.AppSettings;
import idm.video.free.viewcontainer.FileViewContainer;
import idm.video.free.viewcontainer.ViewContainer;

public class DownloadDestinationPickActivity extends AppCompatActivity {
    private ToolbarContainer toolbarHelper;
    /**
     * Package-private so SelectClickListener can read the checked items; null until onCreate runs.
     */
    FileViewContainer viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_destination_pick_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarHelper = new ToolbarContainer(toolbar);
        setSupportActionBar(toolbar);
        ActionBarHelper.showActionBar(getSupportActionBar());

        viewController = new FileViewContainer(this, toolbarHelper, AppSettings.getDownloadDirectoryRoot());

        findViewById(R.id.cancelButton).setOnClickListener(new CancelClickListener(this));

        findViewById(R.id.selectButton).setOnClickListener(new SelectClickListener(this));

        ViewContainer view = viewController;
        FrameLayout viewContainer = (FrameLayout) findViewById(R.id.fileViewContainer);
        // The frame is cleared before the container's view is added, so only one file view is
        // shown.
        viewContainer.removeAllViews();
        viewContainer.addView(view.getView());

        // The banner slot may be missing from the container's layout, hence the null check; when
        // present it is hidden on this screen.
        View bannerAdContainer = viewController.getView().findViewById(R.id.bannerAdContainer);
        if (bannerAdContainer != null) {
            bannerAdContainer.setVisibility(View.GONE);
        }

        // The file list's parent must use RelativeLayout params, otherwise the cast fails; zeroing
        // all four margins removes the space around the list.
        FrameLayout fileListContainer = (FrameLayout) viewController.getView().findViewById(R.id.fileListContainer);
        RelativeLayout.LayoutParams fileListContainerLayoutParams = (RelativeLayout.LayoutParams) fileListContainer.getLayoutParams();
        fileListContainerLayoutParams.setMargins(0, 0, 0, 0);
        fileListContainer.setLayoutParams(fileListContainerLayoutParams);

    }

    @Override
    protected void onStart() {
        super.onStart();
        viewController.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewController.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        viewController.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewController.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return viewController.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return viewController.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes wholly to the file view and super is not called, so this method never finishes
        // the activity itself.
        viewController.onBackPressed();
    }
}
