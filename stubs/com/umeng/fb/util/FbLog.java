// Stand-in for the Umeng feedback SDK (its logger), which can't be had here: writes to the log.
package com.umeng.fb.util;

import android.util.Log;

public class FbLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
