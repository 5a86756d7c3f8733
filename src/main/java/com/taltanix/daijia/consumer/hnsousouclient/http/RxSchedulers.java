/*
 * Provides Rx transformers that unwrap HttpResult envelopes into their data and turn a nonzero
 * code into a stream error.
 */
package com.taltanix.daijia.consumer.hnsousouclient.http;

import rx.Observable;
import rx.functions.Func1;

public class RxSchedulers {

    /**
     * code 为 0 时取出 data, 否则以 message 报错
     */
    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                // flatMap turns each envelope into either one data item or an error: code 0 with
                // data X emits X, while code 2 with message "bad" fails the stream with
                // Exception("bad").
                return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        if (result.code == 0) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new Exception(result.message));
                    }
                });
            }
        };
    }

    /**
     * 列表接口
     */
    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer2() {
        // Behaves the same as sTransformer, and this method adds no handling of its own.
        return sTransformer();
    }
}
