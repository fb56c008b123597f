/*
 * Touch listener on the swipe layout that returns the send area to text mode when a touch is
 * released while another mode is showing; it never consumes the event.
 */
package com.umeng.fb.ui;

import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener implements View.OnTouchListener {
    private ConversationFragment fragment;

    SwipeTouchListener(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (fragment.viewMode != 1 && event.getAction() == 1) {
            fragment.setMode(1, fragment.sendLayout);
        }


        v.performClick();
        return false;
    }
}
