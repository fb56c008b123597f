// Stand-in for the Umeng push SDK (its internals), which can't be had here: the SDK's version.
package com.umeng.message.b;

public interface em {
    /** The version name. */
    String a();
}
