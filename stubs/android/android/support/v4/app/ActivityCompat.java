/*
 * Stand-in for the Android support library's ActivityCompat, which no registry here serves: hands
 * the permission calls on to the framework Activity (runtime permissions exist from API 23).
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class ActivityCompat {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the library, no pre-23 fallback.
        activity.requestPermissions(permissions, requestCode);
    }
}
