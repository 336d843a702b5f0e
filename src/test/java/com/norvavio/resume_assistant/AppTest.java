package com.norvavio.resume_assistant;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.resume_assistant.react.WpsReactProvider;
import com.norvavio.resume_assistant.react.activity.WpsReactActivity;
import com.norvavio.resume_assistant.repository.Persistent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does (MainApplication from the manifest, then the launcher activity)
 * and reaches native modules the way JavaScript does, through the running React context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<WpsReactActivity> controller;
    protected WpsReactActivity activity;
    protected ReactContext reactContext;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(WpsReactActivity.class).setup();
        activity = controller.get();
        reactContext = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** Each test is a new process: Robolectric keeps static fields from one test to the next. */
    @After
    public void endProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{WpsReactProvider.class, Persistent.class, PayModule.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    protected <T extends NativeModule> T module(Class<T> moduleClass) {
        return reactContext.getNativeModule(moduleClass);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the promise is settled by work on other threads, 20 s at most. */
    protected static void await(TestPromise promise) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!promise.settled && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("promise not settled", promise.settled);
    }

    /** A promise as JavaScript holds it: what it was resolved or rejected with. */
    public static class TestPromise implements Promise {
        public volatile boolean settled;
        public Object value;
        public String code;
        public String message;
        public Throwable error;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            this.error = throwable;
            settled = true;
        }

        public WritableMap map() {
            return (WritableMap) value;
        }
    }
}
