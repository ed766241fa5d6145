// Stand-in for Fabric's Kit (io.fabric.sdk.android), which is not served: the type of the kits
// that G.onCreate hands to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
