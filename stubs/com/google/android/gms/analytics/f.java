// Stand-in for the Google Analytics SDK (its analytics singleton), which can't be had here: it
// keeps what it is given and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class f {
    private static f instance;

    private final Context context;
    private final Map<String, n> trackers = new HashMap<>();
    private int dispatchPeriod;

    private f(Context context) {
        this.context = context;
    }

    public static synchronized f a(Context context) {
        if (instance == null) {
            instance = new f(context);
        }
        return instance;
    }

    /** The tracker for a tracking id, one per id. */
    public synchronized n a(String trackingId) {
        n tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new n(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /** The dispatch period in seconds: kept; nothing is dispatched. */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }
}
