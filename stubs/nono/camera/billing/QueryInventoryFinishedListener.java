// Part of the stand-in for Google Play in-app billing (see IabHelper).
package nono.camera.billing;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
