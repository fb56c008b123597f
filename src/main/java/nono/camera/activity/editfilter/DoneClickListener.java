/*
 * Handles the done button: the saving dialog is shown only while the activity reports no filter
 * applied.
 */
package nono.camera.activity.editfilter;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    DoneClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // When isFilterApplied returns true, the click does nothing at all.
        if (!this.menu.activity.isFilterApplied()) {
            this.menu.activity.showSavingDialog();
        }
    }
}
