/*
 * Loads the rental records of one passenger as a list, using the shared Api service with io
 * subscription and main-thread delivery.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.RegulationsRecordsContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegulationsRecordsModel implements RegulationsRecordsContract.RegulationRecordsModel {
    @Override
    public Observable<List<RentRecord>> queryRentRecords(long passengerId) {

        return Api.getInstance().zuCheService.queryRegulationsRecords("YOUR_APP_KEY",passengerId)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<List<RentRecord>>sTransformer2())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
