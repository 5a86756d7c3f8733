/*
 * Receives push-service broadcasts, turns each message into a system notification, an in-app
 * broadcast or a stored flag, and registers the device's client id with the server. onReceive
 * reads the integer "action" extra. Code 10001 carries a JSON payload that Gson parses into a
 * PushMessage for handlePushMessage, and 10002 carries a client id that bindDevice uploads.
 * handlePushMessage drops everything unless the "em" preferences say the user is logged in. It
 * then branches on the message type: where a notification applies it calls a show*Notify helper
 * when Utils.isRunningInBackground is true, and otherwise sends a named broadcast. The "em"
 * preference file is state shared by all of these (login, isAgreed, phone, bindDevice,
 * memberInBlackList, haveNewNotice, notiMessage), and the order types passed along are 0 daijia, 1
 * zhuanche, 2 freight, 3 errand and 4 zhuanxian, as the ORDER_FINISHED mapping spells out.
 */
package com.taltanix.daijia.consumer.hnsousouclient.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 推送广播接收器
 */
@SuppressLint("CommitPrefEdits")
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTIVCE_MESSAGE = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.ACTIVCE_MESSAGE";

    // Retries of one client id's binding after failures; the next client id binds afresh.
    private static final int MAX_BIND_RETRIES = 3;
    /**
     * Counts failed bind attempts for the current client id; onReceive sets it to 0 before the
     * first bindDevice call and the failure callback compares and increments it.
     */
    private int bindRetries;

    /**
     * Entry point for every broadcast the push service delivers; only action codes 10001 and 10002
     * lead anywhere, and any other code, or a broadcast without extras, ends the call with no
     * effect.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        //在这里获取到推送的数据
        Bundle bundle = intent.getExtras();
        // Without extras there is no action code and no payload, so the broadcast is ignored
        // instead of being read from a null bundle.
        if (bundle != null) {
            // Bundle.getInt returns 0 when "action" is absent, and 0 matches neither case, so such
            // a broadcast falls through silently.
            switch (bundle.getInt("action")) {
                // 10001 is a pass-through message whose bytes hold the JSON of one PushMessage.
                case 10001: {
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");

                    if (payload != null) {
                        // The bytes are decoded with the platform default charset, which on
                        // Android is UTF-8.
                        String message = new String(payload);
                        Gson gson = new Gson();
                        // Gson maps the JSON object onto PushMessage; handlePushMessage then reads
                        // its type, title, description and data fields.
                        PushMessage mPushMessage = gson.fromJson(message, PushMessage.class);
                        LogUtil.e("datadata", "推送数据:" + mPushMessage.type);
                        handlePushMessage(context, mPushMessage);
                    } else {
                        LogUtil.e("datadata", "推送数据:为空");
                    }
                }
                break;
                //cid 是设备id, 需要将cid上传到服务器, 记录这个设备id与用户的绑定关系
                //这样才能给指定用户推送消息
                case 10002: {
                    // 10002 delivers the client id in the "clientid" string extra; it can be null,
                    // which the check below guards.
                    String cid = bundle.getString("clientid");
                    LogUtil.e("datadata", "获取到了cid" + cid);
                    LogUtil.e("datadata", "收到了推送");
                    // Only a non-null client id is bound; a null one is logged and dropped.
                    if (cid != null) {
                        // Must happen before bindDevice: the failure callback compares and
                        // increments this counter, so a value left over from an earlier id would
                        // shorten or skip the retries for this one.
                        bindRetries = 0;
                        // bindDevice returns at once when the bindDevice preference is already
                        // true, so client-id broadcasts arriving after a successful bind send no
                        // request.
                        bindDevice(context, cid);
                    }
                }
                break;
            }
        }
    }

    /**
     * Applies one parsed push message. Each type either updates preferences, shows a notification
     * when Utils.isRunningInBackground reports true, or sends an app-wide broadcast whose action
     * ends in ORDER_ACCEPT, ORDER_ARRIVE, ORDER_CONFIRM, ORDER_FINISHED, ORDER_CANCEL,
     * NEW_NOTICE_ARRIVED or NEW_ACTIVITY_ARRIVED. The chain has no final else, so a type that
     * matches no branch is ignored.
     */
    private void handlePushMessage(Context context, PushMessage mPushMessage) {

        // The login flag gates every message type: when the user is logged out nothing is stored,
        // shown or broadcast.
        SharedPreferences mSp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean mIsLogin = mSp.getBoolean("login", false);
        if (!mIsLogin) {
            return;
        }
        SharedPreferences.Editor editor;
        //黑名单
        if ("BLACK_LIST".equals(mPushMessage.type)) {
            // BLACK_LIST: data is read as a boolean and stored under memberInBlackList; no
            // notification or broadcast follows.
            editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
            // If reading data as a boolean throws, the catch below writes false, so a malformed
            // message clears the flag instead of leaving the previous value in place.
            try {
                boolean inBlackList = mPushMessage.data.getAsBoolean();
                editor.putBoolean("memberInBlackList", inBlackList);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                editor.putBoolean("memberInBlackList", false);
                editor.apply();
            }
        } else if ("NEW_NOTICE".equals(mPushMessage.type)) {
            // NEW_NOTICE: the flag and the description are saved before the branch below, so the
            // notice text stays stored whether the user gets a notification or the foreground
            // broadcast.
            editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
            editor.putBoolean("haveNewNotice", true);
            editor.putString("notiMessage", mPushMessage.description);
            editor.apply();
            // In the background the notification shows fixed resource strings, not the pushed
            // title or description; only the foreground broadcast carries the pushed title and
            // description.
            if (Utils.isRunningInBackground(context)) {
                showNewMessageNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_msg), R.mipmap.lg_launcher);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.NEW_NOTICE_ARRIVED");
                intent.putExtra("title", mPushMessage.title);
                intent.putExtra("message", mPushMessage.description);
                context.sendBroadcast(intent);
            }
        } else {
            // ORDER_ACCEPT sets the shape shared by the order branches below: read data as the
            // order id, show a notification that opens OrderDetailRunning in the background, or
            // broadcast title, message, orderId and orderType in the foreground. Here the order
            // type is 0.
            if ("ORDER_ACCEPT".equals(mPushMessage.type)) {
                // data must hold a value readable as a long; the same id goes into the
                // notification's intent or the broadcast, whichever is sent.
                Long orderId = mPushMessage.data.getAsLong();

                LogUtil.e("datadata", "orderId---->" + orderId);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    // Order type 0 is the last argument; OrderDetailRunning receives it as the
                    // "orderType" extra together with "orderId".
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderId,
                            0);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 0);
                    context.sendBroadcast(intent);
                }

            } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(mPushMessage.type)
                    ) {
                // ORDER_ACCEPT_ZHUANXIAN follows ORDER_ACCEPT step for step except for order type
                // 4, in both the notification and the broadcast.
                Long orderId = mPushMessage.data.getAsLong();

                LogUtil.e("datadata", "orderId---->" + orderId);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderId,
                            4);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 4);
                    context.sendBroadcast(intent);
                }
            } else if ("ARRIVE_PLACE".equals(mPushMessage.type)
                    ) {

                // ARRIVE_PLACE uses the driver_arrived text and the ORDER_ARRIVE broadcast action,
                // with order type 0.
                Long orderId = mPushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                if (Utils.isRunningInBackground(context)) {

                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderId,
                            0);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 0);
                    context.sendBroadcast(intent);
                }
            } else if ("WAIT_ORDER_FREIGHT".equals(mPushMessage.type)
                    ) {
                // WAIT_ORDER_FREIGHT reuses the driver_arrived text and the ORDER_ARRIVE action,
                // with order type 2.
                Long orderId = mPushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                if (Utils.isRunningInBackground(context)) {

                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderId,
                            2);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 2);
                    context.sendBroadcast(intent);
                }
            }
            else if ("WAIT_ORDER_ZHUANXIAN".equals(mPushMessage.type) || "RUN_ORDER_ZHUANXIAN".equals(mPushMessage.type)

                    ) {

                // Two types share this branch; both send order type 4 and use the ORDER_ARRIVE
                // action, and differ only in the notification text chosen below.
                Long orderId = mPushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                if (Utils.isRunningInBackground(context)) {
                    String contentStr;
                    // RUN_ORDER_ZHUANXIAN gets the service_begin text; WAIT_ORDER_ZHUANXIAN falls
                    // to driver_arrived.
                    if ("RUN_ORDER_ZHUANXIAN".equals(mPushMessage.type)) {
                        contentStr = context.getResources().getString(R.string.service_begin);
                    } else {
                        contentStr = context.getResources().getString(R.string.driver_arrived);
                    }
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), contentStr, R.mipmap.lg_launcher, orderId,
                            4);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 4);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT_FREIGHT".equals(mPushMessage.type)

                    ) {
                // ORDER_ACCEPT_FREIGHT: order type 2 with the look_driver text, sent on the shared
                // ORDER_ACCEPT action, so foreground listeners of that action see it with
                // orderType 2.
                Long orderId = mPushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;

                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.look_driver), R.mipmap.lg_launcher, orderId,
                            2);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 2);
                    context.sendBroadcast(intent);
                }

            } else if ("NEW_ACTIVITY".equals(mPushMessage.type)
                    ) {
                // NEW_ACTIVITY sets the same haveNewNotice flag as NEW_NOTICE but stores no
                // notiMessage text.
                editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                editor.putBoolean("haveNewNotice", true);
                editor.apply();
                // The tap target is chosen inside showActiveNotify from the agreement and login
                // flags, as for NEW_NOTICE, but with the "message" extra false.
                if (Utils.isRunningInBackground(context)) {
                    //通知消息栏
                    showActiveNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.new_active_msg), R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.NEW_ACTIVITY_ARRIVED");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ZHUAN".equals(mPushMessage.type)) {
                // ORDER_CONFIRM_ZHUAN: order type 1; in the background the notification opens
                // PostPaid rather than OrderDetailRunning. The confirm and cancel branches rely
                // only on the login check at the top of the method.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, 1);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 1);
                    context.sendBroadcast(intent);
                }
            }
            else if ("ORDER_FINISHED".equals(mPushMessage.type)) {//data 格式: 订单类型_订单ID
                // Unlike the other order branches, data is read here as a string; a null string
                // ends the branch without any output.
                String data = mPushMessage.data.getAsString();
                if (data != null) {
                    // The string is used only when splitting on "_" yields exactly two parts:
                    // "freight_123" gives "freight" and "123", hence orderType 2 and orderId 123,
                    // while "zhuanche_9_1" has three parts and is ignored.
                    String[] orderData = data.split("_");
                    if (orderData.length == 2) {
                        // -1 marks a prefix that none of the five names below matches; such a
                        // message is dropped by the check after the chain.
                        int orderType = -1;
                        if ("daijia".equals(orderData[0])) {
                            orderType = 0;
                        } else if ("zhuanche".equals(orderData[0])) {
                            orderType = 1;
                        } else if ("errand".equals(orderData[0])) {
                            orderType = 3;
                        }else if ("freight".equals(orderData[0])) {
                            orderType = 2;
                        }else if ("zhuanxian".equals(orderData[0])) {
                            orderType = 4;
                        }

                        if (orderType != -1) {
                            // The second part must parse as a long; for "daijia_abc"
                            // Long.parseLong throws NumberFormatException.
                            long orderId = Long.parseLong(orderData[1]);
                            // In the background the notification opens OrderDetailReview with the
                            // decoded id and type; in the foreground the ORDER_FINISHED broadcast
                            // carries the same pair.
                            if (Utils.isRunningInBackground(context)) {
                                //弹出评价界面调用
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify),
                                        context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.pay_complete), R.mipmap.lg_launcher, orderId, orderType);
                            } else {
                                //广播
                                Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_FINISHED");
                                intent.putExtra("title", mPushMessage.title);
                                intent.putExtra("message", mPushMessage.description);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);

                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }

            } else if ("ORDER_CONFIRM_ZHUANXIAN".equals(mPushMessage.type)) {
                // ORDER_CONFIRM_ZHUANXIAN: order type 4, opening PostPaid from the notification or
                // sending ORDER_CONFIRM in the foreground.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    //弹出计费界面调用
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, 4);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 4);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_FREIGHT".equals(mPushMessage.type)) {
                // ORDER_CONFIRM_FREIGHT: the same path with order type 2.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, 2);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 2);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ERRAND".equals(mPushMessage.type)) {
                // ORDER_CONFIRM_ERRAND: the same path with order type 3.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {

                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, 3);

                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 3);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM".equals(mPushMessage.type)) {
                // ORDER_CONFIRM without a suffix uses order type 0, the daijia value in the
                // ORDER_FINISHED mapping.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    //弹出计费界面调用
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, 0);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 0);
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER".equals(mPushMessage.type)) {
                // CANCEL_ORDER: the foreground broadcast carries no order id, only a serviceType
                // string taken from R.string.daijia, and the background notification opens
                // MyOrderActivity with that same string.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_daijia), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.daijia));
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANCHE".equals(mPushMessage.type)) {
                // CANCEL_ORDER_ZHUANCHE: as CANCEL_ORDER, with the cancel_zhuance text and
                // R.string.zhuance as serviceType.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_zhuance), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.zhuance));
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_FREIGHT".equals(mPushMessage.type)) {
                // CANCEL_ORDER_FREIGHT: as CANCEL_ORDER, with the cancel_huoyun text and
                // R.string.huoyun as serviceType.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_huoyun), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.huoyun));
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANXIAN".equals(mPushMessage.type)) {
                // CANCEL_ORDER_ZHUANXIAN: as CANCEL_ORDER, with the cancel_zhuanxian text and
                // R.string.special_line as serviceType.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_zhuanxian), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.special_line));
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.special_line));
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT_ZHUANCHE".equals(mPushMessage.type)
                    ) {

                // ORDER_ACCEPT_ZHUANCHE: order type 1 with the driver_accept text.
                Long orderId = mPushMessage.data.getAsLong();

                LogUtil.e("datadata", "orderId---->" + orderId);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderId,
                            1);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 1);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT_ERRAND".equals(mPushMessage.type)
                    ) {
                // ORDER_ACCEPT_ERRAND: order type 3 with the service_accept text rather than
                // driver_accept.
                Long orderId = mPushMessage.data.getAsLong();

                LogUtil.e("datadata", "orderId---->" + orderId);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                //广播或者notify
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.service_accept), R.mipmap.lg_launcher, orderId,
                            3);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", 3);
                    context.sendBroadcast(intent);
                }
            } else if ("RUN_ORDER_ERRAND".equals(mPushMessage.type) || "RUN_ORDER_ZHUAN".equals(mPushMessage.type) || "RUN_ORDER".equals(mPushMessage.type)) {
                // Three run-order types share one branch and the ORDER_ACCEPT action; the order
                // type chosen below is what tells them apart for broadcast listeners and for
                // OrderDetailRunning.
                Long orderId = mPushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderId);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                boolean login = sp.getBoolean("login", false);
                if (!login) return;
                //广播或者notify
                int mOrderType;
                // Mapping: RUN_ORDER_ERRAND gives 3, RUN_ORDER_ZHUAN gives 1, RUN_ORDER gives 0.
                if ("RUN_ORDER_ERRAND".equals(mPushMessage.type)) {
                    mOrderType = 3;
                } else if ("RUN_ORDER_ZHUAN".equals(mPushMessage.type)) {
                    mOrderType = 1;
                } else {
                    if (!"RUN_ORDER".equals(mPushMessage.type)) {
                        return;
                    }
                    mOrderType = 0;
                }
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.service_begin), R.mipmap.lg_launcher, orderId, mOrderType);
                } else {
                    //广播
                    Intent intent = new Intent("com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", mPushMessage.title);
                    intent.putExtra("message", mPushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", mOrderType);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Shows the notification for order progress (accepted, arrived, started). Tapping it opens
     * OrderDetailRunning with "orderId" and "orderType" extras; FLAG_ACTIVITY_CLEAR_TOP means that
     * if that activity is already in the task, the activities above it are closed and it is
     * brought forward.
     */
    private void showOrderNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        LogUtil.e("showOrderNotify", "orderType-->" + orderType);
        // Request code 0 with FLAG_UPDATE_CURRENT below means a PendingIntent already held for an
        // equal intent (same target activity; extras are not compared) is reused with its extras
        // replaced by this order's id and type.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 设置PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Small icon bar_icon, large icon decoded from lg_launcher, accent color title_bg; tips
        // becomes the ticker text and the shown time is the current time.
        builder.setSmallIcon(R.mipmap.bar_icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher)).setColor(
                context.getResources().getColor(R.color.title_bg)).setTicker(tips).setWhen(
                System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 1 is used by every show*Notify helper in this class, so each new push notification
        // replaces whichever one is still shown.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 自定义notify
     */
    private void showPostPaidNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Built the same way as showOrderNotify, but the tap opens PostPaid with the order id and
        // type; the ORDER_CONFIRM branches call it.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 设置PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher)).setColor(
                context.getResources().getColor(R.color.title_bg)).setTicker(tips).setWhen(
                System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    //弹出评论和显示notify
    private void showReviewNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Called only for ORDER_FINISHED: the tap opens OrderDetailReview with the id and type
        // decoded from the two-part data string.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 设置PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher)).setColor(
                context.getResources().getColor(R.color.title_bg)).setTicker(tips).setWhen(
                System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    //订单取消
    private void showCancelNotify(Context context, String tips, String title, String content, int icon, long orderID, String serviceType) {
        // For cancellations: the tap opens MyOrderActivity with a "serviceType" string from
        // resources; the intent carries no order id.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        notificationIntent.putExtra("serviceType", serviceType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 设置PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher)).setColor(
                context.getResources().getColor(R.color.title_bg)).setTicker(tips).setWhen(
                System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 消息通知栏
     *
     */
    private void showNewMessageNotify(Context context, String tips, String title, String content, int icon) {
        // Notification for NEW_NOTICE. The tap target comes from two flags read when the
        // notification is built, not when it is tapped: isAgreed false leads to AgreementActivity,
        // agreed but logged out leads to LoginActivity, and both true lead to
        // MessageNotifiActionActivity with "message" true.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent;
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if (isAgreed) {
            if (isLogin) {//登陆
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", true);
            } else {//未登录
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        // CLEAR_TOP is added whichever of the three targets was chosen.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 设置PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher)).setColor(
                context.getResources().getColor(R.color.title_bg)).setTicker(tips).setWhen(
                System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    //活动通知
    private void showActiveNotify(Context context, String tips, String title, String content, int icon) {
        // Notification for NEW_ACTIVITY; routes the tap by the same isAgreed and login rules as
        // showNewMessageNotify, except that MessageNotifiActionActivity gets "message" false.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        Intent notificationIntent;
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if (isAgreed) {
            if (isLogin) {//登陆
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", false);
            } else {//未登录
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 设置PendingIntent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher)).setColor(
                context.getResources().getColor(R.color.title_bg)).setTicker(tips).setWhen(
                System.currentTimeMillis()).setContentTitle(title).setContentText(content).setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }


    /**
     * Sends the stored phone number with the client id to the bindDevice API, unless an earlier
     * call already succeeded. The request is signed by SecurityUtils.getToken over the same five
     * values it sends, and the Retrofit callback either records success in preferences or
     * schedules a retry.
     */
    private void bindDevice(final Context context, final String cid) {
        final SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        // A missing phone number is sent as an empty string; the request is not skipped.
        String phone = sp.getString("phone", "");
        final String appKey = "YOUR_APP_KEY";
        // The timestamp is taken fresh on every call, retries included, and goes into both the
        // request and the signed map, so the token is always computed over the value actually
        // sent.
        final String timestamp = String.valueOf(System.currentTimeMillis());
        final String deviceType = "ANDROID";
        // bindDevice becomes true only after a response with code 0; while it stays false, every
        // client-id broadcast and every retry sends a new request.
        boolean bindDevice = sp.getBoolean("bindDevice", false);
        if (!bindDevice) {
            ApiService apiService = RetrofitUtils.create(ApiService.class);
            // The map's keys and values mirror the arguments later passed to
            // apiService.bindDevice; changing one without the other makes the token disagree with
            // the request.
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("deviceType", deviceType);
            params.put("cid", cid);
            params.put("appKey", appKey);
            params.put("timestamp", timestamp);
            String token = SecurityUtils.getToken(params);
            apiService.bindDevice(phone, deviceType, cid, appKey, timestamp, token, new Callback<ApiResult>() {
                @Override
                public void success(ApiResult apiResult, Response response) {
                    // Only a non-null result with code 0 counts; a successful response with any
                    // other code neither sets the flag nor retries, since failure() is not called
                    // for it.
                    if (apiResult != null && apiResult.code == 0) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("bindDevice", true);
                        ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network or HTTP failure, bindDevice is posted again one second later
                    // (the callback's main thread is not put to sleep), up to MAX_BIND_RETRIES
                    // times. The retry reuses the same cid, but it re-reads the phone number and
                    // creates a fresh timestamp and token.
                    if (bindRetries++ < MAX_BIND_RETRIES) {
                        // The post-increment compares before adding: with MAX_BIND_RETRIES at 3,
                        // failures seen at counts 0, 1 and 2 each schedule a retry, and the
                        // failure seen at count 3 stops, so one client id gets at most four
                        // requests.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry re-enters bindDevice, so it checks the bindDevice flag
                                // first and sends nothing if another request has succeeded in the
                                // meantime.
                                bindDevice(context, cid);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

}
