/*
 * Stand-in for the support library's MenuItemCompat (android.support.v4.view), written from
 * the app's calls: setShowAsAction, handed to MenuItem.setShowAsAction.
 */
package android.support.v4.view;

import android.view.MenuItem;

/**
 * Action bar placement of a menu item.
 */
public class MenuItemCompat {

    /**
     * Sets how the item shows in the action bar, e.g. 2 for always.
     */
    public static void setShowAsAction(MenuItem item, int actionEnum) {
        item.setShowAsAction(actionEnum);
    }
}
