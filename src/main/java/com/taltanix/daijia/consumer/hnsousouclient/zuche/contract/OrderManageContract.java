/*
 * getOrders takes the same arguments as ZuCheService.queryRentOrders minus appKey and yields the
 * Page itself, so an implementation unwraps the HttpResult envelope.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;

import rx.Observable;

public interface OrderManageContract {

    interface OrderMangeModel {
        Observable<Page<RentOrder>> getOrders(String condition, long passengerId, int page, int rows);
    }
}
