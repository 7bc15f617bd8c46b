/*
 * Stand-in for the support library's ActionBarDrawerToggle (android.support.v7.app), written from the app's calls: the toolbar's navigation button shows a
 * platform menu icon (a back icon while the drawer is open) and opens or closes the drawer
 * unless it is locked.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/**
 * Ties a drawer to the toolbar's navigation button.
 */
public class ActionBarDrawerToggle {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;

    /**
     * The activity is not needed: the toolbar is the action bar.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
    }

    /**
     * Puts the icon for the drawer's current state on the navigation button.
     */
    public void syncState() {
        View drawer = drawerLayout.findDrawer();
        boolean open = drawer != null && drawerLayout.isDrawerOpen(drawer);
        // These fixed platform icons change only when syncState runs, unlike the library's toggle,
        // which draws an animated arrow and, as a drawer listener, updates itself as the drawer
        // slides.
        toolbar.setNavigationIcon(open ? android.R.drawable.ic_menu_revert : android.R.drawable.ic_menu_sort_by_size);
    }

    /**
     * Syncs the icon again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /**
     * The home item toggles the drawer; any other item is not handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toggle();
            return true;
        }
        return false;
    }

    private void toggle() {
        View drawer = drawerLayout.findDrawer();
        if (drawer == null || drawerLayout.getDrawerLockMode(drawer) != 0) {
            return;
        }
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
    }
}
