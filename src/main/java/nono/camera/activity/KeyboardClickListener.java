/*
 * Forwards a click to EditTextActivity.onMenuItemClick as the edit_text_keyboard item, so it takes
 * the same path as a tap on that menu entry.
 */
package nono.camera.activity;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class KeyboardClickListener implements View.OnClickListener {
    private EditTextActivity activity;

    KeyboardClickListener(EditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditTextActivity.onMenuItemClick(this.activity, R.id.edit_text_keyboard);
    }
}
