/*
 * Checks what the launcher activity sets up at start and how it passes Android callbacks to the
 * React instance. Once AppTest has started the app, the tests cover the root view and the splash
 * image, and a trim of Fresco's memory cache. They also cover the reuse of the cached root view by
 * a second activity, and the routing of results, new intents, permission replies and back presses.
 */
package com.norvavio.resume_assistant;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.resume_assistant.react.WpsReactProvider;
import com.norvavio.resume_assistant.react.activity.WpsReactActivity;
import com.norvavio.resume_assistant.react.jsmodules.CommonJsModule;
import com.norvavio.resume_assistant.react.nativemodules.CommonNativeModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void appStartsWithTheMainComponentOverTheSplash() {
        RelativeLayout content = activity.getReactParentView();
        // The main component's root view is the first child of the React parent view and sits over
        // the splash image img_bg, which stays visible until hideBg.
        ReactRootView rootView = (ReactRootView) content.getChildAt(0);
        assertEquals("resume_assistant_app", rootView.getJSModuleName());
        assertTrue(rootView.getAppProperties().getString("apiHosts").contains("Resume_Base_Url"));
        // The provider caches root views by component name, so later activities can reuse them.
        assertSame(rootView, WpsReactProvider.getInstance().getCacheView("resume_assistant_app"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_bg).getVisibility());
        assertSame(activity, reactContext.getCurrentActivity());

        // A trim of memory reaches the caches that Fresco registered with the app's registry.
        MemoryCache<CacheKey, CloseableImage> cache = Fresco.getImagePipelineFactory().getBitmapMemoryCache();
        // Closing the returned reference drops only this caller's hold; the cache keeps its own,
        // so the entry stays until the trim below.
        cache.cache(new SimpleCacheKey("k"), CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), SimpleBitmapReleaser.getInstance(),
                ImmutableQualityInfo.FULL_QUALITY, 0))).close();
        assertTrue(cache.contains(new SimpleCacheKey("k")));
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(cache.contains(new SimpleCacheKey("k")));
    }

    @Test
    public void hideBgHidesTheSplash() {
        module(CommonNativeModule.class).hideBg();
        assertEquals(View.GONE, activity.findViewById(R.id.img_bg).getVisibility());
    }

    @Test
    public void aCachedRootViewTellsJavaScriptTheScreenAndItsParams() {
        ReactRootView rootView = (ReactRootView) activity.getReactParentView().getChildAt(0);
        Intent intent = new Intent(activity, WpsReactActivity.class).putExtra("templateId", "t1");
        // A second activity for the same component takes the cached root view from the first
        // activity's parent. It then passes JavaScript its screen name and intent extras in one
        // setScreenParams call.
        WpsReactActivity second = Robolectric.buildActivity(WpsReactActivity.class, intent).setup().get();

        assertSame(rootView, second.getReactParentView().getChildAt(0));
        // The view is moved, not copied: a view can have only one parent.
        assertEquals(0, activity.getReactParentView().getChildCount());
        List<Object[]> calls = reactContext.getJSModuleCalls(CommonJsModule.class);
        assertEquals(1, calls.size());
        assertEquals("setScreenParams", calls.get(0)[0]);
        assertEquals("resume_assistant_app", calls.get(0)[1]);
        assertEquals("t1", ((WritableMap) calls.get(0)[2]).getString("templateId"));
    }

    @Test
    public void resultsPermissionsAndBackPassThroughTheReactInstance() {
        List<Integer> results = new ArrayList<>();
        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
                results.add(requestCode);
            }

            @Override
            public void onNewIntent(Intent intent) {
                results.add(-1);
            }
        });
        // Activity results and new intents both reach the listener registered on the React
        // context, so two entries arrive, the result first with request code 7.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK), 7);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        controller.newIntent(new Intent());
        assertEquals(2, results.size());
        assertEquals(7, (int) results.get(0));

        List<int[]> grants = new ArrayList<>();
        // The listener is kept and called with the grant results when the activity gets the reply
        // for request code 9.
        activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 9, (code, permissions, grantResults) -> {
            grants.add(grantResults);
            return true;
        });
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(9, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, grants.size());

        // Back goes through the React instance and, as asserted, ends with the activity finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
