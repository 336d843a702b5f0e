/*
 * Shows a toast with a custom layout that holds an image from drawableResource above the tip text.
 * time goes straight to setDuration, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.norvavio.resume_assistant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvavio.resume_assistant.R;

public class WpsToast {
    public static void showToast(Context context, String tip, int time,int drawableResource) {
        Toast toast = new Toast(context);
        // The null root is needed because the toast itself, not a parent view, hosts this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_wps_toast, null, false);
        SimpleDraweeView sdv_wps_toast = view.findViewById(R.id.sdv_wps_toast);
        TextView tv_wps_toast = view.findViewById(R.id.tv_wps_toast);
        sdv_wps_toast.setActualImageResource(drawableResource);
        tv_wps_toast.setText(tip);
        toast.setView(view);
        toast.setDuration(time);
        toast.show();
    }
}
