/*
 * Copies the dialog options out of a React Native ReadableMap into public fields that
 * DefinitionDialog reads. Missing string keys become "" and a missing type becomes 0.
 */
package com.norvavio.resume_assistant.widget;

import com.facebook.react.bridge.ReadableMap;

public class DialogParam {

    public String title;
    public String message;
    public String acceptBtn;
    public String rejectBtn;
    public String editHint;
    public String editText;
    //dialog的类型（0、默认没有输入框，1、有输入框）
    public int type = 0;


    /**
     * The map must be non-null, because every lookup calls hasKey on it.
     */
    public DialogParam(ReadableMap params) {
        title = safeGetString(params, "title", "");
        message = safeGetString(params, "message", "");
        acceptBtn = safeGetString(params, "acceptBtn", "");
        rejectBtn = safeGetString(params, "rejectBtn", "");
        editText = safeGetString(params, "editText", "");
        editHint = safeGetString(params, "editHint", "");
        type = safeGetInt(params, "type", 0);
    }

    /**
     * Falls back only when the key is absent; a present key is returned as getString gives it.
     */
    public String safeGetString(ReadableMap readableMap,String key, String defaultValue) {
        if (readableMap.hasKey(key)) {
            return readableMap.getString(key);
        } else {
            return defaultValue;
        }
    }

    public int safeGetInt(ReadableMap readableMap,String key, int defaultValue) {
        if (readableMap.hasKey(key)) {
            return readableMap.getInt(key);
        } else {
            return defaultValue;
        }
    }
}
