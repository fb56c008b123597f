/*
 * Click handler that left-aligns the edited text: it stores the alignment in the activity's shared
 * text metadata, then applies that same stored value to the edit text's gravity.
 */
package nono.camera.editor.panel;

import android.view.Gravity;
import android.view.View;

import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

final class AlignLeftClickListener implements View.OnClickListener {
    private EditTextAlignPanel owner;

    AlignLeftClickListener(EditTextAlignPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TextMetadata textData = owner.activity.getTextParams();
        CustomEditText textView = owner.activity.getEditText();

        // CENTER_VERTICAL keeps the text centered vertically while only the horizontal side
        // changes.
        textData.textAlign = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        textView.setGravity(textData.textAlign);
    }
}
