/*
 * Watches global layout passes to detect an on-screen keyboard; when one appears while a second
 * menu is open, it closes that menu and resets the first menu's icons.
 */
package nono.camera.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class KeypadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private EditTextActivity editTextActivity;
    private LinearLayout layout;

    KeypadLayoutListener(EditTextActivity activity, LinearLayout layout) {
        editTextActivity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        layout.getWindowVisibleDisplayFrame(rect);
        int mainTextLayoutHeight = layout.getRootView().getHeight();
        final int keypadHeight = mainTextLayoutHeight - rect.bottom;
        String.format("keypadHeight: %d", keypadHeight);
        // The keyboard counts as shown when the strip below the visible frame is more than 15% of
        // the root height. With a root of 2000 px, a bottom of 1200 gives 800 > 300 and acts; a
        // bottom of 1950 gives 50 and does nothing.
        if ((double) keypadHeight > mainTextLayoutHeight * 0.15D) {
            if (editTextActivity.menuMode != 0) {
                if (editTextActivity.closeSecondMenu()) {
                    editTextActivity.resetFirstMenuIcons();
                }
            }
        }
    }
}
