/*
 * Toggles the dark-edge option, passes both edge flags to the editor activity, refreshes both edge
 * icons and logs the click.
 */
package nono.camera.activity.editfilter;

import android.view.View;

import carbon.Analytics;

import java.util.HashMap;

final class DarkEdgeClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    DarkEdgeClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        this.menu.darkEdgeOn = !this.menu.darkEdgeOn;
        // Both flags go to the activity on every toggle, so the activity always receives the
        // current pair, not just the changed one.
        this.menu.activity.setFlags(this.menu.blurEdgeOn, this.menu.darkEdgeOn);

        // Runs after the flag flip so the dark icon is tinted for the new state.
        this.menu.updateEdgeIcons();

        // Analytics
        final HashMap<String, String> map = new HashMap<>();
        map.put("target", "dark_edge");
        Analytics.logEvent(this.menu.activity, "edit_filter_click", map);
        Analytics.trackEvent(this.menu.activity, "edit_filter_click", "click", "dark_edge");
    }
}
