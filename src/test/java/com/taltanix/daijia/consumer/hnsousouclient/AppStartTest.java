/*
 * Checks that a push announcing an accepted order, arriving while a screen is open, raises a
 * dialog whose positive button opens the running-order screen. The test logs in through the "em"
 * preferences, reports OrderDetailReview as the top task, delivers the push as the SDK's
 * broadcast, and runs the main looper after each step so queued work and the click take effect.
 */
package com.taltanix.daijia.consumer.hnsousouclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void orderAcceptPushOnAnOpenScreenOffersTheRunningOrder() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putBoolean("login", true).commit();
        Robolectric.buildActivity(OrderDetailReview.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Reporting the screen as the top task puts the app in the foreground, so a dialog is
        // shown rather than a tray notification.
        task.topActivity = new ComponentName(app, OrderDetailReview.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Intent push = new Intent("com.igexin.sdk.action.YOUR_APP_ID").setPackage(app.getPackageName());
        // Action 10001 carries the payload bytes; the push tests send 10002 with a client id
        // instead.
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"type\":\"ORDER_ACCEPT\",\"title\":\"t\",\"description\":\"d\",\"data\":42}".getBytes());
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailRunning.class.getName(), started.getComponent().getClassName());
        assertEquals(42L, started.getLongExtra("orderId", 0));
        // A plain ORDER_ACCEPT gives order type 0, while ORDER_ACCEPT_ZHUANCHE gives 1 in the push
        // tests.
        assertEquals(0, started.getIntExtra("orderType", -1));
    }
}
