// Stand-in for the Umeng push SDK (its internals), which can't be had here: its logger, handed on to the log.
package com.umeng.message.b;

import android.util.Log;

public class cc {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
