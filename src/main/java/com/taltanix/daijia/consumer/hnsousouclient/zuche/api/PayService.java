/*
 * Declares the three payment form posts, each taking an order id and an amount: WeChat returns raw
 * JSON data, Alipay returns APay parameters, and prePay returns an untyped result.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.api;

import com.taltanix.daijia.consumer.hnsousouclient.http.HttpResult;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.APay;
import com.google.gson.JsonElement;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface PayService {

    @FormUrlEncoded
    @POST("api/pay/wxPay")
    Observable<HttpResult<JsonElement>> wxPay(@Field("orderId") long orderId, @Field("payment") double payment);

    @FormUrlEncoded
    @POST("api/pay/alipayPay")
    Observable<HttpResult<APay>> alipayPay(@Field("orderId") long orderId, @Field("payment") double payment);

    @FormUrlEncoded
    @POST("api/pay/prePay")
    Observable<HttpResult<Object>> prePay(@Field("orderId") long orderId, @Field("payment") double payment);
}
