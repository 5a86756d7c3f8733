/*
 * Fetches one order's details over HTTP with a single shared OkHttp client and hands the outcome
 * back on the main thread. findOne queues the request, parses the body into an HttpResult on the
 * OkHttp worker thread, then posts one of three callbacks through the main-thread handler: connErr
 * on a network failure, doSuccess with data when code is 0, and doError with the message
 * otherwise.
 */
package com.taltanix.daijia.consumer.hnsousouclient.app;

import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.consumer.hnsousouclient.http.HttpResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Api {

    private static Api instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback below runs on the UI thread even though the
     * network call finishes on a worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling at the same time cannot each build a client.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * 查询订单详情, 结果在主线程回调
     */
    public void findOne(String urlHost, long orderId, final ApiCallbackJson1 callback) {
        // The id is appended directly after the host string, so urlHost must already end with its
        // own separator, for example "host/find?" with id 42 gives "host/find?orderId=42".
        Request request = new Request.Builder().url(urlHost + "orderId=" + orderId).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.connErr();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full and parsed here, off the main thread; data is kept as a
                // JsonElement so the caller decides how to map it.
                final HttpResult<JsonElement> result = new Gson().fromJson(response.body().string(),
                        new TypeToken<HttpResult<JsonElement>>() {
                        }.getType());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.code == 0) {
                            callback.doSuccess(result.data);
                        } else {
                            callback.doError(result.message);
                        }
                    }
                });
            }
        });
    }

    /**
     * For a given request, at most one of these methods is called, and always on the main thread.
     */
    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }
}
