/*
 * Exposes RCTAdView to React Native under the name RCTAdView, creating one per instance and
 * destroying its ads when React drops it.
 */
package com.norvavio.resume_assistant.react.nativeviews;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class RCTAdViewManager extends SimpleViewManager<RCTAdView> {
    private static final String REACT_CLASS = "RCTAdView";

    @Override
    protected RCTAdView createViewInstance(ThemedReactContext reactContext) {
        return new RCTAdView(reactContext);
    }

    @Override
    public void onDropViewInstance(RCTAdView view) {
        // Ads are released before the base class finishes dropping the view.
        view.destroy();
        super.onDropViewInstance(view);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
