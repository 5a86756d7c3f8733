/*
 * Pairs the full list of filter properties with the RentScreen options for one id, and both
 * methods drop appKey and the HttpResult envelope used by ZuCheService.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentScreen;

import java.util.List;

import rx.Observable;

public interface ScreenContract {

    interface ScreenModel {
        Observable<List<RentProperty>> queryAllProperty();

        Observable<List<RentScreen>> queryRentScreen(long id);
    }
}
