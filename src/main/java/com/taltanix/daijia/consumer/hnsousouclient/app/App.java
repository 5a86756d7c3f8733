/*
 * Application subclass that gives static access to itself and to its private "em" preferences
 * file.
 */
package com.taltanix.daijia.consumer.hnsousouclient.app;

import android.content.SharedPreferences;

/**
 * 清单中的应用
 */
public class App extends Application {

    public static App me() {
        // Casts the instance stored by Application.onCreate, so it returns null if called before
        // onCreate has run.
        return (App) getContext();
    }

    /**
     * 应用的 "em" 配置
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("em", MODE_PRIVATE);
    }
}
