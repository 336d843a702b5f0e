/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react.bridge;

/** One value of a map or array whose type is read at run time. */
public interface Dynamic {
    boolean asBoolean();

    int asInt();

    String asString();

    ReadableType getType();
}
