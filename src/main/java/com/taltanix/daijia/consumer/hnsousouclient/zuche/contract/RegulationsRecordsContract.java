/*
 * queryRentRecords matches queryRegulationsRecords for one passenger and yields the plain list
 * without its HttpResult envelope.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentRecord;

import java.util.List;

import rx.Observable;

public interface RegulationsRecordsContract {

    interface RegulationRecordsModel {
        Observable<List<RentRecord>> queryRentRecords(long passengerId);
    }
}
