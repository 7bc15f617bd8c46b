/*
 * Contract for a screen part hosted by an activity. It provides a view, receives lifecycle, menu
 * and back events, reports its lifecycle state, and can be made active or inactive.
 */
package idm.video.free.viewcontainer;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public interface ViewContainer {

	View getView();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	/**
	 * Implementations here return false when they do not handle the press.
	 */
	boolean onBackPressed();

	boolean onCreateOptionsMenu(Menu menu);

	boolean onOptionsItemSelected(MenuItem item);

	boolean isCreated();

	boolean isStarted();

	boolean isResumed();

	boolean isDestroyed();

	void setActive(boolean isActive);

}
