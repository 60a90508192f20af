// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric is not available here): a named part
// handed to Fabric.with. Reports only go to android.util.Log.
package io.fabric.sdk.android;

public abstract class Kit {

    public abstract String getIdentifier();
}
