// Stand-in for the Umeng push SDK (its internals), which can't be had here: the device values by ep name:
// the app's version name, "Android" and the device id (the values it can read; none without a
// context).
package com.umeng.message.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class et {
    public static Map<String, Object> a(Context context) {
        Map<String, Object> values = new HashMap<>();
        values.put(ep.OS.toString(), "Android");
        if (context != null) {
            try {
                values.put(ep.APPVERSION.toString(),
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // no version to report
            }
            values.put(ep.UTDID.toString(),
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return values;
    }
}
