/*
 * Stand-in for the support library's FragmentActivity (android.support.v4.app), written from
 * the app's calls: a host type on which only plain Activity members are called.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * An Activity; the app adds nothing to it here.
 */
public class FragmentActivity extends Activity {
}
