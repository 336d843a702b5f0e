/*
 * Finds the view manager named "RCTAdView" among those the app's React instance manager builds,
 * creates a view through it, then drops that view through the same manager to check that the
 * banner it held is destroyed.
 */
package com.norvavio.resume_assistant.react.nativeviews;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.android.gms.ads.AdView;
import com.norvavio.resume_assistant.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The RCTAdView that React creates holds a banner, which goes when React drops the view. */
public class RCTAdViewTest extends AppTest {

    @Test
    public void bannerLivesWithTheView() {
        ReactApplicationContext context = (ReactApplicationContext) reactContext;
        // If no manager carries that name, this stays null and createView below throws a
        // NullPointerException.
        RCTAdViewManager manager = null;
        for (ViewManager viewManager : ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getOrCreateViewManagers(context)) {
            if ("RCTAdView".equals(viewManager.getName())) {
                manager = (RCTAdViewManager) viewManager;
            }
        }
        RCTAdView view = manager.createView(new ThemedReactContext(context, activity));
        // The banner must be the view's first child; anything else at index 0 fails this cast with
        // a ClassCastException.
        AdView banner = (AdView) view.getChildAt(0);
        assertEquals("ca-app-pub-0000000000000000/0000000000", banner.getAdUnitId());
        idle();
        manager.onDropViewInstance(view);
        assertTrue(banner.isDestroyed());
    }
}
