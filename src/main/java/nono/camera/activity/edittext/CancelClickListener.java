/*
 * Finishes the edit-text activity on a click without calling setResult, so the caller gets
 * RESULT_CANCELED.
 */
package nono.camera.activity.edittext;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private EditTextMenu owner;

    CancelClickListener(EditTextMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.finish();
    }
}
