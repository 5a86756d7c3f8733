/*
 * Base activity that the app's screens extend. It tracks each instance in AppManager from onCreate
 * to onDestroy. Between onStart and onStop it registers seven permission-guarded receivers for
 * notice, promotion and order-status broadcasts, so only activities in the started state react to
 * them. Each receiver reads title and message extras, shows an AlertDialog and, on confirm, routes
 * to the agreement, login, message, running-order, payment, review or order-list screen. Order
 * dialogs share the alertDialog field so a new one replaces the last. It also offers a reusable
 * loading HUD, a snackbar, private preferences and a runtime-permission helper.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.hnsousouclient.R;
import com.taltanix.daijia.consumer.hnsousouclient.adapter.AppManager;
import com.taltanix.daijia.consumer.hnsousouclient.app.Api;
import com.taltanix.daijia.consumer.hnsousouclient.app.App;
import com.taltanix.daijia.consumer.hnsousouclient.app.Application;
import com.taltanix.daijia.consumer.hnsousouclient.data.ShenBuOrder;
import com.github.mrengineer13.snackbar.SnackBar;
import com.taltanix.daijia.consumer.hnsousouclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.hnsousouclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.hnsousouclient.utils.Utils;
import com.taltanix.daijia.consumer.hnsousouclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.hnsousouclient.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * activity基类, 所有的activity的都继承与此
 * <p/>
 * 公共特性请尽量封装在该类中
 */

public class BaseActivity extends FragmentActivity implements BaseViewInterface,
        SnackBar.OnMessageClickListener {

    /**
     * Action strings that the receivers below filter on. A sender must use these exact values and
     * hold BROADCAST_PERMISSION, or the broadcast never reaches this activity.
     */
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.NEW_NOTICE_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ACCEPT";
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_ARRIVE";
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CANCEL";
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_CONFIRM";
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.hnsousouclient.view.activity.ORDER_FINISHED";
    // Signature permission (manifest) a broadcaster must hold: only this app reaches the receivers.
    public static final String BROADCAST_PERMISSION = "com.taltanix.daijia.consumer.hnsousouclient.permission.BROADCAST";

    /**
     * Assigned in onCreate from the global context cast to Application, so it is null until
     * onCreate has run.
     */
    protected Application mApp;
    /**
     * The receiver fields are recreated on every onStart, and onStop unregisters exactly these
     * instances. Reassigning one between the two calls would make the unregister target a receiver
     * that was never registered, which Android rejects with an IllegalArgumentException.
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    /**
     * Single loading HUD per activity, created lazily by showLoading and reused on later calls
     * rather than rebuilt.
     */
    ProgressHUD dialog;
    private ShenBuOrder mOder;
    String message = "";
    /**
     * Holds the most recent snackbar so onMessageClick can clear and hide it. It is null until
     * snackBarShow has run once.
     */
    SnackBar snackBar;
    /**
     * Most recent dialog from the accept, arrive, confirm and pay receivers. Each of these
     * dismisses the previous dialog before storing its own, so at most one of them is on screen
     * per activity. The cancel dialog is not stored here and can therefore stack on top.
     */
    AlertDialog alertDialog;

    /**
     * 显示snackBar
     *
     */
    public void snackBarShow(String message) {
        // Each call builds a fresh SnackBar and overwrites the field. This activity is passed as
        // the click listener, so a tap lands in onMessageClick.
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(BaseActivity.this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration(SnackBar.SHORT_SNACK)
                .show();
    }
    /**
     * 状态栏处理
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Below Lollipop nothing changes. Otherwise the status bar turns translucent and content
        // would draw beneath it. Marking the layout's root child as fitting system windows adds
        // padding to compensate. The method must be called after setContentView; before that, the
        // content frame has no child, so only the flag is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = findViewById(android.R.id.content);
            // The first child of android.R.id.content is the root view inflated by setContentView.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with AppManager here and removed in onDestroy, so the
        // manager's list matches the set of live activities.
        super.onCreate(savedInstanceState);
        // 将当前Activity加入 ActivityManager
        AppManager.getAppManager().addActivity(this);
        // 设置全局的异常捕获
        mApp = (Application) Application.getContext();
        new CrashHandler(mApp);
    }

    @Override
    protected void onStart() {
        // Receivers are registered in onStart and unregistered in onStop, so broadcasts are
        // handled only while this activity is started. A subclass that overrides onStart must call
        // super, or onStop will try to unregister receivers that were never registered.
        super.onStart();
        //消息通知
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        // Passing a null scheduler makes onReceive run on the main thread, which the receivers
        // need because they build and show dialogs.
        registerReceiver(newNoticeReceiver, newNoticeFilter, BROADCAST_PERMISSION, null);
        //活动通知
        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter, BROADCAST_PERMISSION, null);

        //司机接单通知
        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter, BROADCAST_PERMISSION, null);
        //司机到达
        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter, BROADCAST_PERMISSION, null);

        //订单完成通知通知
        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter, BROADCAST_PERMISSION, null);
        //取消订单通知
        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter, BROADCAST_PERMISSION, null);
        //支付完成通知
        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, orderPayFilter, BROADCAST_PERMISSION, null);
    }


    //订单详情
    private void findOnOrder(long orderId, int type) {
        if (type == 0) {
            findOne("http://api.example/api/daijia/findOne?", orderId, type);
        } else if (type == 1) {
            findOne("http://api.example/api/zhuanche/findOne?", orderId, type);
        } else if (type == 2) {
            findOne("http://api.example/api/freight/findByOrderId?", orderId, type);
        } else if (type == 3) {
            findOne("http://api.example/api/errand/v2/orders/findOne?", orderId, type);
        }

    }

    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                mOder = gson.fromJson(data, ShenBuOrder.class);
                mOder.setType(type);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }

    /**
     * Private preferences file named "em". The notice receivers read the "login" and "isAgreed"
     * flags from it.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", MODE_PRIVATE);
    }

    /**
     * The editor is returned without being committed, hence the lint suppression. The caller must
     * call apply or commit, or the edits are lost.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    @Override
    public void showLoading(Context context) {
        // The isFinishing check keeps a dialog from being attached to an activity that is going
        // away. The context argument is used only when the HUD is first created; later calls just
        // re-show the same instance.
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
            } else {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void hideLoading(Context context) {
        // Only dismisses, keeping the instance for the next showLoading. Calling this before any
        // showLoading is a no-op.
        if (dialog != null && dialog.isShowing() && !isFinishing())
            dialog.dismiss();
    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // snackBar is null if snackBarShow was never called, so the null check avoids a crash on a
        // stray click.
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }
    }

    @Override
    protected void onStop() {
        // Unregisters the same seven receivers registered in onStart. Adding or removing a
        // receiver means changing both methods together.
        super.onStop();
        //unregisterReceiver
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // 从栈中移除该Activity
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 点击返回
     *
     * @param view
     */
    public void backAction(View view) {
        // Public with a View parameter so a layout's android:onClick attribute can bind a back
        // button straight to it.
        finish();
    }

    /**
     * 消息通知
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    // If the agreement is missing, the user goes to AgreementActivity whatever the
                    // login state. If the agreement is accepted but the user is not logged in,
                    // LoginActivity opens. Only when both flags are true does the message screen
                    // open.
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // This receiver passes true for the "message" extra. The activity
                            // receiver below is identical except that it passes false, which is
                            // the only thing telling the two cases apart on
                            // MessageNotifiActionActivity.
                            noticeIntent.putExtra("message", true);
                            startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                            startActivity(loginIntent);

                        }
                    } else {
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }

                }
            }).show();
        }
    }

    /**
     * 活动通知
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // false here versus true in the notice receiver; otherwise the two
                            // branches match.
                            noticeIntent.putExtra("message", false);
                            startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                            startActivity(loginIntent);

                        }
                    } else {
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }

                }
            }).show();
        }
    }

    /**
     * 司机接单通知
     */
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismiss any earlier order dialog first, so quick successive pushes leave only the
            // latest one visible.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // A missing "orderId" gives 0, and a missing "orderType" gives 0, so a malformed
            // broadcast still opens the detail screen, with those zero values.
            Long orderID = intent.getLongExtra("orderId", 0);
            final String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The current activity's name is compared with a hard-coded fully qualified
                    // class name. Renaming or moving OrderDetailRunning silently breaks this
                    // check, and a new screen would then open every time.
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        // When the running-order screen is already in front, this activity is
                        // finished and a new instance is started with the broadcast's order id and
                        // type. This way the newly accepted order replaces the shown one instead
                        // of stacking a duplicate on top.
                        finish();
                        startActivity(orderAcceptIntent);
                    }

                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * 司机到达
     */
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            Long orderId = intent.getLongExtra("orderId", 0);
            final String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (!Utils.getCurrentActivityName(context).equals("com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        finish();
                        startActivity(orderAcceptIntent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * 订单完成通知
     */
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId", 0);
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so back or an outside tap cannot close it and the user must pick one
            // of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The name is read once, before any new activity starts. Both checks below
                    // therefore see the screen that was in front when the button was pressed.
                    String currentName = Utils.getCurrentActivityName(context);
                    // PostPaid opens only if it is not already in front, which prevents a second
                    // payment screen.
                    if (!currentName.equals("com.taltanix.daijia.consumer.hnsousouclient.view.PostPaid")) {
                        Intent postPaidIntent = new Intent(context, PostPaid.class);
                        postPaidIntent.putExtra("orderId", orderId);
                        postPaidIntent.putExtra("orderType", orderType);
                        startActivity(postPaidIntent);
                    }
                    // If the running-order screen was in front, it is finished too, so Back does
                    // not return to an order that has already completed.
                    if (currentName.equals("com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Declining also closes the running-order screen, because that order is over
                    // either way.
                    if (Utils.getCurrentActivityName(context).equals("com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * 订单支付完成通知
     */
    class OrderPayCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final Long orderId = intent.getLongExtra("orderId", 0);
            final String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Review opens unless OrderDetailReview or PostPaid is already in front.
                    // Example: on PostPaid the confirm just closes the dialog, while on any other
                    // screen OrderDetailReview starts.
                    if (!currentName.equals("com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailReview") &&
                            !currentName.equals("com.taltanix.daijia.consumer.hnsousouclient.view.PostPaid")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailReview.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        startActivity(orderAcceptIntent);
                    }

                }
            });
            alertDialog = builder.show();
        }
    }

    /**
     * 订单取消通知
     */
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            final String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable: the user must press confirm or cancel.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // If this activity is already the order list, it refreshes in place instead of
                    // launching a second copy. From anywhere else, MyOrderActivity starts with the
                    // broadcast's serviceType.
                    if (BaseActivity.this instanceof MyOrderActivity) {
                        MyOrderActivity activity = (MyOrderActivity) BaseActivity.this;
                        activity.onRefresh();
                    } else {
                        // 跳转到我的行程
                        Intent cancelIntent = new Intent(context, MyOrderActivity.class);
                        cancelIntent.putExtra("serviceType", serviceType);
                        startActivity(cancelIntent);
                    }
                    // After routing, the running-order screen is closed if it was in front, since
                    // the order it showed no longer exists.
                    if (currentName.equals("com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning")) {
                        finish();
                    }

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Called by myCheckPermission only when every permission was already granted at call time.
     * Grants given later through the system prompt arrive in onRequestPermissionsResult with the
     * same request code, and the caller must handle that path itself.
     */
    public interface PermissionCallback {
        void perAccept();
    }


    /**
     * Targets M because it calls the API 23 Activity.requestPermissions. The callback runs only if
     * all permissions are held. Otherwise one of three things happens: a rationale snackbar that
     * re-requests, a snackbar linking to the app's settings page, or a direct request on the first
     * ask.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, String shouldShowStr, String refuseStr, final int requestCode, View rootView, PermissionCallback callback) {
        // canNext is the AND of every grant check. With two permissions, one granted and one
        // denied, it ends false. With an empty array the loop never runs, so canNext stays true
        // and the callback fires.
        boolean canNext = true;
        int[] permissionInt = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            canNext &= permissionInt[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (canNext) {
            callback.perAccept();
        } else {
            //返回true--之前拒绝过，但未勾选不再提示
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            Log.e("shouldShow", "" + shouldShow);
            if (shouldShow) {
                Snackbar.make(rootView, shouldShowStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                    }
                }).show();
            } else {
                //返回false--第一次请求或者用户已经勾选了不在提示
                SharedPreferences preferences = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                // The "already asked" flag is kept per request code. Example: requestCode 3 uses
                // key "notFirstLocPer3". When the rationale flag is false and this key is true,
                // the user is taken to be permanently refusing, and the snackbar sends them to
                // settings.
                boolean notFirstShow = preferences.getBoolean("notFirstLocPer" + requestCode, false);
                if (notFirstShow) {
                    Snackbar.make(rootView, refuseStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageManager packageManager = getPackageManager();
                            String packageName = "";
                            try {
                                // The package name is looked up through PackageManager to build a
                                // "package:" URI for the app-details settings screen.
                                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                packageName = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            Uri packageURI = Uri.parse("package:" + packageName);
                            // Opens the system page for this app, where the user can grant the
                            // permission by hand, since the app can no longer prompt.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();
                } else {
                    // First ask: request directly and then record the flag. A later refusal with
                    // no rationale therefore falls into the settings branch instead of prompting
                    // again.
                    requestPermissions(permissions, requestCode);
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    editor.apply();
                }
            }
        }
    }


}
