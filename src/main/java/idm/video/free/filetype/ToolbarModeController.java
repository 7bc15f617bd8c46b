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
        // From API 24 the banner shows in a single window and hides in multi-window mode; older
        // versions only resume the ad.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(this.activity.isInMultiWindowMode()) {
                this.toolbarHelper.hide();
            } else {
                this.toolbarHelper.show();
            }
        } else {
            this.toolbarHelper.resume();
        }

    }

    @Override
    public final void hideToolbar() {
        // From API 24 hiding applies the same state as showing in multi-window mode; older versions
        // only pause the ad.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.toolbarHelper.hide();
        } else {
            this.toolbarHelper.pause();
        }

    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        // true (multi-window) hides the banner and false shows it, on every API level.
        if(visible) {
            this.toolbarHelper.hide();
        } else {
            this.toolbarHelper.show();
        }

    }
}
