/*
 * Returns the menu from a package's LUT list to the current category's list. It stops preview
 * rendering first, then refreshes the labels and the shop and back buttons.
 */
package nono.camera.activity.editfilter;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    BackClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Cancelled first, so a running preview task stops handing LUT previews to the adapter
        // while its content is swapped.
        this.menu.cancelPreviewTask();

        if (this.menu.filterAdapter != null) {
            // Only portrait, scenery and food are re-shown; any other or null category leaves the
            // adapter as it is.
            final String category = this.menu.filterAdapter.getCategory();
            if ("portrait".equals(category)) {
                this.menu.filterAdapter.showPortraitFilters();
            }
            else if ("scenery".equals(category)) {
                this.menu.filterAdapter.showSceneryFilters();
            }
            else if ("food".equals(category)) {
                this.menu.filterAdapter.showFoodFilters();
            }
        }

        if (this.menu.previewList != null) {
            this.menu.previewList.a(0);
        }

        this.menu.updateCategoryTextColors();
        this.menu.updateCategoryVisibility();
    }
}
