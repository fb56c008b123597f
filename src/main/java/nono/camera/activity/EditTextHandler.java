/*
 * Runs text-editor UI actions on the handler's thread against an EditTextActivity held only by
 * weak reference, so a pending message does not keep the activity alive. Each action is skipped
 * once the activity is finishing. Code 1 shows the keyboard, code 2 swaps the second menu to the
 * one numbered by arg1, and code 3 moves the cursor to the end of the text.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class EditTextHandler extends Handler {
    private WeakReference activityRef;

    private EditTextHandler(EditTextActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        EditTextActivity activity = (EditTextActivity) activityRef.get();
        if (activity == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 1:
                if (!activity.isFinishing()) {
                    activity.showKeyboard();
                    return;
                }
                return;
            case 2:
                if (!activity.isFinishing()) {
                    // First-menu icons are reset only when a second menu was actually closed, and
                    // the first-menu item is highlighted only if installing the new menu
                    // succeeded.
                    if (activity.closeSecondMenu()) {
                        activity.resetFirstMenuIcons();
                    }
                    if (EditTextActivity.installSecondMenu(activity, msg.arg1)) {
                        EditTextActivity.highlightFirstMenuItem(activity, msg.arg1);
                    }
                }
                return;
            case 3:
                if (!activity.isFinishing()) {
                    activity.editText.setSelection(activity.editText.getText().length());
                    return;
                }
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }

    /**
     * The byte argument is ignored; this is the only non-private way to build the handler.
     */
    EditTextHandler(EditTextActivity activity, byte b) {
        this(activity);
    }
}
