/*
 * Runnable started on a new thread after a contact change. It uploads, through FeedbackClient, the
 * JSON of the user info that UserInfoStore holds.
 */
package com.umeng.fb.ui;

import com.umeng.fb.model.UserInfoStore;
import com.umeng.fb.net.FeedbackClient;

final class SyncTask implements Runnable {

    private ConversationFragment fragment;

    SyncTask(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final void run() {
        (new FeedbackClient(
                fragment.getActivity())).uploadUserInfo(
                UserInfoStore.getInstance(fragment.getActivity()).getUserInfo().toJson());
    }
}
