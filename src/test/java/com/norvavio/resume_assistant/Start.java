/*
 * A manual entry point that asserts nothing. It prints the class of the started activity and the
 * view tree under the content frame, with resource ids, React root component names and hidden
 * marks. It then prints the result of getGmtTime, called the way JavaScript calls it.
 */
package com.norvavio.resume_assistant;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.norvavio.resume_assistant.react.nativemodules.CommonNativeModule;

import org.junit.Test;

/**
 * Starts the app under Robolectric, prints what the screen holds, then makes one call the way
 * JavaScript makes it. Run: mvn -q -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false test
 */
public class Start extends AppTest {

    @Test
    public void start() {
        System.out.println("Running: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");

        TestPromise promise = new TestPromise();
        reactContext.getNativeModule(CommonNativeModule.class).getGmtTime(promise);
        // getGmtTime settles before returning, so the value is printed without awaiting; that
        // value is the module's result map.
        System.out.println("CommonNativeModule.getGmtTime -> " + promise.value);
    }

    private static void print(View view, String indent) {
        // Views without an id skip the resource name lookup.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String extra = view instanceof ReactRootView ? " component=" + ((ReactRootView) view).getJSModuleName() : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + extra
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
