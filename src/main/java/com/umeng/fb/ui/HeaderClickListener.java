/*
 * Click listener on the contact header that switches the send area to contact entry, skipping the
 * rebuild when that mode is already showing.
 */
package com.umeng.fb.ui;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    private ConversationFragment fragment;

    HeaderClickListener(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.viewMode != 0) {
            fragment.setMode(0, fragment.sendLayout);
        }
    }
}
