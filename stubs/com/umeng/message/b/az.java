// Stand-in for the Umeng push SDK (its internals), which can't be had here: the security manager that
// signs the push request's values; none is registered here.
package com.umeng.message.b;

import java.util.Map;

public interface az {
    /** The signature of the values. */
    String a(Map<String, String> values);
}
