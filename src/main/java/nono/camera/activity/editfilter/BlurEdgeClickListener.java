/*
 * Toggles the blur-edge option, passes both edge flags to the editor activity, refreshes both edge
 * icons and logs the click.
 */
package nono.camera.activity.editfilter;

import android.view.View;

import carbon.Analytics;

import java.util.HashMap;

final class BlurEdgeClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    BlurEdgeClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        this.menu.blurEdgeOn = !this.menu.blurEdgeOn;
        // Both flags go to the activity on every toggle, so the activity always receives the
        // current pair, not just the changed one.
        this.menu.activity.setFlags(this.menu.blurEdgeOn, this.menu.darkEdgeOn);

        // Runs after the flag flip so the blur icon is tinted for the new state.
        this.menu.updateEdgeIcons();

        // Analytics
        final HashMap<String, String> map = new HashMap<>();
        map.put("target", "blur_edge");
        Analytics.logEvent(this.menu.activity, "edit_filter_click", map);
        Analytics.trackEvent(this.menu.activity, "edit_filter_click", "click", "blur_edge");
    }
}
