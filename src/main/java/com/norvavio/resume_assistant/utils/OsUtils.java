/*
 * Identifies the device's vendor ROM by reading system properties through the getprop command,
 * then answers whether it matches a given name. The first check() call detects the name and
 * version and caches them in static fields. Later calls compare against that cache without running
 * any commands.
 */
package com.norvavio.resume_assistant.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OsUtils {
    private static String sName;
    private static String sVersion;

    public static boolean check(String rom) {
        if (sName != null) {
            return sName.equals(rom);
        }

        //MIUI
        if (!TextUtils.isEmpty(sVersion = getProp("ro.miui.ui.version.name"))) {
            sName = "MIUI";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.build.version.emui"))) {
            sName = "EMUI";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.build.version.opporom"))) {
            sName = "OPPO";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.vivo.os.version"))) {
            sName = "VIVO";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.smartisan.version"))) {
            sName = "SMARTISAN";
        } else {
            sVersion = Build.DISPLAY;
            if (sVersion.toUpperCase().contains("FLYME")) {
                sName = "FLYME";
            } else {
                // When neither a property nor the display string matched, the name becomes the
                // upper-cased manufacturer; for example, samsung gives SAMSUNG, so
                // check("SAMSUNG") is true.
                sVersion = "unknown";
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return sName.equals(rom);
    }

    /**
     * Returns only the first line of the command's output, or null when there is no output or an
     * IOException occurs.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            p.destroy();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static boolean isMiui() {
        return check("MIUI");
    }

    public static boolean isFlyme() {
        return check("FLYME");
    }

}
