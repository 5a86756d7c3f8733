/*
 * Stand-in for the Android support library's ContextCompat, which no registry here serves: asks
 * the framework whether this process holds the permission.
 */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
