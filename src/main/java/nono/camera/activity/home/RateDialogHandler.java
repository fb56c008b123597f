/*
 * Decides on each home entry whether to schedule the rate dialog, using two remote ints as
 * interval and maximum shows.
 */
package nono.camera.activity.home;

import nono.camera.activity.HomeActivity;
import nono.camera.config.AppPrefs;
import nono.camera.util.UiStyle;

/**
 * show rate dialog every XX launch
 */
public class RateDialogHandler {
    private HomeActivity home;
    public RateDialogHandler(HomeActivity home){
        this.home=home;
    }

    public void maybeShowRateDialog() {


        AppPrefs appPrefs = AppPrefs.getInstance();
        int rateDialogInterval = carbon.Analytics.getRemoteInt(home, "home_dialog_rate_interval");
        int rateDialogCount = carbon.Analytics.getRemoteInt(home, "home_dialog_rate_count");

        // With interval 3 and count 2, the dialog is due on entries 3, 6, 9 until shown twice; an
        // interval of 0 or less turns it off and keeps the modulo safe.
        if (!appPrefs.isRated()
                && rateDialogInterval > 0              // rate dialog interval
                && appPrefs.getEnterHomeCount() % rateDialogInterval == 0    // launch count
                && appPrefs.getHomeDialogRateCount() < rateDialogCount) { // rate count
            home.sendMessageDelayed(1, 500L);
        }
    }

    /**
     * Shows the dialog as well as counting it, so each call uses up one of the allowed shows.
     */
    public void incrementRateCount() {
        UiStyle.showRateDialog(home);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setHomeDialogRateCount(prefs.getHomeDialogRateCount() + 1);
    }
}
