package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.api.Api;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads the real-name photos and submits the identity data.
 */
public class RealNameModel implements RealNameContract.RCModel {
    /**
     * Builds one multipart request: the app key as a text part and the file under the form field
     * "photo" with its own file name. The request is sent only when the observable is subscribed.
     */
    private Observable<PhotoResult> uploadFile(File file) {
        RequestBody textBody = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
        // Every file is labelled image/jpg whatever its actual content is. A null file throws
        // here, at call time.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("photo", file.getName(), fileBody);

        return Api.getInstance().photoService.uploadFile(textBody, photoPart);
    }

    @Override
    public Observable<PhotoResult> uploadFile(File takePhotos1, File takePhotos2, File takePhotos3) {
        // concat subscribes to each upload only after the previous one completes. Results
        // therefore arrive in the order photo 1, 2, 3, and an error in one upload stops the ones
        // after it.
        // The upload results skip the sTransformer used elsewhere, so subscribers receive raw
        // PhotoResult objects.
        return Observable.concat(uploadFile(takePhotos1), uploadFile(takePhotos2), uploadFile(takePhotos3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> realName(String mobilPhone, String userName, String IDNumber, String driverNumber, String headPhoto, String headBackPhoto, String driverPhoto) {

        // The photo arguments are expected to be the values returned by the uploads, passed in the
        // same order: front, back, driver.
        return Api.getInstance().zuCheService.insertInforMation(mobilPhone,userName,IDNumber,driverNumber,headPhoto,headBackPhoto,driverPhoto,"YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
