/*
 * Static helpers that route through one routine where the flag only sets title visibility; both
 * calls also show the bar and enable the up arrow.
 */
package idm.video.free.filetype;

import android.support.v7.app.ActionBar;

public final class ActionBarHelper {

   public static void showActionBar(ActionBar actionBar) {
      applyActionBarState(actionBar, true);
   }

   public static void hideActionBar(ActionBar actionBar) {
      applyActionBarState(actionBar, false);
   }

   private static void applyActionBarState(ActionBar actionBar, boolean state) {
      actionBar.setDisplayShowTitleEnabled(state);
      actionBar.show();
      actionBar.setDisplayHomeAsUpEnabled(true);
   }

}
