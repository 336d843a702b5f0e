/*
 * Holds one app-wide instance that owns the React Native host and a cache of root views keyed by
 * name.
 */
package com.norvavio.resume_assistant.react;

import android.app.Application;

import com.facebook.react.ReactRootView;

import java.util.HashMap;

/**
 * WpsReactProvider
 */
public class WpsReactProvider {
    private static WpsReactProvider mWpsReactProvider;

    private Application mApplication;
    private WpsReactNativeHost mWpsReactNativeHost;
    private HashMap<String, ReactRootView> mViewCache = new HashMap<>();

    /**
     * 单例的获取
     *
     * @return
     */
    public static WpsReactProvider getInstance() {
        if (mWpsReactProvider == null) {
            mWpsReactProvider = new WpsReactProvider();
        }
        return mWpsReactProvider;
    }

    private WpsReactProvider() {
        //单例构造方法私有化
    }

    /**
     * Must run before getWpsReactNativeHost, which otherwise returns null; a later call updates
     * the stored application but keeps the first host.
     */
    public void init(Application application) {
        this.mApplication = application;
        if (mWpsReactNativeHost == null) {
            mWpsReactNativeHost = new WpsReactNativeHost(mApplication);
        }
    }

    public WpsReactNativeHost getWpsReactNativeHost() {
        return mWpsReactNativeHost;
    }

    /**
     * 加入缓存
     *
     * @param name
     * @param view
     */
    public void addCacheView(String name, ReactRootView view) {
        // The first view stored under a name stays, and a later add with the same name is ignored
        // rather than replacing it.
        if (!mViewCache.containsKey(name)) {
            mViewCache.put(name, view);
        }
    }

    /**
     * Returns null when nothing was cached under the name.
     */
    public ReactRootView getCacheView(String name) {
        if (mViewCache.containsKey(name)) {
            return mViewCache.get(name);
        }
        return null;
    }
}
