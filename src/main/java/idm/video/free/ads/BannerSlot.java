/*
 * Base for banners placed in a layout's bannerAdContainer frame, tying container visibility to the
 * subclass's resume and pause.
 */
package idm.video.free.ads;

import android.view.View;
import android.widget.FrameLayout;

import idm.video.free.R;

public abstract class BannerSlot extends BannerAdBase {

    private FrameLayout container;
    public BannerSlot(View view) {
        // Throws when the passed view lacks this id, so construction fails at once instead of at
        // show time.
        container = (FrameLayout) view.findViewById(R.id.bannerAdContainer);
        if (container == null) {
            throw new RuntimeException("AdView container not found in layout root");
        }
    }

    @Override
    public final void show() {
        // Acts only from GONE, so an INVISIBLE container is neither shown nor resumed.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            resume();
        }
    }

    @Override
    public final void hide() {
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            pause();
        }
    }

    protected final FrameLayout getContainer() {
        return container;
    }
}
