/*
 * uploadFile takes three photo files and yields PhotoResult values, while realName takes the same
 * fields as ZuCheService.insertInforMation without appKey.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

public interface RealNameContract {

    interface RCModel {
        Observable<PhotoResult> uploadFile(File takePhotos1, File takePhotos2, File takePhotos3);

        Observable<Object> realName(String mobilPhone, String userName, String IDNumber, String driverNumber, String headPhoto, String headBackPhoto, String driverPhoto);
    }
}
