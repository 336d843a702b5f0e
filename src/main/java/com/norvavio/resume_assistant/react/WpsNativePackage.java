/*
 * Supplies the app's own bridge modules and native view managers to React Native when it builds
 * its package list. Each call creates new instances bound to the given context, so nothing is
 * shared between calls.
 */
package com.norvavio.resume_assistant.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.norvavio.resume_assistant.react.nativemodules.CommonNativeModule;
import com.norvavio.resume_assistant.react.nativemodules.MediaPickerModule;
import com.norvavio.resume_assistant.react.nativeviews.RCTAdViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * WpsNativePackage
 *
 * Register the customize native components.
 */
public class WpsNativePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Two modules are returned, both built with the same application context.
        return Arrays.asList(
                new CommonNativeModule(reactContext),
                new MediaPickerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A single view manager that needs no context.
        return Arrays.asList(
                new RCTAdViewManager()
        );
    }
}
