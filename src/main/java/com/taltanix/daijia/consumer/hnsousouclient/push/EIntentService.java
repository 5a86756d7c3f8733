/*
 * Receives igexin push SDK callbacks for the consumer app, registers the device with the backend
 * and turns pushed order and notice events into notifications or in-app broadcasts. When a client
 * id arrives, onReceiveClientId resets the retry counter and calls bindDevice, which sends a
 * signed request and records success under the "bindDevice" key in the "em" preferences so later
 * ids skip the request. Each transmitted payload is parsed as JSON into a PushMessage and handed
 * to handlePushMessage, which does nothing unless "login" is true in the same preferences. Per
 * message type it either posts a system notification through one of the show*Notify helpers, when
 * Utils.isRunningInBackground returns true, or sends a broadcast whose extras carry the pushed
 * title, description and order data. The "em" preferences and the bindRetries counter are the
 * shared state, and every helper posts under notification id 1, so a new notification replaces the
 * one before it.
 */
package com.taltanix.daijia.consumer.hnsousouclient.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.hnsousouclient.R;
import com.taltanix.daijia.consumer.hnsousouclient.app.ApiService;
import com.taltanix.daijia.consumer.hnsousouclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.hnsousouclient.params.ApiResult;
import com.taltanix.daijia.consumer.hnsousouclient.params.PushMessage;
import com.taltanix.daijia.consumer.hnsousouclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.hnsousouclient.utils.LogUtil;
import com.taltanix.daijia.consumer.hnsousouclient.utils.SecurityUtils;
import com.taltanix.daijia.consumer.hnsousouclient.utils.Utils;
import com.taltanix.daijia.consumer.hnsousouclient.view.AgreementActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.LoginActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.hnsousouclient.view.PostPaid;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Only onReceiveClientId and onReceiveMessageData do any work; the other SDK callbacks are left
 * empty. bindRetries is the only instance state, so failed bindings are counted per service
 * instance rather than in preferences.
 */
public class EIntentService extends GTIntentService {

    // Retries of one client id's binding after failures; the next client id binds afresh.
    private static final int MAX_BIND_RETRIES = 3;
    /**
     * Raised in the failure callback and reset only in onReceiveClientId. With a limit of 3 the
     * check in failure() passes at counts 0, 1 and 2, so one client id gets at most four bind
     * requests: the first plus three retries.
     */
    private int bindRetries;

    /**
     * The service process id is not needed here, so it is ignored.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * A null id is dropped before anything else runs. Clearing the counter first gives each new id
     * its full set of retries even if an earlier id used them up; bindDevice itself still skips
     * the request once the bindDevice flag has been stored.
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.e("datadata", "获取到了cid" + clientId);
        if (clientId != null) {
            bindRetries = 0;
            bindDevice(context, clientId);
        }
    }

    /**
     * Decodes the raw payload bytes, maps them onto PushMessage with Gson and passes the result
     * on; no exception is caught here, so a parse failure propagates back to the SDK and the
     * message is not dispatched.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android, so
            // the sender is expected to encode the JSON that way.
            String data = new String(payload);
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException on malformed JSON; the message type is read right
            // after for the log line, before any dispatching.
            PushMessage message = gson.fromJson(data, PushMessage.class);
            LogUtil.e("datadata", "推送数据:" + message.type);
            handlePushMessage(context, message);
        } else {
            // A push with no payload is only logged; no preference is written and nothing is
            // shown.
            LogUtil.e("datadata", "推送数据:" + "为空");
        }
    }

    /**
     * Online or offline changes from the push channel are ignored.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * Command results from the SDK are ignored.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * A chain of exact, case-sensitive compares on message.type; a type that matches no branch is
     * silently ignored. Most branches pick one of two outputs with Utils.isRunningInBackground:
     * true posts a notification with fixed resource texts, false sends a broadcast carrying the
     * pushed title and description. Order kinds travel as an int orderType, mapped in the
     * ORDER_FINISHED branch as 0 daijia, 1 zhuanche, 2 freight, 3 errand and 4 zhuanxian, and the
     * same codes are hard-coded in the other branches.
     */
    private void handlePushMessage(Context context, PushMessage message) {
        SharedPreferences mSp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        // The key defaults to false, so a user for whom "login" was never written is treated as
        // logged out and every push is dropped.
        boolean mIsLogin = mSp.getBoolean("login", false);
        if (mIsLogin) {//登陆状态
            // Stores the pushed blacklist state. If reading the boolean throws for any reason,
            // including a null data field, the catch stores false instead, so the key is written
            // in both cases.
            if ("BLACK_LIST".equals(message.type)) {
                SharedPreferences.Editor spEditor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                try {
                    boolean inBlackList = message.data.getAsBoolean();
                    spEditor.putBoolean("memberInBlackList", inBlackList);
                    spEditor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    spEditor.putBoolean("memberInBlackList", false);
                    spEditor.apply();
                }
            } else if ("NEW_NOTICE".equals(message.type)) {
                SharedPreferences.Editor spEditor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                spEditor.putBoolean("haveNewNotice", true);
                spEditor.putString("notiMessage", message.description);
                spEditor.apply();
                // In the background the notification uses fixed strings, not the pushed title; the
                // pushed text is still reachable through the saved "notiMessage" preference.
                if (Utils.isRunningInBackground(context)) {//程序在后台
                    showNewMessageNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_msg)
                            , R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.NEW_NOTICE_ARRIVED");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT".equals(message.type)) {
                Long orderID = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences mLogIn = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginAccept = mLogIn.getBoolean("login", false);
                if (mIsLoginAccept) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 0);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(message.type)) {
                Long orderID = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences mLogIn = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginAccept = mLogIn.getBoolean("login", false);
                if (mIsLoginAccept) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 4);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ARRIVE_PLACE".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                SharedPreferences msp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginArrive = msp.getBoolean("login", false);
                if (mIsLoginArrive) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderId, 0);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("WAIT_ORDER_FREIGHT".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                SharedPreferences msp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginArrive = msp.getBoolean("login", false);
                if (mIsLoginArrive) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderId, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("WAIT_ORDER_ZHUANXIAN".equals(message.type) || "RUN_ORDER_ZHUANXIAN".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                SharedPreferences msp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginArrive = msp.getBoolean("login", false);
                if (mIsLoginArrive) {
                    if (Utils.isRunningInBackground(context)) {
                        // Starts with the arrival text and switches to service_begin for
                        // RUN_ORDER_ZHUANXIAN.
                        String contentStr = context.getResources().getString(R.string.driver_arrived);
                        if ("RUN_ORDER_ZHUANXIAN".equals(message.type)) {
                            contentStr = context.getResources().getString(R.string.service_begin);
                        }
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , contentStr, R.mipmap.lg_launcher, orderId, 4);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("ORDER_ACCEPT_FREIGHT".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                SharedPreferences msp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginOkZhuanYun = msp.getBoolean("login", false);
                if (mIsLoginOkZhuanYun) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.look_driver), R.mipmap.lg_launcher, orderId, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("NEW_ACTIVITY".equals(message.type)) {
                SharedPreferences.Editor spEditor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                spEditor.putBoolean("haveNewNotice", true);
                spEditor.apply();
                // The background path uses showActiveNotify, whose logged-in target differs from
                // the notice variant only in its "message" extra.
                if (Utils.isRunningInBackground(context)) {//程序在后台
                    showActiveNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_active_msg)
                            , R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.NEW_ACTIVITY_ARRIVED");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ZHUAN".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 1;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_FINISHED".equals(message.type)) {
                //data 格式: 订单类型_订单号
                String data = message.data.getAsString();
                if (data != null) {
                    // For example "freight_123" splits into ["freight", "123"], giving orderType 2
                    // and id 123. A value with no underscore or with more than one, such as
                    // "daijia_12_3", does not give exactly two parts and is dropped.
                    String[] orderData = data.split("_");
                    if (orderData.length == 2) {
                        int orderType = -1;
                        if ("daijia".equals(orderData[0])) {
                            orderType = 0;
                        } else if ("zhuanche".equals(orderData[0])) {
                            orderType = 1;
                        } else if ("errand".equals(orderData[0])) {
                            orderType = 3;
                        } else if ("freight".equals(orderData[0])) {
                            orderType = 2;
                        } else if ("zhuanxian".equals(orderData[0])) {
                            orderType = 4;
                        }
                        // An unknown prefix leaves orderType at -1, and the push is dropped
                        // without a notification or broadcast.
                        if (orderType != -1) {
                            // Long.parseLong throws NumberFormatException on a non-numeric id
                            // part; nothing here catches it.
                            long orderId = Long.parseLong(orderData[1]);
                            if (Utils.isRunningInBackground(context)) {
                                // The finished-order notification opens OrderDetailReview, not the
                                // running-order screen used by accept and arrive pushes.
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify)
                                        , context.getResources().getString(R.string.tips1)
                                        , context.getResources().getString(R.string.pay_complete), R.mipmap.lg_launcher, orderId, orderType);
                            } else {
                                Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_FINISHED");
                                intent.putExtra("title", message.title);
                                intent.putExtra("message", message.description);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
            } else if ("ORDER_CONFIRM_ZHUANXIAN".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 4;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_FREIGHT".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 2;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ERRAND".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 3;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 0;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.cancel_daijia), R.mipmap.lg_launcher, orderId
                            , context.getResources().getString(R.string.daijia));
                } else {
                    // serviceType is a localized resource string (daijia here), so receivers
                    // compare display text rather than a numeric code.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANCHE".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.cancel_zhuance), R.mipmap.lg_launcher, orderId
                            , context.getResources().getString(R.string.zhuance));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_FREIGHT".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.cancel_huoyun), R.mipmap.lg_launcher, orderId
                            , context.getResources().getString(R.string.huoyun));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANXIAN".equals(message.type)) {
                Long orderId = message.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify)
                            , context.getResources().getString(R.string.tips1)
                            , context.getResources().getString(R.string.cancel_zhuanxian), R.mipmap.lg_launcher, orderId
                            , context.getResources().getString(R.string.special_line));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", message.title);
                    intent.putExtra("message", message.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.special_line));
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT_ZHUANCHE".equals(message.type)) {
                Long orderID = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences mLogIn = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginAccept = mLogIn.getBoolean("login", false);
                if (mIsLoginAccept) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 1);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 1);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("ORDER_ACCEPT_ERRAND".equals(message.type)) {
                Long orderID = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences mLogIn = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginAccept = mLogIn.getBoolean("login", false);
                if (mIsLoginAccept) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.service_accept), R.mipmap.lg_launcher, orderID, 3);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 3);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            } else if ("RUN_ORDER_ERRAND".equals(message.type) || "RUN_ORDER_ZHUAN".equals(message.type)
                    || "RUN_ORDER".equals(message.type)) {
                int mOrderType;
                Long orderID = message.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences mLogIn = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean mIsLoginAccept = mLogIn.getBoolean("login", false);
                if (mIsLoginAccept) {
                    // Maps the type to its code: RUN_ORDER_ERRAND to 3, RUN_ORDER_ZHUAN to 1,
                    // RUN_ORDER to 0.
                    if ("RUN_ORDER_ERRAND".equals(message.type)) {
                        mOrderType = 3;
                    } else if ("RUN_ORDER_ZHUAN".equals(message.type)) {
                        mOrderType = 1;
                    } else if ("RUN_ORDER".equals(message.type)) {
                        mOrderType = 0;
                    } else {
                        return;
                    }
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify)
                                , context.getResources().getString(R.string.tips1)
                                , context.getResources().getString(R.string.service_begin), R.mipmap.lg_launcher, orderID, mOrderType);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", message.title);
                        intent.putExtra("message", message.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", mOrderType);
                        context.sendBroadcast(intent);
                    }
                }//未登录不做提示。
            }
        }
    }

    /**
     * Posts a notification that opens OrderDetailRunning with the order id and type. The
     * PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so a pending intent already held
     * for the same activity has its extras replaced by these values rather than a second one being
     * created.
     */
    private void showOrderNotify(Context context, String tips, String title, String content, int iconId, long orderId, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderId);
        notificationIntent.putExtra("orderType", orderType);
        LogUtil.e("showOrderNotify", "orderType-->" + orderType);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are closed and it is brought to the front.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The small status-bar icon comes from bar_icon and the large one from lg_launcher; the
        // iconId argument does not change either.
        builder.setSmallIcon(R.mipmap.bar_icon);//通知条的图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//拉动下来的大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);//通知条的提示文字
        builder.setWhen(System.currentTimeMillis());//设置发送时间
        builder.setContentTitle(title);//设置标题
        builder.setContentText(content);//设置信息内容
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 1 is shared by every helper in this service, so an order, payment, review, cancel or
        // notice notification replaces whichever one was shown before.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Same builder steps as showOrderNotify; only the target activity, PostPaid, differs, and it
     * receives the same orderId and orderType extras.
     */
    private void showPostPaidNotify(Context context, String tips, String title, String content, int iconId, long orderId, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderId);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);//通知条的图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//拉动下来的大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);//通知条的提示文字
        builder.setWhen(System.currentTimeMillis());//设置发送时间
        builder.setContentTitle(title);//设置标题
        builder.setContentText(content);//设置信息内容
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Same builder steps as showOrderNotify, opening OrderDetailReview with the id and type parsed
     * in the ORDER_FINISHED branch.
     */
    private void showReviewNotify(Context context, String tips, String title, String content, int iconId, long orderId, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderId);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);//通知条的图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//拉动下来的大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);//通知条的提示文字
        builder.setWhen(System.currentTimeMillis());//设置发送时间
        builder.setContentTitle(title);//设置标题
        builder.setContentText(content);//设置信息内容
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Opens MyOrderActivity with only the serviceType string; the orderId argument is not put into
     * the intent, so the target screen cannot tell which order was cancelled.
     */
    private void showCancelNotify(Context context, String tips, String title, String content, int iconId, long orderId, String type) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        notificationIntent.putExtra("serviceType", type);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);//通知条的图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//拉动下来的大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);//通知条的提示文字
        builder.setWhen(System.currentTimeMillis());//设置发送时间
        builder.setContentTitle(title);//设置标题
        builder.setContentText(content);//设置信息内容
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Builds the tap target from the "em" preferences at posting time. Agreement is checked before
     * login: isAgreed false opens AgreementActivity whatever the login state; agreed and logged in
     * opens MessageNotifiActionActivity with message=true; agreed but logged out opens
     * LoginActivity.
     */
    private void showNewMessageNotify(Context context, String tips, String title, String content, int iconId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean login = sp.getBoolean("login", false);
        // Defaults to false, so a user who never accepted the agreement is sent to
        // AgreementActivity first.
        boolean isAgree = sp.getBoolean("isAgreed", false);
        Intent notificationIntent;
        if (isAgree) {
            if (login) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", true);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        // The flag is set after the branch so all three possible targets get it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);//通知条的图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//拉动下来的大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);//通知条的提示文字
        builder.setWhen(System.currentTimeMillis());//设置发送时间
        builder.setContentTitle(title);//设置标题
        builder.setContentText(content);//设置信息内容
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * The activity variant of showNewMessageNotify. Logged in, it opens the message screen with
     * message=false. Without agreement it opens the agreement screen, as the notice variant does.
     */
    private void showActiveNotify(Context context, String tips, String title, String content, int iconId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent;
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean login = sp.getBoolean("login", false);
        boolean isAgree = sp.getBoolean("isAgreed", false);
        if (isAgree) {
            if (login) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                // When logged in, this false value is the only difference from the intent built by
                // showNewMessageNotify.
                notificationIntent.putExtra("message", false);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);//通知条的图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));//拉动下来的大图标
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);//通知条的提示文字
        builder.setWhen(System.currentTimeMillis());//设置发送时间
        builder.setContentTitle(title);//设置标题
        builder.setContentText(content);//设置信息内容
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Registers the client id with the backend at most until one success is stored. Each call
     * reads the phone number and the bindDevice flag from "em", signs the request fields with
     * SecurityUtils.getToken and sends them asynchronously; a failed call schedules itself again
     * through the main-thread handler.
     */
    private void bindDevice(final Context context, final String cid) {
        final SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String appKey = "YOUR_APP_KEY";
        // A fresh timestamp on every call, including retries, means each retry is signed again
        // instead of resending an old token.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String deviceType = "ANDROID";
        // Once success has been stored no request is sent, so a later client id does not
        // re-register this device.
        boolean mBind = sp.getBoolean("bindDevice", false);
        if (!mBind) {
            ApiService apiService = RetrofitUtils.create(ApiService.class);

            // The token is computed over exactly these five values, which are also passed one by
            // one to apiService.bindDevice below; a field sent in the call but left out of this
            // map is not covered by the token.
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("deviceType", deviceType);
            params.put("cid", cid);
            params.put("appKey", appKey);
            params.put("timestamp", timestamp);
            String token = SecurityUtils.getToken(params);

            Callback<ApiResult> callback = new Callback<ApiResult>() {
                @Override
                public void success(ApiResult apiResult, Response response) {
                    // Only a non-null result with code 0 counts as bound. Any other code is
                    // neither stored nor retried; the next bindDevice call, for example from a
                    // later client id, tries again.
                    if (apiResult != null && apiResult.code == 0) {
                        SharedPreferences.Editor spEditor = sp.edit();
                        spEditor.putBoolean("bindDevice", true);
                        // The editor is committed through the adapter from ApiAdapterFactory
                        // rather than by calling apply() or commit() directly.
                        ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(spEditor);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    //失败后延时一秒重新绑定
                    // The retry is posted, not slept for on the callback's (main) thread, and
                    // stops after MAX_BIND_RETRIES failures.
                    if (bindRetries++ < MAX_BIND_RETRIES) {
                        // postDelayed with 1000 ms queues the retry on the main looper, so the
                        // failure callback returns at once.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry goes through the whole method again, so it re-reads
                                // the phone and the bindDevice flag and sends no request if
                                // another call has succeeded in the meantime.
                                bindDevice(context, cid);
                            }
                        }, 1000);
                    }
                }
            };

            // The call is asynchronous; the result arrives later in one of the two callback
            // methods above.
            apiService.bindDevice(phone, deviceType, cid, appKey, timestamp, token, callback);
        }
    }

}
