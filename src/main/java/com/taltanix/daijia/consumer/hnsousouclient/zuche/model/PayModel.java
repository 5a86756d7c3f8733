/*
 * Starts payments for a rental order and reloads the order afterwards. Three payment calls go to
 * payService and one order query to zuCheService, all through the shared Api singleton; each
 * subscribes on io, applies sTransformer and delivers on the main thread. wxPay alone adds a step
 * converting Gson's JsonElement into an org.json JSONObject.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.PayContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayModel implements PayContract.PayModel {

    @Override
    public Observable<JSONObject> wxPay(long orderId, double payment) {
        return Api.getInstance().payService.wxPay(orderId, payment).subscribeOn(Schedulers.io()).compose(RxSchedulers.<JsonElement>sTransformer())
                .map(new Func1<JsonElement, JSONObject>() {
                    @Override
                    public JSONObject call(JsonElement jsonElement) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonElement.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<APay> alipay(long orderId, double payment) {
        return Api.getInstance().payService.alipayPay(orderId, payment).subscribeOn(Schedulers.io()).compose(RxSchedulers.<APay>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> payment(long orderId, double payment) {
        return Api.getInstance().payService.prePay(orderId, payment).subscribeOn(Schedulers.io()).compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
    @Override
    public Observable<RentOrder> queryRentOrderById (long id){//查询租车订单
       // Here the key string comes first and the id second, the reverse of most other calls.
       return Api.getInstance().zuCheService.queryRentOrderById("YOUR_APP_KEY", id)
               .subscribeOn(Schedulers.io())
               .compose(RxSchedulers.<RentOrder>sTransformer())
               .observeOn(AndroidSchedulers.mainThread());
    }

}
