/*
 * Asks ActivityManager whether this process is in the foreground and which activity class sits on
 * top of the current task.
 */
package com.taltanix.daijia.consumer.hnsousouclient.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Utils {

    /**
     * 本应用进程不在前台
     */
    public static boolean isRunningInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // Any importance other than foreground, such as visible or service, counts as
                // background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // If this process is not in the list at all, it is treated as background.
        return true;
    }

    /**
     * 本应用任务栈顶的 activity 类名
     */
    public static String getCurrentActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Reads only the single most recent task, and get(0) throws if the returned list is empty.
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }
}
