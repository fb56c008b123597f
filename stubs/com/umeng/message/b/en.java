// Stand-in for the Umeng push SDK (its internals), which can't be had here: the push server's base URL; no
// push server is here, so it names this machine.
package com.umeng.message.b;

public class en {
    public static String a() {
        return "http://localhost/";
    }
}
