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

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    private Dynamic get(int index) {
        return new DynamicFromObject(mValues.get(index));
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public boolean isNull(int index) {
        return mValues.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return get(index).asBoolean();
    }

    @Override
    public double getDouble(int index) {
        return get(index).asDouble();
    }

    @Override
    public int getInt(int index) {
        return get(index).asInt();
    }

    @Override
    public String getString(int index) {
        return get(index).asString();
    }

    @Override
    public ReadableArray getArray(int index) {
        return get(index).asArray();
    }

    @Override
    public ReadableMap getMap(int index) {
        return get(index).asMap();
    }

    @Override
    public ReadableType getType(int index) {
        return get(index).getType();
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            list.add(toJava(value));
        }
        return list;
    }

    @Override
    public void pushNull() {
        mValues.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        mValues.add(array);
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
