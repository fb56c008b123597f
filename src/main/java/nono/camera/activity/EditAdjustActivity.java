/*
 * Runs the photo adjustment screen. onCreate builds an AdjustController, an AdjustPanel and an
 * EditAdjustHandler, hides the action bar, forces the root layout's top margin to zero, then
 * initializes the controller before the panel adds its menu. The public getters and setters pass
 * slider values through to the controller, each to the controller property noted at it, and fall
 * back to 100 or to doing nothing once the controller is gone. showSavingDialog puts up a progress
 * dialog and starts the controller's save, and method a later dismisses that dialog and hands the
 * saved uri back as the activity result. onDestroy releases the controller and clears every field,
 * which is why each other method checks for null first.
 */
package nono.camera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import jp.co.cyberagent.android.gpuimage.ad;

import nono.camera.activity.adjust.AdjustController;
import nono.camera.activity.adjust.AdjustPanel;

import snap.foto.editor.doggy.face.collage.R;

public class EditAdjustActivity extends BaseActivity implements ad {
    AdjustController adjustController;
    private MaterialDialog progressDialog;
    private AdjustPanel ui;
    /**
     * Only message code 1 is ever queued, checked or removed on this handler, by schedulePreview,
     * hasPendingPreview and cancelPreview.
     */
    private EditAdjustHandler handler;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_adjust;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        carbon.Analytics.logEvent(this, "edit_adjust_enter");
        carbon.Analytics.trackEvent(this, "edit_adjust_enter", "enter", null);

        adjustController = new AdjustController(this);
        ui = new AdjustPanel(this);
        progressDialog = null;
        handler = new EditAdjustHandler(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.edit_adjust_root);
        if (layout != null) {
            // The cast requires the root's parent to give it FrameLayout.LayoutParams; any other
            // parent type throws ClassCastException here. Setting topMargin in code overrides
            // whatever margin the layout file declares.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (params != null) {
                params.topMargin = 0;
                layout.setLayoutParams(params);
            }
        }
        adjustController.initialize();
        ui.addMenu();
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
        // Release happens before the field is nulled; after this every getter returns 100 and
        // every setter is ignored.
        adjustController.release();
        adjustController = null;
        ui = null;
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        handler = null;
        LinearLayout layout = (LinearLayout) findViewById(R.id.edit_adjust_root);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    @Override
    public final void a(final Uri uri) {
        new StringBuilder("onPictureSaved, uri=").append((uri == null) ? "<null>" : uri.toString());
        // Dismiss is guarded because it can throw once the window is gone; if it throws,
        // progressDialog keeps its old reference.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty uri finishes without setResult, so the caller receives the default
        // RESULT_CANCELED.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            finish();
            return;
        }
        final Intent intent = new Intent();
        intent.setData(uri);
        // -1 is Activity.RESULT_OK; the caller reads the saved image's uri from the intent data.
        setResult(-1, intent);
        finish();
    }

    /**
     * Reports the controller's isLoadingBitmap flag, and false once onDestroy has cleared the
     * controller.
     */
    public final boolean isAdjusted() {
        return adjustController != null ? (adjustController.isLoadingBitmap()) : false;
    }

    /**
     * Returns the controller's contrast value, or 100 when the controller is null.
     */
    public final int getBrightness() {
        return (adjustController != null) ? adjustController.getContrast() : 100;
    }

    /**
     * Writes the controller's contrast, the same value getBrightness reads, so setBrightness(80)
     * then getBrightness() gives 80.
     */
    public final void setBrightness(final int contrast) {
        if (adjustController != null) {
            adjustController.setContrast(contrast);
        }
    }

    /**
     * getContrast and setContrast both go to the controller's exposure value.
     */
    public final int getContrast() {
        return (adjustController != null) ? adjustController.getExposure() : 100;
    }

    public final void setContrast(final int exposure) {
        if (adjustController != null) {
            adjustController.setExposure(exposure);
        }
    }

    public final int getSaturation() {
        return (adjustController != null) ? adjustController.getSaturation() : 100;
    }

    public final void setSaturation(final int saturation) {
        if (adjustController != null) {
            adjustController.setSaturation(saturation);
        }
    }

    /**
     * getHue and setHue both go to the controller's sharpness value.
     */
    public final int getHue() {
        return (adjustController != null) ? adjustController.getSharpness() : 100;
    }

    public final void setHue(final int sharpness) {
        if (adjustController != null) {
            adjustController.setSharpness(sharpness);
        }
    }

    /**
     * getSharpness and setSharpness both go to the controller's brightness value.
     */
    public final int getSharpness() {
        return (adjustController != null) ? adjustController.getBrightness() : 100;
    }

    public final void setSharpness(final int brightness) {
        if (adjustController != null) {
            adjustController.setBrightness(brightness);
        }
    }

    /**
     * getWarmth and setWarmth both go to the controller's hue value.
     */
    public final int getWarmth() {
        return (adjustController != null) ? adjustController.getHue() : 100;
    }

    public final void setWarmth(int hue) {
        if (adjustController != null) {
            adjustController.setHue(hue);
        }
    }

    public final void showSavingDialog() {
        // While a dialog is already showing, or after onDestroy, the call does nothing, so
        // repeated taps start only one save.
        final boolean b = progressDialog != null && progressDialog.isShowing();
        if (!b && adjustController != null) {
            try {
                progressDialog = new MaterialDialog.Builder(this).content(R.string.saving).progress(true, 0).cancelable(false).build();
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The save starts even when building the dialog threw, since this call sits outside
            // the try.
            adjustController.saveImage(this);
        }
    }

    /**
     * No vignette value is stored here; the percentage only goes to the controller's
     * showValueLabel.
     */
    public final void setVignette(int percentage) {
        if (adjustController != null) {
            adjustController.showValueLabel(percentage);
        }
    }

    public final boolean hasPendingPreview(final int i) {
        // True while a code-1 message is still queued; the int argument does not change which
        // message is checked.
        boolean b = handler != null && handler.hasMessages(1);
        return b;
    }

    public final void schedulePreview(final int i, final long i2) {
        if (handler != null) {
            // Each call queues another message rather than replacing one, so schedulePreview(0,
            // 300) twice leaves two messages due in about 300 ms unless cancelPreview runs in
            // between.
            handler.sendEmptyMessageDelayed(1, i2);
        }
    }

    public final void cancelPreview(final int i) {
        if (handler != null) {
            // Removes every queued code-1 message at once.
            handler.removeMessages(1);
        }
    }
}
