// Stand-in for the Umeng feedback SDK (its network client), which can't be had here: there is no
// feedback server, so user info is uploaded nowhere.
package com.umeng.fb.net;

import android.content.Context;

import com.umeng.fb.util.FbLog;

import org.json.JSONObject;

public class FeedbackClient {
    public FeedbackClient(Context context) {
    }

    /** Returns false: there is no server to take it. */
    public boolean uploadUserInfo(JSONObject userInfo) {
        FbLog.log("FeedbackClient", "no feedback server; user info not uploaded: " + userInfo);
        return false;
    }
}
