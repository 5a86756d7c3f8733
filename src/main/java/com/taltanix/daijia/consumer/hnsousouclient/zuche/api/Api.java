/*
 * Builds one Retrofit 2 instance the first time getInstance is called. It targets api_host,
 * converts JSON with Gson and returns RxJava Observables, and it exposes the rent, photo and pay
 * service proxies created from it.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.api;

import com.taltanix.daijia.consumer.hnsousouclient.R;
import com.taltanix.daijia.consumer.hnsousouclient.app.Application;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 租车接口
 */
public class Api {

    private static Api instance;
    public final ZuCheService zuCheService;
    public final PhotoService photoService;
    public final PayService payService;

    private Api() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Application.getContext().getString(R.string.api_host))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        zuCheService = retrofit.create(ZuCheService.class);
        photoService = retrofit.create(PhotoService.class);
        payService = retrofit.create(PayService.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one Retrofit instance.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}
