/*
 * Shared RelativeLayout parameters: -1 is MATCH_PARENT and -2 is WRAP_CONTENT, for both width and
 * height.
 */
package idm.video.free.settings;

public final class LayoutParamsHolder {
    public static final android.widget.RelativeLayout.LayoutParams matchParentParams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
    public static final android.widget.RelativeLayout.LayoutParams wrapContentParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);

}
