/*
 * Checks at start-up whether the remove-ads item was bought and keeps the stored flag in step.
 * onCreate registers a broadcast receiver, creates the billing helper and starts setup. Successful
 * setup queries inventory, and the result sets or clears the flag. The helper is disposed after
 * that single query, and onDestroy unregisters the receiver and disposes the helper if still
 * present.
 */
package nono.camera.activity.home;

import android.content.IntentFilter;

import nono.camera.activity.HomeActivity;
import nono.camera.billing.IabHelper;
import nono.camera.billing.IabResult;
import nono.camera.billing.Inventory;
import nono.camera.billing.OnIabSetupFinishedListener;
import nono.camera.billing.Purchase;
import nono.camera.billing.QueryInventoryFinishedListener;
import nono.camera.config.AppPrefs;

public class HomeBillingHandler implements OnIabSetupFinishedListener, QueryInventoryFinishedListener {
  static final String TAG = HomeBillingHandler.class.getSimpleName();
  private IabHelper mIabHelper;

  private RemoveAdsReceiver mReceiver;
  HomeActivity mHome;

  public HomeBillingHandler(HomeActivity activity) {
    mHome = activity;
  }

  public void onCreate() {
    registerReceiver();
    initBilling();
    mIabHelper.startSetup(this);
  }

  public void onDestroy() {
    unregisterReceiver();
    destroyBilling();
  }

  @Override public void onIabSetupFinished(IabResult result) {
    if (!result.isSuccess()) {
      new StringBuilder("Problem setting up in-app billing: ").append(result);
      return;
    }

    if (mIabHelper != null) {
      mIabHelper.queryInventoryAsync(true, null, this);
    }
  }

  @Override
  public void onQueryInventoryFinished(IabResult result, Inventory inv) {
    // onDestroy may already have disposed the helper; a late result is then ignored.
    if (mIabHelper == null) {
      return;
    }

    boolean failed = result.isSuccess() ? false : true;// true if result is failure.
    if (failed) {
      new StringBuilder("Failed to query inventory: ").append(result);
      return;
    }

    // The do-while(false) runs its body exactly once.
    do {
      Purchase removeAdsPurchase = inv.getPurchase("remove_ads");
      AppPrefs prefs = AppPrefs.getInstance();
      if (removeAdsPurchase != null) {
        String.format("find purchase: %s", "remove_ads");
        // removeAds is called only when the flag flips from false to true, not on every start.
        if (!prefs.isIabRemoveAds()) {
          prefs.setIabRemoveAds(true);
          mHome.removeAds();
        }
      } else {
        String.format("NOT find purchase: %s", "remove_ads");
        if (prefs.isIabRemoveAds()) {
          prefs.setIabRemoveAds(false);
        }
      }

      // The helper is disposed right after one query, so a later destroyBilling finds it null.
      destroyBilling();
    } while (false);
  }

  public void onConsumeFinished(Purchase purchase, IabResult result) {
    new StringBuilder("Consumption finished. Purchase: ").append(purchase).append(", result: ").append(result);
  }

  private void initBilling() {
    // The null check keeps a repeated onCreate from creating a second helper.
    if (mIabHelper == null) {
      mIabHelper = new IabHelper(mHome, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
      mIabHelper.enableDebugLogging(false);
    }
  }

  private void destroyBilling() {
    if (mIabHelper != null) {
      mIabHelper.dispose();
      mIabHelper = null;
    }
  }

  private void registerReceiver() {
    // Registers at most once, so unregisterReceiver is balanced.
    if (mReceiver == null) {
      mReceiver = new RemoveAdsReceiver(this);
      final IntentFilter filter = new IntentFilter("snap.foto.editor.doggy.face.collage.billing.RemoveAds");
      mHome.registerReceiver(mReceiver, filter);
    }
  }

  private void unregisterReceiver() {
    if (mReceiver != null) {
      mHome.unregisterReceiver(mReceiver);
      mReceiver = null;
    }
  }
}
