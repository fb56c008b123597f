// Stand-in for the Umeng feedback SDK (its user info store), which can't be had here: keeps the
// user info in the app's preferences.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoStore {
    private final SharedPreferences prefs;

    private UserInfoStore(Context context) {
        prefs = context.getSharedPreferences("umeng_fb_user", Context.MODE_PRIVATE);
    }

    public static UserInfoStore getInstance(Context context) {
        return new UserInfoStore(context);
    }

    /** The stored user info, or an empty one. */
    public EditHandler getUserInfo() {
        try {
            return EditHandler.fromJson(new JSONObject(prefs.getString("user_info", "{}")));
        } catch (JSONException e) {
            return new EditHandler();
        }
    }

    public boolean hasUserInfo() {
        return prefs.contains("user_info");
    }

    public void saveUserInfo(EditHandler userInfo) {
        prefs.edit().putString("user_info", userInfo.toJson().toString()).apply();
    }
}
