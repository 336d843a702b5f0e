/*
 * Stand-in for React Native's Java API (0.59): the real bridge runs only through Android-only native
 * libraries (the JavaScript engine, the JNI-backed maps), which a JVM cannot load. Plain Java, only the
 * members this project calls.
 */
package com.facebook.react.bridge;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the native modules of one React instance and the JavaScript modules native code calls. There
 * is no JavaScript engine here, so a JavaScript module records each call it is given instead.
 */
public class CatalystInstance {
    private final Map<Class<?>, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final Map<Class<?>, JavaScriptModule> mJSModules = new HashMap<>();
    private final Map<Class<?>, List<Object[]>> mJSModuleCalls = new HashMap<>();

    public CatalystInstance(List<NativeModule> nativeModules) {
        for (NativeModule module : nativeModules) {
            mNativeModules.put(module.getClass(), module);
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return nativeModuleInterface.cast(mNativeModules.get(nativeModuleInterface));
    }

    public synchronized <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        JavaScriptModule module = mJSModules.get(jsInterface);
        if (module == null) {
            final List<Object[]> calls = new ArrayList<>();
            mJSModuleCalls.put(jsInterface, calls);
            module = (JavaScriptModule) Proxy.newProxyInstance(jsInterface.getClassLoader(),
                    new Class<?>[]{jsInterface}, (proxy, method, args) -> {
                        List<Object> call = new ArrayList<>();
                        call.add(method.getName());
                        if (args != null) {
                            call.addAll(Arrays.asList(args));
                        }
                        synchronized (calls) {
                            calls.add(call.toArray());
                        }
                        return null;
                    });
            mJSModules.put(jsInterface, module);
        }
        return jsInterface.cast(module);
    }

    /** Stand-in only: the calls native code made on a JavaScript module, each {method, args...}. */
    public synchronized List<Object[]> getJSModuleCalls(Class<? extends JavaScriptModule> jsInterface) {
        List<Object[]> calls = mJSModuleCalls.get(jsInterface);
        return calls == null ? new ArrayList<>() : new ArrayList<>(calls);
    }
}
