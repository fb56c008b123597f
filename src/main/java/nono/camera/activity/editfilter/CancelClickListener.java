/*
 * Closes the editor by finishing the hosting activity; nothing is saved here.
 */
package nono.camera.activity.editfilter;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private EditFilterMenu menu;

    CancelClickListener(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        this.menu.activity.finish();
    }
}
