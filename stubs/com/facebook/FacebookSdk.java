// Stand-in for the Facebook SDK's FacebookSdk, not served here. The real SDK takes the application context when it
// initialises itself at app start; here sdkInitialize is called by the Audience Network stand-in
// (AudienceNetworkAds.initialize), which MainApplication.onCreate starts.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
