/*
 * Activity that hosts the React Native screen, forwarding its lifecycle, key, back, intent and
 * permission callbacks to a delegate built at construction. It also holds one promise per request
 * code, which callers store and later take back. A flag tracks whether the activity is ending
 * through finish or may be rebuilt by the system.
 */
package com.norvavio.resume_assistant.react.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.react.WpsReactActivityDelegate;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * WpsReactActivity
 */
public class WpsReactActivity extends WpsBaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Request codes shared with callers that start activities for a result.
     */
    public static int Request_Login_FB_CODE = 10001;
    public static int Request_Login_GG_CODE = 10002;
    public static int Request_Login_Code = 50001;

    /**
     * True by default and after onSaveInstanceState, and false once finish runs;
     * isDestroyedBySystem reports it.
     */
    private boolean isSysDestroyed = true;
    private HashMap<Integer, Promise> mPromiseMap = new LinkedHashMap<>();
    /**
     * Keeps at most one promise per code; storing again replaces the older promise, which is
     * dropped without being settled.
     */
    public void addRequestPromise(int requestCode, Promise promise) {
        if(mPromiseMap.containsKey(requestCode)) {
            mPromiseMap.remove(requestCode);
        }
        mPromiseMap.put(requestCode, promise);
    }

    /**
     * Removes and returns the promise, or null when none is stored, so each promise can be taken
     * only once.
     */
    public Promise removeRequestPromise(int requestCode) {
        if(mPromiseMap.containsKey(requestCode)) {
            return mPromiseMap.remove(requestCode);
        } else {
            return null;
        }
    }

    private RelativeLayout mContentLayout;

    /**
     * Initialised during construction, before onCreate, so an overriding getMainComponentName or
     * createReactActivityDelegate cannot rely on subclass fields.
     */
    private WpsReactActivityDelegate mDelegate = createReactActivityDelegate();

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    protected String getMainComponentName() {
        return "resume_assistant_app";
    }

    /**
     * Called at construction time, override if you have a custom delegate implementation.
     */
    protected WpsReactActivityDelegate createReactActivityDelegate() {
        return new WpsReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_react);
        // The content container is looked up before the delegate's onCreate runs, so
        // getReactParentView returns it from then on.
        mContentLayout = this.findViewById(R.id.ly_content);
        mDelegate.onCreate(savedInstanceState);
    }

    public RelativeLayout getReactParentView() {
        return mContentLayout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate; the superclass method is not called.
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate gets the key first, and the default handling runs only when it does not
        // consume it.
        return mDelegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return mDelegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes straight to the default back behaviour without consulting the delegate again.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(
            String[] permissions, int requestCode, PermissionListener listener) {
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        isSysDestroyed = true;
        mDelegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        isSysDestroyed = false;
        super.finish();
    }

    public boolean isDestroyedBySystem() {
        return isSysDestroyed;
    }

    public void hideBgLoading() {
        ImageView imgBg = findViewById(R.id.img_bg);
        // Hides the background image on the first call; later calls find it already gone and do
        // nothing.
        if (imgBg.getVisibility() != View.GONE) {
            imgBg.setVisibility(View.GONE);
        }
    }
}
