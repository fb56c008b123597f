/*
 * Forwards a click on its view to EditTextActivity.onMenuItemClick as the edit_text_done menu
 * item, so it takes the same path as that menu entry.
 */
package nono.camera.activity;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class DoneClickListener implements View.OnClickListener {
    private EditTextActivity activity;

    DoneClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditTextActivity.onMenuItemClick(activity, R.id.edit_text_done);
    }
}
