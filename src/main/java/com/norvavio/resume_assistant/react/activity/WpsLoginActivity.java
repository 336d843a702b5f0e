/*
 * Hosts an embedded login view under a toolbar and returns its outcome to the caller as an
 * activity result. The view's callbacks drive the loading indicator, forward login events to
 * statistics, and store the sid and region it reports; once both are non-empty the activity
 * finishes. Every exit goes through finish, which chooses between OK with both extras and
 * cancelled.
 */
package com.norvavio.resume_assistant.react.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.mobile.modulelogin.ILoginEventCallback;
import com.norvavio.mobile.modulelogin.LoginView;
import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.helper.StatHelper;

public class WpsLoginActivity extends WpsBaseActivity {

    private Toolbar mToolbar;
    private LoginView mLoginView;
    private String wpsSid;
    private String wpsRegion;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        mToolbar.setTitleTextColor(Color.BLACK);
        // The back arrow goes through finish, so the result is set there as well.
        mToolbar.setNavigationOnClickListener(v -> WpsLoginActivity.this.finish());

        init();
    }

    @Override
    public void finish() {
        Log.v("ReactNativeJS", "finish");
        Intent intent = new Intent();
        // Stays cancelled unless both values are non-empty; if one is empty, for example a missing
        // region, no extras are sent.
        int result = Activity.RESULT_CANCELED;
        if (!TextUtils.isEmpty(wpsSid)
                && !TextUtils.isEmpty(wpsRegion)) {
            result = Activity.RESULT_OK;
            intent.putExtra("wpsSid", wpsSid);
            intent.putExtra("wpsRegion", wpsRegion);

            // The pay module is told the region at the same moment the OK result is set.
            PayModule.getPayModule().setRegion(wpsRegion);
        }

        this.setResult(result, intent);
        super.finish();
    }

    private void init() {
        mLoginView = findViewById(R.id.v_login);
        mLoginView.init(new ILoginEventCallback() {
            @Override
            public void onPageLoading(String url) {
                // Shows the loading dialog with an empty message on each page load, and
                // onPageLoaded hides it again.
                showLoading("");
            }

            @Override
            public void onPageLoaded(String url) {
                disMissLoading();
            }

            @Override
            public void onLoginResult(Bundle bundle) {
                // Both fields are stored even when empty, so a later back press still sees them in
                // finish.
                wpsSid = bundle.getString("wpsSid");
                wpsRegion = bundle.getString("wpsRegion");
                if (!TextUtils.isEmpty(wpsSid)
                        && !TextUtils.isEmpty(wpsRegion)) {
                    finish();
                }
            }

            @Override
            public void onLoginEvent(Bundle bundle) {
                onEventRecord(bundle);
            }
        });
    }

    private void onEventRecord(Bundle bundle) {
        WritableMap params = Arguments.createMap();
        // Only eventType, channel and result are copied from the bundle into the logged event.
        params.putString("eventType", bundle.getString("eventType"));
        params.putString("channel", bundle.getString("channel"));
        params.putString("result", bundle.getString("result"));

        StatHelper.onEvent("login_enter_action", params);
    }

    @Override
    protected void onDestroy() {
        // Releases the login view before the base class dismisses the loading dialog.
        if (mLoginView != null) {
            mLoginView.release();
        }
        super.onDestroy();
    }
}
