/*
 * Click listener on the text layout's record button that switches the send area to audio recording
 * mode.
 */
package com.umeng.fb.ui;

import android.view.View;

final class RecordModeClickListener implements View.OnClickListener {

    private ConversationFragment fragment;

    RecordModeClickListener(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

   @Override
   public final void onClick(View view) {
        fragment.setMode(2, fragment.sendLayout);
    }
}
