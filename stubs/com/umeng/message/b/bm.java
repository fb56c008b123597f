// Stand-in for the Umeng push SDK (its internals), which can't be had here: the SDK encrypts the device
// token with its own key, which isn't here, so the token bytes are passed on unchanged.
package com.umeng.message.b;

public class bm {
    public static byte[] c(byte[] data) {
        return data;
    }
}
