/*
 * Declares the rental endpoints as Retrofit 2 methods, each returning an RxJava Observable of the
 * response body, most of them wrapped in HttpResult so that RxSchedulers.sTransformer can unwrap
 * them. GET methods send query parameters and POST methods send form fields, and every method
 * includes appKey. The paths are relative, so they resolve beneath the api_host base URL set in
 * zuche Api.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.api;

import com.taltanix.daijia.consumer.hnsousouclient.http.HttpResult;
import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.Rule;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface ZuCheService {

    @GET("api/rent/queryRentCar")
    Observable<HttpResult<Page<RentCar>>> queryRentCar(@Query("category") Long category, @Query("brandId") Long brandId,
                                                       @Query("capacityId") Long capacityId, @Query("gearboxType") Long gearboxType,
                                                       @Query("displacement") Long displacement, @Query("estate") Long estate,
                                                       @Query("page") int page, @Query("rows") int rows, @Query("shopId") Long shopId,
                                                       @Query("lat") Double lat, @Query("lng") Double lng, @Query("appKey") String appKey);

    /**
     * Looks up the real-name record for a phone number, and the query name is spelled "mobilphone"
     * exactly as the server receives it.
     */
    @GET("api/rent/queryRealName")
    Observable<HttpResult<RealNameResult>> queryRealName(@Query("mobilphone") String mobilphone, @Query("appKey") String appKey);

    @FormUrlEncoded
    @POST("api/rent/createRentOrder")
    Observable<HttpResult<Object>> createRentOrder(@Field("takeCarWay") Integer takeCarWay, @Field("backCarWay") Integer backCarWay,
                                                   @Field("rentTime") Integer rentTime, @Field("shopId") Long shopId,
                                                   @Field("shopName") String shopName, @Field("category") Long category,
                                                   @Field("bookTime") String bookTime, @Field("passengerId") Long passengerId,
                                                   @Field("passengerName") String passengerName, @Field("passengerPhone") String passengerPhone,
                                                   @Field("passengerPhoneUse") String passengerPhoneUse, @Field("companyId") Long companyId,
                                                   @Field("companyName") String companyName, @Field("gasFee") Double gasFee,
                                                   @Field("noDeductible") Double noDeductible, @Field("driverFee") Double driverFee,
                                                   @Field("safetySeatFee") Double safetySeatFee, @Field("insurance") Double insurance,
                                                   @Field("remoteBackFee") Double remoteBackFee, @Field("gpsFee") Double gpsFee,
                                                   @Field("peccancyFee") Double peccancyFee, @Field("memo") String memo,
                                                   @Field("rentFee") Double rentFee, @Field("totalFee") Double totalFee,
                                                   @Field("startLng") Double startLng, @Field("startLat") Double startLat,
                                                   @Field("endLng") Double endLng, @Field("endLat") Double endLat,
                                                   @Field("startAddress") String startAddress, @Field("endAddress") String endAddress,
                                                   @Field("vehicle") Long vehicle, @Field("takeCarFee") Double takeCarFee,
                                                   @Field("backCarFee") Double backCarFee, @Field("takeCarDis") Double takeCarDis,
                                                   @Field("backCarDis") Double backCarDis, @Field("counterFee") Double counterFee,
                                                   @Field("payType") Integer payType, @Field("appKey") String appKey);

    /**
     * Returns the RentConfig fee settings for the appKey.
     */
    @GET("api/rent/getRentConfig")
    Observable<HttpResult<RentConfig>> getRentConfig(@Query("appKey") String appKey);

    /**
     * lat and lng are primitive doubles, so they are always sent, including 0.0, and the result is
     * a single store.
     */
    @GET("api/rent/queryNearShop")
    Observable<HttpResult<RentStore>> queryNearShop(@Query("lat") double lat, @Query("lng") double lng,
                                                    @Query("city") String city, @Query("appKey") String appKey);

    /**
     * Returns a page of stores, but its parameters begin with city, unlike queryNearShop, so
     * positional callers must follow this order.
     */
    @GET("api/rent/queryRentShops")
    Observable<HttpResult<Page<RentStore>>> queryRentShops(@Query("city") String city, @Query("lat") double lat,
                                                           @Query("lng") double lng, @Query("appKey") String appKey);

    /**
     * Cancels an order by id, and the response data is untyped.
     */
    @FormUrlEncoded
    @POST("api/rent/cancelRentOrder")
    Observable<HttpResult<Object>> cancelRentOrder(@Field("orderId") long orderId, @Field("appKey") String appKey);

    /**
     * Returns the RentStore record for the given shop id.
     */
    @GET("api/rent/queryPhone")
    Observable<HttpResult<RentStore>> queryPhone(@Query("shopId") long shopId, @Query("appKey") String appKey);

    /**
     * condition is a String that may be null, in which case it is left out, while passengerId,
     * page and rows are primitives and are always sent.
     */
    @GET("api/rent/queryRentOrders")
    Observable<HttpResult<Page<RentOrder>>> queryRentOrders(@Query("condition") String condition, @Query("passengerId") long passengerId,
                                                            @Query("page") int page, @Query("rows") int rows,
                                                            @Query("appKey") String appKey);

    /**
     * appKey comes before id here, unlike most methods in this interface.
     */
    @GET("api/rent/queryRentOrderById")
    Observable<HttpResult<RentOrder>> queryRentOrderById(@Query("appKey") String appKey, @Query("id") long id);

    /**
     * Posts real-name details. The three photo fields are plain strings rather than file parts, so
     * photos must be uploaded separately through PhotoService.
     */
    @FormUrlEncoded
    @POST("api/rent/insertInforMation")
    Observable<HttpResult<Object>> insertInforMation(@Field("mobilPhone") String mobilPhone, @Field("userName") String userName,
                                                     @Field("IDNumber") String IDNumber, @Field("driverNumber") String driverNumber,
                                                     @Field("headPhoto") String headPhoto, @Field("headBackPhoto") String headBackPhoto,
                                                     @Field("driverPhoto") String driverPhoto, @Field("appKey") String appKey);

    /**
     * The response data is a plain list of records, not a Page.
     */
    @GET("api/rent/queryRegulationsRecords")
    Observable<HttpResult<List<RentRecord>>> queryRegulationsRecords(@Query("appKey") String appKey, @Query("passengerId") long passengerId);

    /**
     * rentQuality is sent as a double, the same type as RentOrder.rentQuality.
     */
    @FormUrlEncoded
    @POST("api/rent/rateRentOrder")
    Observable<HttpResult<Object>> rateRentOrder(@Field("orderId") long orderId, @Field("rentQuality") double rentQuality,
                                                 @Field("rentComment") String rentComment, @Field("appKey") String appKey);

    /**
     * Returns the Rule list for the parent id pid.
     */
    @GET("api/rent/selectCategoryByPid")
    Observable<HttpResult<List<Rule>>> selectCategoryByPid(@Query("pid") long pid, @Query("appKey") String appKey);

    /**
     * Takes no filter other than appKey and returns every RentProperty.
     */
    @GET("api/rent/queryAllProperty")
    Observable<HttpResult<List<RentProperty>>> queryAllProperty(@Query("appKey") String appKey);

    /**
     * Returns the RentScreen options for the given id, alongside the property list from
     * queryAllProperty.
     */
    @GET("api/rent/queryRentScreen")
    Observable<HttpResult<List<RentScreen>>> queryRentScreen(@Query("appKey") String appKey, @Query("id") long id);
}
