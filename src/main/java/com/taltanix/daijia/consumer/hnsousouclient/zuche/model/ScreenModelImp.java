/*
 * Fetches two lists through the shared Api service: all rental properties, and the RentScreen
 * entries for one id. Being lists, both pass through sTransformer2, subscribe on io and deliver on
 * the main thread.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScreenModelImp implements ScreenContract.ScreenModel {
    @Override
    public Observable<List<RentProperty>> queryAllProperty() {
        // Takes no filter input; only the key string is sent.
        return Api.getInstance().zuCheService.queryAllProperty("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentProperty>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<RentScreen>> queryRentScreen(long id) {
        // The key string goes first and the id second; the id is a primitive long and is forwarded
        // unchanged.
        return Api.getInstance().zuCheService.queryRentScreen("YOUR_APP_KEY",id)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentScreen>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
