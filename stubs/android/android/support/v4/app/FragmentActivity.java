/*
 * Stand-in for the Android support library's FragmentActivity, which no registry here serves:
 * the project's screens use only what the framework Activity already does.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
