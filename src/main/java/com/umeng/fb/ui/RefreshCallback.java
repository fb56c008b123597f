/*
 * Sync listener that, when the conversation sync reports back, stops the pull-to-refresh spinner
 * and scrolls the list to the end; it does not read the returned list.
 */
package com.umeng.fb.ui;

import com.umeng.fb.SyncListener;

import java.util.List;

final class RefreshCallback implements SyncListener {

    private ConversationFragment fragment;

    RefreshCallback(ConversationFragment fragment) {
        this.fragment = fragment;
    }

   @Override
   public final void onResult(List list) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.scrollToBottom();
    }
}
