/*
 * Counts down the end of a recording on the fragment's Timer. Each tick while the dialog shows
 * posts message 3 with the seconds left, 10 down to 1, and then message 2, which finishes the
 * recording. Scheduled at 51 s with a 1 s period, it ends a recording at 61 s.
 */
package com.umeng.fb.ui;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

    private ConversationFragment fragment;
    private int remainingSeconds = 10;

    CountdownTask(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final void run() {
        fragment.timerStarted = true;

        // While the dialog is hidden, a tick only marks the timer as started and does not count
        // down.
        if (fragment.dialog.isShowing()) {
            if (remainingSeconds > 0) {
                Message message = Message.obtain();
                message.what = 3;
                message.arg1 = remainingSeconds;
                ConversationFragment.getHandler().sendMessage(message);
                remainingSeconds--;
            } else {
                Message message = Message.obtain();
                message.what = 2;
                ConversationFragment.getHandler().sendMessage(message);
                fragment.willCancel = false;
                cancel();
            }
        }
    }
}
