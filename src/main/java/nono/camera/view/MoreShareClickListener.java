/*
 * Hands a tap on the "more" button to EditorResult.toggleMoreButtons for the result it was built
 * with.
 */
package nono.camera.view;

import android.view.View;

final class MoreShareClickListener implements View.OnClickListener {
    private EditorResult result;

    MoreShareClickListener(EditorResult result) {
        this.result = result;
    }

    public final void onClick(View v) {
        EditorResult.toggleMoreButtons(result);
    }
}
