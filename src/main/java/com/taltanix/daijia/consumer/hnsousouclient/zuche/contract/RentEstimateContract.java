/*
 * rate takes the same order id, score and comment as ZuCheService.rateRentOrder, without appKey.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import rx.Observable;

public interface RentEstimateContract {

    interface RentEstimateModel {
        Observable<Object> rate(long orderId, double rentQuality, String rentComment);
    }
}
