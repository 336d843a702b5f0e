/*
 * Connects one activity to a React instance shared through the WpsReactProvider singleton.
 * onCreate takes the root view cached under the component name, or starts a new one and caches it,
 * then attaches it to the activity's parent view. The life-cycle, result, back, intent and
 * permission calls are passed on to that shared instance manager. onCreate must run before the
 * other calls, so the root view is in place when the activity resumes.
 */
package com.norvavio.resume_assistant.react;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionListener;
import com.norvavio.resume_assistant.react.activity.WpsReactActivity;
import com.norvavio.resume_assistant.react.envs.ResumeEnvProvider;
import com.norvavio.resume_assistant.react.jsmodules.CommonJsModule;

/**
 * WpsReactActivityDelegate
 *
 * Mounts the main component's root view in WpsReactActivity, reusing the one WpsReactProvider has
 * cached, and passes the activity's life cycle to the React instance. Built while the activity is
 * constructed, so the constructor uses no context.
 */
public class WpsReactActivityDelegate {

    private final WpsReactActivity mActivity;
    private final String mMainComponentName;
    /**
     * Holds one pending permission request; a new request replaces a listener still waiting.
     */
    private PermissionListener mPermissionListener;

    public WpsReactActivityDelegate(WpsReactActivity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    /**
     * Each call asks the provider singleton again; no field keeps the host.
     */
    private ReactNativeHost getReactNativeHost() {
        return WpsReactProvider.getInstance().getWpsReactNativeHost();
    }

    private ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The cache is keyed by component name, so each component keeps one root view across
        // activities.
        ReactRootView rootView = WpsReactProvider.getInstance().getCacheView(mMainComponentName);
        if (rootView == null) {
            rootView = new ReactRootView(mActivity);
            Bundle launchOptions = new Bundle();
            // A fresh view only gets apiHosts as launch options; this path doesn't pass the intent
            // extras.
            launchOptions.putString("apiHosts", ResumeEnvProvider.getResumeEnv().getApiHosts());
            rootView.startReactApplication(getReactInstanceManager(), mMainComponentName, launchOptions);
            WpsReactProvider.getInstance().addCacheView(mMainComponentName, rootView);
        } else {
            // The cached view still hangs in the screen that showed it before.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // A reused view gets no new launch options, so the intent extras go to JavaScript
            // through setScreenParams. With no extras it sends an empty map.
            ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
            Bundle params = mActivity.getIntent().getExtras();
            reactContext.getJSModule(CommonJsModule.class).setScreenParams(mMainComponentName,
                    params == null ? Arguments.createMap() : Arguments.fromBundle(params));
        }
        mActivity.getReactParentView().addView(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void onResume() {
        // The activity is passed a second time as the default back-button handler, which the React
        // instance calls when JavaScript doesn't handle back.
        getReactInstanceManager().onHostResume(mActivity, mActivity);
    }

    public void onPause() {
        getReactInstanceManager().onHostPause(mActivity);
    }

    public void onDestroy() {
        getReactInstanceManager().onHostDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getReactInstanceManager().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    // Developer support is off, so no key opens the dev menu or reloads JavaScript.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returning false leaves every key to the activity's normal handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        // With no React instance the method returns false, so the activity does its own default
        // back action.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onBackPressed();
            return true;
        }
        return false;
    }

    public boolean onNewIntent(Intent intent) {
        // Same rule as back: without an instance the caller handles the intent.
        if (getReactNativeHost().hasInstance()) {
            getReactInstanceManager().onNewIntent(intent);
            return true;
        }
        return false;
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // This activity method needs API level 23 or later; the result comes back through
        // onRequestPermissionsResult.
        mActivity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A listener that returns false is kept, so a later result can still reach it.
        if (mPermissionListener != null
                && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // The React instance keeps its own state; nothing goes into the bundle.
    }
}
