/*
 * Pairs an icon and a title resource id with the DrawerAction to run. The adapter reads the ids to
 * draw the row, and the click listener calls run, which just delegates.
 */
package idm.video.free.activity;

final class DrawerEntry {
    private DrawerAction action;
    private int iconRes;
    private int titleRes;

    public DrawerEntry(int iconRes, int titleRes, DrawerAction action) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.action = action;
    }

    public final void run() {
        this.action.run();
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
