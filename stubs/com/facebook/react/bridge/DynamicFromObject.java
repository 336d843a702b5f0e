/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react.bridge;

/** A Dynamic over one plain Java value of a WritableNativeMap. */
public class DynamicFromObject implements Dynamic {
    private final Object mObject;

    public DynamicFromObject(Object object) {
        mObject = object;
    }

    @Override
    public ReadableType getType() {
        if (mObject == null) {
            return ReadableType.Null;
        } else if (mObject instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (mObject instanceof Number) {
            return ReadableType.Number;
        } else if (mObject instanceof String) {
            return ReadableType.String;
        } else if (mObject instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public boolean asBoolean() {
        return (Boolean) mObject;
    }

    @Override
    public int asInt() {
        return ((Number) mObject).intValue();
    }

    @Override
    public String asString() {
        return (String) mObject;
    }
}
