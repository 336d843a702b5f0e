/*
 * Forwards analytics events from a React Native map to Firebase Analytics. init keeps a
 * FirebaseAnalytics instance bound to the application context in a static field. onEvent copies
 * the map's number, string and boolean entries into a Bundle, logs a debug summary and sends the
 * event. Entries of any other type, such as null, map or array, are skipped. init must run before
 * onEvent, because onEvent calls logEvent on that field.
 */
package com.norvavio.resume_assistant.helper;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;

public class StatHelper {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context
                .getApplicationContext());
    }

    public static void onEvent(String eventName, ReadableMap params) {
        StringBuffer stringBuffer = new StringBuffer();

        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keySetIterator = params.keySetIterator();
        while (keySetIterator.hasNextKey()) {
            String key = keySetIterator.nextKey();
            if (params.getType(key) == ReadableType.Number) {
                // Numbers are read with asInt, so a fractional value loses its fraction; for
                // example 2.7 arrives as 2.
                int value = params.getDynamic(key).asInt();
                stringBuffer.append(key).append(",").append(value);
                bundle.putInt(key, value);
            } else if (params.getType(key) == ReadableType.String) {
                String value = params.getDynamic(key).asString();
                stringBuffer.append(key).append("=").append(value)
                        .append(",");
                bundle.putString(key, value);
            } else if (params.getType(key) == ReadableType.Boolean) {
                boolean value = params.getDynamic(key).asBoolean();
                stringBuffer.append(key).append("=").append(value)
                        .append(",");
                bundle.putBoolean(key, value);
            }
        }


        // The summary goes only to the debug logger; the Bundle is what Firebase receives.
        Logger.t("StatHelper").d(stringBuffer.toString() + ",eventName=" + eventName);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

}
