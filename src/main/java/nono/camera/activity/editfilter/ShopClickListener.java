/*
 * Opens the resource center from the filter menu's shop header and logs the click.
 */
package nono.camera.activity.editfilter;

import android.content.Intent;
import android.view.View;

import carbon.Analytics;
import nono.camera.activity.ResourceCenterActivity;

import java.util.HashMap;

final class ShopClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    ShopClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(this.menu.activity, ResourceCenterActivity.class);
        // Two fixed position extras are passed to ResourceCenterActivity, which reads them under
        // these exact keys.
        intent.putExtra("resource_center_fragment_position", 20);
        intent.putExtra("filter_fragment_position", 22);
        this.menu.activity.startActivity(intent);

        // Analytics
        final HashMap<String, String> map = new HashMap<>();
        // Logged under the same edit_filter_click event as the other menu buttons, with "shop" as
        // the target.
        map.put("target", "shop");
        Analytics.logEvent(this.menu.activity, "edit_filter_click", map);
        Analytics.trackEvent(this.menu.activity, "edit_filter_click", "click", "shop");
    }
}
