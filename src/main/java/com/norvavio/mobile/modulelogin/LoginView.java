/*
 * Drives a web-based sign-in inside a WebView and reports progress and results to an
 * ILoginEventCallback. Callers construct the view, then must call init, which configures the
 * settings, exposes OvsJsInterface to page script and starts loading the account site. Page-start
 * and page-finish events are forwarded to the callback. When the user-center apps page finishes
 * loading, its cookies are parsed for the session id and region and sent through onLoginResult.
 * release clears the callback and tears the view down.
 */
package com.norvavio.mobile.modulelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoginView extends WebView {

    private ILoginEventCallback mCallback;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ILoginEventCallback callback) {
        mCallback = callback;

        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportZoom(true);
        getSettings().setDomStorageEnabled(false);
        getSettings().setAppCacheEnabled(false);
        // Serves cached copies even when stale, going to the network only when nothing is cached.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        String userAgent = getSettings().getUserAgentString();
        Log.v("OvsJsInterface", userAgent);
        // Dropping the "; wv" token keeps the page from seeing the standard Android WebView marker
        // in the user agent.
        getSettings().setUserAgentString(userAgent.replace("; wv", ""));

        // Page script reaches OvsJsInterface.postEvent as the global object "ovsSdk".
        addJavascriptInterface(new OvsJsInterface(mCallback), "ovsSdk");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (null != mCallback) {
                    mCallback.onPageLoading(url);
                }
            }

            // Both interception overrides defer to the default, so no request or response is
            // altered.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(null != mCallback) {
                    mCallback.onPageLoaded(url);
                }

                // Nothing below runs once release has cleared the callback.
                if (null == mCallback) {
                    return;
                }
                // Example: cookie "wps_sid=abc; wps_region=eu" splits into two pairs, keys are
                // trimmed, giving sid "abc" and region "eu". A pair whose value contains "="
                // splits into more than two parts and is skipped. A repeated key keeps the last
                // value. A missing cookie becomes "", so both values stay empty but the result is
                // still sent.
                if (url.equalsIgnoreCase("https://account.norvavio.com/usercenter/apps/")) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    String cookieRet = cookieManager.getCookie(url);
                    cookieRet = cookieRet == null ? "" : cookieRet.trim();
                    String[] cookieArr = cookieRet.split(";");
                    String sid = "";
                    String region = "";
                    for (String keyValuePair: cookieArr) {
                        String[] keyVal = keyValuePair.split("=");
                        if (keyVal.length == 2) {
                            if (keyVal[0].trim().equalsIgnoreCase("wps_sid")) {
                                sid = keyVal[1];
                            }
                            if (keyVal[0].trim().equalsIgnoreCase("wps_region")) {
                                region = keyVal[1];
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("wpsSid", sid);
                    bundle.putString("wpsRegion", region);
                    Log.v("OvsJsInterface", "onPageFinished mCallback");
                    mCallback.onLoginResult(bundle);
                }
            }

            // Left empty so resource loads trigger nothing.
            @Override
            public void onLoadResource(WebView view, String url) {

            }

            // Returning false keeps every navigation inside this view instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        loadUrl("https://account.norvavio.com");
    }

    /**
     * The callback is cleared first so events fired during teardown are dropped. On KitKat and
     * later the page is blanked, history cleared and the view destroyed only while it is attached
     * to a window. After destroy the view must not be used again.
     */
    @SuppressLint("ObsoleteSdkInt")
    public void release() {
        mCallback = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isAttachedToWindow()) {
                loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                clearHistory();
                destroy();
            }
        } else {
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            clearHistory();
            destroy();
        }
    }
}
