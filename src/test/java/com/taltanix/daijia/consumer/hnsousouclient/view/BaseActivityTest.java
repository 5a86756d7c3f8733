/*
 * Exercises behaviour screens share through BaseActivity: order and notice broadcasts raising a
 * dialog whose buttons open the matching screen, receiver limits, the snack bar, the loading HUD
 * and toast, the permission flow and the status bar flag. open builds a screen and reports it as
 * the top task. broadcast sends a fixed set of extras and returns the newest alert dialog. press
 * clicks a button and returns the next started activity, or null when none starts.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.hnsousouclient.TestSupport;
import com.taltanix.daijia.consumer.hnsousouclient.widget.ProgressHUD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import stubs.backend.BackendServer;

/** The jobs every screen inherits from BaseActivity, on screens the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    private Application app;
    private SharedPreferences sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("em", Context.MODE_PRIVATE);
        sp.edit().putBoolean("login", true).putBoolean("isAgreed", true).commit();
    }

    private <T extends BaseActivity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        // Each call replaces the whole task list, so only the last opened screen is reported on
        // top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return activity;
    }

    private AlertDialog broadcast(String action) {
        app.sendBroadcast(new Intent(action).putExtra("title", "标题").putExtra("message", "内容")
                .putExtra("orderId", 5L).putExtra("orderType", 2).putExtra("serviceType", "专线"));
        shadowOf(Looper.getMainLooper()).idle();
        // This is the newest dialog seen so far, so it is null when no broadcast has ever raised
        // one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent and is null when the click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(5L, started.getLongExtra("orderId", 0));
        assertEquals(2, started.getIntExtra("orderType", -1));
    }

    @Test
    public void arriveOnTheRunningOrderReopensItWithTheNewOrder() {
        OrderDetailRunning running = open(OrderDetailRunning.class);
        AlertDialog dialog = broadcast(BaseActivity.ORDER_ARRIVE);
        assertEquals("内容", shadowOf(dialog).getMessage());
        // On the running screen, the positive button starts a new OrderDetailRunning for order 5
        // and finishes the current one.
        assertOpens(OrderDetailRunning.class, press(dialog, AlertDialog.BUTTON_POSITIVE));
        assertTrue(running.isFinishing());
    }

    @Test
    public void confirmOpensPostPaidAndItsCancelOnlyClosesTheDialog() {
        OrderDetailReview review = open(OrderDetailReview.class);
        AlertDialog dialog = broadcast(BaseActivity.ORDER_CONFIRM);
        // The negative button starts nothing and only dismisses the dialog; the screen keeps
        // running.
        assertNull(press(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(review.isFinishing());
        // A fresh ORDER_CONFIRM is sent because the first dialog was already dismissed.
        assertOpens(PostPaid.class, press(broadcast(BaseActivity.ORDER_CONFIRM), AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void finishedOpensTheReview() {
        open(OrderDetailRunning.class);
        assertOpens(OrderDetailReview.class, press(broadcast(BaseActivity.ORDER_FINISHED), AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void noticeWhileLoggedOutOpensLogin() {
        // With login false, the notice dialog sends the user to the login screen.
        sp.edit().putBoolean("login", false).commit();
        open(PostPaid.class);
        Intent started = press(broadcast(BaseActivity.NEW_NOTICE_ARRIVED), AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cancelOpensMyOrdersElsewhereAndRefreshesThemThere() throws Exception {
        open(OrderDetailReview.class);
        // From another screen, cancel opens the order list carrying the broadcast's serviceType.
        Intent started = press(broadcast(BaseActivity.ORDER_CANCEL), AlertDialog.BUTTON_POSITIVE);
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("专线", started.getStringExtra("serviceType"));

        // passengerId 9 scopes the list's query to the order created below for that passenger.
        sp.edit().putLong("passengerId", 9).commit();
        BackendServer backend = TestSupport.startBackend();
        try {
            MyOrderActivity orders = open(MyOrderActivity.class);
            final ListView list = (ListView) ((ViewGroup) orders.findViewById(android.R.id.content)).getChildAt(0);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // The first load finds no order for passenger 9.
            assertEquals(0, list.getAdapter().getCount());
            com.taltanix.daijia.consumer.hnsousouclient.zuche.RentalModelsTest.createOrder(9);
            // On the order list itself, the positive button starts no screen; instead the list
            // reloads and shows the new order.
            assertNull(press(broadcast(BaseActivity.ORDER_CANCEL), AlertDialog.BUTTON_POSITIVE));
            TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void receiversIgnoreOtherAppsAndAreUnregisteredAfterStop() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        ActivityController<PostPaid> controller = Robolectric.buildActivity(PostPaid.class).setup();
        // A broadcast sent from another installed package's context raises no dialog.
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(BaseActivity.ORDER_ACCEPT).putExtra("orderId", 5L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().stop();
        // After pause and stop the receivers are unregistered, so even the app's own broadcast
        // shows nothing.
        assertNull(broadcast(BaseActivity.ORDER_ACCEPT));
    }

    @Test
    public void snackBarShowsTheMessageAndAClickHidesIt() {
        PostPaid activity = open(PostPaid.class);
        activity.snackBarShow("网络不给力");
        shadowOf(Looper.getMainLooper()).idle();
        // The message view is looked up by the snack bar library's own id inside the bar's
        // container.
        TextView message = activity.snackBar.getContainerView().findViewById(com.github.mrengineer13.snackbar.R.id.snackMessage);
        assertEquals("网络不给力", message.getText().toString());
        assertTrue(message.isShown());
        activity.onMessageClick(null);
        // One second of looper time lets the hide finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(message.isShown());
    }

    @Test
    public void loadingShowsOneProgressHudAndMessagesToast() {
        PostPaid activity = open(PostPaid.class);
        activity.showLoading(activity);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressHUD);
        assertTrue(hud.isShowing());
        activity.showLoading(activity);
        // A second showLoading reuses the open HUD instead of showing another dialog.
        assertSame(hud, ShadowDialog.getLatestDialog());
        activity.hideLoading(activity);
        assertFalse(hud.isShowing());
        activity.showMessage(activity, "已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        activity.finishActivity();
        assertTrue(activity.isFinishing());
    }

    private static Button snackBarAction(BaseActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The snack bar is taken as the last child of the content view, and its action button as
        // the bar's second child.
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return (Button) bar.getChildAt(1);
    }

    @Test
    public void permissionIsRequestedThenExplainedThenSentToSettings() {
        PostPaid activity = open(PostPaid.class);
        View root = activity.findViewById(android.R.id.content);
        final boolean[] accepted = {false};
        BaseActivity.PermissionCallback callback = () -> accepted[0] = true;

        // The first call for request code 7 asks the system and records notFirstLocPer7, marking
        // the request as already made.
        activity.myCheckPermission(LOCATION, "需要定位", "请在设置中打开定位", 7, root, callback);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(sp.getBoolean("notFirstLocPer7", false));

        // When the permission was asked before and no rationale is due, the snack bar action opens
        // this app's settings page.
        activity.myCheckPermission(LOCATION, "需要定位", "请在设置中打开定位", 7, root, callback);
        snackBarAction(activity).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        // With a rationale due, the action asks again under the new request code 8, and the
        // callback still has not run.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        activity.myCheckPermission(LOCATION, "需要定位", "请在设置中打开定位", 8, root, callback);
        snackBarAction(activity).performClick();
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(accepted[0]);

        shadowOf(app).grantPermissions(LOCATION);
        // Once the permission is granted, the callback runs at once without asking.
        activity.myCheckPermission(LOCATION, "需要定位", "请在设置中打开定位", 7, root, callback);
        assertTrue(accepted[0]);
    }

    @Test
    public void stateBarIsTranslucent() {
        PostPaid activity = open(PostPaid.class);
        activity.setStateBar();
        // setStateBar must set FLAG_TRANSLUCENT_STATUS on the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }
}
