/*
 * Switches the menu to the food category, refreshes the shop and back buttons and the label
 * colors, and logs the click.
 */
package nono.camera.activity.editfilter;

import android.view.View;

import carbon.Analytics;

import java.util.HashMap;

final class FoodClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    FoodClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        if (this.menu.filterAdapter != null) {
            // Switching category replaces whatever package or category list the adapter showed
            // before.
            this.menu.filterAdapter.showFoodFilters();
        }

        if (this.menu.previewList != null) {
            this.menu.previewList.a(0);
        }

        // Both updates read the adapter, so they must follow the category switch.
        this.menu.updateCategoryVisibility();
        this.menu.updateCategoryTextColors();

        // Analytics
        final HashMap<String, String> map = new HashMap<>();
        // Logged under the shared edit_filter_click event; the target value tells the categories
        // apart.
        map.put("target", "category_food");
        Analytics.logEvent(this.menu.activity, "edit_filter_click", map);
        Analytics.trackEvent(this.menu.activity, "edit_filter_click", "click", "category_food");
    }
}
