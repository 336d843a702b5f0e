/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager whose views have no children of their own in JavaScript. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
