/*
 * Text-editing panel that offers left, center and right alignment plus a larger or smaller
 * line-spacing multiplier. show() inflates the layout and gives each button its own listener,
 * which reads and writes the activity's text metadata and edit text. It then adds the view at full
 * width and at the height given by the dimension resource.
 */
package nono.camera.editor.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import nono.camera.activity.EditTextActivity;

import snap.foto.editor.doggy.face.collage.R;

public final class EditTextAlignPanel extends PanelBase {
    public EditTextAlignPanel(EditTextActivity activity) {
        super(activity);
    }

    @Override
    public void show(FrameLayout slot) {
        View view = LayoutInflater.from(activity).inflate(R.layout.edit_text_second_align, slot, false);

        view.findViewById(R.id.edit_text_align_left)
                .setOnClickListener(new AlignLeftClickListener(this));
        view.findViewById(R.id.edit_text_align_center)
                .setOnClickListener(new AlignCenterClickListener(this));
        view.findViewById(R.id.edit_text_align_right)
                .setOnClickListener(new AlignRightClickListener(this));
        view.findViewById(R.id.edit_text_align_vertical_scale_zoom_in)
                .setOnClickListener(new ZoomInClickListener(this));
        view.findViewById(R.id.edit_text_align_vertical_scale_zoom_out)
                .setOnClickListener(new ZoomOutClickListener(this));

        // -1 is MATCH_PARENT for the width; the height comes from a dimension resource in pixels.
        slot.addView(view, -1, activity.getResources().getDimensionPixelSize(R.dimen.edit_text_bottom_bar_second_height));
    }

    @Override
    public void hide(FrameLayout slot) {
        // Removes every child of the slot, not only this panel's view, because show() keeps no
        // reference to the view it added.
        slot.removeAllViews();
    }
}
