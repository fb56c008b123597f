// Stand-in for the app's glue to an ad service, which can't be had here: it never loads an ad, so
// isLoaded and isReady stay false and nothing is ever placed in a container.
package nono.camera.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdHelper {
    public AdHelper(Activity activity) {
    }

    public void setAdUnitIds(String firstUnitId, String secondUnitId) {
    }

    public void setAutoLoad(boolean autoLoad) {
    }

    public void setListener(EditorActionListener listener) {
    }

    /**
     * No ad service: a load never finishes, so the listener is never asked to attach an overlay.
     */
    public void load() {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public void showIn(FrameLayout container) {
    }

    public void destroy() {
    }
}
