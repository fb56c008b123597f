// Stand-in for the Umeng feedback SDK (its agent), which can't be had here: there is no feedback
// server; d() opens the conversation screen (ConversationActivity).
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    /** Opens the conversation screen. */
    public void d() {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
