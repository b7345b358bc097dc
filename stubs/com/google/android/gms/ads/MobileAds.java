// Stand-in for AdMob's MobileAds (not served on Maven Central): initialize only logs the app id; no ads SDK, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "initialize " + applicationCode);
    }
}
