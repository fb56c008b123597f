// Stand-in for the Umeng push SDK (its internals), which can't be had here: the registration
// state. Nothing registers with a push server here, so there is no token, app key, channel,
// context, SDK version or security manager: each answers null.
package com.umeng.message.b;

import android.content.Context;

public class eq {
    private static final eq instance = new eq();

    public static eq a() {
        return instance;
    }

    public em b() {
        return null;
    }

    public az c() {
        return null;
    }

    public String d() {
        return null;
    }

    public String f() {
        return null;
    }

    public Context g() {
        return null;
    }

    public String h() {
        return null;
    }
}
