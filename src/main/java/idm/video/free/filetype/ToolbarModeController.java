package idm.video.free.filetype;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import idm.video.free.ads.BannerAdHandler;

/**
 * isInMultiWindowMode is only reached behind the API 24 check.
 */
@SuppressLint("NewApi")
public final class ToolbarModeController implements ToolbarMode {

    private Activity activity;
    private BannerAdHandler toolbarHelper;

    public ToolbarModeController(Activity activity, BannerAdHandler toolbarHelper) {
        this.activity = activity;
        this.toolbarHelper = toolbarHelper;
    }

    @Override
    public final void showToolbar() {
        // From API 24 the applied state follows multi-window mode; older versions use the legacy
        // states.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(this.activity.isInMultiWindowMode()) {
                this.toolbarHelper.applyMultiWindow();
            } else {
                this.toolbarHelper.applySingleWindow();
            }
        } else {
            this.toolbarHelper.applyLegacyShown();
        }

    }

    @Override
    public final void hideToolbar() {
        // From API 24 hiding applies the same state as showing in multi-window mode.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.toolbarHelper.applyMultiWindow();
        } else {
            this.toolbarHelper.applyLegacyHidden();
        }

    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        // true maps to the multi-window state and false to the single-window state on every API
        // level.
        if(visible) {
            this.toolbarHelper.applyMultiWindow();
        } else {
            this.toolbarHelper.applySingleWindow();
        }

    }
}
