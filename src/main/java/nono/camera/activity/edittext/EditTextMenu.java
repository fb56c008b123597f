/*
 * Inflates the cancel/done menu bar into the edit-text screen's root layout and wires its two
 * buttons to listeners that close the activity, one returning the text and one not.
 */
package nono.camera.activity.edittext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nono.camera.activity.TGEditTextActivity;

import snap.foto.editor.doggy.face.collage.R;

public final class EditTextMenu {

    /**
     * Package-visible so the click listeners can reach the activity to set its result and finish
     * it.
     */
    TGEditTextActivity activity;

    public EditTextMenu(TGEditTextActivity activity) {
        this.activity = activity;
    }

    public final void addMenu() {
        LinearLayout root = (LinearLayout) this.activity.findViewById(R.id.tg_edit_text_root);
        // If the layout has no root view, nothing is added and no listeners are set.
        if (null != root) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            // Inflated without attaching so the view can be added below with full width and its
            // natural height.
            View view = inflater.inflate(R.layout.activity_tg_edit_text_menu, root, false);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(view, layoutParams);

            view.findViewById(R.id.tg_edit_text_menu_cancel).setOnClickListener(
                    new CancelClickListener(this));
            view.findViewById(R.id.tg_edit_text_menu_done).setOnClickListener(
                    new DoneClickListener(this));
        }
    }
}
