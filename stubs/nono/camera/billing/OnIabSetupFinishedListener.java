// Part of the stand-in for Google Play in-app billing (see IabHelper).
package nono.camera.billing;

public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
}
