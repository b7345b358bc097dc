// Stand-in for AdMob's AdRequest (not served on Maven Central): holds the test devices and network extras the builder is given.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds test devices and extras only so toString can print them, listing the adapter classes of
 * the extras but none of their bundle contents.
 */
public class AdRequest {

    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = builder.testDevices;
        networkExtras = builder.networkExtras;
    }

    @Override
    public String toString() {
        return "AdRequest{testDevices=" + testDevices + ", networkExtras=" + networkExtras.keySet() + "}";
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
