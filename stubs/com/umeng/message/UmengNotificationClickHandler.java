// Stand-in for the Umeng push SDK (the handler of a clicked push), which can't be had here:
// the app overrides dealWithCustomAction; nothing else is done with a push.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

public class UmengNotificationClickHandler {

    /** Called with a clicked push that carries a custom action. */
    public void dealWithCustomAction(Context context, a_2 message) {
    }
}
