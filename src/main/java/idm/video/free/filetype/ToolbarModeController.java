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
    private BannerAdHandler banner;

    public ToolbarModeController(Activity activity, BannerAdHandler banner) {
        this.activity = activity;
        this.banner = banner;
    }

    @Override
    public final void showToolbar() {
        // From API 24 the banner shows in a single window and hides in multi-window mode; older
        // versions only resume the ad.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(this.activity.isInMultiWindowMode()) {
                this.banner.hide();
            } else {
                this.banner.show();
            }
        } else {
            this.banner.resume();
        }

    }

    @Override
    public final void hideToolbar() {
        // From API 24 hiding applies the same state as showing in multi-window mode; older versions
        // only pause the ad.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.banner.hide();
        } else {
            this.banner.pause();
        }

    }

    @Override
    public final void setToolbarVisible(boolean visible) {
        // true (multi-window) hides the banner and false shows it, on every API level.
        if(visible) {
            this.banner.hide();
        } else {
            this.banner.show();
        }

    }
}
