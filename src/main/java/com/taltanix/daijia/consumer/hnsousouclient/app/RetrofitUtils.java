/*
 * Builds Retrofit 1 service proxies whose endpoint is the api_host string resource.
 */
package com.taltanix.daijia.consumer.hnsousouclient.app;

import com.taltanix.daijia.consumer.hnsousouclient.R;

import retrofit.RestAdapter;

public class RetrofitUtils {

    public static <T> T create(Class<T> service) {
        // A new RestAdapter is built on each call, and Application.onCreate must have run first,
        // because the context comes from it.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Application.getContext().getString(R.string.api_host))
                .build();
        return restAdapter.create(service);
    }
}
