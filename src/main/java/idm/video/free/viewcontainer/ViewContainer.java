package idm.video.free.viewcontainer;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Page-like component that its host drives through activity-style lifecycle calls, plus menu and
 * back events.
 */
public interface ViewContainer {

	View getView();

	void onStart2();

	void onResume2();

	void onPause2();

	void onStop2();

	void onDestroy2();

	boolean onBackPressed2();

	boolean onCreateOptionsMenu2(Menu menu);

	boolean onOptionsItemSelected2(MenuItem item);

	boolean isCreated();

	boolean isStarted();

	boolean isResumed();

	boolean isDestroyed();

	void setActive(boolean isActive);

}
