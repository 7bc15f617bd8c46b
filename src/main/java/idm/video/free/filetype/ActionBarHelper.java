package idm.video.free.filetype;

public final class ActionBarHelper {

   /**
    * Showing and hiding run the same three calls and differ only in the flag passed first.
    */
   public static void showActionBar(android.support.v7.app.a actionBar) {
      applyActionBarState(actionBar, true);
   }

   public static void hideActionBar(android.support.v7.app.a actionBar) {
      applyActionBarState(actionBar, false);
   }

   private static void applyActionBarState(android.support.v7.app.a actionBar, boolean state) {
      actionBar.b(state);
      actionBar.a();
      actionBar.a(true);
   }

}
