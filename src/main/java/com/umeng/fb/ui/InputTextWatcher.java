package com.umeng.fb.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {

    private ConversationFragment fragment;
    private int mode;

    InputTextWatcher(ConversationFragment aConversationFragment, int viewMode) {
        fragment = aConversationFragment;
        mode = viewMode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Mode 0 enables send (state 2) or disables it (state 3); mode 1 shows send (state 5) or
        // the plus button (state 4), as setMode does for empty input.
        boolean empty = TextUtils.isEmpty(s.toString());
        if (mode == 0) {
            fragment.setButtonState(fragment.sendButton, empty ? 3 : 2);
        } else if (mode == 1) {
            fragment.setButtonState(fragment.sendButton, empty ? 4 : 5);
        }
    }
}
