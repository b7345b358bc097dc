// Stand-in for Fabric (not served on Maven Central): with(...) only logs the kits it is given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            Log.i("Fabric", "Initialised " + kit.getClass().getSimpleName());
        }
        return singleton;
    }
}
