/*
 * Shows a font picker: a ViewPager of font pages with a CirclePageIndicator and left and right
 * arrows, fed by a CursorLoader over the font provider. show inflates the view, attaches a new
 * FilterPagerAdapter and starts loader 0. onLoadFinished hands the cursor to that adapter and
 * refreshes the arrows, and page changes refresh them too. hide detaches the page listener, clears
 * the view and adapter, and destroys loader 0, so show and hide pair up around that loader.
 */
package nono.camera.editor.panel;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import nono.camera.activity.EditTextActivity;
import nono.camera.adapter.FilterPagerAdapter;
import nono.camera.provider.ProviderContract;

import snap.foto.editor.doggy.face.collage.R;

public final class FontPanel extends PanelBase 
implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener {
  /**
   * Inflated panel view, set by show and cleared by hide; updateArrows checks it for null.
   */
  private View panelView;
  /**
   * Created anew on each show, and it receives the loaded font cursor.
   */
  private FilterPagerAdapter fontAdapter;

  public FontPanel(EditTextActivity activity) {
    super(activity);
  }

  @Override
  public final void show(FrameLayout view) {
    panelView = LayoutInflater.from(activity).inflate(R.layout.edit_text_second_font, view, false);
    ViewPager viewPager = (ViewPager)panelView.findViewById(R.id.edit_text_font_view_pager);
    fontAdapter = new FilterPagerAdapter(activity.getSupportFragmentManager(), activity);
    viewPager.setAdapter(fontAdapter);
    viewPager.addOnPageChangeListener(this);
    CirclePageIndicator pageIndicator = (CirclePageIndicator) panelView.findViewById(R.id.edit_text_font_view_pager_indicator);
    pageIndicator.setViewPager(viewPager);
    int height = activity.getResources().getDimensionPixelSize(R.dimen.edit_text_bottom_bar_second_height);
    view.addView(panelView, FrameLayout.LayoutParams.MATCH_PARENT, height);
    // Loader id 0 matches the case handled in onCreateLoader and onLoadFinished; the Bundle is
    // null because the query takes no arguments.
    activity.getLoaderManager().initLoader(0, null, this);
  }

  @Override
  public final void hide(FrameLayout view) {
    view.removeAllViews();
    ((ViewPager)panelView.findViewById(R.id.edit_text_font_view_pager)).removeOnPageChangeListener(this);
    panelView = null;
    fontAdapter = null;
    activity.getLoaderManager().destroyLoader(0);
  }

  @Override
  public final Loader onCreateLoader(int i, Bundle bundle) {
    String.format("onCreateLoader, i: %d", i);
    Loader loader;
    switch (i) {
    case 0:
      // Sorts fonts by update_time in descending order, most recently updated first; with null
      // selection arguments, no rows are filtered out.
      String ascSQL = String.format(" %s DESC", "update_time");
      loader = new CursorLoader(activity, ProviderContract.fontUri, ProviderContract.FONT_COLUMNS, null, null, ascSQL);
      break;
    default:
      loader = null;
      break;
    }
    return loader;
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    int id = loader.getId();
    String.format("onLoadFinished, id: %d", id);
    switch (id) {
    case 0:
      Cursor cursor = (Cursor) data;
      String.format("cursor count: %d", cursor.getCount());
      // New data can change the page count, so the arrows are recomputed after the adapter is
      // loaded.
      fontAdapter.loadFontItems(cursor);
      ViewPager viewPager = (ViewPager) panelView.findViewById(R.id.edit_text_font_view_pager);
      viewPager.invalidate();
      updateArrows();
      break;
    default:
      break;
    }
  }

  @Override
  public final void onLoaderReset(Loader loader) {
    String.format("onLoaderReset, id: %d", loader.getId());
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }
  @Override
  public final void onPageSelected(int position) {
    updateArrows();
  }
  
  private void updateArrows() {
    // Returns quietly once hide has cleared the view or the adapter.
    if (panelView == null || fontAdapter == null) return;
    int fontCount = fontAdapter.getCount();
    ViewPager viewPager = (ViewPager)panelView.findViewById(R.id.edit_text_font_view_pager);
    int position = viewPager.getCurrentItem();

    ImageView arrowLeft = (ImageView)panelView.findViewById(R.id.edit_text_font_left);
    ImageView arrowRight = (ImageView)panelView.findViewById(R.id.edit_text_font_right);
    // With 0 or 1 pages, neither arrow shows; otherwise the left arrow hides on the first page and
    // the right arrow on the last. For example, 3 pages at position 2 show only the left arrow.
    if (fontCount > 1) {
      if (position == 0) {
        arrowLeft.setVisibility(View.INVISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
      }
      else if (position >= fontCount - 1) {
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.INVISIBLE);
      }
      else {
        arrowLeft.setVisibility(View.VISIBLE);
        arrowRight.setVisibility(View.VISIBLE);
      }
    }
    else {
      arrowLeft.setVisibility(View.INVISIBLE);
      arrowRight.setVisibility(View.INVISIBLE);
    }
  }
}
