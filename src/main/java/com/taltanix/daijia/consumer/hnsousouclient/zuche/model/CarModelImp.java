/*
 * Wraps two car-rental endpoints of the shared Api singleton as RxJava Observables for the car
 * contract. Each method builds the service call, moves the subscription to the io scheduler,
 * applies the project's sTransformer, then switches delivery to the Android main thread, so
 * subscribers may touch views directly.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentCar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CarModelImp implements CarContract.CarModel {

    @Override
    public Observable<Page<RentCar>> queryRentCar(Long category, Long brandId, Long capacityId, Long gearboxType, Long displacement, Long estate, int page, int rows, Long shopId, Double lat, Double lng) {

        // Filters are boxed Long or Double, so a caller can pass null for one it does not use;
        // page and rows are int and always carry a value.
        return Api.getInstance().zuCheService.queryRentCar(category, brandId, capacityId, gearboxType, displacement, estate, page, rows, shopId, lat, lng, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentCar>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<RealNameResult> queryRealName(String mobilphone) {

        return Api.getInstance().zuCheService.queryRealName(mobilphone, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RealNameResult>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
