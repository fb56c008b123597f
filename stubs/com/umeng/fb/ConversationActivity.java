// Stand-in for the Umeng feedback SDK (its conversation activity), which can't be had here: hosts
// the app's conversation screen (ConversationFragment) on the device's default conversation.
package com.umeng.fb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.fb.ui.ConversationFragment;

public class ConversationActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String id = new FeedbackStorage(this).getDefaultConversationId();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ConversationFragment.newInstance2(id)).commit();
        }
    }
}
