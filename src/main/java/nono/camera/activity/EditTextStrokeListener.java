/*
 * Forwards a click on the stroke button to EditTextActivity.onMenuItemClick with the
 * edit_text_stroke id, so the activity's shared menu switch handles it.
 */
package nono.camera.activity;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class EditTextStrokeListener implements View.OnClickListener {
    private EditTextActivity activity;

    EditTextStrokeListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditTextActivity.onMenuItemClick(activity, R.id.edit_text_stroke);
    }
}
