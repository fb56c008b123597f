package com.umeng.fb.ui;

/**
 * Bound to the fragment in onCreateView, which keeps no reference to it.
 */
final class FragmentBinder {

    private ConversationFragment fragment;

    FragmentBinder(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }
}
