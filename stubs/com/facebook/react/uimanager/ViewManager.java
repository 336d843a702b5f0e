/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react.uimanager;

import android.view.View;

/** Makes and drops the native views of one JavaScript component. */
public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Makes a view as React Native's UI manager does when JavaScript mounts the component. */
    public final T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Called when JavaScript unmounts the view. */
    public void onDropViewInstance(T view) {
    }
}
