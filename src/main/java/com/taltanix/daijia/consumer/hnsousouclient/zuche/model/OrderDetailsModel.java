/*
 * Backs the order-details screen with two calls on the shared Api service: cancelling a rental
 * order and fetching a shop's RentStore by id. Both subscribe on io, pass through sTransformer and
 * deliver on the main thread.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.ZuOrderDetailsContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailsModel implements ZuOrderDetailsContract.OrderDetailsModel {



    @Override
    public Observable<Object> cancelRentOrder(long mOrderId ) {//取消租车订单
        return Api.getInstance().zuCheService.cancelRentOrder(mOrderId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RentStore> queryPhone(long mShopId) {
        // The shop id is a primitive long, so a missing id must be handled by the caller before
        // this point.
        return  Api.getInstance().zuCheService.queryPhone(mShopId,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
