// Stand-in for the Umeng push SDK (its internals), which can't be had here: the names of the device
// values.
package com.umeng.message.b;

public enum ep {
    APPVERSION, OS, UTDID
}
