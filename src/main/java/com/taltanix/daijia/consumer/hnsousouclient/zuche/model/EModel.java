/*
 * Holds the rental booking calls, used directly without a contract interface: creating an order,
 * reading rental settings and finding nearby shops. Every method follows the same chain of service
 * call, io subscription, sTransformer and main-thread delivery, and none keeps state between
 * calls.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {
    public Observable<Object> createRentOrder(RentParameter parameter) {

        // Arguments are positional, so their order must match the service method's parameter list
        // exactly; where neighbouring types match, a swapped pair still compiles and sends values
        // under the wrong names. A null parameter throws NullPointerException here, before any
        // Observable is built.
        return Api.getInstance().zuCheService.createRentOrder(parameter.takeCarWay, parameter.backCarWay,
                parameter.rentTime, parameter.shopId, parameter.shopName,
                parameter.category, parameter.bookTime, parameter.passengerId,
                parameter.passengerName, parameter.passengerPhone, parameter.passengerPhoneUse,
                parameter.companyId, parameter.companyName, parameter.gasFee,
                parameter.noDeductible, parameter.driverFee, parameter.safetySeatFee, parameter.insurance,
                parameter.remoteBackFee, parameter.gpsFee, parameter.peccancyFee, parameter.memo,
                parameter.rentFee, parameter.totalFee, parameter.startLng, parameter.startLat,
                parameter.endLng, parameter.endLat,
                parameter.startAddress, parameter.endAddress, parameter.vehicle,
                parameter.takeCarFee, parameter.backCarFee, parameter.takeCarDis,
                parameter.backCarDis, parameter.counterFee,parameter.payType, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<RentConfig> getRentSetting(){
       // Needs no caller input; only the literal key string is sent.
       return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentConfig>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询附近门店
     * @param lat 纬度
     * @param lng 经度
     * @param city 城市名称
     * @return 附近门店
     */
    public Observable<RentStore> queryRentShop( double lat, double lng,String city){
        // lat and lng are primitive doubles, so they always have a value; the order lat, lng, city
        // differs from StoreModel.queryStore, which takes city first and returns a paged list.
        return Api.getInstance().zuCheService.queryNearShop(lat, lng,city, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
