/*
 * Bridge object that page script calls with a JSON string describing a login event. postEvent
 * reads the optional "eventType", "channel", "result" and "account" fields, defaulting each to "".
 * The fields go into a Bundle for onLoginEvent. WebView runs bridge methods on its own background
 * thread, so the callback is not invoked on the UI thread.
 */
package com.norvavio.mobile.modulelogin;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class OvsJsInterface {

    private  ILoginEventCallback mEventCallback;

    public OvsJsInterface(ILoginEventCallback callback) {
        mEventCallback = callback;
    }

    @JavascriptInterface
    public void postEvent(String strJson) {
        Log.v("OvsJsInterface", strJson);
        if(null != mEventCallback) {
            try {
                JSONObject jsonOb = new JSONObject(strJson);
                String eventType = "";
                if (jsonOb.has("eventType")) {
                    eventType = jsonOb.getString("eventType");
                }

                String channel = "";
                if (jsonOb.has("channel")) {
                    channel = jsonOb.getString("channel");
                }

                String result = "";
                if (jsonOb.has("result")) {
                        result = jsonOb.getString("result");
                }

                String account = result;
                if (jsonOb.has("account")) {
                    account = jsonOb.getString("account");
                }

                Bundle bundle = new Bundle();
                bundle.putString("eventType", eventType);
                bundle.putString("channel", channel);
                bundle.putString("result", account);
                bundle.putString("account", "");
                mEventCallback.onLoginEvent(bundle);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
