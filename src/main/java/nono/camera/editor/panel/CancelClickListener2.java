/*
 * Cancel-button handler for the quote panel; it delegates to the panel's getHost(), which writes
 * back the sticker's saved color state before closing.
 */
package nono.camera.editor.panel;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
    private CollageQuotePanel owner;

    CancelClickListener2(CollageQuotePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getHost();
    }
}
