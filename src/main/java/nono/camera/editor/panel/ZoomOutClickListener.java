/*
 * Click handler that lowers the edited text's line-spacing multiplier by 0.1 per press, floored at
 * 1, storing it in the shared text metadata before applying it to the edit text.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

final class ZoomOutClickListener implements View.OnClickListener {
    private EditTextAlignPanel owner;

    ZoomOutClickListener(EditTextAlignPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TextMetadata textData = owner.activity.getTextParams();
        CustomEditText textView = owner.activity.getEditText();

        textData.verticalScale -= 0.1f;
        // Example: from 1.05 one press gives 0.95, which the floor raises back to 1.
        textData.verticalScale = Math.max(textData.verticalScale, 1f);
        // No extra pixel spacing is added; only the multiplier changes.
        textView.setLineSpacing(0, textData.verticalScale);
    }
}
