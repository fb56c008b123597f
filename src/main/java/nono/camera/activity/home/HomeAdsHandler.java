/*
 * Adds an auto-scrolling ad pager to the home screen and keeps it filled from two sources.
 * initViews inflates the pager into the home root and wires a MoPub stream ad placer into an
 * AdPagerAdapter. It then starts loader 0, whose cursor of home ads from the content provider is
 * handed to the adapter. resume loads native ads unless ads were bought off, restarts loader 1 and
 * starts scrolling; ad placer callbacks refresh the pager. resume, pause and destroy use adPlacer
 * and viewPager without null checks, so initViews must run first and must have found the home
 * root.
 */
package nono.camera.activity.home;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.ViewBinder;
import com.viewpagerindicator.CirclePageIndicator;

import nono.camera.activity.HomeActivity;
import nono.camera.adapter.AdPagerAdapter;
import nono.camera.application.ScreenMetrics;
import nono.camera.config.AppPrefs;
import nono.camera.provider.ProviderContract;
import nono.camera.task.HomeAdsLoader;
import nono.camera.widget.AutoScrollViewPager;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Serves as loader callbacks for ids 0 and 1 and as the ad placer's listener, so results from both
 * arrive here.
 */
public final class HomeAdsHandler implements
    LoaderManager.LoaderCallbacks,
    MoPubNativeAdLoadedListener{
  private HomeActivity home;
  private MoPubStreamAdPlacer adPlacer;
  private AutoScrollViewPager viewPager;
  private AdPagerAdapter adapter;
  public HomeAdsHandler(HomeActivity home){
    this.home=home;
  }

  public final void initViews() {
    LinearLayout root = (LinearLayout) home.findViewById(R.id.home_root);
    if (root != null) {
      // Inflated with attachToRoot false so the next line can add it with explicit width and
      // height params.
      FrameLayout vp_root = (FrameLayout) LayoutInflater.from(home).inflate(R.layout.activity_home_view_pager, root, false);
      root.addView(vp_root, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


      ViewBinder viewBinder = homeDummyViewBinder();

      MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

      // The renderer and listener are registered here, before resume calls loadAds, so loaded ads
      // can be bound and reported.
      adPlacer = new MoPubStreamAdPlacer(home);
      adPlacer.registerAdRenderer(moPubStaticNativeAdRenderer);
      adPlacer.setAdLoadedListener(this);

      viewPager = (AutoScrollViewPager) vp_root.findViewById(R.id.home_view_pager);
      // The adapter gets the ad placer so it can place ads among the cursor rows.
      adapter = new AdPagerAdapter(home.getSupportFragmentManager(), adPlacer);
      viewPager.setAdapter(adapter);
      viewPager.setInterval(5000L);// 5 seconds

      // Pager height is set to the screen width, giving a square pager: a 1080 px wide display
      // yields a 1080 px tall pager.
      int height = ScreenMetrics.displayWidth;
      ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
      // If the pager has no layout params yet, it keeps the height from its layout.
      if (lp != null) {
        lp.height = height;
        viewPager.setLayoutParams(lp);
      }

      CirclePageIndicator indicator = (CirclePageIndicator) vp_root.findViewById(R.id.home_view_pager_indicator);
      indicator.setViewPager(viewPager);
    }

    // Runs even when the root is missing; onLoadFinished then skips the cursor because adapter is
    // null.
    home.getLoaderManager().initLoader(0, null, this);

  }

  public final void resume() {
    // Native ads are requested only while the remove-ads purchase flag is unset.
    if(!AppPrefs.getInstance().isIabRemoveAds()) {
      adPlacer.loadAds("YOUR_MOPUB_AD_UNIT_ID");
    }
    LoaderManager lm =  home.getLoaderManager();
    // Loader 1 is restarted on every resume; onLoadFinished has no branch for id 1, so its result
    // never reaches the adapter.
    lm.restartLoader(1, null, this);
    viewPager.startAutoScroll();
  }

  public final void pause() {
    viewPager.stopAutoScroll();
  }

  /**
   * After this adPlacer is null; only clearAds checks for that, so resume must not run again.
   */
  public final void destroy() {
    adPlacer.setAdLoadedListener(null);
    adPlacer.clearAds();
    adPlacer.destroy();
    adPlacer=null;
  }

  /**
   * Setting the adapter to null is wrapped so a failure there does not stop the container from
   * being removed.
   */
  public final void destroyViews() {
    try {
      viewPager.setAdapter(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    viewPager = null;
    adapter = null;

    LinearLayout root = (LinearLayout) home.findViewById(R.id.home_root);
    FrameLayout adRoot = (FrameLayout) home.findViewById(R.id.home_view_pager_root);
    if (root != null && adRoot != null) {
      root.removeView(adRoot);
    }
  }

  @Override
  public final Loader onCreateLoader(int i, Bundle bundle) {
    new StringBuilder("onCreateLoader, i: ").append(i);
    AsyncTaskLoader loader = null;
    // Id 0 yields a cursor of ads sorted by the ordering column, id 1 a HomeAdsLoader; any other
    // id returns null.
    switch (i) {
      case 0:
        loader = new CursorLoader(home,
            ProviderContract.homeAdsUri,
            ProviderContract.ADS_COLUMNS,
            null,
            null,
            "ordering ASC"
        );
        break;
      case 1:
        loader = new HomeAdsLoader(home);
        break;
    }
    return loader;
  }

  @Override
  public final void onLoadFinished(Loader loader, Object o) {
    int id = loader.getId();
    new StringBuilder("onLoadFinished, id: ").append(id);
    switch (id) {
      case 0:
        if (adapter != null) {
          adapter.setCursor((Cursor)o);
        }
        break;
    }
  }


  @Override
  public final void onLoaderReset(Loader loader) {
    int id = loader.getId();
    new StringBuilder("onLoaderReset, id: ").append(id);
    switch (id) {
      case 0:
        if (adapter != null) {
          // On reset the adapter drops its cursor, so it holds no reference once the loader closes
          // it.
          adapter.setCursor(null);
        }
        break;
    }
  }

  @Override
  public final void onAdLoaded(int i) {
    // Both ad callbacks redraw the pager and notify the adapter so ad positions show up;
    // exceptions are caught so the listener never throws.
    if(viewPager!=null){
      viewPager.invalidate();
    }
    try {
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public final void onAdRemoved(int i) {
    if(viewPager!=null){
      viewPager.invalidate();
    }
    try{
      if(adapter!=null){
        adapter.notifyDataSetChanged();
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  
  public final void clearAds() {
    if (adPlacer!=null) {
      adPlacer.clearAds();
    }
  }

  /**
   * Maps each native ad field to a view in the home_native_ad layout for the static renderer.
   */
  private ViewBinder homeDummyViewBinder() {
    return new ViewBinder.Builder(R.layout.home_native_ad)
        .titleId(R.id.home_native_ad_title)
        .textId(R.id.home_native_ad_text)
        .mainImageId(R.id.home_native_ad_main_image)
        .iconImageId(R.id.home_native_ad_icon_image)
        .callToActionId(R.id.home_native_ad_cta)
        .privacyInformationIconImageId(R.id.home_native_ad_privacy_information_icon_image)
        .build();
  }
}
