// Stand-in for Facebook Audience Network's AudienceNetworkAds, not served here (no ad network is reached).
// Initialising it initialises the Facebook SDK stand-in with the application context, which the real SDK takes by
// itself at app start (CommonNativeModule.openFileManager reads it through FacebookSdk.getApplicationContext).
package com.facebook.ads;

import android.content.Context;

import com.facebook.FacebookSdk;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        FacebookSdk.sdkInitialize(context);
    }
}
