// Stand-in for the Umeng feedback SDK (its settings), which can't be had here: the welcome line is
// on unless the preference "welcome_enabled" of "umeng_fb_config" turns it off; "welcome_info"
// replaces its default text.
package com.umeng.fb.config;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackConfig {
    private final SharedPreferences prefs;

    private FeedbackConfig(Context context) {
        prefs = context.getSharedPreferences("umeng_fb_config", Context.MODE_PRIVATE);
    }

    public static FeedbackConfig getInstance(Context context) {
        return new FeedbackConfig(context);
    }

    public boolean isWelcomeEnabled() {
        return prefs.getBoolean("welcome_enabled", true);
    }

    public String getWelcomeInfo() {
        return prefs.getString("welcome_info", null);
    }
}
