// Stand-in for the Umeng feedback SDK (its conversation), which can't be had here: there is no
// feedback server, so the replies are kept on the device and sync answers with what it holds.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;
import com.umeng.fb.adapter.ReplyListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final SharedPreferences prefs;
    private final String id;
    private final List<JSONObject> replies = new ArrayList<JSONObject>();

    public Conversation(Context context, String id) {
        prefs = context.getSharedPreferences("umeng_fb_conversations", Context.MODE_PRIVATE);
        this.id = id;
        load();
    }

    public String getId() {
        return id;
    }

    /** The replies, oldest first; each holds content, reply_id, type, duration and created_at. */
    public List<JSONObject> getReplyList() {
        return replies;
    }

    public void addReply(String content, String replyId, String type, float duration) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("content", content).put("reply_id", replyId).put("type", type)
                    .put("duration", duration).put("created_at", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        replies.add(reply);
        prefs.edit().putString(id, new JSONArray(replies).toString()).apply();
        notifyChanged();
    }

    /** Reloads the replies held on the device, then answers on the main thread. */
    public void sync(final SyncListener listener) {
        load();
        notifyChanged();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new ArrayList(replies));
            }
        });
    }

    private void load() {
        replies.clear();
        try {
            JSONArray array = new JSONArray(prefs.getString(id, "[]"));
            for (int i = 0; i < array.length(); i++) {
                replies.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void notifyChanged() {
        if (ReplyListAdapter.getHandler() != null) {
            ReplyListAdapter.getHandler().sendEmptyMessage(0);
        }
    }
}
