// Stand-in for the Umeng push SDK (its internals), which can't be had here: nothing registers
// with a push server; a missing application is only logged.
package com.umeng.message.b;

import android.content.Context;
import android.util.Log;

public class aw {
    public static void g(Context context) {
        Log.w("PushAgent", "application info missing for " + context.getPackageName());
    }
}
