/*
 * Looks up rental shops in a city around a point, returned as a Page, with io subscription and
 * main-thread delivery.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreModel  implements StoreContract.SCModel {
    @Override
    public Observable<Page<RentStore>> queryStore(String city,double lat,double lng) {

        // City comes before the coordinates here, whereas EModel.queryRentShop takes lat, lng,
        // city and calls a different near-shop endpoint.
        return Api.getInstance().zuCheService.queryRentShops(city,lat,lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentStore>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
