/*
 * Sets up process-wide state when the application starts: it fills ScreenMetrics, initializes
 * AppPrefs, calls UiStyle.overrideTypeface, configures the cached n instance from getTracker, and
 * registers a PushActionHandler as the push agent's notification click handler.
 */
package nono.camera.application;

import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.f;
import com.google.android.gms.analytics.n;
import com.umeng.message.PushAgent;

import nono.camera.config.AppPrefs;
import nono.camera.util.UiStyle;

public class NonoApplication extends MultiDexApplication {
    private n tracker;

    /**
     * Creates the n instance on the first call and returns the same one afterwards; synchronized
     * so two concurrent first calls cannot create two.
     */
    public final synchronized n getTracker() {
        if (this.tracker == null) {
            this.tracker = f.a(this).a("UA-XXXXXXXX-X");
        }
        return this.tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so the ScreenMetrics fields are filled before adapters such as
        // FilterCategoryAdapter read them.
        ScreenMetrics.initMetrics(this);
        AppPrefs.initialize(this);
        UiStyle.overrideTypeface(this, "MONOSPACE", "Roboto-Regular.ttf");
        f.a(this).a(1800);
        n tr = getTracker();
        tr.a(true);
        tr.c(true);
        tr.b(true);
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        pushAgent.setNotificationClickHandler(new PushActionHandler(this));
    }
}
