/*
 * Removes ads on the home screen when the remove-ads broadcast arrives, through its billing
 * handler.
 */
package nono.camera.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoveAdsReceiver extends BroadcastReceiver {

  private HomeBillingHandler handler;

  RemoveAdsReceiver(HomeBillingHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Skipped while the activity is finishing, so no views are touched during teardown.
    if (!handler.mHome.isFinishing()) {
      handler.mHome.removeAds();
    }
  }

}
