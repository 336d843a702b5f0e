/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array passed between native code and JavaScript, kept in an ArrayList. */
public class WritableNativeArray implements WritableArray {
    private final List<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushMap(WritableMap map) {
        mValues.add(map);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
