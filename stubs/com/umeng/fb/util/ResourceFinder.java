// Stand-in for the Umeng feedback SDK (its resource look-up), which can't be had here: it finds
// the app's umeng_fb_* resources by name, 0 when there is none.
package com.umeng.fb.util;

import android.content.Context;

public class ResourceFinder {
    private final Context context;

    private ResourceFinder(Context context) {
        this.context = context;
    }

    public static ResourceFinder getInstance(Context context) {
        return new ResourceFinder(context);
    }

    public int getId(String name) {
        return find(name, "id");
    }

    public int getLayout(String name) {
        return find(name, "layout");
    }

    public int getString(String name) {
        return find(name, "string");
    }

    public int getArray(String name) {
        return find(name, "array");
    }

    public int getColor(String name) {
        return find(name, "color");
    }

    public int getDrawable(String name) {
        return find(name, "drawable");
    }

    public int getStyle(String name) {
        return find(name, "style");
    }

    private int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
