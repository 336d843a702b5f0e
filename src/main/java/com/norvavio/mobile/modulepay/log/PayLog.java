/*
 * Static logger filtering by one global Level. i writes when Level is at least INFO, e when at
 * least ERROR, and both use TAG.
 */
package com.norvavio.mobile.modulepay.log;

import android.util.Log;

public class PayLog {
    public static int ERROR = 1;
    public static int WARNING = 2;
    public static int INFO = 3;
    public static int DEBUG = 4;

    public static int Level = DEBUG;
    public static String TAG = "PaySdk";


    public static void setLevel(int level){
        Level = level;
    }

    public static void i(String message){
        // Info messages go out at Android's verbose priority.
        if(Level >= INFO)
            Log.v(TAG,message);
    }

    public static void e(String message){
        if(Level >= ERROR)
            Log.e(TAG,message);
    }
}
