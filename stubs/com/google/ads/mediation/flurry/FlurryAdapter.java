// Stand-in for AdMob's Flurry mediation adapter (not served on Maven Central): a plain class, used only as the key of AdRequest network extras.
package com.google.ads.mediation.flurry;

public class FlurryAdapter {
}
