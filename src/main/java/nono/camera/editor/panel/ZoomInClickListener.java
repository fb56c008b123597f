/*
 * Click handler that raises the edited text's line-spacing multiplier by 0.1 per press, capped at
 * 2.5, storing it in the shared text metadata before applying it to the edit text.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

final class ZoomInClickListener implements View.OnClickListener {
    private EditTextAlignPanel owner;

    ZoomInClickListener(EditTextAlignPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        TextMetadata textData = owner.activity.getTextParams();
        CustomEditText textView = owner.activity.getEditText();

        textData.verticalScale += 0.1f;
        // Example: from 2.45 one press gives 2.55, which the cap brings back to 2.5.
        textData.verticalScale = Math.min(textData.verticalScale, 2.5f);
        // No extra pixel spacing is added; only the multiplier changes.
        textView.setLineSpacing(0, textData.verticalScale);
    }
}
