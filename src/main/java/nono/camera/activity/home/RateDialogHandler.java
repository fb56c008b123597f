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
        int rateDialogInterval = carbon.b_2.j(home, "home_dialog_rate_interval");
        int rateDialogCount = carbon.b_2.j(home, "home_dialog_rate_count");

        if (!appPrefs.hasRated()
                && rateDialogInterval > 0              // rate dialog interval
                && appPrefs.getLaunchCount() % rateDialogInterval == 0    // launch count
                && appPrefs.getRateCount() < rateDialogCount) { // rate count
            home.sendMessageDelayed(1, 500L);
        }
    }

    public void incrementRateCount() {
        UiStyle.showRateDialog(home);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setRateCount(prefs.getRateCount() + 1);
    }
}
