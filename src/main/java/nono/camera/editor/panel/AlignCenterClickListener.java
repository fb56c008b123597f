/*
 * Click handler for the text-align panel's center button: it stores Gravity.CENTER in the
 * activity's shared text metadata, then applies that stored value to the edit text, so the saved
 * setting and the visible gravity stay in step.
 */
package nono.camera.editor.panel;

import android.view.Gravity;
import android.view.View;

import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

final class AlignCenterClickListener implements View.OnClickListener {
    private EditTextAlignPanel owner;

    AlignCenterClickListener(EditTextAlignPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TextMetadata textData = owner.activity.getTextParams();
        CustomEditText textView = owner.activity.getEditText();

        textData.textAlign = Gravity.CENTER;
        textView.setGravity(textData.textAlign);
    }
}
