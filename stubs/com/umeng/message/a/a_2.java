// Stand-in for the Umeng push SDK (a push message), which can't be had here: it keeps its text
// and its extras.
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    /** The extras, by name. */
    public final Map s = new HashMap();
    private final String text;

    public a_2(String text) {
        this.text = text;
    }

    /** The text. */
    public String a() {
        return text;
    }
}
