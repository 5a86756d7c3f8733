/*
 * Cancels an order by id and fetches a shop's RentStore, matching cancelRentOrder and queryPhone
 * without appKey.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;

import rx.Observable;

public interface ZuOrderDetailsContract {

    interface OrderDetailsModel {
        Observable<Object> cancelRentOrder(long mOrderId);

        Observable<RentStore> queryPhone(long mShopId);
    }
}
