/*
 * Sets a window's status bar colour and the shade of its icons and text, and converts
 * density-independent pixels to pixels. setStatusBarColor first makes the window draw an opaque
 * bar of its own, then passes the shade to setStatusBarDarkText. That method tries a ROM-specific
 * reflective path and falls back to the standard system UI flag when the ROM is neither MIUI nor
 * Flyme or when a reflective step throws.
 */
package com.norvavio.resume_assistant.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {

    /**
     * Colours the status bar; isDark asks for dark icons and text (for a light bar).
     */
    public static void setStatusBarColor(Activity activity, int color, boolean isDark) {
        Window window = activity.getWindow();
        // A translucent status bar must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarDarkText(window, isDark);
    }

    /**
     * MIUI and Flyme take dark status-bar text through their own window flags; other ROMs through
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
     */
    private static void setStatusBarDarkText(Window window, boolean isDark) {
        try {
            if (OsUtils.isMiui()) {
                Class<?> lpClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int flag = lpClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
                // The second argument is the mask, so only the dark-mode bit changes: it is set
                // when isDark and cleared otherwise.
                window.getClass().getMethod("setExtraFlags", int.class, int.class)
                        .invoke(window, isDark ? flag : 0, flag);
                return;
            } else if (OsUtils.isFlyme()) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the dark-icon bit is toggled; the other meizuFlags bits keep their values,
                // and the change counts only once the attributes are written back below.
                meizuFlags.setInt(lp, isDark ? value | bit : value & ~bit);
                window.setAttributes(lp);
                return;
            }
        } catch (Exception e) {
            LogUtils.e("ScreenUtils", e.toString());
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
