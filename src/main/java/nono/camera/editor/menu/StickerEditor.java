/*
 * Edits a photo by drawing image, label and typography stickers over it, inside an overlay view
 * that attachTo adds to a container. The photo bitmap loads on a background task. Stickers added
 * during that load are queued in pendingStickers, and stickers read back from a saved Bundle wait
 * in restoredStickers; the static apply methods later add both kinds and empty the lists.
 * PhotoLoadListener hands the loaded bitmap to layoutContent, which sizes the view, and then to
 * onLoadContentFinished, which posts delayed messages to the handler. Touches on the container
 * select, drag, rotate, scale, flip or delete the selected sticker through a touchMode state
 * machine, and the first menu switches among three panels through menuIndex.
 */
package nono.camera.editor.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import carbon.Analytics;
import nono.camera.config.AppPrefs;
import nono.camera.editor.panel.OpacityColorMenu;
import nono.camera.editor.panel.ShadowColorMenu;
import nono.camera.editor.panel.TypographyMenu;
import nono.camera.sticker.ContentLayer;
import nono.camera.sticker.ImageSticker;
import nono.camera.sticker.TextSticker;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerData;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TypographySticker;
import nono.camera.data.TextMetadata;
import nono.camera.task.BitmapLoadTask;
import nono.camera.util.Utils;
import nono.camera.view.OverlayFrameLayout;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Sticker editor
 *
 */
public final class StickerEditor extends BaseEditor implements View.OnTouchListener {
    // content and stickers
    ContentLayer photo;
    /**
     * The photo layer and the sticker overlay are created in attachTo and kept after detachFrom;
     * many methods skip their work while either is null.
     */
    StickerOverlay stickers;

    /**
     * While this task runs, saveImage and applyText queue their stickers, and
     * applyRestoredStickers waits.
     */
    BitmapLoadTask imageLoadTask;

    // restored stickers
    List restoredStickers = new ArrayList<>();
    // pending stickers
    List pendingStickers = new ArrayList<>();

    /**
     * 0 idle, 1 drag, 2 delete handle pressed, 3 flip handle pressed, 4 rotate and scale handle, 5
     * two-finger pinch; reset to 0 on up, cancel and pointer up.
     */
    private int touchMode = 0;

    /**
     * Previous touch positions: indices 0 and 1 hold pointer 0, and indices 2 and 3 hold pointer 1
     * during a pinch.
     */
    private float[] startPoints = new float[4];
    /**
     * Only indices 0 and 1 are used, and they hold the down position of the current gesture.
     */
    private float[] lastPoints = new float[4];
    private long downTime = 0;
    /**
     * Platform distance in pixels a finger must move before it counts as a drag; it also limits
     * how far a tap may travel.
     */
    private float touchSlop;

    /**
     * Null while the first menu is not shown.
     */
    private LinearLayout firstMenuView;

    /**
     * 0 typography, 1 colour, 2 shadow; decides which panel onMenuSelected shows and which menu
     * item is highlighted.
     */
    int menuIndex;
    TypographyMenu typographyPanel;
    private OpacityColorMenu colorPanel;
    private ShadowColorMenu shadowPanel;
    /**
     * Receives the delayed messages posted by onLoadContentFinished.
     */
    EditorMenuHandler handler;

    /**
     * Replays the stickers read back from saved state, in list order. When the overlay or photo is
     * missing, or a load is still running, it does nothing and keeps the list, so the same data
     * can be applied on a later call; otherwise it empties the list at the end.
     */
    static void applyRestoredStickers(StickerEditor editor) {
        String.format("applyRestoredStickers, restored stickers count: %d", editor.restoredStickers.size());
        if (editor.stickers != null && editor.photo != null && !Utils.isAsyncTaskRunning(editor.imageLoadTask)) {
            Sticker toSelect = null;
            // Entries whose type is not 1, 2 or 3 are skipped.
            for (int index = 0; index < editor.restoredStickers.size(); index++) {
                StickerData data = (StickerData) editor.restoredStickers.get(index);
                if (data.type == 1) { // image sticker
                    Uri uri = data.uri;
                    Matrix matrix = data.matrix;
                    boolean flipped = data.flipped;
                    // An image entry without a URI or a saved matrix is dropped; otherwise the
                    // saved matrix replaces the new sticker's own, and a flipped entry is flipped
                    // again after that.
                    if (uri != null && matrix != null) {
                        ImageSticker imageSticker = editor.stickers.addImageSticker(editor.context, uri);
                        // The first image or label that was actually added gets selected at the
                        // end; toSelect stays null while the add calls return null, so a later
                        // entry can take its place.
                        if (toSelect == null) {
                            toSelect = imageSticker;
                        }
                        if (imageSticker != null) {
                            imageSticker.setMatrix(matrix);
                            if (flipped) {
                                imageSticker.flip();
                            }
                        }
                    }
                } else if (data.type == 2) { // label sticker
                    TextMetadata label = new TextMetadata();
                    data.applyTo(label);
                    Matrix matrix = data.matrix;
                    // A label needs a saved matrix to be placed; without one the entry is dropped.
                    if (matrix != null) {
                        TextSticker labelSticker = editor.stickers.addTextSticker(editor.context, label);
                        toSelect = toSelect == null ? labelSticker : toSelect;
                        if (labelSticker != null) {
                            labelSticker.setMatrix(matrix);
                        }
                    }
                } else if (data.type == 3) { // typography sticker
                    String text = data.text;
                    int fontIndex = data.templateIndex;
                    int textColor = data.textColor;
                    if (text != null) {
                        // Only one typography sticker is kept. If none exists, one is added, sized
                        // to the view. A font index that differs from the current one and is not
                        // -1 replaces the sticker; otherwise only its text changes. Example: with
                        // current template 2, entry index 5 replaces the sticker, while index 2 or
                        // -1 keeps it and sets the text.
                        editor.stickers.clearAnchor();
                        TypographySticker typography = editor.stickers.getTypographySticker();
                        float viewWidth = editor.view.getWidth();
                        float viewHeight = editor.view.getHeight();
                        if (typography == null) {
                            editor.stickers.addTypographySticker(editor.getContext(), Analytics.fontAt(fontIndex),
                                    text, viewWidth, viewHeight);
                        } else if (fontIndex != typography.getTemplateIndex() && fontIndex != -1) {
                            editor.stickers.removeSticker(typography);
                            editor.stickers.addTypographySticker(editor.getContext(), Analytics.fontAt(fontIndex),
                                    text, viewWidth, viewHeight);
                        } else {
                            editor.stickers.setTypographyContent(text);
                        }
                        // The colour is applied after whichever of the three branches ran.
                        editor.stickers.setTypographyColor(textColor);
                        editor.stickers.invalidateView();
                        // Keeps the typography panel's selection in step when it is the current
                        // panel.
                        if (editor.menuIndex == 0) {
                            editor.typographyPanel.syncSelection();
                        }
                    }
                }
            }
            // Typography entries never set toSelect, so only an image or label sticker gets
            // selected here.
            if (toSelect != null) {
                editor.stickers.selectSticker(toSelect);
            }
            // Clearing keeps the same entries from being added again on a later call.
            editor.restoredStickers.clear();
            editor.stickers.invalidateView();
            editor.refresh();
        }
    }

    /**
     * Adds stickers queued during a photo load, centring them in a width by height area. It needs
     * the overlay and photo, a positive size and at least one queued entry; if any of these is
     * missing, the queue is kept for a later call.
     */
    static void applyPendingStickers(StickerEditor editor, float width, float height) {
        String.format("applyPendingStickers, pending stickers count: %d", editor.pendingStickers.size());
        if (editor.stickers != null && editor.photo != null && width > 0.0F && height > 0.0F
                && editor.pendingStickers.size() != 0) {
            // The list is raw; entries added through addPendingSticker are StickerData.
            for (StickerData data : (List<StickerData>) editor.pendingStickers) {
                if (data.type == 1) { // image sticker
                    Uri uri = data.uri;
                    if (uri != null) {
                        ImageSticker imageSticker = editor.stickers.addImageSticker(editor.context, uri);
                        if (imageSticker != null) {
                            float stickerWidth = imageSticker.getWidth();
                            float stickerHeight = imageSticker.getHeight();
                            // Centring works by offset: with width 1000, height 800 and a 200 by
                            // 100 sticker, the top-left moves to (400, 350). A sticker with no
                            // size yet stays where it was added.
                            if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                                // move to center
                                imageSticker.move(editor.photo.getContentWidth(), editor.photo.getContentHeight(),
                                        (width - stickerWidth) / 2.0F, (height - stickerHeight) / 2.0F);
                            }
                        }
                    }
                    continue;
                }
                if (data.type == 2) { // label sticker
                    TextMetadata label = new TextMetadata();
                    data.applyTo(label);
                    TextSticker labelSticker = editor.stickers.addTextSticker(editor.context, label);
                    if (labelSticker != null) {
                        Matrix matrix = data.matrix;
                        // A label without a matrix is moved to the centre point itself, width/2
                        // and height/2, with no subtraction of its own size; a label with a matrix
                        // takes the matrix instead.
                        if (matrix == null) {
                            float stickerWidth = labelSticker.getWidth();
                            float stickerHeight = labelSticker.getHeight();
                            if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                                labelSticker.move(editor.photo.getContentWidth(), editor.photo.getContentHeight(),
                                        width / 2.0F, height / 2.0F);
                            }
                            continue;
                        }
                        labelSticker.setMatrix(matrix);
                    }
                    continue;
                }
                if (data.type == 3) { // typography sticker
                    String text = data.text;
                    int fontIndex = data.templateIndex;
                    int textColor = data.textColor;
                    String.format("apply pending, s: %s, idx: %d", text, fontIndex);
                    if (text != null) {
                        editor.stickers.clearAnchor();
                        TypographySticker typography = editor.stickers.getTypographySticker();
                        // Same rule as for restored entries. applyText queues index -1, so its
                        // entries set the text of an existing typography sticker and never replace
                        // it.
                        if (typography == null) {
                            editor.stickers.addTypographySticker(editor.getContext(), Analytics.fontAt(fontIndex),
                                    text, width, height);
                        } else if (fontIndex != typography.getTemplateIndex() && fontIndex != -1) {
                            editor.stickers.removeSticker(typography);
                            editor.stickers.addTypographySticker(editor.getContext(), Analytics.fontAt(fontIndex),
                                    text, width, height);
                        } else {
                            editor.stickers.setTypographyContent(text);
                        }
                        editor.stickers.setTypographyColor(textColor);
                        editor.stickers.invalidateView();
                        if (editor.menuIndex == 0) {
                            editor.typographyPanel.syncSelection();
                        }
                    }
                }
            }
            // Emptied after the loop so each queued entry is applied once.
            editor.pendingStickers.clear();
            editor.stickers.invalidateView();
            editor.refresh();
        }
    }

    /**
     * Handles taps on the first menu by id. The typography, colour and shadow items change
     * menuIndex only when a different panel is chosen, then redraw the item highlights. The other
     * items hand the photo URI, or control, to the listener. Every known id logs a tg_editor_click
     * event with its target name through both Analytics calls; unknown ids do nothing.
     */
    static void onFirstMenuClick(StickerEditor editor, int id) {
        HashMap<String, String> args = new HashMap<>();
        switch (id) {
            case R.id.tg_editor_first_menu_typography:
                if (editor.menuIndex != 0) {
                    // onDone runs while menuIndex still holds the old index; bindMenuRipples and
                    // onCancel then see the new one.
                    editor.listener.onDone();
                    editor.menuIndex = 0;
                    editor.bindMenuRipples();
                    editor.listener.onCancel();
                }
                args.put("target", "typography");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                // The cast requires the editor's context to be an Activity.
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "typography");
                break;
            case R.id.tg_editor_first_menu_color:
                if (editor.menuIndex != 1) {
                    editor.listener.onDone();
                    editor.menuIndex = 1;
                    editor.bindMenuRipples();
                    editor.listener.onCancel();
                }
                args.put("target", "color");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "color");
                break;
            case R.id.tg_editor_first_menu_shadow:
                if (editor.menuIndex != 2) {
                    editor.listener.onDone();
                    editor.menuIndex = 2;
                    editor.bindMenuRipples();
                    editor.listener.onCancel();
                }
                args.put("target", "shadow");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "shadow");
                break;
            case R.id.tg_editor_first_menu_crop:
                // Crop, adjust and filter only log the click when no photo layer exists.
                if (editor.photo != null) {
                    editor.listener.onLoaded(editor.photo.getUri());
                }
                args.put("target", "crop");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "crop");
                break;
            case R.id.tg_editor_first_menu_sticker:
                editor.listener.chooseSticker();
                args.put("target", "sticker");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "sticker");
                break;
            case R.id.tg_editor_first_menu_adjust:
                if (editor.photo != null) {
                    editor.listener.onSaved(editor.photo.getUri());
                }
                args.put("target", "adjust");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "adjust");
                break;
            case R.id.tg_editor_first_menu_filter:
                if (editor.photo != null) {
                    editor.listener.onShared(editor.photo.getUri());
                }
                args.put("target", "filter");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "filter");
                break;
            case R.id.tg_editor_first_menu_gift:
                editor.listener.showEditorPopup();
                args.put("target", "gift");
                Analytics.logEvent(editor.context, "tg_editor_click", args);
                Analytics.trackEvent((Activity) editor.context, "tg_editor_click", "click", "gift");
                break;
            default:
                break;
        }
    }

    /**
     * Runs after a bitmap is laid out. It posts message 1001, and message 1002 carrying the fitted
     * width and height as arg1 and arg2, both after 200 ms. Message 1003 with the same size is
     * posted only when a sticker overlay exists and no 1003 is already waiting, so several loads
     * finishing within the delay queue a single 1003 but a 1001 and a 1002 for each load.
     */
    static void onLoadContentFinished(StickerEditor editor, int width, int height) {
        String template = "onLoadContentFinished width: %d, height: %d";
        String.format(template, width, height);

        Message firstMessage = editor.handler.obtainMessage(1001);
        editor.handler.sendMessageDelayed(firstMessage, 200L);

        Message msg = editor.handler.obtainMessage(1002, width, height);
        editor.handler.sendMessageDelayed(msg, 200L);

        if (editor.stickers != null && !editor.handler.hasMessages(1003)) {
            msg = editor.handler.obtainMessage(1003, width, height);
            editor.handler.sendMessageDelayed(msg, 200L);
        }
    }

    /**
     * Fit the overlay view into its parent for the given bitmap and set the bitmap as content.
     *
     * @return the fitted width and height, zero if nothing was laid out
     */
    static int[] layoutContent(StickerEditor editor, Bitmap bitmap) {
        // Stays {0, 0} when the photo, bitmap or view is missing.
        int[] size = new int[2];
        if (editor.photo != null && bitmap != null && editor.view != null) {
            // Uses the parent's current size, so the view must be attached and the parent already
            // measured for a useful result.
            View container = (View) editor.view.getParent();
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();
            new StringBuilder("workspace, width: ").append(containerWidth)
                    .append(", height: ").append(containerHeight);

            // Example: a scale of 0.5 on a 2000 by 1500 bitmap gives a 1000 by 750 view and
            // result.
            float scale = Analytics.fitScale(bitmap, containerWidth, containerHeight);
            float validWidth = scale * bitmap.getWidth();
            float validHeight = scale * bitmap.getHeight();

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) editor.view.getLayoutParams();
            if (lp != null) {
                // The int cast drops the fraction, so 749.6 becomes 749.
                lp.width = (int) validWidth;
                lp.height = (int) validHeight;
                editor.view.setLayoutParams(lp);
            }

            editor.photo.setBitmap(bitmap);
            // The matrix is reset first so the new scale starts from identity, not from the matrix
            // of the previously loaded photo.
            editor.photo.setMatrix(new Matrix()); // reset matrix

            // scaled params
            editor.photo.scale(scale);
            size[0] = (int) validWidth;
            size[1] = (int) validHeight;
        }
        return size;
    }

    /**
     * Creates the three panels and the handler around this editor; touchSlop is the platform's
     * touch slop scaled for the display density.
     */
    public StickerEditor(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        firstMenuView = null;
        menuIndex = 0;
        typographyPanel = new TypographyMenu(this);
        colorPanel = new OpacityColorMenu(this);
        shadowPanel = new ShadowColorMenu(this);
        handler = new EditorMenuHandler(this);
    }

    /**
     * Get stickers.
     *
     * @return sticker overlay
     */
    public final StickerOverlay getStickers() {
        return stickers;
    }

    /**
     * The photo is drawn first so stickers land on top of it.
     */
    @Override
    public final void drawOn(Canvas canvas) {
        if (photo != null) {
            photo.draw(canvas);
        }

        if (stickers != null) {
            stickers.drawStickers(canvas);
        }
    }

    /**
     * Photo and stickers write into the same Bundle, photo first.
     */
    @Override
    public final void saveState(Bundle bundle) {
        if (photo != null) {
            photo.saveState(bundle);
        }

        if (stickers != null) {
            stickers.saveState(bundle);
        }
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // Restores the photo state, then reloads its bitmap from the restored URI; loadImage
        // returns early if that URI is null.
        if (photo != null) {
            photo.restoreState(bundle);

            // load image again
            loadImage(photo.getUri());
        }

        // Saved stickers are not added here. They are parsed into restoredStickers, which is
        // cleared first so a repeated restore doesn't duplicate them, and wait for
        // applyRestoredStickers.
        if (stickers != null) {
            restoredStickers.clear();
            StickerOverlay.restoreState(bundle, restoredStickers);
        }
    }

    /**
     * Creates a new overlay view on each call, filling and centred in the container, and routes
     * the container's touches to onTouch. The photo layer and sticker overlay are created once and
     * kept across detach and attach, so their content survives; the watermark is loaded only when
     * the overlay is first created.
     */
    @Override
    public final void attachTo(FrameLayout container) {
        view = new OverlayFrameLayout(context);
        view.setWillNotDraw(false);
        view.setOverlay(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        container.addView(view, lp);

        container.setOnTouchListener(this);

        if (photo == null) {
            photo = new ContentLayer();
        }
        photo.setView(view);

        if (stickers == null) {
            StickerOverlay.loadWatermark(context);
            stickers = new StickerOverlay();
        }
        stickers.setView(view);
    }

    /**
     * Undoes attachTo and must come after it, since view, photo and stickers are used without null
     * checks.
     */
    @Override
    public final void detachFrom(FrameLayout container) {
        container.removeView(view);
        view.setOverlay(null);
        view = null;

        container.setOnTouchListener(null);

        photo.setView((View) null);
        stickers.setView((View) null);
    }

    /**
     * Starts an asynchronous bitmap load for uri; a null uri or a missing photo layer does
     * nothing. A running load is cancelled first so a new task doesn't run alongside it. The URI
     * is stored before loading, so reset and the menu items see it even before the bitmap arrives.
     */
    @Override
    public final void loadImage(Uri uri) {
        String template = "loadPhotoAsync, uri: %s";
        String.format(template, uri == null ? "<null>" : uri.toString());

        if (uri == null || photo == null) {
            return;
        }

        if (Utils.isAsyncTaskRunning(imageLoadTask)) {
            imageLoadTask.cancel(true);
        }

        photo.setUri(uri);

        // async load image
        imageLoadTask = new BitmapLoadTask(context, new PhotoLoadListener(this));
        // Runs on the thread pool executor, so it doesn't wait behind other AsyncTasks on the
        // default serial executor; the result reaches PhotoLoadListener.
        imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
    }

    /**
     * Reloads the current URI, which also resets the photo matrix in layoutContent; stickers are
     * left as they are.
     */
    @Override
    public final void reset() {
        if (photo != null) {
            loadImage(photo.getUri());
        }
    }

    /**
     * Adds an image sticker loaded from uri, centred in the photo content area. While a load is
     * running, or while the content has no size yet, the URI is queued as a pending image entry
     * instead.
     */
    @Override
    public final void saveImage(Uri uri) {
        String template = "addStickerBitmap, uri: %s";
        String.format(template,
                uri == null ? "<null>" : uri.toString());

        if (stickers == null || photo == null || uri == null) {
            return;
        }

        if (Utils.isAsyncTaskRunning(imageLoadTask)) {
            StickerData st1ck3r = new StickerData();
            st1ck3r.type = 1; // image sticker
            st1ck3r.uri = uri;
            addPendingSticker(st1ck3r);
            return;
        }

        float regionWidth;
        float regionHeight;

        regionWidth = photo.getContentWidth();
        regionHeight = photo.getContentHeight();

        template = "content width: %.2f, height: %.2f";
        String.format(template, regionWidth, regionHeight);

        if (regionWidth > 0 && regionHeight > 0) {
            Sticker imageSticker = stickers.addImageSticker(context, uri);
            if (imageSticker != null) {
                float stickerWidth = imageSticker.getWidth();
                float stickerHeight = imageSticker.getHeight();

                if (stickerWidth > 0 && stickerHeight > 0) {
                    // move to center
                    float left = (regionWidth - stickerWidth) / 2;
                    float top = (regionHeight - stickerHeight) / 2;
                    imageSticker.move(regionWidth, regionHeight, left, top);
                }
            }
            stickers.invalidateView();
            refresh();
        } else {
            // photo bitmap is not ready yet, put it into pending sticker queue
            StickerData st1ck3r = new StickerData();
            st1ck3r.type = 1; // image sticker
            st1ck3r.uri = uri;
            addPendingSticker(st1ck3r);
        }
    }

    /**
     * Sets the typography text; a null text, photo or overlay does nothing. While a load runs, or
     * when no typography sticker exists yet, it only queues a type 3 entry with template index -1
     * and colour -1, which appears when applyPendingStickers runs. Otherwise the existing sticker
     * gets the text and is reset.
     */
    @Override
    public final void applyText(String text) {
        String template = "editStickerTypography, s: %s";
        String.format(template, TextUtils.isEmpty(text) ? "<empty>" : text);

        if (photo == null || stickers == null || text == null) {
            return;
        }

        if (Utils.isAsyncTaskRunning(imageLoadTask)) {
            StickerData st1ck3r = new StickerData();
            st1ck3r.type = 3; // typography sticker
            st1ck3r.text = text;
            st1ck3r.templateIndex = -1;
            st1ck3r.textColor = -1;

            addPendingSticker(st1ck3r);
            return;
        }

        TypographySticker typography = stickers.getTypographySticker();
        if (typography == null) {
            // add a new typography sticker
            StickerData st1ck3r = new StickerData();
            st1ck3r.type = 3; // typography sticker
            st1ck3r.text = text;
            st1ck3r.templateIndex = -1;
            st1ck3r.textColor = -1;

            addPendingSticker(st1ck3r);
            return;
        } else {
            // update existing typography sticker
            stickers.setTypographyContent(text);
            stickers.resetTypography();
            // on edit change
            stickers.invalidateView();
            refresh();
        }
    }

    /**
     * Redraw the overlay view.
     */
    final void refresh() {
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * Renders the photo and stickers at the view's current size into a new ARGB_8888 bitmap. It
     * returns null when there is no view or when Analytics.isSizeInvalid rejects the size.
     */
    @Override
    public final Bitmap createBitmap() {
        Bitmap ret = null;

        if (view == null) {
            return ret;
        }

        int width = view.getWidth();
        int height = view.getHeight();
        if (Analytics.isSizeInvalid(new int[]{width, height})) {
            return ret;
        }

        // The watermark is drawn unless AppPrefs reports isIabRemoveAds.
        boolean isWatermarkEnabled = !AppPrefs.getInstance().isIabRemoveAds();
        try {
            String template = "save bitmap, width: %d, height: %d";
            String.format(template, width, height);

            ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(ret);
            if (photo != null) {
                photo.draw(c);
            }

            if (stickers != null) {
                stickers.drawStickersWithWatermark(c, isWatermarkEnabled);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return ret;
    }

    // menus

    final void bindMenuRipples() {
        // Needs firstMenuView, so it may be called only while the menu is shown. It highlights the
        // item whose index equals menuIndex; sticker, filter and gift are always drawn unselected,
        // and crop and adjust are not rebound here.
        MaterialRippleLayout typographyRipple = (MaterialRippleLayout) firstMenuView
                .findViewById(R.id.tg_editor_first_menu_typography);
        Utils.bindRippleWithStateDrawable(typographyRipple, R.drawable.ic_typography,
                                          menuIndex == 0);
        MaterialRippleLayout colorRipple = (MaterialRippleLayout) firstMenuView
                .findViewById(R.id.tg_editor_first_menu_color);
        Utils.bindRippleWithStateDrawable(colorRipple, R.drawable.ic_text_color,
                                          menuIndex == 1);

		MaterialRippleLayout shadowRipple = (MaterialRippleLayout)firstMenuView.findViewById(R.id.tg_editor_first_menu_shadow);
		Utils.bindRippleWithStateDrawable(shadowRipple, R.drawable.ic_drop_shadow,
                menuIndex == 2);

        MaterialRippleLayout stickerRipple = (MaterialRippleLayout) firstMenuView
                .findViewById(R.id.tg_editor_first_menu_sticker);
        Utils.bindRippleWithStateDrawable(stickerRipple, R.drawable.ic_sticker, false);

        MaterialRippleLayout filterRipple = (MaterialRippleLayout) firstMenuView
                .findViewById(R.id.tg_editor_first_menu_filter);
        Utils.bindRippleWithStateDrawable(filterRipple, R.drawable.ic_filter, false);

        MaterialRippleLayout giftRipple = (MaterialRippleLayout) firstMenuView
                .findViewById(R.id.tg_editor_first_menu_gift);
        Utils.bindRippleWithStateDrawable(giftRipple, R.drawable.ic_gift, false);
    }

    /**
     * Inflates and adds the menu once; further calls while it is shown do nothing. Each item's
     * click listener holds this editor.
     */
    @Override
    public final void showMenu(FrameLayout container) {
        if (firstMenuView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            firstMenuView = (LinearLayout) inflater.inflate(R.layout.tg_editor_first_menu,
                    container, false);
            container.addView(firstMenuView,
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // bind on click listeners
            View typography, color,shadow, crop, sticker, adjust, filter, gift;
            typography = firstMenuView.findViewById(R.id.tg_editor_first_menu_typography);
            typography.setOnClickListener(new TypographyClickListener(this));
			
            color = firstMenuView.findViewById(R.id.tg_editor_first_menu_color);
            color.setOnClickListener(new FirstMenuColorClick(this));
			
			shadow = firstMenuView.findViewById(R.id.tg_editor_first_menu_shadow);
			shadow.setOnClickListener(new FirstMenuShadowClick(this));
            
			crop = firstMenuView.findViewById(R.id.tg_editor_first_menu_crop);
            crop.setOnClickListener(new FirstMenuCropClick(this));
            
			sticker = firstMenuView.findViewById(R.id.tg_editor_first_menu_sticker);
            sticker.setOnClickListener(new FirstMenuStickerClick(this));
            
			adjust = firstMenuView.findViewById(R.id.tg_editor_first_menu_adjust);
            adjust.setOnClickListener(new FirstMenuAdjustClick(this));
            
			filter = firstMenuView.findViewById(R.id.tg_editor_first_menu_filter);
            filter.setOnClickListener(new FirstMenuFilterClick(this));
            
			gift = firstMenuView.findViewById(R.id.tg_editor_first_menu_gift);
            gift.setOnClickListener(new FirstMenuGiftClick(this));

            // The gift item is hidden when AppPrefs reports isIabRemoveAds; its click listener
            // stays set.
            if (AppPrefs.getInstance().isIabRemoveAds()) {
                gift = firstMenuView.findViewById(R.id.tg_editor_first_menu_gift);
                gift.setVisibility(View.GONE);
            }

            // The first highlight follows the current menuIndex, which keeps its value across hide
            // and show.
            bindMenuRipples();
        }
    }

    @Override
    public final void hideMenu(FrameLayout container) {
        // The view is dropped so the next showMenu inflates and wires a fresh one.
        if (firstMenuView != null) {
            container.removeView(firstMenuView);
            firstMenuView = null;
        }
    }

    @Override
    public final void onMenuSelected(FrameLayout container) {
        // Indices 0 to 2 show the typography, colour and shadow panels; any other value shows
        // nothing.
        switch (menuIndex) {
            case 0:
                typographyPanel.show(container);
                break;
            case 1:
                colorPanel.show(container);
                break;
			case 2:
				shadowPanel.show(container);
			break;
            default:
                break;
        }
    }

    @Override
    public final void onMenuDeselected(FrameLayout container) {
        // Hides the panel that matches the current menuIndex.
        switch (menuIndex) {
            case 0:
                typographyPanel.hide(container);
                break;
            case 1:
                colorPanel.hide(container);
                break;
			case 2:
				shadowPanel.hide(container);
			break;
            default:
                break;
        }
    }

    private void addPendingSticker(StickerData st1ck3r) {
        // Appends, keeping arrival order for applyPendingStickers.
        pendingStickers.add(st1ck3r);
    }

    // sticker

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false only when there is no sticker overlay; otherwise every event is consumed,
        // so the container keeps receiving the rest of the gesture. The selected sticker is read
        // once before the switch, so on a down event the handle tests and touchMode use the
        // sticker that was selected before any reselection below.
        boolean onTouch = false;

        if (stickers == null) {
            return onTouch;
        }
        onTouch = true;

        Sticker sticker = stickers.getSelected();
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // Masking the action lets pointer down and pointer up match whichever pointer index they
        // carry.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                stickers.rememberSelection();
                // With nothing selected, touching a sticker selects it and starts a drag.
                if (sticker == null) {
                    Sticker touched = stickers.stickerAt(x, y);
                    if (touched != null) {
                        stickers.selectSticker(touched);
                        touchMode = 1;
                    }
                } else {
                    // A touch outside the selected sticker's body selects whichever sticker is
                    // under the finger instead.
                    if (!stickers.hitBody(sticker, x, y)) {
                        Sticker touched = stickers.stickerAt(x, y);
                        if (touched != null) {
                            stickers.clearSelection();
                            stickers.selectSticker(touched);
                        }
                    }
                    if (stickers.hitDeleteHandle(sticker, x, y)) {
                        touchMode = 2; // delete
                    } else if (stickers.hitFlipHandle(sticker, x, y)) {
                        touchMode = 3; // flip
                    } else if (stickers.hitZoomHandle(sticker, x, y)) {
                        touchMode = 4; // rotate, scale
                    } else {
                        touchMode = 1; // translate
                    }
                }
                // lastPoints keeps the down position for the whole gesture, while startPoints
                // moves with each step.
                setStartPoint(x, y);
                lastPoints[0] = x;
                lastPoints[1] = y;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends the gesture; the remaining finger does
                // nothing until a new down.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (sticker != null) {
                    // Delete and flip act only when the finger lifts on the same handle it went
                    // down on.
                    if (touchMode == 2 && stickers.hitDeleteHandle(sticker, x, y)) {
                        stickers.removeSticker(sticker);
                        refresh();
                    } else if (touchMode == 3 && stickers.hitFlipHandle(sticker, x, y)) {
                        stickers.flipSticker(sticker);
                    } else {
                        long span = System.currentTimeMillis() - downTime;
                        float distance = Analytics.distance(x, y, lastPoints[0], lastPoints[1]);
                        String template = "span: %d, distance: %f";
                        String.format(template, span, distance);

                        // A tap lasts under 200 ms and ends within touchSlop of the down point.
                        // Example: with touchSlop 8, an up 150 ms later and 5 px away is a tap,
                        // while one 12 px away is not.
                        boolean tapEvent = (span < 200L && distance < touchSlop);
                        if (tapEvent) {
                            // tap event
                            if (stickers.hitBody(sticker, x, y)) {
                                // When the sticker was already selected before this gesture, as
                                // recorded by rememberSelection at down, a tap on a typography
                                // sticker passes its text to listener.onError; taps on other
                                // sticker types do nothing more.
                                if (stickers.getLastSelected() == sticker) {
                                    // edit texts
                                    if (stickers != null && sticker != null) {
                                        if (sticker instanceof TypographySticker) {
                                            TypographySticker ts = stickers.getTypographySticker();
                                            if (ts != null) {
                                                String text = ts.getContent();
                                                if (text != null) {
                                                    listener.onError(text);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A tap off the selected sticker clears the selection.
                                stickers.clearSelection();
                            }
                        }
                    }
                }
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (sticker != null) {
                    // A pinch starts only when exactly two pointers are down; x and y belong to
                    // pointer 0.
                    if (motionEvent.getPointerCount() == 2) {
                        setStartPoints(x, y, motionEvent.getX(1), motionEvent.getY(1));
                        touchMode = 5; // scale picture with pinch
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sticker != null) {
                    if (touchMode == 1) { // translate

                        // The slop test measures from the down point, but the move uses the step
                        // from startPoints. Example: with touchSlop 8 and down at (100, 100), a
                        // move to (104, 100) is ignored yet updates startPoints, and a following
                        // move to (110, 100) shifts the sticker by 6.
                        float distance = Analytics.distance(x, y, lastPoints[0], lastPoints[1]);
                        if (distance >= touchSlop) {
                            float dx = x - startPoints[0];
                            float dy = y - startPoints[1];

                            stickers.moveSticker(sticker, dx, dy);
                        }
                        setStartPoint(x, y);
                    } else if (touchMode == 4) { // scale, rotate
                        // While the handle is dragged, both rotation and scale come from the
                        // finger's step around the sticker centre, and the step then restarts from
                        // the current point.
                        float degrees = Analytics.rotationAround(startPoints[0], startPoints[1], x, y,
                                sticker.getCenterX(), sticker.getCenterY());
                        stickers.rotateSticker(sticker, degrees);

                        float scale = Analytics.scaleAround(startPoints[0], startPoints[1], x, y,
                                sticker.getCenterX(), sticker.getCenterY());
                        stickers.scaleSticker(sticker, scale);

                        setStartPoint(x, y);
                    } else if (touchMode == 5) { // scale rotate with pinch gesture
                        float x2 = motionEvent.getX(1);
                        float y2 = motionEvent.getY(1);

                        if (sticker instanceof ImageSticker) {
                            PointF lastCenter = Analytics.midpoint(startPoints[0], startPoints[1],
                                    startPoints[2], startPoints[3]);
                            PointF currentCenter = Analytics.midpoint(x, y, x2, y2);

                            // Image stickers follow the pinch midpoint, scale by the ratio of the
                            // spans and rotate by the change in angle. Example: a span going from
                            // 100 to 120 px scales by 1.2.
                            float dx = currentCenter.x - lastCenter.x;
                            float dy = currentCenter.y - lastCenter.y;
                            stickers.moveSticker(sticker, dx, dy); // follow the pinch center

                            float lastSpan = Analytics.distance(startPoints[0], startPoints[1],
                                    startPoints[2], startPoints[3]);
                            float currentSpan = Analytics.distance(x, y, x2, y2);
                            float scale = currentSpan / lastSpan;
                            stickers.scaleSticker(sticker, scale);

                            float lastDegrees = Analytics.angle(startPoints[0], startPoints[1],
                                    startPoints[2], startPoints[3]);
                            float currentDegrees = Analytics.angle(x, y, x2, y2);
                            float degrees = currentDegrees - lastDegrees;
                            stickers.rotateSticker(sticker, degrees);
                        } else if (sticker instanceof TypographySticker) {
                            float lastSpan = Analytics.distance(startPoints[0], startPoints[1],
                                    startPoints[2], startPoints[3]);
                            float currentSpan = Analytics.distance(x, y, x2, y2);
                            float scale = currentSpan / lastSpan;
                            stickers.scaleSticker(sticker, scale);
                        }
                        // Each move is measured from the previous one, so the per-step ratios
                        // multiply and the angles add up over the gesture.
                        setStartPoints(x, y, x2, y2);
                    }
                }
                break;
            default:
                break;
        }
        return onTouch;
    }

    private void setStartPoint(float x, float y) {
        // Updates only pointer 0's coordinates; indices 2 and 3 keep the last second-pointer
        // position.
        startPoints[0] = x;
        startPoints[1] = y;
    }

    private void setStartPoints(float x1, float y1, float x2, float y2) {
        startPoints[0] = x1;
        startPoints[1] = y1;
        startPoints[2] = x2;
        startPoints[3] = y2;
    }
}
