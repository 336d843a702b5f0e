/*
 * Shows a modal dialog for React Native callers and settles the caller's Promise with the user's
 * choice. show attaches the DialogParam and Promise to a new fragment and commits it under a
 * random tag. After the view is inflated, initView fills the title, message, buttons and optional
 * input field from the params. Accept resolves a map with accept 1 (plus the trimmed input as
 * "value" for type 1), while reject and cancel resolve accept 0. onStart stretches the window to
 * full width with a small side margin.
 */
package com.norvavio.resume_assistant.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.react.activity.WpsBaseActivity;
import com.norvavio.resume_assistant.utils.ScreenUtils;

import java.util.UUID;

public class DefinitionDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleTextView;
    private TextView messageTextView;
    private TextView rejectBtn;
    private TextView acceptBtn;
    private EditText inputEdit;
    private DialogParam dialogParam;
    private Promise promise;


    /**
     * The promise must be non-null, since the failure branch rejects it directly. A random UUID
     * tag keeps several dialogs from sharing one fragment tag.
     */
    public static void show(WpsBaseActivity activity, DialogParam dialogParam, Promise promise) {
        DefinitionDialog definitionDialog = new DefinitionDialog();
        definitionDialog.dialogParam = dialogParam;
        definitionDialog.promise = promise;
        // Kept across a configuration change, so the recreated dialog still has its params and promise.
        definitionDialog.setRetainInstance(true);
        // Skipped once the activity is finishing or its state is saved, because a commit then
        // throws; in that case the promise is rejected.
        if (!activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
            definitionDialog.show(activity.getSupportFragmentManager(), UUID.randomUUID().toString());
        } else {
            promise.reject("-1", "dialog can not be shown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the title must happen before DialogFragment sets the dialog's content, which it
        // does after this view is returned.
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.definition_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {
        titleTextView = rootView.findViewById(R.id.title);
        messageTextView = rootView.findViewById(R.id.msg);
        acceptBtn = rootView.findViewById(R.id.acceptBtn);
        rejectBtn = rootView.findViewById(R.id.rejectBtn);
        inputEdit = rootView.findViewById(R.id.input_edit);
        acceptBtn.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);

        // With no params, every view keeps its layout defaults.
        if (this.dialogParam != null) {
            setVisibleForView(titleTextView, dialogParam.title);
            setVisibleForView(messageTextView, dialogParam.message);
            setVisibleForView(acceptBtn, dialogParam.acceptBtn);
            setVisibleForView(rejectBtn, dialogParam.rejectBtn);
            if (dialogParam.type == 1) {
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.setText(dialogParam.editText);
                inputEdit.setHint(dialogParam.editHint);
            } else {
                inputEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty text hides the view; for example, an empty rejectBtn string removes the reject
     * button entirely.
     */
    private void setVisibleForView(View view, String text) {
        int visible = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        view.setVisibility(visible);
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acceptBtn:
                // Without a promise the accept click does nothing, and the dialog stays open.
                if (promise == null) {
                    return;
                }
                if (dialogParam.type == 1) {
                    // Surrounding whitespace is dropped, so "  abc " is returned as "abc".
                    String inputStr = inputEdit.getText().toString().trim();
                    WritableMap params = Arguments.createMap();
                    params.putString("value", inputStr);
                    params.putInt("accept", 1);
                    if (promise != null) {
                        promise.resolve(params);
                    }
                } else if (dialogParam.type == 0) {
                    WritableMap params = Arguments.createMap();
                    params.putInt("accept", 1);
                    promise.resolve(params);
                }

                // Allowing state loss keeps the dismiss from throwing if the activity's state was
                // already saved.
                dismissAllowingStateLoss();
                break;
            case R.id.rejectBtn:
                dismissAllowingStateLoss();
                if (promise != null) {
                    // Reject resolves accept 0 only when params exist.
                    if (dialogParam != null) {
                        WritableMap params = Arguments.createMap();
                        params.putInt("accept", 0);
                        promise.resolve(params);
                    }
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // horizontalMargin is a fraction of the screen width, so the pixel margin is divided
            // by widthPixels; for example, 39px over a 1080px-wide screen gives about 0.036.
            layoutParams.horizontalMargin = ScreenUtils.dip2px(getDialog().getContext(), 13f)
                    / (float) getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (promise != null) {
            WritableMap params = Arguments.createMap();
            params.putInt("accept", 0);
            promise.resolve(params);
        }
    }

}
