/*
 * Declares a multipart upload of one photo plus an appKey part, answered by PhotoResult, whose
 * data is a String.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.api;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.PhotoResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

public interface PhotoService {

    @Multipart
    @POST("api/rent/uploadFile")
    Observable<PhotoResult> uploadFile(@Part("appKey") RequestBody appKey, @Part MultipartBody.Part photo);
}
