/*
 * Fetches a page of the passenger's rental orders through the shared Api service, running the
 * request on the io scheduler and delivering on the main thread.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.OrderManageContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMangeModel implements OrderManageContract.OrderMangeModel {

    /**
     * 查询订单信息
     */

    @Override
    public Observable<Page<RentOrder>> getOrders(String condition, long passengerId, int page, int rows) {

        // condition, passengerId, page and rows are forwarded unchanged; the caller decides
        // paging, and the result comes back wrapped in a Page.
        return Api.getInstance().zuCheService.queryRentOrders(condition, passengerId, page, rows,"YOUR_APP_KEY").subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Page<RentOrder>>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
