// Stand-in for the Umeng feedback SDK (its user manager), which can't be had here: there is no
// feedback server to register a user with.
package com.umeng.fb.user;

import android.content.Context;

public class UserManager {
    private static UserManager instance;

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }
}
