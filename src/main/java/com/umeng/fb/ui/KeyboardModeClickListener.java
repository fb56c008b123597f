/*
 * Click listener on the audio layout's keyboard button that returns the send area to text mode.
 */
package com.umeng.fb.ui;

import android.view.View;

final class KeyboardModeClickListener implements View.OnClickListener {

    private ConversationFragment fragment;

    KeyboardModeClickListener(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;

    }

   @Override
   public final void onClick(View view) {
        fragment.setMode(1, fragment.sendLayout);
    }
}
