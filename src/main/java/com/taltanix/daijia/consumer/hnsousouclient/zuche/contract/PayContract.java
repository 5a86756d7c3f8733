/*
 * wxPay yields an org.json JSONObject while PayService returns a Gson JsonElement, so an
 * implementation must convert between them, and payment has the same signature as prePay.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;

import org.json.JSONObject;

import rx.Observable;

public interface PayContract {

    interface PayModel {
        Observable<JSONObject> wxPay(long orderId, double payment);

        Observable<APay> alipay(long orderId, double payment);

        Observable<Object> payment(long orderId, double payment);

        Observable<RentOrder> queryRentOrderById(long id);
    }
}
