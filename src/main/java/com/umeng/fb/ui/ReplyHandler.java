/*
 * Bound to the looper of the thread that ran onCreateView and applies the fragment's message
 * codes. 0 reloads the conversation, 1 starts a recording once the hold threshold passes, and 2
 * finishes it when the countdown ends. 3 shows a countdown tick, 4 adds an image reply and
 * reloads, and 5 closes the recording dialog. Delayed tasks and the countdown timer post here so
 * their view changes run on this handler's thread.
 */
package com.umeng.fb.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;

import com.umeng.fb.util.DeviceUtil;
import nono.camera.util.UiStyle;

final class ReplyHandler extends Handler {

    private ConversationFragment fragment;

    ReplyHandler(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                fragment.loadMessages();
                break;
            }
            case 1: {
                // Starts only if the finger is still down; a release before the 300 ms threshold
                // has already set touchEnded.
                if (!fragment.touchEnded) {
                    fragment.setDialogState(DialogState.RECORDING);
                    fragment.recordId = ConversationFragment.generateRecordId();
                    fragment.dialog.show();
                    fragment.timerStarted = false;
                    fragment.willCancel = false;
                    fragment.notifyReplyChanged();

                    // On a permission or start failure the dialog shows the reason and closes a
                    // second later through message 5.
                    if (!DeviceUtil.hasPermission(fragment.context, "android.permission.RECORD_AUDIO")) {

                        fragment.setDialogState(DialogState.NO_PERMISSION);
                        fragment.scheduleDelayedState(5);
                    } else if (!fragment.audioRecorder.start(fragment.recordId)) {
                        fragment.setDialogState(DialogState.RECORD_FAILED);
                        fragment.scheduleDelayedState(5);
                    } else {
                        if (fragment.countdownTimer != null) {
                            fragment.countdownTimer.cancel();
                        }
                        fragment.countdownTimer = new Timer();
                        // The first run comes after 5100 * 10 = 51000 ms, then one run each
                        // second.
                        fragment.countdownTimer.schedule(new CountdownTask(fragment), 5100 * 10, 1000);
                    }
                    // Marks the start, so the next release or cancel calls finishRecording.
                    fragment.touchEnded = true;
                }

                break;
            }
            case 2: {
                fragment.finishRecording();
                break;
            }
            case 3: {
                int countdown = msg.arg1;
                fragment.countDownView.setVisibility(View.GONE);
                fragment.countView.setVisibility(View.VISIBLE);
                fragment.countView.setText("" + countdown);
                fragment.countDownTagView.setText(fragment
                        .getResources().getString(
                                UiStyle.getCountDownId(fragment.context)));
                break;
            }
            case 4: {
                // msg.obj is taken as the image id and added with empty text and a duration of -1.
                fragment.conversation.addReply("", (String) msg.obj, "image_reply", -1);
                fragment.loadMessages();
                break;
            }
            case 5: {
                fragment.dismissDialog();
                break;
            }
            default: {
                break;
            }
        }
    }
}
