/*
 * Handles drawer row taps by running the entry at the same position in the activity's menuEntries
 * list, which is also the list the adapter built its rows from, and then closing the drawer.
 */
package idm.video.free.activity;

import android.view.View;
import android.widget.AdapterView;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MasterActivity activity;

    DrawerItemClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        DrawerEntry entry = (DrawerEntry) activity.menuEntries.get(position);
        entry.run();
        activity.drawerLayout.closeDrawer(activity.drawerList);
    }
}
