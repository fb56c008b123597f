package com.umeng.fb.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * Posted to the fragment's handler after a delay; it only posts mode as the message what. The
 * fragment's handler applies it.
 */
final class DelayedStateTask extends TimerTask {

    private int mode;
    private ConversationFragment fragment;

    DelayedStateTask(ConversationFragment aConversationFragment, int targetMode) {
        fragment = aConversationFragment;
        mode = targetMode;
    }

    @Override
    public final void run() {
        Message message = Message.obtain();
        message.what = mode;
        ConversationFragment.getHandler().sendMessage(message);

    }
}
