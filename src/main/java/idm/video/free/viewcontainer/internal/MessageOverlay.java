/*
 * Base for a message panel drawn inside a shared FrameLayout. Subclasses implement onRefresh to
 * decide which layout, if any, to show through showLayout or showLayoutWithButton. Each show
 * clears the container first, so at most one message is present at a time. refresh always hides
 * the panel before calling onRefresh.
 */
package idm.video.free.viewcontainer.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MessageOverlay {
    private FrameLayout container;
    private LayoutInflater inflater;
    public abstract void onRefresh();

    public MessageOverlay(LayoutInflater inflater, FrameLayout container) {
        this.container = container;
        this.inflater = inflater;
    }

    protected final void showLayout(int layoutId, View.OnClickListener listener) {
        // -1 marks "no button", so the listener goes to the container.
        showLayoutWithButton(layoutId, -1, listener);
    }

    // Without a button id the click listener goes on the whole container.
    protected final void showLayoutWithButton(int layoutId, int buttonId, View.OnClickListener listener) {
        this.container.removeAllViews();
        this.container.setVisibility(View.VISIBLE);
        // Inflating with a root attaches the layout and returns the container itself, so the
        // button lookup below searches the whole container.
        View layout = this.inflater.inflate(layoutId, this.container);
        if (buttonId != -1) {
            layout.findViewById(buttonId).setOnClickListener(listener);
        } else {
            this.container.setOnClickListener(listener);
        }
    }

    protected final void hide() {
        this.container.removeAllViews();
        this.container.setVisibility(View.GONE);
    }

    public final void refresh() {
        // Hiding first means a subclass whose onRefresh shows nothing leaves the overlay gone.
        hide();
        onRefresh();
    }
}
