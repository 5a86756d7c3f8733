/*
 * Stores the running application in a static field on creation, so code without a Context can
 * reach it through getContext.
 */
package com.taltanix.daijia.consumer.hnsousouclient.app;

import android.content.Context;

/**
 * 应用基类, 记录正在运行的应用
 */
public class Application extends android.app.Application {

    private static Application instance;

    public static Context getContext() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
