// Stand-in for the Umeng feedback SDK (the ids of its views), which can't be had here: looks up
// the ids of the app's umeng_fb_* views by name.
package com.feedback.views;

import android.content.Context;

import com.umeng.fb.util.ResourceFinder;

public class ViewIds {
    public static int getContactTitleTextId(Context context) {
        return ResourceFinder.getInstance(context).getId("umeng_fb_contact_title_tv");
    }

    public static int getContactContentTextId(Context context) {
        return ResourceFinder.getInstance(context).getId("umeng_fb_contact_content_tv");
    }

    public static int getContactDividerId(Context context) {
        return ResourceFinder.getInstance(context).getId("umeng_fb_contact_divider");
    }

    public static int getInputEditId(Context context) {
        return ResourceFinder.getInstance(context).getId("umeng_fb_send_content");
    }
}
