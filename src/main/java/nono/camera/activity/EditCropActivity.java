/*
 * Runs the crop screen: crop ratio, rotation, flips and saving of the result. onCreate builds a
 * CropImagePresenter and a CropMenuController, hides the action bar, zeroes the root's top margin,
 * then calls init on the presenter before setupMenu on the menu. The transform methods pass
 * straight to the presenter, and the ratio getters read the menu controller, with defaults of 0
 * and RATIO_1_1 when it is gone. saveCroppedBitmap hands the presenter's result bitmap and output
 * uri to a SaveTask with this activity as its EditorEventListener; onSaveStart shows a progress
 * dialog and onResult dismisses it, returns the uri and finishes. onDestroy cancels a running task
 * and clears every field.
 */
package nono.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import nono.camera.activity.crop.CropImagePresenter;
import nono.camera.activity.crop.CropMenuController;
import nono.camera.task.EditorEventListener;
import nono.camera.task.SaveTask;
import nono.camera.util.Utils;
import nono.camera.view.CropRatio;

import snap.foto.editor.doggy.face.collage.R;

public class EditCropActivity extends BaseActivity implements EditorEventListener {

    private CropImagePresenter cropController;
    private MaterialDialog progressDialog;
    /**
     * Kept so a second save is refused while one runs and so onDestroy can cancel it.
     */
    private SaveTask saveTask;
    private CropMenuController cropUi;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_edit_crop;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        carbon.Analytics.logEvent(this, "edit_crop_enter");
        carbon.Analytics.trackEvent(this, "edit_crop_enter", "enter", null);
        cropController = new CropImagePresenter(this);
        this.cropUi = new CropMenuController(this);
        this.progressDialog = null;
        this.saveTask = null;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.edit_crop_root);
        if (linearLayout != null) {
            // The cast requires the root's parent to give it FrameLayout.LayoutParams; zeroing
            // topMargin overrides the margin set in the layout file.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
                linearLayout.setLayoutParams(layoutParams);
            }
        }
        cropController.init();
        this.cropUi.setupMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is reset before the field is nulled, after which every forwarding method
        // does nothing.
        cropController.reset();
        this.cropController = null;
        this.cropUi = null;
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        // cancel(true) may interrupt the task's background thread; the field is cleared in either
        // case.
        if (Utils.isAsyncTaskRunning(this.saveTask)) {
            this.saveTask.cancel(true);
        }
        this.saveTask = null;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.edit_crop_root);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
    }

    @Override
    public final void onSaveStart() {
        try {
            // show() both builds and displays the dialog; if it throws, the exception is printed
            // and the save carries on with no dialog.
            this.progressDialog = new MaterialDialog.Builder(this).content(R.string.saving).progress(true, 0).cancelable(false).show();
            this.progressDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(Uri uri) {
        new StringBuilder("onSaveResultBitmapEnd, uri: ").append(uri);
        // Dismiss only when the dialog is showing; the field is nulled again below so a dialog
        // that failed to show is not kept either.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.progressDialog = null;
        // With a null uri no result is set, so the caller receives the default RESULT_CANCELED;
        // the activity finishes in both cases.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setData(uri);
            setResult(-1, intent);
        }
        finish();
    }

    /**
     * True only when the presenter exists and reports isLoading; false after onDestroy.
     */
    public final boolean isCropRunning() {
        boolean z = true;
        if (this.cropController == null) {
            z = false;
        } else if (!cropController.isLoading()) {
            z = false;
        }
        return z;
    }

    /**
     * Returns the menu's current mode, or 0 when the menu controller has been cleared.
     */
    public final int getRatioIndex() {
        int i = 0;
        if (this.cropUi != null) {
            i = this.cropUi.getMode();
        }
        return i;
    }

    /**
     * RATIO_1_1 is the fallback when the menu controller has been cleared.
     */
    public final CropRatio getRatio() {
        CropRatio cropRatio = CropRatio.RATIO_1_1;
        if (this.cropUi != null) {
            cropRatio = this.cropUi.getRatio();
        }
        return cropRatio;
    }

    public final void applyEdits() {
        if (cropController != null) {
            cropController.applyEdits();
        }
    }

    public final void updateCropRatio() {
        if (cropController != null) {
            cropController.updateCropRatio();
        }
    }

    public final void rotateLeft() {
        if (cropController != null) {
            cropController.rotateLeft();
        }
    }

    public final void rotateRight() {
        if (cropController != null) {
            cropController.rotateRight();
        }
    }

    public final void flipHorizontal() {
        if (cropController != null) {
            cropController.flipHorizontal();
        }
    }

    public final void flipVertical() {
        if (cropController != null) {
            cropController.flipVertical();
        }
    }

    public final void saveCroppedBitmap() {
        // A save already running, or a cleared presenter, makes the call a no-op, so a double tap
        // cannot start two tasks.
        if (cropController != null && !Utils.isAsyncTaskRunning(this.saveTask)) {
            Uri outPutUri = cropController.getOutputUri();
            if (outPutUri != null) {
                Bitmap resultBitmap = cropController.getResultBitmap();
                // The save also needs an output uri and a result bitmap for which carbon.Analytics.isSizeInvalid
                // returns false on {width, height}. If any condition fails, the method returns
                // with no dialog and no result.
                if (resultBitmap != null && !carbon.Analytics.isSizeInvalid(new int[]{resultBitmap.getWidth(), resultBitmap.getHeight()})) {
                    new StringBuilder("workspace result bitmap, width: ").append(resultBitmap.getWidth()).append(", height: ").append(resultBitmap.getHeight());
                    // The activity is passed twice, once as the context and once as the listener
                    // whose onSaveStart and onResult it implements.
                    this.saveTask = new SaveTask(this, this, outPutUri, false);
                    // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks
                    // instead of waiting on the default serial executor; the bitmap goes in as the
                    // single varargs element.
                    this.saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[]{resultBitmap});
                }
            }
        }
    }

    @Override
    public final void onProgress(int i) {
    }
}
