/*
 * Declares the Retrofit 1 form post that binds a phone number to a device type and push cid, sent
 * with appKey, timestamp and token, whose ApiResult arrives through an asynchronous Callback.
 */
package com.taltanix.daijia.consumer.hnsousouclient.app;

import com.taltanix.daijia.consumer.hnsousouclient.params.ApiResult;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiService {

    /**
     * 绑定设备 cid 与手机号
     */
    @FormUrlEncoded
    @POST("/api/member/bindDevice")
    void bindDevice(@Field("phone") String phone, @Field("deviceType") String deviceType, @Field("cid") String cid,
                    @Field("appKey") String appKey, @Field("timestamp") String timestamp, @Field("token") String token,
                    Callback<ApiResult> callback);
}
