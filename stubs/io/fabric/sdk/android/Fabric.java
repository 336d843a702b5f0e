// Stand-in for Fabric, not served here (crash reports go nowhere): with() starts nothing and returns an instance.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
