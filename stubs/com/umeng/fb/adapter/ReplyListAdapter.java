// Stand-in for the Umeng feedback SDK (its reply list), which can't be had here: one row per reply
// of the conversation (the text, the picture, or the length of a recording); message 0 to its
// handler reloads the list.
package com.umeng.fb.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.image.ImageHelper;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.util.ResourceFinder;

import org.json.JSONObject;

public class ReplyListAdapter extends BaseAdapter {
    private static Handler handler;

    private final Activity activity;
    private final Conversation conversation;

    public ReplyListAdapter(Activity activity, Conversation conversation) {
        this.activity = activity;
        this.conversation = conversation;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    notifyDataSetChanged();
                }
            }
        };
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public int getCount() {
        return conversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
        return conversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceFinder finder = ResourceFinder.getInstance(activity);
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(finder.getLayout("umeng_fb_reply_item"), parent, false);
        TextView content = (TextView) view.findViewById(finder.getId("umeng_fb_reply_content"));
        ImageView image = (ImageView) view.findViewById(finder.getId("umeng_fb_reply_image"));
        JSONObject reply = (JSONObject) getItem(position);
        String type = reply.optString("type");
        image.setVisibility("image_reply".equals(type) ? View.VISIBLE : View.GONE);
        if ("image_reply".equals(type)) {
            content.setText("");
            image.setImageBitmap(BitmapFactory.decodeFile(
                    ImageHelper.getImageFile(activity, reply.optString("reply_id")).getPath()));
        } else if ("audio_reply".equals(type)) {
            content.setText(Math.round(reply.optDouble("duration")) + "\"");
        } else {
            content.setText(reply.optString("content"));
        }
        return view;
    }
}
