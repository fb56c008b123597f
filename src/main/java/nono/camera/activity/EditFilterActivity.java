/*
 * Runs the filter screen, with the same lifecycle and save flow as the adjustment screen. onCreate
 * builds an EditFilterPresenter, an EditFilterMenu and an EditFilterHandler, hides the action bar,
 * zeroes the root's top margin, then calls initView before setUpMenu. Filter choices and flags go
 * to the presenter, the preview bitmap and the two edge toggles come from the menu, and saved
 * instance state is stored and restored through the presenter. showSavingDialog shows a progress
 * dialog and starts the presenter's save; method a dismisses it, returns the uri as the result and
 * finishes.
 */
package nono.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import jp.co.cyberagent.android.gpuimage.ad;

import nono.camera.activity.editfilter.EditFilterMenu;
import nono.camera.activity.editfilter.EditFilterPresenter;

import snap.foto.editor.doggy.face.collage.R;

public class EditFilterActivity extends BaseActivity implements ad {
    EditFilterPresenter filterController;
    private MaterialDialog progressDialog;
    private EditFilterMenu ui;
    /**
     * Only message code 1 is used on this handler, by schedulePreview, hasPendingPreview and
     * cancelPreview.
     */
    private EditFilterHandler handler;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_filter;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        carbon.Analytics.logEvent(this, "edit_filter_enter");
        carbon.Analytics.trackEvent(this, "edit_filter_enter", "enter", null);
        filterController = new EditFilterPresenter(this);
        ui = new EditFilterMenu(this);
        progressDialog = null;
        handler = new EditFilterHandler(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.edit_filter_root);
        if (layout != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (params != null) {
                params.topMargin = 0;
                layout.setLayoutParams(params);
            }
        }
        filterController.initView();
        ui.setUpMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterController.release();
        filterController = null;
        // The menu's views are released before the field is cleared; after this setPreviewBitmap
        // does nothing and both toggle checks return false.
        ui.releaseViews();
        ui = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        handler = null;
        LinearLayout layout = (LinearLayout) findViewById(R.id.edit_filter_root);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    /**
     * onRestoreInstanceState runs after onCreate, so the presenter already exists here unless it
     * was cleared.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (filterController != null) {
            filterController.restoreState(bundle);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The presenter's state is written after the superclass has saved the view hierarchy into
        // the same bundle.
        if (filterController != null) {
            filterController.saveState(bundle);
        }
    }

    @Override
    public final void a(final Uri uri) {
        new StringBuilder("onPictureSaved, uri=").append((uri == null) ? "<null>" : uri.toString());
        // If dismiss throws, the exception is printed and progressDialog keeps its old reference.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty uri finishes without setResult, so the caller receives RESULT_CANCELED;
        // otherwise -1, RESULT_OK, is set with the uri as data.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            finish();
            return;
        }
        final Intent intent = new Intent();
        intent.setData(uri);
        setResult(-1, intent);
        finish();
    }

    /**
     * Reports the presenter's isLoading flag, or false once onDestroy has cleared it.
     */
    public final boolean isFilterApplied() {
        return filterController != null ? (filterController.isLoading()) : false;
    }

    public final void setPreviewBitmap(final Bitmap bitmap) {
        if (ui != null) {
            ui.setPreviewImage(bitmap);
        }
    }

    /**
     * Both strings reach the presenter's applyLut in the same order.
     */
    public final void applyFilterParams(final String s, final String s2) {
        if (filterController != null) {
            filterController.applyLut(s, s2);
        }
    }

    public final void setFlags(final boolean b, final boolean b2) {
        if (filterController != null) {
            // Both flags reach the presenter's rebuildFilters in the same order.
            filterController.rebuildFilters(b, b2);
        }
    }

    /**
     * Reads the menu's blur-edge toggle; false when the menu is cleared.
     */
    public final boolean isPreviewReady() {
        return ui != null && ui.isBlurEdgeOn();
    }

    /**
     * Reads the menu's dark-edge toggle; false when the menu is cleared.
     */
    public final boolean isPreviewing() {
        return ui != null && ui.isDarkEdgeOn();
    }

    public final void showSavingDialog() {
        // While a dialog is showing, or after onDestroy, nothing happens, so only one save starts.
        final boolean b = progressDialog != null && progressDialog.isShowing();
        if (!b && filterController != null) {
            try {
                progressDialog = new MaterialDialog.Builder(this).content(R.string.saving).progress(true, 0).cancelable(false).show();
                progressDialog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The save starts even if the dialog failed to show, since this call sits outside the
            // try.
            filterController.saveImage(this);
        }
    }

    public final boolean hasPendingPreview(final int i) {
        boolean b = handler != null && handler.hasMessages(1);
        return b;
    }

    public final void schedulePreview(final int i, final long i2) {
        if (handler != null) {
            // Each call queues another code-1 message after i2 milliseconds without replacing
            // earlier ones; cancelPreview removes them all.
            handler.sendEmptyMessageDelayed(1, i2);
        }
    }

    public final void cancelPreview(final int i) {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }
}
