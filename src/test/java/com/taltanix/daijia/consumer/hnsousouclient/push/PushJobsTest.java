/*
 * Runs each push case twice: once through the SDK broadcast to the receiver and once by calling
 * EIntentService directly, chosen by the parameter start. Helpers build the JSON payload or client
 * id for either path, mark the process as background, and read back the single posted notification
 * or the broadcasts whose action lies in the view package. The cases cover device binding retries,
 * the blacklist flag, notices, order events per order type, and dropping every push while logged
 * out.
 */
package com.taltanix.daijia.consumer.hnsousouclient.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.taltanix.daijia.consumer.hnsousouclient.TestSupport;
import com.taltanix.daijia.consumer.hnsousouclient.view.AgreementActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.BaseActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.hnsousouclient.view.OrderDetailRunning;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;

/** The push jobs, through each start: the SDK's broadcast to PushReceiver, and EIntentService. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PushJobsTest {

    private static final String RECEIVER = "PushReceiver";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> starts() {
        // The parameter string picks the path in push and clientId; any value other than RECEIVER
        // goes to EIntentService.
        return Arrays.asList(new Object[]{RECEIVER}, new Object[]{"EIntentService"});
    }

    private final String start;
    private Application app;
    private SharedPreferences sp;

    public PushJobsTest(String start) {
        this.start = start;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("em", Context.MODE_PRIVATE);
        // Every case starts logged in and agreed, and tests that need otherwise overwrite these
        // keys in "em".
        sp.edit().putBoolean("login", true).putBoolean("isAgreed", true).commit();
    }

    private void push(String type, String data) {
        // Builds {"type", "title":"标题", "description":"内容", "data"} with data spliced in raw, so
        // callers pass JSON text such as "42", "null" or a quoted string.
        byte[] payload = ("{\"type\":\"" + type + "\",\"title\":\"标题\",\"description\":\"内容\",\"data\":" + data + "}").getBytes();
        if (RECEIVER.equals(start)) {
            // Action 10001 carries a payload, while clientId sends 10002 with a clientid extra.
            app.sendBroadcast(sdkBroadcast(10001).putExtra("payload", payload));
        } else {
            Robolectric.setupService(EIntentService.class).onReceiveMessageData(app, new GTTransmitMessage(payload));
        }
        // Runs what the handler posted to the main looper, so preferences, notifications and
        // broadcasts are in place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clientId(String cid) {
        if (RECEIVER.equals(start)) {
            app.sendBroadcast(sdkBroadcast(10002).putExtra("clientid", cid));
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            Robolectric.setupService(EIntentService.class).onReceiveClientId(app, cid);
        }
    }

    private Intent sdkBroadcast(int action) {
        return new Intent("com.igexin.sdk.action.YOUR_APP_ID").setPackage(app.getPackageName()).putExtra("action", action);
    }

    private void inBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // A background process makes the handler post a tray notification instead of an in-app
        // broadcast, as the foreground and background cases below show.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    /** What the one tray notification opens. */
    private Intent notificationTarget() {
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fails unless exactly one notification is posted; the second NEW_NOTICE check relies on
        // the count staying at one after another push.
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    private List<Intent> appBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps only actions prefixed by the view package name, which drops the SDK push
            // intent and any system broadcasts.
            if (intent.getAction().startsWith(BaseActivity.class.getPackage().getName())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    /** With no server, waits for the failed binding's callback on the main thread and runs it. */
    private void bindFailure() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds for the failed bind, with no server listening, to post its
        // callback to the main looper.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // This local start hides the field of the same name inside this method only.
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        // Running the callback must return within a second, so a retry has to be scheduled on the
        // looper rather than waited out on the main thread.
        assertTrue("main thread held", System.currentTimeMillis() - start < 1000);
    }

    @Test
    public void clientIdBindsThePhoneOnceRetryingAfterAFailure() throws Exception {
        sp.edit().putString("phone", "13800000001").commit();
        // With a stored phone, a client id starts a bind, and the first try fails because no
        // server is up yet.
        clientId("cid-1");
        bindFailure();
        BackendServer backend = TestSupport.startBackend();
        try {
            // One second of looper time lets the retry scheduled after the failure reach the
            // backend that is now running.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // bindDevice turns true once the server accepts the binding.
            TestSupport.waitFor(() -> sp.getBoolean("bindDevice", false));
            assertEquals("cid-1", backend.bindings.get("13800000001"));
            // Once bindDevice is set, a later client id must not bind again, so the server counts
            // exactly one request.
            clientId("cid-2");
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, backend.bindRequests.get());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void bindingStopsAfterThreeRetriesAndTheNextClientIdBinds() throws Exception {
        sp.edit().putString("phone", "13800000001").commit();
        clientId("cid-1");
        // Four failures are the first try plus three retries, each followed by a second of looper
        // time so that the next retry fires.
        for (int failures = 0; failures < 4; failures++) {
            bindFailure();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        BackendServer backend = TestSupport.startBackend();
        try {
            // Three more simulated seconds with the server up show that no retry is still pending.
            for (int second = 0; second < 3; second++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            Thread.sleep(200);
            assertEquals(0, backend.bindRequests.get());
            // A new client id starts a fresh bind, which now succeeds with cid-2.
            clientId("cid-2");
            TestSupport.waitFor(() -> sp.getBoolean("bindDevice", false));
            assertEquals("cid-2", backend.bindings.get("13800000001"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void blackListStoresTheFlagAndFalseForNoBoolean() {
        push("BLACK_LIST", "true");
        assertTrue(sp.getBoolean("memberInBlackList", false));
        // Data that is not a boolean stores false, overwriting the earlier true.
        push("BLACK_LIST", "{\"member\":1}");
        assertFalse(sp.getBoolean("memberInBlackList", true));
    }

    @Test
    public void newNoticeInTheBackgroundNotifiesByTheStoredState() {
        inBackground();
        // In the background, NEW_NOTICE stores the description as notiMessage, sets haveNewNotice
        // and posts a notification.
        push("NEW_NOTICE", "null");
        assertEquals("内容", sp.getString("notiMessage", null));
        assertTrue(sp.getBoolean("haveNewNotice", false));
        Intent target = notificationTarget();
        assertEquals(MessageNotifiActionActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getBooleanExtra("message", false));

        // Once isAgreed is false, the same push's notification opens the agreement screen instead.
        sp.edit().putBoolean("isAgreed", false).commit();
        push("NEW_NOTICE", "null");
        assertEquals(AgreementActivity.class.getName(), notificationTarget().getComponent().getClassName());
    }

    @Test
    public void newActivityInTheForegroundIsBroadcast() {
        push("NEW_ACTIVITY", "null");
        Intent sent = appBroadcasts().get(0);
        assertEquals(BaseActivity.NEW_ACTIVITY_ARRIVED, sent.getAction());
        assertEquals("标题", sent.getStringExtra("title"));
        assertEquals("内容", sent.getStringExtra("message"));
    }

    @Test
    public void acceptInTheBackgroundOpensTheRunningOrder() {
        inBackground();
        // The _ZHUANCHE suffix yields order type 1; below, _FREIGHT yields 2 and the zhuanxian
        // kind yields 4.
        push("ORDER_ACCEPT_ZHUANCHE", "42");
        Intent target = notificationTarget();
        assertEquals(OrderDetailRunning.class.getName(), target.getComponent().getClassName());
        assertEquals(42L, target.getLongExtra("orderId", 0));
        assertEquals(1, target.getIntExtra("orderType", -1));
    }

    @Test
    public void confirmInTheForegroundIsBroadcastWithItsOrderType() {
        push("ORDER_CONFIRM_FREIGHT", "43");
        Intent sent = appBroadcasts().get(0);
        assertEquals(BaseActivity.ORDER_CONFIRM, sent.getAction());
        assertEquals(43L, sent.getLongExtra("orderId", 0));
        assertEquals(2, sent.getIntExtra("orderType", -1));
    }

    @Test
    public void finishedReadsKindAndIdAndDropsAnUnknownKind() {
        // The data string is read as a kind and an id: an unknown kind such as boat sends nothing,
        // while zhuanxian_7 gives order 7 of type 4.
        push("ORDER_FINISHED", "\"boat_7\"");
        assertTrue(appBroadcasts().isEmpty());
        push("ORDER_FINISHED", "\"zhuanxian_7\"");
        Intent sent = appBroadcasts().get(0);
        assertEquals(BaseActivity.ORDER_FINISHED, sent.getAction());
        assertEquals(7L, sent.getLongExtra("orderId", 0));
        assertEquals(4, sent.getIntExtra("orderType", -1));
    }

    @Test
    public void cancelInTheBackgroundOpensMyOrdersWithTheServiceLabel() {
        inBackground();
        // For the ZHUANXIAN suffix, the cancel notification opens the order list with serviceType
        // 专线.
        push("CANCEL_ORDER_ZHUANXIAN", "44");
        Intent target = notificationTarget();
        assertEquals(MyOrderActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("专线", target.getStringExtra("serviceType"));
    }

    @Test
    public void loggedOutEveryPushIsDropped() {
        // With login false, all three pushes are dropped before any preference write, notification
        // or broadcast.
        sp.edit().putBoolean("login", false).commit();
        inBackground();
        push("BLACK_LIST", "true");
        push("NEW_NOTICE", "null");
        push("ORDER_ACCEPT", "42");
        assertFalse(sp.contains("memberInBlackList"));
        assertFalse(sp.contains("notiMessage"));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertTrue(appBroadcasts().isEmpty());
    }
}
