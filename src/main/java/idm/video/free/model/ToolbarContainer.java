/*
 * Wraps a support Toolbar to toggle its visibility and to add and remove custom views, remembering
 * which views it added. The tracked list lets removeAllViews take off only those views and leave
 * any others the toolbar holds, such as ones from its layout. Views must be added and removed
 * through this class for the list to stay in step with the toolbar.
 */
package idm.video.free.model;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ToolbarContainer {

    private Toolbar toolbar;

    // Views added through this container, so they can be removed together
    private List views = new ArrayList();

    public ToolbarContainer(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public final void show() {
        this.toolbar.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        // GONE frees the toolbar's layout space, unlike INVISIBLE.
        this.toolbar.setVisibility(View.GONE);
    }

    public final void addViewWithParams(View view, Toolbar.LayoutParams params) {
        this.toolbar.addView(view, params);
        this.views.add(view);
    }

    /**
     * Removing first avoids the IllegalStateException Android throws when a view that already has
     * a parent is added again. A view that is not yet attached is simply added.
     */
    public final void replaceView(View view, Toolbar.LayoutParams params) {
        this.removeView(view);
        this.addViewWithParams(view, params);
    }

    public final void removeView(View view) {
        this.toolbar.removeView(view);
        this.views.remove(view);
    }

    public final void removeAllViews() {
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            View view = (View)iterator.next();
            this.toolbar.removeView(view);
        }

        this.views.clear();
    }

    public final Context getContext() {
        return this.toolbar.getContext();
    }

}
