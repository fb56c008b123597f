/*
 * Drives a filter-editing screen: it reads an input image URI and an output URI from the launching
 * intent, loads the image on a background BitmapLoadTask that gets this presenter as its
 * BitmapListener, and shows the result in a GPUImageView sized to fit its parent. Each filter
 * change builds a GPUImageFilterGroup. Its first step is either a j filter made from the bitmap
 * LutLoadTask delivered and the current intensity, or a plain GPUImageFilter. A BaseFilter and a
 * DarkEdgeFilter may follow, depending on the activity's isPreviewReady and isPreviewing. Fields
 * such as bitmap, intensity, label, labelShown, gpuImageView and activity are package-visible so
 * LutLoadTask and the fade listeners can read and write them. initView must run first to create
 * the views, and release cancels both tasks and recycles the bitmaps held here.
 */
package nono.camera.activity.editfilter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.daimajia.androidanimations.library.fading_exits.FadeOutAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ad;

import nono.camera.activity.EditFilterActivity;
import nono.camera.gpu.filter.BaseFilter;
import nono.camera.shader.DarkEdgeFilter;
import nono.camera.task.BitmapListener;
import nono.camera.task.BitmapLoadTask;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public final class EditFilterPresenter
        implements SeekBar.OnSeekBarChangeListener, BitmapListener, View.OnTouchListener {

    /**
     * Only the activity is stored here; views stay null until initView. Intensity starts at full
     * strength (1.0), the label fades over 500 ms, and 1500 ms is the delay passed to the activity
     * when a progress change is shown.
     */
    public EditFilterPresenter(final EditFilterActivity editFilterActivity) {
        this.activity = editFilterActivity;
        inputUri = null;
        outputUri = null;
        loadTask = null;
        gpuImageView = null;
        imageWidth = 0;
        imageHeight = 0;
        lutTask = null;
        bitmap = null;
        darkEdgeBitmap = null;
        seekBar = null;
        intensity = 1.f;
        label = null;
        labelShown = false;
        showAnimator = null;
        hideAnimator = null;
        showDuration = 500;
        hideDelay = 1500;
    }

    /**
     * The input URI comes from the intent data and the output URI from the EXTRA_TEXT extra. If
     * edit_filter_root is missing, every view field stays null and later methods skip their view
     * work through their null checks, but loading still starts.
     */
    public final void initView() {
        Intent intent = this.activity.getIntent();

        if (intent != null) {
            this.inputUri = intent.getData();

            Bundle extras = intent.getExtras();

            if (extras != null && extras.containsKey("android.intent.extra.TEXT")) {
                this.outputUri = Uri.parse(extras.getString("android.intent.extra.TEXT"));
            }
        }

        new StringBuilder().append("input uri: ").append(this.inputUri);
        new StringBuilder().append("output uri: ").append(this.outputUri);

        LinearLayout workspace = (LinearLayout) this.activity.findViewById(R.id.edit_filter_root);

        if (workspace != null) {
            View root = LayoutInflater.from(this.activity)
                    .inflate(R.layout.activity_edit_filter_workspace, workspace, false);
            // A width of -1 (MATCH_PARENT) with height 0 and weight 1 makes the workspace take all
            // vertical space left in the LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
            params.weight = 1.f;
            workspace.addView(root, params);

            // Each colour channel is divided by 255 to give a float from 0 to 1; for example, a
            // red value of 51 becomes 0.2.
            int bgColor = this.activity.getResources().getColor(R.color.editor_background);
            this.gpuImageView = (GPUImageView) root.findViewById(R.id.edit_filter_gpu_image);
            this.gpuImageView.a(
                    Color.red(bgColor) / 255.f,
                    Color.green(bgColor) / 255.f,
                    Color.blue(bgColor) / 255.f);
            this.gpuImageView.a(jp.co.cyberagent.android.gpuimage.b_2.a);

            this.seekBar = (SeekBar) root.findViewById(R.id.edit_filter_seek_bar);
            // A maximum of 100 lets updateIntensity turn progress into intensity as progress /
            // 100.
            this.seekBar.setMax(100);
            this.seekBar.setOnSeekBarChangeListener(this);

            this.label = (TextView) root.findViewById(R.id.edit_filter_label);

            // Holding this view shows the unfiltered image until the finger lifts; see onTouch.
            root.findViewById(R.id.edit_filter_original).setOnTouchListener(this);
        }

        // A null input URI makes this a no-op, so nothing is shown until restoreState supplies
        // one.
        this.loadUriAsync(this.inputUri);
    }

    /**
     * Both tasks are cancelled before the bitmaps are recycled. A cancelled AsyncTask does not run
     * onPostExecute, so LutLoadTask cannot install a new bitmap into this presenter after release.
     */
    public final void release() {
        this.inputUri = null;
        this.outputUri = null;

        this.cancelLoad();

        this.gpuImageView = null;

        if (Utils.isAsyncTaskRunning(this.lutTask)) {
            this.lutTask.cancel(true);
        }
        this.lutTask = null;

        // Fields are nulled after recycling so the isRecycled checks in the filter builders see
        // null rather than a dead bitmap.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;

        if (this.darkEdgeBitmap != null && !this.darkEdgeBitmap.isRecycled()) {
            this.darkEdgeBitmap.recycle();
        }
        this.darkEdgeBitmap = null;

        this.seekBar = null;
        this.label = null;
        this.labelShown = false;
        this.showAnimator = null;
        this.hideAnimator = null;
    }

    private BitmapLoadTask loadTask;
    /**
     * Package-visible so FadeOutListener can hide it when the fade-out ends.
     */
    TextView label;

    /**
     * The keys match those written by saveState. Loading restarts whenever a bundle is given, even
     * if neither key is present, and loadUriAsync cancels the load initView already began.
     */
    public final void restoreState(final Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("content_input_uri")) {
                this.inputUri = Uri.parse(bundle.getString("content_input_uri"));
            }

            if (bundle.containsKey("content_output_uri")) {
                this.outputUri = Uri.parse(bundle.getString("content_output_uri"));
            }
            this.loadUriAsync(this.inputUri);
        }
    }

    /**
     * A null URI writes no key, so on restore the value initView read from the intent is kept.
     */
    public final void saveState(final Bundle bundle) {
        if (bundle != null) {
            if (this.inputUri != null) {
                bundle.putString("content_input_uri", this.inputUri.toString());
            }
            if (this.outputUri != null) {
                bundle.putString("content_output_uri", this.outputUri.toString());
            }
        }
    }

    /**
     * Results are ignored once release has nulled the view, or when isSizeInvalid rejects the
     * size. The recorded width and height later become the save size, so saving uses the decoded
     * size rather than the on-screen size. resetFilters at the end discards any bitmap from a
     * previous LutLoadTask.
     */
    @Override
    public final void onBitmapLoaded(final Bitmap bitmap) {
        if (this.gpuImageView != null && bitmap != null) {
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();

            if (!carbon.Analytics.isSizeInvalid(new int[]{this.imageWidth, this.imageHeight})) {
                new StringBuilder().append("onLoadScaledBitmapFinished, bitmap width: ")
                        .append(this.imageWidth)
                        .append(", height: ")
                        .append(this.imageHeight);
                this.activity.setPreviewBitmap(bitmap);

                GPUImageView gpuImageView = this.gpuImageView;

                if (gpuImageView != null) {
                    View parent = (View) gpuImageView.getParent();

                    if (parent != null) {
                        int parentWidth = parent.getWidth();
                        int parentHeight = parent.getHeight();

                        // When isSizeInvalid rejects the parent's size, the layout params are left
                        // as they were and only the bitmap and filters are applied.
                        if (!carbon.Analytics.isSizeInvalid(new int[]{parentWidth, parentHeight})) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();

                            // Example: if fitScale returns 0.5 for a 2000x1000 bitmap, the view
                            // becomes 1000x500; the int casts drop any fraction.
                            float scale = carbon.Analytics.fitScale(bitmap, parentWidth, parentHeight);
                            float w = imageWidth * scale;
                            float h = imageHeight * scale;

                            // The cast requires the view's layout params to be
                            // FrameLayout.LayoutParams.
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();

                            if (lp != null) {
                                lp.width = (int) w;
                                lp.height = (int) h;
                                gpuImageView.setLayoutParams(lp);
                            }
                        }
                    }
                }

                this.gpuImageView.a(bitmap);
                this.resetFilters();
            }
        }
    }

    /**
     * Kept so each call can check isRunning and stop the opposite fade before starting its own.
     */
    private YoYo.YoYoString showAnimator;
    private YoYo.YoYoString hideAnimator;
    private long showDuration;
    private long hideDelay;

    /**
     * Masking with 0xff keeps only the action code, so pointer-index bits in multi-touch events
     * don't hide a down or up. Returning true consumes the gesture; without it the matching up
     * event would not arrive and the image would stay unfiltered.
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (motionEvent.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                this.switchToOriginal(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.switchToOriginal(false);
                break;
        }
        return true;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // fromUser excludes the setProgress(100) made by applyLut, and changes are ignored while
        // the image is still loading.
        if (fromUser && !Utils.isAsyncTaskRunning(this.loadTask)) {
            this.showProgressLabel(progress);

            // Newer devices update the intensity live while dragging; older ones only when released.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.updateIntensity(progress);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        // Do nothing.
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // Counterpart of onProgressChanged: API 18 and lower apply the value once the drag ends,
        // while API 19 and higher apply it live. Each level therefore updates through exactly one
        // of the two paths.
        if (!Utils.isAsyncTaskRunning(this.loadTask)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.updateIntensity(seekBar.getProgress());
            }
        }
    }

    /**
     * Any earlier load is cancelled and replaced. The thread-pool executor lets this task run
     * without queueing behind other AsyncTasks on the default serial executor.
     */
    private void loadUriAsync(final Uri uri) {
        if (uri != null) {
            new StringBuilder().append("loadUriAsync, uri: ").append(uri);
            this.cancelLoad();
            this.loadTask = new BitmapLoadTask(this.activity, this);
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
        }
    }

    public final boolean isLoading() {
        return Utils.isAsyncTaskRunning(this.loadTask);
    }

    private void cancelLoad() {
        if (Utils.isAsyncTaskRunning(this.loadTask)) {
            this.loadTask.cancel(true);
        }
        this.loadTask = null;
    }

    /**
     * Nothing happens unless the view exists, an output URI was given, isSizeInvalid accepts the
     * recorded image size and the URI resolves to a non-empty file path. The decoded image size
     * and PNG format are passed on, together with the caller's listener.
     */
    public final void saveImage(final ad listener) {
        if (this.gpuImageView != null && this.outputUri != null
                && !carbon.Analytics.isSizeInvalid(new int[]{this.imageWidth, this.imageHeight})) {
            String path = Utils.convertUriToFilePath(this.activity, this.outputUri);

            if (!TextUtils.isEmpty(path)) {
                new StringBuilder().append("save, file path: ").append(path);
                this.gpuImageView.a(
                        path,
                        Bitmap.CompressFormat.PNG,
                        this.imageWidth,
                        this.imageHeight,
                        listener);
            }
        }
    }

    /**
     * true installs a single plain GPUImageFilter. false rebuilds the same chain as rebuildFilters
     * would with flags taken from the activity, using the current intensity, so releasing the
     * touch brings back the edited look.
     */
    private void switchToOriginal(final boolean toOriginal) {
        new StringBuilder().append("switch to original, b: ").append(toOriginal);
        if (this.gpuImageView != null) {
            if (toOriginal) {
                this.gpuImageView.a(new GPUImageFilter());
            } else {
                GPUImageFilter filter;
                List<GPUImageFilter> filterList = new ArrayList<>();

                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    jp.co.cyberagent.android.gpuimage.j lutFilter =
                            new jp.co.cyberagent.android.gpuimage.j(this.intensity);
                    lutFilter.a(this.bitmap);

                    filter = lutFilter;
                } else {
                    filter = new GPUImageFilter();
                }
                filterList.add(filter);

                if (this.activity.isPreviewReady()) {
                    addDefaultFilter(filterList);
                }

                if (this.activity.isPreviewing()) {
                    this.addDarkEdgeFilter(filterList);
                }

                GPUImageFilterGroup filterGroup =
                        new GPUImageFilterGroup(filterList);

                this.gpuImageView.a(filterGroup);
            }
        }
    }

    /**
     * Static and package-visible so LutLoadTask appends the same BaseFilter step.
     */
    static void addDefaultFilter(final List<GPUImageFilter> filterList) {
        filterList.add(new BaseFilter());
    }

    /**
     * The dark-edge asset is loaded on the first call and reused while it stays unrecycled; a new
     * DarkEdgeFilter is built on each call. The bitmap is loaded even when the view is null.
     */
    void addDarkEdgeFilter(final List<GPUImageFilter> filterList) {
        if (this.darkEdgeBitmap == null || this.darkEdgeBitmap.isRecycled()) {
            this.darkEdgeBitmap = carbon.Analytics.loadAssetBitmap(this.activity, "filter_misc/dark_edge.png");
        }

        DarkEdgeFilter filter = new DarkEdgeFilter();
        filter.a(this.darkEdgeBitmap);

        filterList.add(filter);
    }

    /**
     * Both arguments must be non-empty, otherwise nothing happens. Id "0" hides the seek bar and
     * restores the unfiltered chain. Any other id resets strength to 100, shows the label and
     * starts a LutLoadTask, cancelling one still running so a slower earlier choice cannot
     * overwrite the newer one.
     */
    public final void applyLut(final String packageName, final String lutId) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(lutId)) {
            if ("0".equals(lutId)) {
                if (this.seekBar != null) {
                    this.seekBar.setVisibility(View.GONE);
                }
                this.resetFilters();
            } else {
                if (this.seekBar != null) {
                    this.seekBar.setProgress(100);
                    this.intensity = 1.f;
                    this.seekBar.setVisibility(View.VISIBLE);
                }
                this.showProgressLabel(100);

                if (Utils.isAsyncTaskRunning(this.lutTask)) {
                    this.lutTask.cancel(true);
                }
                this.lutTask = new LutLoadTask(this);
                this.lutTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, packageName, lutId);
            }
        }
    }

    private LutLoadTask lutTask;

    /**
     * Same chain as switchToOriginal(false), but the caller picks the optional steps. Falling back
     * to a plain GPUImageFilter keeps the group from ever being empty.
     */
    public final void rebuildFilters(final boolean includeDefaultFilter, final boolean includeBorder) {
        GPUImageFilter filter;
        List<GPUImageFilter> filterList = new ArrayList<>();

        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            jp.co.cyberagent.android.gpuimage.j lutFilter =
                    new jp.co.cyberagent.android.gpuimage.j(this.intensity);
            lutFilter.a(this.bitmap);

            filter = lutFilter;
        } else {
            filter = new GPUImageFilter();
        }
        filterList.add(filter);

        if (includeDefaultFilter) {
            addDefaultFilter(filterList);
        }

        if (includeBorder) {
            this.addDarkEdgeFilter(filterList);
        }

        if (this.gpuImageView != null) {
            GPUImageFilterGroup filterGroup =
                    new GPUImageFilterGroup(filterList);
            this.gpuImageView.a(filterGroup);
        }
    }

    /**
     * Bitmap delivered by LutLoadTask. It is owned here and recycled when replaced, reset or
     * released.
     */
    Bitmap bitmap;
    /**
     * Dropping the bitmap makes later rebuilds fall back to a plain GPUImageFilter until applyLut
     * loads another one.
     */
    private void resetFilters() {
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;

        if (this.gpuImageView != null) {
            List<GPUImageFilter> filterList = new ArrayList<>();
            filterList.add(new GPUImageFilter());

            if (this.activity.isPreviewReady()) {
                addDefaultFilter(filterList);
            }

            if (this.activity.isPreviewing()) {
                this.addDarkEdgeFilter(filterList);
            }

            GPUImageFilterGroup filterGroup =
                    new GPUImageFilterGroup(filterList);
            this.gpuImageView.a(filterGroup);
        }
    }

    private Bitmap darkEdgeBitmap;
    private int imageWidth;
    private int imageHeight;

    /**
     * The first j filter in the view's current group has its strength changed in place rather than
     * a new group being built; progress 40 gives an intensity of 0.4. While the view holds a
     * group, intensity is stored even if no j filter is found, so the next rebuild uses it.
     */
    private void updateIntensity(final int progress) {
        if (this.gpuImageView != null) {
            GPUImageFilter lastFilter = this.gpuImageView.a();

            if (lastFilter != null
                    && lastFilter instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup filterGroup =
                        (GPUImageFilterGroup) lastFilter;
                List<GPUImageFilter> filters =
                        filterGroup.c();

                jp.co.cyberagent.android.gpuimage.j filter = null;

                if (filters != null) {
                    Iterator<GPUImageFilter> iterator = filters.iterator();
                    while (iterator.hasNext()) {
                        GPUImageFilter f = iterator.next();
                        if (f instanceof jp.co.cyberagent.android.gpuimage.j) {
                            filter = (jp.co.cyberagent.android.gpuimage.j) f;
                            break;
                        }
                    }
                }
                this.intensity = progress / 100.f;

                if (filter != null) {
                    filter.a(this.intensity);
                    this.gpuImageView.b();
                }
            }
        }
    }
    private SeekBar seekBar;

    /**
     * Strength from 0 to 1 used for every new j filter; 1.0 corresponds to a seek bar progress of
     * 100.
     */
    float intensity;
    /**
     * Each call cancels and reschedules the activity's pending preview 1 with hideDelay,
     * restarting that countdown. A running fade-out is stopped. A fade-in starts only if the label
     * is not yet shown and none is running, so rapid progress changes don't restart it.
     */
    private void showProgressLabel(final int progress) {
        if (this.label != null) {
            if (this.label.getVisibility() != View.VISIBLE) {
                this.label.setVisibility(View.VISIBLE);
            }

            this.label.setText(String.valueOf(progress));

            if (this.activity.hasPendingPreview(1)) {
                this.activity.cancelPreview(1);
            }
            this.activity.schedulePreview(1, this.hideDelay);

            if (this.hideAnimator != null && this.hideAnimator.isRunning()) {
                this.hideAnimator.stop(true);
            }

            if (!this.labelShown) {
                if (this.showAnimator == null || !this.showAnimator.isRunning()) {
                    this.showAnimator = YoYo.with(new FadeInAnimator())
                            .duration(this.showDuration)
                            .withListener(new FadeInListener(this))
                            .playOn(this.label);
                }
            }
        }
    }

    private Uri inputUri;
    /**
     * Public for the activity to call. The fade-out starts only after a fade-in has completed and
     * set labelShown, and it reuses showDuration.
     */
    public final void hideProgressLabel() {
        if (this.label != null) {
            if (this.showAnimator != null && this.showAnimator.isRunning()) {
                this.showAnimator.stop(true);
            }

            if (this.labelShown) {
                if (this.hideAnimator == null || !this.hideAnimator.isRunning()) {
                    this.hideAnimator = YoYo.with(new FadeOutAnimator())
                            .duration(this.showDuration)
                            .withListener(new FadeOutListener(this))
                            .playOn(this.label);
                }
            }
        }
    }

    private Uri outputUri;
    EditFilterActivity activity;
    /**
     * Written only by the fade listeners when an animation ends, so it is still false while the
     * fade-in plays.
     */
    boolean labelShown;
    GPUImageView gpuImageView;
}
