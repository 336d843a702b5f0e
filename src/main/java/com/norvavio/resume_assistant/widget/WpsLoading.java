/*
 * Provides a loading dialog whose optional message lives in a TextView supplied by create. create
 * inflates view_wps_loading with the WpsLoadingDialog theme and keeps its tipTextView for the
 * message methods. The dialog can be closed with back but not by touching outside it.
 */
package com.norvavio.resume_assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvavio.resume_assistant.R;

/**
 * WPS统一loading框
 */
public class WpsLoading extends Dialog {
    private TextView tv;

    public WpsLoading(Context context, int themeResId) {
        super(context, themeResId);
    }
    public void setTextView(TextView textView) {
        tv = textView;
    }
    /**
     * Returns "" when no text view has been attached.
     */
    public String getLoadingMessage() {
        return tv != null?tv.getText().toString():"";
    }
    /**
     * An empty or null message hides the text view, so only the spinner area shows.
     */
    public void setLoadingMessage(String message) {
        if (tv != null) tv.setText(message);
        int visibility = TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE;
        if (tv != null) tv.setVisibility(visibility);
    }
    public static WpsLoading create(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        WpsLoading loadingDialog = new WpsLoading(context, R.style.WpsLoadingDialog);
        View view = inflater.inflate(R.layout.view_wps_loading, null);
        TextView textView = view.findViewById(R.id.tipTextView);
        loadingDialog.setTextView(textView);
        loadingDialog.setContentView(view);

        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        return loadingDialog;
    }
}
