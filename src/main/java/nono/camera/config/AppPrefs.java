/*
 * Singleton wrapper over one private SharedPreferences file holding setup flags, counters, rating
 * and purchase state. initialize must run before getInstance, which returns null until then; only
 * the first initialize call creates the instance. Each getter returns the stored value or its
 * default, and each setter writes one key with apply, which updates memory at once and saves to
 * disk in the background.
 */
package nono.camera.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    private static AppPrefs instance;

    private Context appContext;

    private AppPrefs(Context context) {
        // Storing the application context keeps the long-lived singleton from holding the caller's
        // Activity.
        appContext = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
    }
    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * The file is looked up on every call; the framework caches one instance per file name, so
     * these lookups share it.
     */
    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("nono.camera.preference", Context.MODE_PRIVATE);
    }

    public boolean isBuiltinStickerSetup() {
        // The version suffix is part of the key, so a flag saved under another key name is not
        // seen.
        return prefs().getBoolean("setup_builtin_sticker_v4", false);
    }

    public void setBuiltinStickerSetup(boolean value) {
        SharedPreferences.Editor e = prefs().edit();
        e.putBoolean("setup_builtin_sticker_v4", value);
        e.apply();
    }

    public boolean isBuiltinQuoteSetup() {
        return prefs().getBoolean("setup_builtin_quote", false);
    }

    public void setBuiltinQuoteSetup(boolean value) {
        SharedPreferences.Editor e = prefs().edit();
        e.putBoolean("setup_builtin_quote", value);
        e.apply();
    }

    /**
     * Counters default to zero until written; the setters store the count as given, so callers do
     * the incrementing.
     */
    public int getEnterHomeCount() {
        return prefs().getInt("enter_home_count", 0);
    }

    public void setEnterHomeCount(int count) {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("enter_home_count", count);
        e.apply();
    }

    public int getHomeDialogRateCount() {
        return prefs().getInt("home_dialog_rate_count", 0);
    }

    public void setHomeDialogRateCount(int count) {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("home_dialog_rate_count", count);
        e.apply();
    }

    public int getDownloadStickerCount() {
        return prefs().getInt("download_sticker_count", 0);
    }

    public void setDownloadStickerCount(int count) {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("download_sticker_count", count);
        e.apply();
    }

    public int getDownloadStickerRateCount() {
        return prefs().getInt("download_sticker_rate_count", 0);
    }

    public void setDownloadStickerRateCount(int count) {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("download_sticker_rate_count", count);
        e.apply();
    }

    public boolean isRated() {
        return prefs().getBoolean("has_rated", false);
    }

    public void setRated(boolean has_rate) {
        SharedPreferences.Editor e = prefs().edit();
        e.putBoolean("has_rated", has_rate);
        e.apply();
    }

    public boolean hasInstallVersionCode() {
        // Checks only that the key exists, so any stored code, even zero, counts as present.
        return prefs().contains("install_version_code");
    }

    public void setInstallVersionCode(int version_code) {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("install_version_code", version_code);
        e.apply();
    }

    public boolean isIabRemoveAds() {
        return prefs().getBoolean("iab_remove_ads", false);
    }

    public void setIabRemoveAds(boolean purchased) {
        SharedPreferences.Editor e = prefs().edit();
        e.putBoolean("iab_remove_ads", purchased);
        e.apply();
    }
}
