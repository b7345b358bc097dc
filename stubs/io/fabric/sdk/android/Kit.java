// Stand-in for Fabric's Kit (not served on Maven Central): the base type of what Fabric.with(...) starts; here a plain marker.
package io.fabric.sdk.android;

public abstract class Kit {
}
