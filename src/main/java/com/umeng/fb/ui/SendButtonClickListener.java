/*
 * Handles the send button for the mode given when the listener is made: mode 0 stores the text as
 * a contact, mode 1 posts it as a text reply; any other mode does nothing.
 */
package com.umeng.fb.ui;

import android.text.TextUtils;
import android.view.View;

final class SendButtonClickListener implements View.OnClickListener {

    private ConversationFragment fragment;
    private int mode;
    private View sendLayout;

    SendButtonClickListener(ConversationFragment aConversationFragment, int viewMode, View layout) {
        fragment = aConversationFragment;
        mode = viewMode;
        sendLayout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Trimming makes whitespace-only input count as empty.
        String text = fragment.editText.getText().toString().trim();
        // Empty input is not sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mode == 0) {
            // Saves the contact under the selected type, then returns to text input.
            fragment.saveContact(text);
            fragment.setMode(1, sendLayout);
        } else if (mode == 1) {
            fragment.conversation.addReply(text, null, "text_reply", -1);
            // The field is cleared before the reload so the sent text is not left in the input.
            fragment.editText.setText("");
            fragment.loadMessages();
        }
    }
}
