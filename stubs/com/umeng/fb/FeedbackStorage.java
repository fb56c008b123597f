// Stand-in for the Umeng feedback SDK (its storage), which can't be had here: conversations and
// user info are kept in the app's preferences.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.EditHandler;
import com.umeng.fb.model.UserInfoStore;

import java.util.UUID;

public class FeedbackStorage {
    private final Context context;
    private final SharedPreferences prefs;

    public FeedbackStorage(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("umeng_fb_conversations", Context.MODE_PRIVATE);
    }

    /** The conversation stored under the id, or null. */
    public Conversation getConversationById(String id) {
        return prefs.contains(id) ? new Conversation(context, id) : null;
    }

    /** The id of the first conversation, started (empty) when there is none. */
    public String getDefaultConversationId() {
        String id = prefs.getString("default_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(id, "[]").putString("default_id", id).apply();
        }
        return id;
    }

    /** The stored user info, or null when none was saved. */
    public EditHandler getUserInfo() {
        UserInfoStore store = UserInfoStore.getInstance(context);
        return store.hasUserInfo() ? store.getUserInfo() : null;
    }

    public void saveUserInfo(EditHandler userInfo) {
        UserInfoStore.getInstance(context).saveUserInfo(userInfo);
    }
}
