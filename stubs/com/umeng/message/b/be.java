// Stand-in for the Umeng push SDK (its internals), which can't be had here: Base64 encoding, handed on to
// the platform's.
package com.umeng.message.b;

import android.util.Base64;

public class be {
    public static String b(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
