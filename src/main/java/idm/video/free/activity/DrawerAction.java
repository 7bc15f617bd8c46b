/*
 * Single-method callback run when its drawer entry is picked.
 */
package idm.video.free.activity;

interface DrawerAction {
    void run();
}
