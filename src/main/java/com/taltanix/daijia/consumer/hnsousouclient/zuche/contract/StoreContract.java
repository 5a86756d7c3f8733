/*
 * queryStore takes city, lat and lng in the same order as ZuCheService.queryRentShops and yields
 * the Page of stores without its envelope.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;

import rx.Observable;

public interface StoreContract {

    interface SCModel {
        Observable<Page<RentStore>> queryStore(String city, double lat, double lng);
    }
}
