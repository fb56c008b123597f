// Stand-in for the Google Analytics SDK (its tracker), which can't be had here: it keeps the
// settings and the hits it is given, in memory, and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private boolean settingA;
    private boolean settingB;
    private boolean settingC;

    n(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
        settingA = enabled;
    }

    public void b(boolean enabled) {
        settingB = enabled;
    }

    public void c(boolean enabled) {
        settingC = enabled;
    }

    /** Keeps a hit (its parameters by name). */
    public synchronized void send(Map<String, String> hit) {
        hits.add(new HashMap<>(hit));
    }

    /** The hits kept so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
