/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

/** A set of native modules and view managers that JavaScript can reach. */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager> createViewManagers(ReactApplicationContext reactContext);
}
