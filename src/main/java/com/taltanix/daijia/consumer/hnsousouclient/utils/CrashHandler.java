/*
 * Installs itself as the default uncaught-exception handler at construction, logs each crash stack
 * trace, then passes the crash on to the handler it replaced.
 */
package com.taltanix.daijia.consumer.hnsousouclient.utils;

import android.app.Application;

/**
 * 全局异常捕获: 记录崩溃后交给之前的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Application application) {
        // Captured before the replacement, so the chain back to the earlier handler stays intact.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("CrashHandler", android.util.Log.getStackTraceString(ex));
        // When there was no earlier handler, the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
