/*
 * Model contract for the car list whose methods mirror ZuCheService without appKey and yield Page
 * or RealNameResult directly, so an implementation must unwrap the HttpResult envelope, for
 * example with RxSchedulers.sTransformer.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentCar;

import rx.Observable;

public interface CarContract {

    interface CarModel {
        Observable<Page<RentCar>> queryRentCar(Long category, Long brandId, Long capacityId, Long gearboxType, Long displacement, Long estate, int page, int rows, Long shopId, Double lat, Double lng);

        Observable<RealNameResult> queryRealName(String mobilphone);
    }
}
