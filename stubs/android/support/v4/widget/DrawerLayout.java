/*
 * Stand-in for the support library's DrawerLayout (android.support.v4.widget), written from the
 * app's calls: a FrameLayout whose child with layout_gravity="start" is the drawer. Open and
 * close show and hide that child; the lock mode is kept and returned; no swipe gestures.
 */
package android.support.v4.widget;

import android.content.Context;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame holding the content and a drawer that starts hidden and shows over the content when
 * open.
 */
public class DrawerLayout extends FrameLayout {

    private int lockMode;
    private ActionBarDrawerToggle toggle;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A drawer child starts hidden.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * The child laid out at start, or null.
     */
    public View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void openDrawer(View drawer) {
        drawer.setVisibility(View.VISIBLE);
        drawerChanged();
    }

    public void closeDrawer(View drawer) {
        drawer.setVisibility(View.GONE);
        drawerChanged();
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == View.VISIBLE;
    }

    /**
     * 0 unlocked, 1 locked closed (an open drawer closes).
     */
    public void setDrawerLockMode(int mode) {
        lockMode = mode;
        View drawer = findDrawer();
        // Mode 2, locked open, is kept but never opens the drawer here, unlike the real layout.
        if (mode == 1 && drawer != null && isDrawerOpen(drawer)) {
            closeDrawer(drawer);
        }
    }

    /**
     * The mode last given to setDrawerLockMode.
     */
    public int getDrawerLockMode(View drawer) {
        // The drawer argument is ignored; the real layout keeps a mode for each drawer edge.
        return lockMode;
    }

    /**
     * The toggle is told each time the drawer opens or closes.
     */
    public void setDrawerListener(ActionBarDrawerToggle toggle) {
        this.toggle = toggle;
    }

    private void drawerChanged() {
        if (toggle != null) {
            // Only syncState is called; the real layout calls the listener's onDrawerOpened and
            // onDrawerClosed.
            toggle.syncState();
        }
    }

    private static boolean isDrawer(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) params).gravity;
        return (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.START;
    }
}
