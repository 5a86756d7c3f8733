/*
 * Exposes one shared ApiAdapter through which SharedPreferences edits are committed.
 */
package com.taltanix.daijia.consumer.hnsousouclient.utils;

import android.content.SharedPreferences;

public class ApiAdapterFactory {

    private static final ApiAdapter API_ADAPTER = new ApiAdapter();

    public static ApiAdapter getApiAdapter() {
        return API_ADAPTER;
    }

    public static class ApiAdapter {
        /**
         * 写入配置修改
         */
        public void applyPreferenceChanges(SharedPreferences.Editor editor) {
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so no success result comes back.
            editor.apply();
        }
    }
}
