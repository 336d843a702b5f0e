/*
 * A React Native module, registered under the name "PickerViewModule". showPicker copies the
 * JavaScript array on the calling thread, then builds the dialog on the UI thread: a bar with
 * Cancel and Confirm above a LoopView. LoopView reports index changes into a shared one-slot
 * array, and Confirm reads that slot. The promise is settled once: Confirm clears the dismiss
 * listener before dismissing, so the dismiss path can't reject after the resolve.
 */
package com.norvavio.mobile.rn.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.norvavio.mobile.rn.datepicker.view.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a wheel of the items JavaScript gives in a bottom dialog. Confirm resolves the chosen item;
 * closing the dialog any other way rejects with code "cancel".
 */
public class PickerViewModule extends ReactContextBaseJavaModule {

    public PickerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PickerViewModule";
    }

    @ReactMethod
    public void showPicker(ReadableArray items, String selected, final Promise promise) {
        // With no foreground activity there is nothing to host the dialog, so the promise is
        // rejected at once.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.reject("cancel", "Activity doesn't exist");
            return;
        }
        // The items are copied into a plain list here, so the UI-thread lambda doesn't touch the
        // ReadableArray later.
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            list.add(items.getString(i));
        }
        activity.runOnUiThread(() -> {
            // A one-element array, so the lambdas can change the choice. When selected is missing
            // or null, indexOf returns -1, which becomes 0: items [a, b, c] with selected "x"
            // start on "a".
            final int[] chosen = {Math.max(0, list.indexOf(selected))};
            LoopView loopView = new LoopView(activity);
            loopView.setItems(list, chosen[0]);
            // Only the settled index after a scroll reaches here, delivered on the main thread,
            // the same thread that runs the Confirm click.
            loopView.setListener(index -> chosen[0] = index);

            // Converts 16 dp to pixels: at density 2.0 the padding is 32 px.
            int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
            TextView cancel = new TextView(activity);
            cancel.setText("Cancel");
            cancel.setPadding(padding, padding, padding, padding);
            TextView confirm = new TextView(activity);
            confirm.setText("Confirm");
            confirm.setPadding(padding, padding, padding, padding);
            LinearLayout bar = new LinearLayout(activity);
            // Zero width with weight 1 lets Cancel take all spare width, which pushes Confirm to
            // the right end.
            bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(confirm);
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.addView(bar);
            root.addView(loopView);

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The back key, a touch outside the dialog and the Cancel button all end in dismiss,
            // so all of them reject with "cancel".
            dialog.setOnDismissListener(d -> promise.reject("cancel", "picker closed"));
            cancel.setOnClickListener(v -> dialog.dismiss());
            confirm.setOnClickListener(v -> {
                // Must come before dismiss. Otherwise the dismiss listener would reject a promise
                // that is about to be resolved.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                promise.resolve(list.get(chosen[0]));
            });
            dialog.show();
        });
    }
}
