/*
 * Base activity that paints a white status bar and gives subclasses a shared toast helper and a
 * single loading dialog they can show and dismiss.
 */
package com.norvavio.resume_assistant.react.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.utils.ScreenUtils;
import com.norvavio.resume_assistant.widget.WpsLoading;
import com.norvavio.resume_assistant.widget.WpsToast;

/**
 * WpsBaseActivity
 */
public class WpsBaseActivity extends AppCompatActivity {

    protected WpsLoading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, Color.WHITE, true);
        // Created up front so showLoading and disMissLoading normally find it; showLoading still
        // recreates it if it is null.
        mLoading = WpsLoading.create(this);
    }

    /**
     * type is matched case-insensitively and must not be null; anything other than error, info or
     * warn, for example "success", falls back to the ok icon.
     */
    public void showToast(String text, int duration, String type) {
        boolean isError = type.equalsIgnoreCase("error");
        boolean isInfo = type.equalsIgnoreCase("info");
        boolean isWarn = type.equalsIgnoreCase("warn");
        int icon = R.mipmap.ic_ok;
        if (isError) {
            icon = R.mipmap.ic_error;
        } else if (isInfo) {
            icon = R.mipmap.ic_info;
        } else if(isWarn){
            icon = R.mipmap.ic_warn;
        }
        WpsToast.showToast(this, text, duration, icon);
    }

    public synchronized void showLoading(String text) {
        Log.v("ReactNative", "showLoading" + text);
        if (mLoading == null) {
            mLoading = WpsLoading.create(this);
        }
        // The message is only replaced when it differs ignoring case, so showLoading("Saving")
        // after "saving" keeps the old text.
        if (!mLoading.getLoadingMessage().equalsIgnoreCase(text)) {
            mLoading.setLoadingMessage(text);
        }
        mLoading.show();
    }

    public synchronized void disMissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed on destroy so the dialog does not outlive its window.
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }
}
