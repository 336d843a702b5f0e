// Stand-in for Crashlytics, not served here (crash reports go nowhere): only the kit MainApplication hands to Fabric.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
