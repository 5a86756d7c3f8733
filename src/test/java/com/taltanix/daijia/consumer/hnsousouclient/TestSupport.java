/*
 * Gives the tests a backend server on the port of the app's configured API host, and a loop that
 * drives the main looper until a condition holds. values and errorOf both go through one private
 * helper that collects emitted items and the terminal error into a Result. They then wait until
 * that Result is marked done.
 */
package com.taltanix.daijia.consumer.hnsousouclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import stubs.backend.BackendServer;

/** What the tests share: the backend stand-in on the app's API address, and waiting for results. */
public final class TestSupport {

    public static BackendServer startBackend() throws IOException {
        String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        // Only the port of api_host is used; Uri.getPort returns -1 when the host string names no
        // port.
        return new BackendServer(Uri.parse(host).getPort());
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is fifteen seconds of wall time, and the loop fails with "timed out" only
        // if the condition is still false after that.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets background threads progress; idle then runs whatever they posted to
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Subscribes as a screen would and waits for the end: the values, or the error's message. */
    public static <T> List<T> values(Observable<T> observable) throws Exception {
        Result<T> result = subscribe(observable);
        if (result.error != null) {
            // An unexpected error fails the test with its message and keeps the cause for the
            // stack trace.
            throw new AssertionError("error: " + result.error.getMessage(), result.error);
        }
        return result.values;
    }

    /**
     * Fails when the stream completes without error; otherwise it returns only the message, which
     * tests compare with the backend's texts.
     */
    public static String errorOf(Observable<?> observable) throws Exception {
        Throwable error = subscribe(observable).error;
        if (error == null) {
            throw new AssertionError("no error");
        }
        return error.getMessage();
    }

    private static <T> Result<T> subscribe(Observable<T> observable) throws Exception {
        final Result<T> result = new Result<>();
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onNext(T value) {
                // Each item must arrive on the main looper, as a screen would receive it.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.values.add(value);
            }

            @Override
            public void onCompleted() {
                result.done = true;
            }

            @Override
            public void onError(Throwable e) {
                result.error = e;
                result.done = true;
            }
        });
        // Blocks until onCompleted or onError sets done; a stream that never ends fails after the
        // fifteen second timeout.
        waitFor(() -> result.done);
        return result;
    }

    private static class Result<T> {
        final List<T> values = new ArrayList<>();
        Throwable error;
        /**
         * Volatile because done may be set off the test thread while waitFor polls it.
         */
        volatile boolean done;
    }
}
