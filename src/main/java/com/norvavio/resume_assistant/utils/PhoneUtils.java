package com.norvavio.resume_assistant.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtils {

    /**
     * True when the device has any camera, front or back.
     */
    public static boolean isCameraAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
