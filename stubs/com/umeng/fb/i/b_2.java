// Stand-in for the Umeng feedback SDK (its resource look-up), which can't be had here: it finds
// the app's umeng_fb_* resources by name.
package com.umeng.fb.i;

import android.content.Context;

import com.umeng.fb.util.ResourceFinder;

public class b_2 {
    private final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** The id of a string resource by name, 0 when there is none. */
    public int e(String name) {
        return ResourceFinder.getInstance(context).getString(name);
    }

    /** The id of a colour resource by name, 0 when there is none. */
    public int g(String name) {
        return ResourceFinder.getInstance(context).getColor(name);
    }
}
