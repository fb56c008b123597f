// Stand-in for the ad service's callback to the editor screens, which can't be had here: AdHelper
// never loads an ad, so neither method is called.
package nono.camera.ads;

public interface EditorActionListener {
    void attachOverlay(AdHelper overlay);

    void dismissPopup();
}
