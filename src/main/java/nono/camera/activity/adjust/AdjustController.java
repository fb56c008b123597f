/*
 * Drives the image-adjust screen: it reads the input and output Uris from the launching Intent,
 * inflates the workspace into the activity's root, loads the input bitmap on a background task and
 * renders it through a group of six filters built from the six float fields. Each set* method maps
 * a slider progress, where 100 is the neutral midpoint and 0 and 200 reach the range ends, onto
 * one filter's range, writes it into that filter's fixed position in the group and remembers it in
 * its field. Each get* method maps the filter's value back to a progress. Holding the original
 * button swaps in a bare filter, and releasing it rebuilds the group from the fields. A value
 * label fades in and out, with labelShown kept in step by ShowLabelListener and HideLabelListener.
 * release() clears the view so that later calls return early.
 */
package nono.camera.activity.adjust;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ad;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;

import nono.camera.activity.EditAdjustActivity;
import nono.camera.task.BitmapListener;
import nono.camera.task.BitmapLoadTask;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Serves both as the touch listener of the original button and as the BitmapListener that
 * BitmapLoadTask reports to.
 */
public final class AdjustController implements View.OnTouchListener,
        BitmapListener {

    private EditAdjustActivity activity;
    private Uri inputUri;
    private Uri outputUri;
    private GPUImageView gpuImageView;
    private BitmapLoadTask loadTask;
    /**
     * The six adjustment values as last applied, in filter units rather than progress. They
     * outlive any single filter group, because onBitmapLoaded and switchToOriginal(false) build
     * fresh groups from them.
     */
    private float contrast;
    private float exposure;
    private float saturation;
    private float sharpness;
    private float brightness;
    private float hue;
    /**
     * Size of the loaded bitmap. It stays 0 until onBitmapLoaded records one, and saveImage
     * refuses to run until the size check accepts it.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Delay in milliseconds that showValueLabel passes with request 1 to schedulePreview each time
     * it runs.
     */
    private long labelHideDelay;
    /**
     * Package-private so that the two fade listeners can update them. labelShown becomes true only
     * when a fade-in ends and false only when a fade-out ends.
     */
    TextView label;
    boolean labelShown;
    private YoYo.YoYoString fadeInAnimator;
    private YoYo.YoYoString fadeOutAnimator;
    private long fadeDuration;

    public AdjustController(EditAdjustActivity activity) {
        this.activity = activity;
        this.inputUri = null;
        this.outputUri = null;
        this.loadTask = null;
        this.gpuImageView = null;
        this.bitmapWidth = 0;
        this.bitmapHeight = 0;
        // Each default equals the mid value its progress mapping uses (contrast and saturation 1,
        // the rest 0), so progressToValue(..., 100) returns these same values.
        this.contrast = 1F;
        this.exposure = 0F;
        this.saturation = 1F;
        this.sharpness = 0F;
        this.brightness = 0F;
        this.hue = 0F;
        this.label = null;
        this.labelShown = false;
        this.fadeInAnimator = null;
        this.fadeOutAnimator = null;
        // Both the fade-in and the fade-out of the label last 500 ms.
        this.fadeDuration = 500L;
        this.labelHideDelay = 1500L;
    }

    public final void initialize() {
        Intent intent = this.activity.getIntent();
        if (null != intent) {
            // getData() supplies the Uri to load. The output location arrives as a string in
            // EXTRA_TEXT; without it outputUri stays null and saveImage does nothing.
            this.inputUri = intent.getData();

            Bundle extras = intent.getExtras();
            if (null != extras) {
                if (extras.containsKey(Intent.EXTRA_TEXT)) {
                    String outputUriStr = extras.getString(Intent.EXTRA_TEXT);
                    this.outputUri = Uri.parse(outputUriStr);
                }
            }
        }
        new StringBuilder().append("input uri: ")
                .append(this.inputUri).toString();
        new StringBuilder().append("output uri: ")
                .append(this.outputUri).toString();

        // add workspace
        LinearLayout root = (LinearLayout) this.activity
                .findViewById(R.id.edit_adjust_root);
        // Without this root, no workspace, GPU view or label is created, so every view-dependent
        // method below returns early or returns 100.
        if (null != root) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View content = inflater.inflate(
                    R.layout.activity_edit_adjust_workspace, root, false);
            // -1 is MATCH_PARENT for the width, and a zero size with weight 1 lets the root give
            // the workspace its leftover space.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(-1, 0);
            layoutParams.weight = 1F;
            root.addView(content, layoutParams);

            // initialize GPUImageView
            this.gpuImageView =
                    (GPUImageView) content.findViewById(R.id.edit_adjust_gpu_image);
            Resources res = this.activity.getResources();
            int bg = res.getColor(R.color.editor_background);
            // Converts each 0–255 channel to a 0–1 float; for example, a channel of 0x80 becomes
            // 128 / 255, about 0.502.
            float r = (float) Color.red(bg) / 0xff;
            float g = (float) Color.green(bg) / 0xff;
            float b = (float) Color.blue(bg) / 0xff;
            this.gpuImageView.a(r, g, b);
            this.gpuImageView
                    .a(jp.co.cyberagent.android.gpuimage.b_2.a);

            // initialize value label
            this.label = (TextView) content.findViewById(R.id.edit_adjust_label);

            // bind button event listener
            View originalButton =
                    content.findViewById(R.id.edit_adjust_original);
            // Touches on the original button go to onTouch in this controller.
            originalButton.setOnTouchListener(this);
        }

        // load bitmap from input uri
        if (null != this.inputUri) {
            new StringBuilder().append("loadUriAsync, uri: ")
                    .append(this.inputUri).toString();
            // Cancelling any earlier task first means that only one load at a time reports back
            // through onBitmapLoaded.
            cancelLoadTask();
            this.loadTask = new BitmapLoadTask(this.activity, this);
            // The thread-pool executor lets this load run alongside other AsyncTasks instead of
            // waiting on the default serial executor.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    this.inputUri);
        }
    }

    /**
     * Nulling the view makes a load that still completes afterwards return early in
     * onBitmapLoaded.
     */
    public final void release() {
        // Clearing outputUri also makes any later saveImage call return early.
        this.inputUri = null;
        this.outputUri = null;
        cancelLoadTask();
        this.gpuImageView = null;
        this.label = null;
        this.fadeInAnimator = null;
        this.fadeOutAnimator = null;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap or a cleared view stops the load here, before any size or filter state
        // changes.
        if (null == this.gpuImageView || null == bitmap) {
            return;
        }

        // These dimensions are kept for saveImage, which writes the result at the bitmap's own
        // size rather than the on-screen size.
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
        if (carbon.Analytics.isSizeInvalid(new int[]{this.bitmapWidth, this.bitmapHeight})) {
            return;
        }

        new StringBuilder().append("onLoadScaledBitmapFinished, bitmap ")
                .append("width: ").append(this.bitmapWidth)
                .append(", height: ").append(this.bitmapHeight).toString();

        // fit the view into its parent, keeping the bitmap's aspect ratio
        View parent = (View) this.gpuImageView.getParent();
        // When the parent has not been laid out yet, the size check fails and the view keeps its
        // current layout size.
        if (null != parent) {
            int viewWidth = parent.getWidth();
            int viewHeight = parent.getHeight();
            if (!carbon.Analytics.isSizeInvalid(new int[]{viewWidth, viewHeight})) {
                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                float factor = carbon.Analytics.fitScale(bitmap, viewWidth, viewHeight);
                float width = imageWidth * factor;
                float height = imageHeight * factor;
                // This cast requires the GPU view to sit in a FrameLayout. The (int) casts
                // truncate the scaled size toward zero.
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) this.gpuImageView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = (int) width;
                    layoutParams.height = (int) height;
                    this.gpuImageView.setLayoutParams(layoutParams);
                }
            }
        }

        // render bitmap
        this.gpuImageView.a(bitmap);
        // The group is rebuilt from the stored fields, so a newly loaded bitmap keeps the
        // adjustments already made.
        jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                buildFilterGroup(this.contrast, this.exposure, this.saturation,
                        this.sharpness, this.brightness, this.hue);
        this.gpuImageView.a(filterGroup);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so only the base action selects the case.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                switchToOriginal(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                switchToOriginal(false);
                break;
        }

        // Returning true, including for ACTION_DOWN, keeps the button receiving the rest of the
        // gesture, so the matching UP or CANCEL arrives to restore the adjustments.
        return true;
    }

    public final boolean isLoadingBitmap() {
        return Utils.isAsyncTaskRunning(this.loadTask);
    }

    private void cancelLoadTask() {
        // The task is cancelled only when the running check passes, but the field is cleared
        // either way, so isLoadingBitmap then reports false.
        if (Utils.isAsyncTaskRunning(this.loadTask)) {
            this.loadTask.cancel(true);
        }
        this.loadTask = null;
    }

    /**
     * The order here fixes the group indices that the getters and setters cast: 0 contrast, 1
     * exposure, 2 saturation, 3 sharpness, 4 brightness, 5 hue. Reordering these lines breaks
     * those casts.
     */
    private static jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup buildFilterGroup(float contrast, float exposure,
                                                                        float saturation, float sharpness, float brightness, float hue) {
        List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters =
                new ArrayList<jp.co.cyberagent.android.gpuimage.GPUImageFilter>();
        filters.add(new jp.co.cyberagent.android.gpuimage.d(contrast));
        filters.add(new jp.co.cyberagent.android.gpuimage.e(exposure));
        filters.add(new p(saturation));
        filters.add(new q(sharpness));
        filters.add(new jp.co.cyberagent.android.gpuimage.c_2(brightness));
        filters.add(new jp.co.cyberagent.android.gpuimage.i(hue));
        return new jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup(filters);
    }

    /**
     * All six getters follow this pattern. They return 100 when there is no view or when the
     * current filter is not a group, as while the original is shown. Otherwise they read the
     * filter at a fixed index through c() and map the result with valueToProgress, using the same
     * min, mid and max as the matching setter.
     */
    public final int getContrast() {
        int result = 100;
        if (null == this.gpuImageView) {
            return result;
        }

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.d contrast =
                    (jp.co.cyberagent.android.gpuimage.d) filters.get(0);
            // With 0, 1, 2, a value of 1.5 gives (0.5 / 1 * 100) + 100 = 150.
            result = AdjustController.valueToProgress(
                    0F, 1F, 2F, contrast.c());
        }

        return result;
    }

    /**
     * All six setters follow this pattern. The value is written into the filter, stored in the
     * field and followed by b() on the view only when the current filter is the group. While the
     * original is shown, the progress is dropped and the field keeps its old value.
     */
    public final void setContrast(int progress) {
        if (null == this.gpuImageView) {
            return;
        }

        // With 0, 1, 2, progress 50 gives 1 - 50 * 1 / 100 = 0.5, and progress 200 gives 2.
        float value = AdjustController.progressToValue(0F, 1F, 2F, progress);
        new StringBuilder().append("setContrast, ")
                .append("progress: ").append(progress)
                .append(", value: ").append(value).toString();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.d contrast =
                    (jp.co.cyberagent.android.gpuimage.d) filters.get(0);
            contrast.a(value);
            this.contrast = value;
            this.gpuImageView.b();
        }
    }

    public final int getExposure() {
        int result = 100;
        if (null == this.gpuImageView) {
            return result;
        }

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.e exposure =
                    (jp.co.cyberagent.android.gpuimage.e) filters.get(1);
            result = AdjustController.valueToProgress(
                    -2F, 0F, 2F, exposure.c());
        }

        return result;
    }

    public final void setExposure(int progress) {
        if (null == this.gpuImageView) {
            return;
        }

        // With -2, 0, 2, progress 50 gives -1 and progress 150 gives 1.
        float value = AdjustController.progressToValue(-2F, 0F, 2F, progress);
        new StringBuilder().append("setExposure, ")
                .append("progress: ").append(progress)
                .append(", value: ").append(value).toString();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.e exposure =
                    (jp.co.cyberagent.android.gpuimage.e) filters.get(1);
            exposure.a(value);
            this.exposure = value;
            this.gpuImageView.b();
        }
    }

    public final int getSaturation() {
        int result = 100;
        if (null == this.gpuImageView) {
            return result;
        }

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            p saturation =
                    (p) filters.get(2);
            result = AdjustController.valueToProgress(
                    0F, 1F, 2F, saturation.c());
        }

        return result;
    }

    public final void setSaturation(int progress) {
        if (null == this.gpuImageView) {
            return;
        }

        float value = AdjustController.progressToValue(0F, 1F, 2F, progress);
        new StringBuilder().append("setSaturation, ")
                .append("progress: ").append(progress)
                .append(", value: ").append(value).toString();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            p saturation =
                    (p) filters.get(2);
            saturation.a(value);
            this.saturation = value;
            this.gpuImageView.b();
        }
    }

    public final int getSharpness() {
        int result = 100;
        if (null == this.gpuImageView) {
            return result;
        }

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            q sharpness =
                    (q) filters.get(3);
            result = AdjustController.valueToProgress(
                    -4F, 0F, 4F, sharpness.c());
        }

        return result;
    }

    public final void setSharpness(int progress) {
        if (null == this.gpuImageView) {
            return;
        }

        // With -4, 0, 4, progress 125 gives 0 + 25 * 4 / 100 = 1.
        float value = AdjustController.progressToValue(-4F, 0F, 4F, progress);
        new StringBuilder().append("setSharpness, ")
                .append("progress: ").append(progress)
                .append(", value: ").append(value).toString();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            q sharpness =
                    (q) filters.get(3);
            sharpness.a(value);
            this.sharpness = value;
            this.gpuImageView.b();
        }
    }

    public final int getBrightness() {
        int result = 100;
        if (null == this.gpuImageView) {
            return result;
        }

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.c_2 brightness =
                    (jp.co.cyberagent.android.gpuimage.c_2) filters.get(4);
            result = AdjustController.valueToProgress(
                    -0.5F, 0F, 0.5F, brightness.c());
        }

        return result;
    }

    public final void setBrightness(int progress) {
        if (null == this.gpuImageView) {
            return;
        }

        // With -0.5, 0, 0.5, progress 20 gives 0 - 80 * 0.5 / 100 = -0.4.
        float value = AdjustController.progressToValue(-0.5F, 0F, 0.5F, progress);
        new StringBuilder().append("setBrightness, ")
                .append("progress: ").append(progress)
                .append(", value: ").append(value).toString();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.c_2 brightness =
                    (jp.co.cyberagent.android.gpuimage.c_2) filters.get(4);
            brightness.a(value);
            this.brightness = value;
            this.gpuImageView.b();
        }
    }

    public final int getHue() {
        int result = 100;
        if (null == this.gpuImageView) {
            return result;
        }

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.i hue =
                    (jp.co.cyberagent.android.gpuimage.i) filters.get(5);
            result = AdjustController.valueToProgress(
                    -180F, 0F, 180F, hue.c());
        }

        return result;
    }

    public final void setHue(int progress) {
        if (null == this.gpuImageView) {
            return;
        }

        // With -180, 0, 180, progress 150 gives 90 and progress 0 gives -180.
        float value = AdjustController.progressToValue(-180F, 0F, 180F, progress);
        new StringBuilder().append("setHue, ")
                .append("progress: ").append(progress)
                .append(", value: ").append(value).toString();

        jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter = this.gpuImageView.a();
        if (null != gpuFilter && gpuFilter instanceof jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    (jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup) gpuFilter;
            List<jp.co.cyberagent.android.gpuimage.GPUImageFilter> filters = filterGroup.c();
            jp.co.cyberagent.android.gpuimage.i hue =
                    (jp.co.cyberagent.android.gpuimage.i) filters.get(5);
            hue.a(value);
            this.hue = value;
            this.gpuImageView.b();
        }
    }

    /**
     * Maps progress linearly on each side of 100: above 100 it scales toward max, and below 100 it
     * scales toward min, so the two halves may have different slopes. Progress outside 0–200
     * extrapolates past min or max, because nothing clamps it.
     */
    private static float progressToValue(float min, float mid, float max,
                                         int progress) {
        float ret = mid;
        int interval = progress - 100;
        if (interval > 0) {
            ret += ((float) Math.abs(interval) * (max - mid) / 100.0F);
        } else if (interval < 0) {
            ret -= ((float) Math.abs(interval) * (mid - min) / 100.0F);
        }
        return ret;
    }

    private static int valueToProgress(float min, float mid, float max,
                                       float value) {
        // Inverts progressToValue, using the same split at mid so that each half uses its own
        // slope.
        int ret = 0;
        if (value > mid) {
            ret = (int) ((value - mid) / (max - mid) * 100.0F);
        } else if (value < mid) {
            // Below mid the offset is negative, for example (-1 - 0) / 2 * 100 = -50 for exposure,
            // giving progress 50. The int cast truncates toward zero, so a value between steps
            // lands on the step nearer 100.
            ret = (int) ((value - mid) / (mid - min) * 100.0F);
        }
        return ret + 100;
    }

    /**
     * Needs the view, an output Uri and a bitmap size already recorded by onBitmapLoaded. On any
     * early return, and when the path is empty, the callback is never passed on.
     */
    public final void saveImage(ad callback) {
        if (null == this.gpuImageView || null == this.outputUri
                || carbon.Analytics.isSizeInvalid(new int[]{this.bitmapWidth, this.bitmapHeight})) {
            return;
        }

        String outputPath =
                Utils.convertUriToFilePath(this.activity, this.outputUri);
        if (!TextUtils.isEmpty(outputPath)) {
            new StringBuilder().append("save, file path: ")
                    .append(outputPath).toString();
            // Written as PNG at the loaded bitmap's width and height, not at the scaled on-screen
            // size.
            this.gpuImageView.a(outputPath, Bitmap.CompressFormat.PNG,
                    this.bitmapWidth, this.bitmapHeight, callback);
        }
    }

    /**
     * Shows the label, updates its text, pushes back the delayed request 1 and starts a fade-in
     * only when the label is neither shown nor already fading in.
     */
    public final void showValueLabel(int progress) {
        if (null == this.label) {
            return;
        }

        if (this.label.getVisibility() != View.VISIBLE) {
            this.label.setVisibility(View.VISIBLE);
        }

        // The label shows the offset from neutral: progress 150 reads "50" and 40 reads "-60".
        String text = String.valueOf(progress - 100);
        this.label.setText(text);

        // Cancelling before scheduling leaves a single pending request 1, so each slider move
        // restarts the 1500 ms delay instead of adding another.
        if (this.activity.hasPendingPreview(1)) {
            this.activity.cancelPreview(1);
        }
        this.activity.schedulePreview(1,
                this.labelHideDelay);

        // A running fade-out is stopped so that a label that is disappearing comes back while the
        // user is still adjusting.
        if (null != this.fadeOutAnimator && this.fadeOutAnimator.isRunning()) {
            this.fadeOutAnimator.stop(true);
        }

        // labelShown turns true only when ShowLabelListener sees the fade-in end, so during a
        // fade-in the running check is what prevents a second one.
        if (!this.labelShown) {
            if (null == this.fadeInAnimator || !this.fadeInAnimator.isRunning()) {
                this.fadeInAnimator = YoYo.with(new com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator())
                        .duration(this.fadeDuration)
                        .withListener(new ShowLabelListener(this))
                        .playOn(this.label);
            }
        }
    }

    public final void hideValueLabel() {
        if (null == this.label) {
            return;
        }

        // Mirrors showValueLabel: a running fade-in is stopped first, and a fade-out starts only
        // for a label already marked shown.
        if (null != this.fadeInAnimator && this.fadeInAnimator.isRunning()) {
            this.fadeInAnimator.stop(true);
        }

        if (this.labelShown) {
            if (null == this.fadeOutAnimator || !this.fadeOutAnimator.isRunning()) {
                this.fadeOutAnimator = YoYo.with(new com.daimajia.androidanimations.library.fading_exits.FadeOutAnimator())
                        .duration(this.fadeDuration)
                        .withListener(new HideLabelListener(this))
                        .playOn(this.label);
            }
        }
    }

    /**
     * true shows the unadjusted image; false rebuilds the group from the six stored fields.
     */
    private void switchToOriginal(boolean b) {
        new StringBuilder().append("switch to original, ")
                .append("b: ").append(b).toString();
        if (null == this.gpuImageView) {
            return;
        }

        if (b) {
            // A bare GPUImageFilter replaces the group, so none of the six adjustments apply.
            // Because the current filter is then not a group, the getters return 100 and the
            // setters drop their input until the button is released.
            this.gpuImageView.a(new jp.co.cyberagent.android.gpuimage.GPUImageFilter());
        } else {
            jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup filterGroup =
                    AdjustController.buildFilterGroup(this.contrast,
                            this.exposure, this.saturation, this.sharpness,
                            this.brightness, this.hue);
            this.gpuImageView.a(filterGroup);
        }
    }
}
