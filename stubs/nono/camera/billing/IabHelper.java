// Stand-in for Google Play in-app billing (the app's IabHelper talks to the Play billing service,
// which can't be had here): setup succeeds and every inventory holds no purchase, so the app always
// sees the user as unpaid.
package nono.camera.billing;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public class IabHelper {
    private static final String[] RESPONSES = {"OK", "User Canceled", "Service Unavailable",
            "Billing Unavailable", "Item unavailable", "Developer Error", "Error",
            "Item Already Owned", "Item not owned"};

    private Handler handler;

    public IabHelper(Context context, String base64PublicKey) {
        handler = new Handler(context.getMainLooper());
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    /**
     * Answers on the main thread with an empty inventory.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                        new Inventory());
            }
        });
    }

    public void dispose() {
    }

    public static String getResponseDesc(int code) {
        return code >= 0 && code < RESPONSES.length ? RESPONSES[code] : code + ":Unknown";
    }
}
