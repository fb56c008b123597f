/*
 * Builds and edits a photo collage on a square canvas drawn in three stacked layers: a background,
 * the photo cells of a template, and stickers on top. Photos are decoded off the main thread by a
 * single LoadTask. While it runs, new stickers and a replacement photo are queued in lists and
 * fields, and static helpers that take the workspace apply them once loading ends. saveState and
 * restoreState round-trip the layers through a Bundle; restored cell matrices, border values and
 * stickers wait in the same lists until the bitmaps arrive. A touch listener sends each gesture to
 * a sticker handle, a sticker or a collage cell, and menuIndex records which submenu panel is
 * open, which also changes what a tap does.
 */
package nono.camera.editor.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import carbon.Analytics;
import nono.camera.application.ScreenMetrics;
import nono.camera.config.AppPrefs;
import nono.camera.data.TextMetadata;
import nono.camera.collage.ShapeEntry;
import nono.camera.collage.ShapeRegistry;
import nono.camera.editor.panel.AdjustMenu;
import nono.camera.editor.panel.BackgroundMenu;
import nono.camera.editor.panel.BorderMenu;
import nono.camera.editor.panel.CollageEmptyPanel;
import nono.camera.editor.panel.CollageQuotePanel;
import nono.camera.editor.panel.CollageTemplatePanel;
import nono.camera.editor.panel.FilterMenu;
import nono.camera.sticker.BackgroundLayer;
import nono.camera.sticker.CollageLayer;
import nono.camera.sticker.ImageSticker;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerData;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TextSticker;
import nono.camera.task.LoadTask;
import nono.camera.util.Utils;
import nono.camera.view.LayerFrameLayout;

import snap.foto.editor.doggy.face.collage.R;

public final class CollageWorkspace extends BaseEditorTool implements View.OnTouchListener {
    /**
     * Message codes for messageHandler. onLoadContentFinished posts LOAD_FINISHED, SHOW_SEEK_BAR
     * and ZOOM_FINISHED in that order. onTouch posts REMOVE_ITEMS_SUBMENU and
     * REMOVE_EFFECTS_SUBMENU with a delay and checks hasMessages for both, so a second cell tap is
     * ignored while one is still waiting.
     */
    private static final int LOAD_FINISHED = 1001;
    private static final int SHOW_SEEK_BAR = 1002;
    private static final int REMOVE_ITEMS_SUBMENU = 1003;
    private static final int REMOVE_EFFECTS_SUBMENU = 1004;
    private static final int ZOOM_FINISHED = 1005;
    /**
     * All three layers are bound to the same layerLayout while attached. drawOverlay and
     * renderBitmap both draw them background first, then collage, then stickers, so each one
     * covers the one before.
     */
    CollageLayer collageLayer;
    StickerOverlay stickerLayer;
    private BackgroundLayer backgroundLayer;
    /**
     * The one load that may be in flight. Throughout the class, Utils.isAsyncTaskRunning(loadTask)
     * decides whether a sticker or photo is applied now or queued. Every new load cancels a
     * running one first, so at most one load runs at a time.
     */
    LoadTask loadTask;
    /**
     * uris holds Uri, matrices holds Matrix or null per cell, and values holds Float in the layout
     * restoreState builds.
     */
    List uris = new ArrayList();
    /**
     * One entry per template cell, in cell order, with null where the bundle held no matrix for
     * that cell. applyLoadedBitmaps reads it by cell index and falls back to a fitted matrix for
     * null entries.
     */
    List matrices = new ArrayList();
    /**
     * Always four entries in a fixed order after restoreState: index 0 is the template index, 1
     * the border width, 2 the border radius and 3 the drop shadow.
     */
    List values = new ArrayList();
    /**
     * StickerData read back from the bundle. applyRestoredStickers adds them with their saved
     * matrices and then clears the list.
     */
    List restoredStickers = new ArrayList();
    /**
     * Stickers requested while a load runs or while the collage has no size yet.
     * applyPendingStickers centres them on the canvas and then clears the list.
     */
    List pendingStickers = new ArrayList();
    /**
     * Cell whose photo is to be replaced, or -1 for none. A tap in the ADJUST or FILTER menu sets
     * it. It is saved in the bundle, and applyTemplate and applyPendingCollageUnit reset it.
     */
    private int pendingIndex = -1;
    /**
     * Replacement photo for pendingIndex, held here while a load is running, until
     * applyPendingCollageUnit uses it.
     */
    private Uri pendingUri = null;
    private int menuIndex; // 0: root menu, 1: template, 2: background, 3: border, 4: adjust, 5: filter, 6: sticker, 7: text
    private static final int ROOT_MENU = 0;
    private static final int TEMPLATE = 1;
    private static final int BACKGROUND = 2;
    private static final int BORDER = 3;
    private static final int ADJUST = 4;
    private static final int FILTER = 5;
    private static final int STICKER = 6;
    private static final int TEXT = 7;
    /**
     * 0 when no gesture is active, otherwise TOUCH_STICKER or TOUCH_COLLAGE. It is chosen on
     * ACTION_DOWN and reset to 0 on ACTION_UP, ACTION_CANCEL and pointer-up. The down path depends
     * on that reset when no sticker is selected, because it then leaves the value untouched before
     * testing it.
     */
    private int touchState = 0;
    private static final int TOUCH_COLLAGE = 2;
    private static final int TOUCH_STICKER = 1;
    /**
     * What the active gesture does to its target. TOUCH_END, TOUCH_FLIP, TOUCH_ZOOM and TOUCH_EDIT
     * come from hitting a handle of the selected sticker. TOUCH_TAP is a plain press that may
     * become a drag. TOUCH_MULTIPLE replaces any of these once a second pointer goes down.
     */
    private int touchAction = 0;
    private static final int TOUCH_TAP = 1;
    private static final int TOUCH_END = 2;
    private static final int TOUCH_FLIP = 3;
    private static final int TOUCH_ZOOM = 4;
    private static final int TOUCH_EDIT = 5;
    private static final int TOUCH_MULTIPLE = 6;
    /**
     * Entries 0 and 1 hold the first pointer and entries 2 and 3 the second. They are overwritten
     * after every move, so each move applies only the change since the previous event, never the
     * total since the gesture began.
     */
    private float[] startPoints = new float[4];
    /**
     * Only entries 0 and 1 are used. They hold the ACTION_DOWN position, against which both the
     * drag threshold and isTap measure distance.
     */
    private float[] tapPoints = new float[4];
    /**
     * Time of the ACTION_DOWN that started a press, set only when no sticker handle was hit. isTap
     * measures the press length from it.
     */
    private long tapTime = 0;
    /**
     * Scaled system touch slop in pixels. A finger that stays closer than this to its down point
     * neither drags a cell or sticker nor stops the gesture from counting as a tap.
     */
    private float touchSlop;
    /**
     * Submenu panels, each built with this workspace. removeLayout shows the panel that menuIndex
     * names and addLayout hides it.
     */
    private CollageTemplatePanel templateMenu;
    private BackgroundMenu backgroundMenu;
    private BorderMenu borderMenu;
    private AdjustMenu adjustMenu;
    private FilterMenu filterMenu;
    private CollageEmptyPanel textMenu;
    private CollageQuotePanel textEditMenu;
    private CollageHandler messageHandler;

    // Re-adds the stickers restored from a saved state and selects the first one.
    static void applyRestoredStickers(CollageWorkspace workspace) {
        new StringBuilder("applyRestoredStickers, restored stickers count: ").append(workspace.restoredStickers.size());
        // Runs only when both layers exist and no load is in progress. Otherwise restoredStickers
        // is left untouched for a later call.
        if (workspace.stickerLayer != null && workspace.collageLayer != null && !Utils.isAsyncTaskRunning(workspace.loadTask)) {
            Sticker firstSticker = null;
            // Type 1 entries become image stickers, type 2 text stickers and type 4 quote
            // stickers. Entries of any other type, or without the uri or matrix they need, are
            // dropped when the list is cleared below.
            for (int i = 0; i < workspace.restoredStickers.size(); i++) {
                StickerData data = (StickerData) workspace.restoredStickers.get(i);
                if (data.type == 1) {
                    Uri uri = data.uri;
                    Matrix matrix = data.matrix;
                    boolean flipped = data.flipped;
                    if (uri != null && matrix != null) {
                        ImageSticker sticker = workspace.stickerLayer.addImageSticker(workspace.context, uri);
                        if (firstSticker == null) {
                            firstSticker = sticker;
                        }
                        if (sticker != null) {
                            sticker.setMatrix(matrix);
                            // The flipped flag is kept in StickerData apart from the matrix, so it
                            // is applied again after the saved matrix is set.
                            if (flipped) {
                                sticker.flip();
                            }
                        }
                    }
                } else if (data.type == 2) {
                    // The text sticker is rebuilt from a fresh TextMetadata that applyTo fills
                    // from the saved StickerData.
                    TextMetadata metadata = new TextMetadata();
                    data.applyTo(metadata);
                    Matrix matrix = data.matrix;
                    if (matrix != null) {
                        TextSticker sticker = workspace.stickerLayer.addTextSticker(workspace.context, metadata);
                        firstSticker = firstSticker == null ? sticker : firstSticker;
                        if (sticker != null) {
                            sticker.setMatrix(matrix);
                        }
                    }
                } else if (data.type == 4) {
                    Uri uri = data.uri;
                    Matrix matrix = data.matrix;
                    // useColorFilter chooses between a full tint with textColor and keeping only
                    // the alpha of textColor. For example, an untinted textColor of 0x80FF0000
                    // gives setColorAlpha(128).
                    boolean tinted = data.useColorFilter;
                    int color = data.textColor;
                    if (uri != null && matrix != null) {
                        ImageSticker2 sticker = workspace.stickerLayer.addQuoteSticker(workspace.context, uri);
                        firstSticker = firstSticker == null ? sticker : firstSticker;
                        if (sticker != null) {
                            sticker.setMatrix(matrix);
                            if (tinted) {
                                sticker.setColorFilterEnabled(true);
                                sticker.setTintColor(color);
                            } else {
                                sticker.setColorFilterEnabled(false);
                                sticker.setColorAlpha(Color.alpha(color));
                            }
                        }
                    }
                }
            }
            // The first restored sticker is selected so one sticker shows as active after the
            // restore.
            if (firstSticker != null) {
                workspace.stickerLayer.selectSticker(firstSticker);
            }
            // Clearing stops a later call from adding the same stickers twice. commit then updates
            // the layer type, since a text sticker may now be present.
            workspace.restoredStickers.clear();
            workspace.stickerLayer.invalidateView();
            workspace.commit();
        }
    }

    // Adds the stickers that were requested while the collage content was still loading.
    static void applyPendingStickers(CollageWorkspace workspace, float width, float height) {
        new StringBuilder("applyPendingStickers, pending stickers count: ").append(workspace.pendingStickers.size());
        // Needs both layers, a positive target size and a non-empty queue. Otherwise the queue is
        // kept for a later call.
        if (workspace.stickerLayer != null && workspace.collageLayer != null && width > 0.0F && height > 0.0F
                && workspace.pendingStickers.size() != 0) {
            // The raw list is iterated as StickerData. Only saveImage, onImageLoaded,
            // onGestureChanged and applyMatrix fill it, always with StickerData.
            for (StickerData data : (List<StickerData>) workspace.pendingStickers) {
                if (data.type == 1) {
                    Uri uri = data.uri;
                    if (uri != null) {
                        ImageSticker sticker = workspace.stickerLayer.addImageSticker(workspace.context, uri);
                        if (sticker != null) {
                            float stickerWidth = sticker.getWidth();
                            float stickerHeight = sticker.getHeight();
                            // Centring uses the width and height passed in, while move gets the
                            // collage size as its bounds. With width 1080 and a 200x100 sticker,
                            // the offset is (440, 490).
                            if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                                sticker.move(workspace.collageLayer.getCollageWidth(), workspace.collageLayer.getCollageHeight(),
                                        (width - stickerWidth) / 2.0F, (height - stickerHeight) / 2.0F);
                            }
                        }
                    }
                    continue;
                }
                if (data.type == 2) {
                    TextMetadata metadata = new TextMetadata();
                    data.applyTo(metadata);
                    TextSticker sticker = workspace.stickerLayer.addTextSticker(workspace.context, metadata);
                    if (sticker != null) {
                        Matrix matrix = data.matrix;
                        // A text sticker queued by onGestureChanged has no matrix and goes to the
                        // centre point (width/2, height/2). One queued by applyMatrix is placed
                        // exactly by its matrix.
                        if (matrix == null) {
                            float stickerWidth = sticker.getWidth();
                            float stickerHeight = sticker.getHeight();
                            if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                                sticker.move(workspace.collageLayer.getCollageWidth(), workspace.collageLayer.getCollageHeight(),
                                        width / 2.0F, height / 2.0F);
                            }
                            continue;
                        }
                        sticker.setMatrix(matrix);
                    }
                    continue;
                }
                if (data.type == 4) {
                    Uri uri = data.uri;
                    float contentWidth = workspace.collageLayer.getCollageWidth();
                    float contentHeight = workspace.collageLayer.getCollageHeight();
                    if (uri != null) {
                        ImageSticker2 sticker = workspace.stickerLayer.addQuoteSticker(workspace.context, uri);
                        if (sticker != null) {
                            float stickerWidth = sticker.getWidth();
                            float stickerHeight = sticker.getHeight();
                            if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                                // A quote sticker is first shrunk to fit within 80% of the collage
                                // on both axes. For a 1000x1000 collage and a 1600x400 sticker,
                                // the caps are 800x800 and the scale is min(0.5, 2) = 0.5, giving
                                // 800x200. It is then centred at ((width-800)/2, (height-200)/2).
                                float maxWidth = contentWidth * 0.8F;
                                float maxHeight = contentHeight * 0.8F;
                                if (stickerWidth > maxWidth || stickerHeight > maxHeight) {
                                    float scale = Math.min(maxWidth / stickerWidth, maxHeight / stickerHeight);
                                    sticker.scale(scale);
                                    stickerWidth *= scale;
                                    stickerHeight *= scale;
                                }
                                float left = (width - stickerWidth) / 2.0F;
                                float top = (height - stickerHeight) / 2.0F;
                                sticker.move(workspace.collageLayer.getCollageWidth(), workspace.collageLayer.getCollageHeight(), left, top);
                            }
                        }
                    }
                }
            }
            // The queue is emptied only after every entry has been tried, so a sticker that failed
            // to load is not retried.
            workspace.pendingStickers.clear();
            workspace.stickerLayer.invalidateView();
            workspace.commit();
        }
    }

    // Puts the loaded bitmaps into the collage cells, fitting them to their cell when no saved matrix exists.
    static void applyLoadedBitmaps(CollageWorkspace workspace, Bitmap[] bitmaps, RectF[] rects) {
        // Needs one rect per bitmap, and index i is cell i in both arrays. Any mismatch skips the
        // whole batch, including the restored border values.
        if (workspace.collageLayer != null && bitmaps != null && rects != null && bitmaps.length == rects.length) {
            for (int i = 0; i < bitmaps.length; i++) {
                Bitmap bitmap = bitmaps[i];
                RectF rect = rects[i];
                if (bitmap != null && rect != null) {
                    Matrix matrix = null;
                    // A matrix saved by restoreState for this cell wins over a freshly fitted one,
                    // which keeps the user's pan and zoom after a restore.
                    if (workspace.matrices.size() > 0 && i < workspace.matrices.size()) {
                        matrix = (Matrix) workspace.matrices.get(i);
                    }
                    if (matrix == null) {
                        // The fitted matrix scales the bitmap by Analytics.fitScale and centres it
                        // in the cell. If fitScale gives 0.25 for a 2000x1000 bitmap in a 500x500
                        // cell at (100, 50), the scaled size is 500x250 and the translation is
                        // (100, 50 + 125) = (100, 175). An invalid bitmap size leaves the matrix
                        // null.
                        if (bitmap != null && !Analytics.isSizeInvalid(new int[]{bitmap.getWidth(), bitmap.getHeight()})
                                && rect != null) {
                            matrix = new Matrix();
                            int rectWidth = (int) rect.width();
                            int rectHeight = (int) rect.height();
                            float scale = Analytics.fitScale(bitmap, rectWidth, rectHeight);
                            matrix.setScale(scale, scale);
                            float scaledWidth = bitmap.getWidth() * scale;
                            float scaledHeight = scale * bitmap.getHeight();
                            matrix.postTranslate((rectWidth - scaledWidth) / 2.0F + rect.left, rect.top + (rectHeight - scaledHeight) / 2.0F);
                        } else {
                            matrix = null;
                        }
                    }
                    // The photo is set before its matrix for every cell that got a bitmap. Cells
                    // whose bitmap or rect is null keep what they had, which lets a single-cell
                    // reload leave the other cells alone.
                    workspace.collageLayer.setCollagePhoto(bitmap, i);
                    workspace.collageLayer.setCollageMatrix(matrix, i);
                }
            }
            // Index 0, the template index, is not read here because restoreState already used it
            // to pick the template. commit runs only when the shadow value is present, since a
            // drop shadow can switch the view to a software layer.
            if (workspace.values.size() > 1) {
                float borderWidth = (Float) workspace.values.get(1);
                workspace.collageLayer.setBorderWidth(borderWidth);
            }
            if (workspace.values.size() > 2) {
                float borderRadius = (Float) workspace.values.get(2);
                workspace.collageLayer.setBorderRadius(borderRadius);
            }
            if (workspace.values.size() > 3) {
                float dropShadow = (Float) workspace.values.get(3);
                workspace.collageLayer.setDropShadow(dropShadow);
                workspace.commit();
            }
            // Clearing makes the restored matrices and border values apply only to the first load
            // after a restore. Later loads fit each photo fresh.
            workspace.uris.clear();
            workspace.matrices.clear();
            workspace.values.clear();
        }
    }

    public CollageWorkspace(Context context) {
        super(context);
        // Touch slop is read once from the system configuration for this context, in pixels scaled
        // to the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuIndex = ROOT_MENU;
        templateMenu = new CollageTemplatePanel(this);
        backgroundMenu = new BackgroundMenu(this);
        borderMenu = new BorderMenu(this);
        adjustMenu = new AdjustMenu(this);
        filterMenu = new FilterMenu(this);
        textMenu = new CollageEmptyPanel(this); // STICKER
        textEditMenu = new CollageQuotePanel(this); // TEXT
        // One handler serves both load results and delayed cell taps. Messages sent to it are
        // handled in the order they were sent.
        messageHandler = new CollageHandler(this);
    }

    public final CollageLayer getCollageLayout() {
        return collageLayer;
    }

    public final BackgroundLayer getBackgroundLayer() {
        return backgroundLayer;
    }

    public final StickerOverlay getStickerLayer() {
        return stickerLayer;
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        if (backgroundLayer != null) {
            backgroundLayer.draw(canvas);
        }
        if (collageLayer != null) {
            collageLayer.draw(canvas);
        }
        if (stickerLayer != null) {
            stickerLayer.drawStickers(canvas);
        }
    }

    @Override
    public final void saveState(Bundle bundle) {
        // Each layer writes its own keys. The collage keys are the ones restoreState reads back.
        if (bundle != null) {
            if (collageLayer != null) {
                collageLayer.saveState(bundle);
            }
            // Saved so a cell chosen for replacement is still known after restoreState reads the
            // bundle back.
            bundle.putInt("pending_collage_unit_index", pendingIndex);
            if (backgroundLayer != null) {
                backgroundLayer.saveState(bundle);
            }
            if (stickerLayer != null) {
                stickerLayer.saveState(bundle);
            }
        }
    }

    /**
     * Reads the bundle that saveState writes: photo uris, template index, border values and
     * per-cell matrices. It then rebuilds the collage and collects stickers to add once loading
     * ends.
     */
    @Override
    public final void restoreState(Bundle bundle) {
        // Photos come back only if collageLayer exists, so attachLayout must already have run.
        // Otherwise only the pending cell, the background and the stickers are restored.
        if (bundle != null) {
            if (collageLayer != null) {
                // Clearing first keeps entries left over from an earlier restore out of this one.
                uris.clear();
                matrices.clear();
                values.clear();
                List parseMatrices = uris;
                List matrixList = matrices;
                List floatList = values;
                if (bundle != null) {
                    // Empty strings are skipped, so the uri list can be shorter than the saved
                    // array.
                    String[] uriArray = bundle.getStringArray("collage_uris");
                    if (uriArray != null) {
                        for (String uriStr : uriArray) {
                            if (!TextUtils.isEmpty(uriStr)) {
                                parseMatrices.add(Uri.parse(uriStr));
                            }
                        }
                    }
                    // A missing template index gives -1, which loads nothing. Missing float values
                    // read as 0.
                    int shapeIdx = bundle.getInt("collage_template_index", -1);
                    float border = bundle.getFloat("collage_border_width");
                    float radius = bundle.getFloat("collage_border_radius");
                    float shadow = bundle.getFloat("collage_drop_shadow");
                    // The template index is stored as a Float so that all four values fit in one
                    // list. It is cast back to int at the next step, so 3 becomes 3.0F and then 3
                    // again.
                    floatList.add(Float.valueOf(shapeIdx));
                    floatList.add(Float.valueOf(border));
                    floatList.add(Float.valueOf(radius));
                    floatList.add(Float.valueOf(shadow));
                    // One slot is made per cell of the template, read from keys collage_matrix_0
                    // up to cellCount-1. A missing key leaves a null slot. Matrix.setValues reads
                    // nine floats from each array.
                    if (shapeIdx != -1 && shapeIdx < ShapeRegistry.SHAPES.length) {
                        int count = ShapeRegistry.SHAPES[shapeIdx].cellCount;
                        for (int j = 0; j < count; j++) {
                            float[] matValues = bundle.getFloatArray("collage_matrix_" + j);
                            Matrix mat = null;
                            if (matValues != null) {
                                mat = new Matrix();
                                mat.setValues(matValues);
                            }
                            matrixList.add(mat);
                        }
                    }
                }
                int restoredShapeIdx = (int) ((Float) values.get(0)).floatValue();
                ShapeEntry shape = null;
                if (restoredShapeIdx >= 0 && restoredShapeIdx < ShapeRegistry.SHAPES.length) {
                    shape = ShapeRegistry.SHAPES[restoredShapeIdx];
                }
                // Loading starts only with a valid template, at least one uri and at least one
                // matrix slot. Otherwise nothing is loaded, and the lists wait until the next
                // restore clears them.
                if (shape != null && uris.size() > 0 && matrices.size() > 0) {
                    // A load already in flight is cancelled so its result cannot overwrite the
                    // restored cells.
                    if (Utils.isAsyncTaskRunning(loadTask)) {
                        loadTask.cancel(true);
                        loadTask = null;
                    }
                    applyTemplate(shape, (Uri[]) uris.toArray(new Uri[uris.size()]));
                }
            }
            // This is read after applyTemplate, which resets pendingIndex to -1, so the saved cell
            // index survives the reload.
            pendingIndex = bundle.getInt("pending_collage_unit_index", -1);
            if (backgroundLayer != null) {
                backgroundLayer.restoreState(bundle);
            }
            if (stickerLayer != null) {
                // Stickers are only collected here. applyRestoredStickers adds them once no load
                // is running, because it refuses to run during one.
                restoredStickers.clear();
                StickerOverlay.restoreState(bundle, restoredStickers);
            }
        }
    }

    @Override
    public final boolean hasChanges() {
        // Returns false only at the root menu. Any open submenu, STICKER included, gives true.
        boolean handled = true;
        new StringBuilder("onBackPressed, mSecondMenuIndex: ").append(menuIndex);
        switch (menuIndex) {
            case TEMPLATE: templateMenu.getHost(); break;
            case BACKGROUND: backgroundMenu.getHost(); break;
            case BORDER: borderMenu.getHost(); break;
            case ADJUST: adjustMenu.getHost(); break;
            case FILTER: filterMenu.getHost(); break;
            case STICKER: break;
            case TEXT: textEditMenu.getHost(); break;
            default: handled = false; break;
        }
        return handled;
    }

    @Override
    public final void attachLayout(FrameLayout layout) {
        // A new LayerFrameLayout is made on every attach, with this workspace as its drawer so
        // that drawOverlay paints it.
        layerLayout = new LayerFrameLayout(context);
        layerLayout.setWillNotDraw(false);
        layerLayout.setLayerDrawer(this);
        // The container is square, with each side equal to the workspace size, so cells and
        // stickers share one coordinate space of that size.
        int workspaceSize = computeWorkspaceSize();
        int containerWidth = workspaceSize;
        int containerHeight = workspaceSize;
        new StringBuilder("installWorkspace, wrapper width: ").append(containerWidth).append(", height: ").append(containerHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(containerWidth, containerHeight);
        // 17 is Gravity.CENTER, so the square container sits in the middle of the parent.
        params.gravity = 17;
        layout.addView(layerLayout, params);
        // Touches are taken from the parent layout, not from the square container.
        layout.setOnTouchListener(this);
        // Each layer is created once and kept across detach and attach, so the content survives;
        // it is only rebound to the new view.
        if (collageLayer == null) {
            collageLayer = new CollageLayer();
        }
        collageLayer.setView(layerLayout);
        if (backgroundLayer == null) {
            backgroundLayer = new BackgroundLayer();
            // A new background starts as mode 1 with color -1, which is opaque white.
            backgroundLayer.setMode(1);
            backgroundLayer.setColor(-1);
        }
        backgroundLayer.setView(layerLayout);
        if (stickerLayer == null) {
            // The watermark is loaded once, before the first sticker overlay is created.
            StickerOverlay.loadWatermark(context);
            stickerLayer = new StickerOverlay();
        }
        stickerLayer.setView(layerLayout);
    }

    private static int computeWorkspaceSize() {
        // With a 1080x1920 screen, a holder of 400 and a scroller of 150, this gives min(1920 -
        // 550, 1080) = 1080.
        return Math.min(ScreenMetrics.screenHeight - (ScreenMetrics.editorTopBarHeight + ScreenMetrics.editorBottomBarFirstHeight),
                ScreenMetrics.screenWidth);
    }

    @Override
    public final void detachLayout(FrameLayout layout) {
        // Assumes attachLayout ran first, because layerLayout and all three layers are used
        // without null checks. Unbinding the views stops the layers from holding on to the removed
        // container.
        layout.removeView(layerLayout);
        layerLayout.setLayerDrawer(null);
        layerLayout = null;
        layout.setOnTouchListener(null);
        collageLayer.setView((View) null);
        backgroundLayer.setView((View) null);
        stickerLayer.setView((View) null);
    }

    @Override
    public final void loadImageUri(Uri uri) {
        new StringBuilder("loadContentAsync, pending index: ").append(pendingIndex).append(", uri: ").append(uri);
        // The uri is always stored. If a load is running it waits in pendingUri. Either way, it
        // only takes effect once pendingIndex names a cell.
        if (uri != null && collageLayer != null) {
            pendingUri = uri;
            if (!Utils.isAsyncTaskRunning(loadTask)) {
                applyPendingCollageUnit();
            }
        }
    }

    final void applyPendingCollageUnit() {
        new StringBuilder("applyPendingCollageUnit, pending index: ").append(pendingIndex).append(", uri: ").append(pendingUri);
        // Needs both a chosen cell and a uri. After a successful run both are cleared, so the next
        // replacement needs a new tap on a cell.
        if (collageLayer != null && pendingIndex != -1 && pendingUri != null) {
            RectF[] cellRects = collageLayer.getCollageRects();
            // The uri array matches the cell count, with only the pending slot filled. For four
            // cells and pendingIndex 2, it is [null, null, uri, null], and applyLoadedBitmaps then
            // skips the cells whose bitmap is null.
            Uri[] uriArray = new Uri[cellRects.length];
            for (int i = 0; i < uriArray.length; i++) {
                if (i == pendingIndex) {
                    uriArray[i] = pendingUri;
                } else {
                    uriArray[i] = null;
                }
            }
            // The collage records the new uri before loading, so saveState sees it even if the
            // load has not finished.
            collageLayer.setPhoto(pendingIndex, pendingUri);
            int size = computeWorkspaceSize();
            doLoadContentAsync(uriArray, cellRects, size, size);
            pendingIndex = -1;
            pendingUri = null;
        }
    }

    @Override
    public final void loadImages(Uri[] uris) {
        if (uris != null && collageLayer != null) {
            new StringBuilder("loadContentAsync, uris array size: ").append(uris.length);
            if (Utils.isAsyncTaskRunning(loadTask)) {
                loadTask.cancel(true);
                loadTask = null;
            }
            // The template is chosen from the number of uris. Any running load was cancelled first
            // so its bitmaps cannot land in the new layout.
            ShapeEntry template = Analytics.templateForCount(uris.length);
            applyTemplate(template, uris);
        }
    }

    /**
     * The order matters: clear the old collage, drop any pending replacement, set the photos, lay
     * out the cells at workspace size, then load into the rects that applyCollage produced.
     * Calling getCollageRects before applyCollage would give the old layout.
     */
    public final void applyTemplate(ShapeEntry shape, Uri[] uris) {
        if (shape != null && uris != null) {
            new StringBuilder("template name: ").append(shape.shapeClass.getSimpleName());
            collageLayer.clearCollage();
            pendingIndex = -1;
            pendingUri = null;
            collageLayer.setPhotos(uris);
            int size = computeWorkspaceSize();
            collageLayer.applyCollage(shape, size, size);
            doLoadContentAsync(uris, collageLayer.getCollageRects(), size, size);
        }
    }

    private void doLoadContentAsync(Uri[] uris, RectF[] targetRects, int width, int height) {
        new StringBuilder("doLoadContentAsync, width: ").append(width).append(", height: ").append(height);
        if (uris != null && targetRects != null) {
            // A newer request always replaces an older one.
            if (Utils.isAsyncTaskRunning(loadTask)) {
                loadTask.cancel(true);
                loadTask = null;
            }
            int size = computeWorkspaceSize();
            // LoadTask is built with the workspace size, while width and height go only to
            // CollageBitmapCallback.
            loadTask = new LoadTask(context, size, size, new CollageBitmapCallback(this, width, height));
            // The thread pool executor lets this load run alongside other AsyncTasks instead of
            // waiting in the serial queue. Uris and target rects are passed as the two task
            // parameters.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uris, targetRects);
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean canUndo() {
        // True exactly while a load is in flight.
        return Utils.isAsyncTaskRunning(loadTask);
    }

    public final void onLoadContentFinished(int width, int height) {
        new StringBuilder("onLoadContentFinished width: ").append(width).append(", height: ").append(height);
        // All three messages go to the same handler in this order. The width and height travel as
        // arg1 and arg2 of SHOW_SEEK_BAR.
        Message msg = messageHandler.obtainMessage(LOAD_FINISHED);
        messageHandler.sendMessage(msg);
        Message sizeMsg = messageHandler.obtainMessage(SHOW_SEEK_BAR, width, height);
        messageHandler.sendMessage(sizeMsg);
        Message finishMsg = messageHandler.obtainMessage(ZOOM_FINISHED);
        messageHandler.sendMessage(finishMsg);
    }

    @Override
    public final void saveImage(Uri uri) {
        new StringBuilder("addStickerBitmap, uri: ").append(uri);
        // Adds an image sticker, queuing it as type 1 while a load runs or while the collage has
        // no size yet.
        if (stickerLayer != null && collageLayer != null) {
            if (Utils.isAsyncTaskRunning(loadTask)) {
                StickerData data = new StickerData();
                data.type = 1;
                data.uri = uri;
                addPendingSticker(data);
            } else {
                float contentWidth = collageLayer.getCollageWidth();
                float contentHeight = collageLayer.getCollageHeight();
                new StringBuilder("content width: ").append(contentWidth).append(", height: ").append(contentHeight);
                if (contentWidth > 0.0F && contentHeight > 0.0F) {
                    ImageSticker sticker = stickerLayer.addImageSticker(context, uri);
                    if (sticker != null) {
                        float stickerWidth = sticker.getWidth();
                        float stickerHeight = sticker.getHeight();
                        if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                            // The sticker is centred in the collage. For a 1080x1080 collage and a
                            // 300x200 sticker, the offset is (390, 440).
                            sticker.move(contentWidth, contentHeight, (contentWidth - stickerWidth) / 2.0F, (contentHeight - stickerHeight) / 2.0F);
                        }
                    }
                    stickerLayer.invalidateView();
                    commit();
                } else {
                    StickerData data = new StickerData();
                    data.type = 1;
                    data.uri = uri;
                    addPendingSticker(data);
                }
            }
        }
    }

    @Override
    public final void onImageLoaded(Uri uri) {
        new StringBuilder("addStickerQuote, uri: ").append(uri);
        // Adds a quote sticker as type 4. It follows the same queue-or-add rule as image stickers
        // but is scaled down first.
        if (stickerLayer != null && collageLayer != null) {
            if (Utils.isAsyncTaskRunning(loadTask)) {
                StickerData data = new StickerData();
                data.type = 4;
                data.uri = uri;
                addPendingSticker(data);
            } else {
                float contentWidth = collageLayer.getCollageWidth();
                float contentHeight = collageLayer.getCollageHeight();
                new StringBuilder("content width: ").append(contentWidth).append(", height: ").append(contentHeight);
                if (contentWidth > 0.0F && contentHeight > 0.0F) {
                    Sticker sticker = stickerLayer.addQuoteSticker(context, uri);
                    if (sticker != null) {
                        float stickerWidth = sticker.getWidth();
                        float stickerHeight = sticker.getHeight();
                        if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                            // The same 80% cap as in applyPendingStickers. A 1080x1080 collage
                            // gives 864x864 caps, so a 1728x432 sticker is halved to 864x216 and
                            // placed at (108, 432).
                            float maxWidth = 0.8F * contentWidth;
                            float maxHeight = 0.8F * contentHeight;
                            if (stickerWidth > maxWidth || stickerHeight > maxHeight) {
                                float scale = Math.min(maxWidth / stickerWidth, maxHeight / stickerHeight);
                                sticker.scale(scale);
                                stickerWidth *= scale;
                                stickerHeight *= scale;
                            }
                            sticker.move(contentWidth, contentHeight, (contentWidth - stickerWidth) / 2.0F, (contentHeight - stickerHeight) / 2.0F);
                        }
                    }
                    stickerLayer.invalidateView();
                    commit();
                } else {
                    StickerData data = new StickerData();
                    data.type = 4;
                    data.uri = uri;
                    addPendingSticker(data);
                }
            }
        }
    }

    /**
     * Queued entries keep their arrival order and are applied in that order.
     */
    private void addPendingSticker(StickerData data) {
        pendingStickers.add(data);
    }

    @Override
    public final void onGestureChanged(TextMetadata metadata) {
        if (stickerLayer != null && collageLayer != null && metadata != null) {
            // The text style is written into a type 2 StickerData through copyTo. No matrix is
            // set, so applyPendingStickers will centre it.
            if (Utils.isAsyncTaskRunning(loadTask)) {
                StickerData data = new StickerData();
                data.type = 2;
                metadata.copyTo(data);
                addPendingSticker(data);
            } else {
                float contentWidth = collageLayer.getCollageWidth();
                float contentHeight = collageLayer.getCollageHeight();
                new StringBuilder("content width: ").append(contentWidth).append(", height: ").append(contentHeight);
                if (contentWidth > 0.0F && contentHeight > 0.0F) {
                    TextSticker sticker = stickerLayer.addTextSticker(context, metadata);
                    if (sticker != null) {
                        float stickerWidth = sticker.getWidth();
                        float stickerHeight = sticker.getHeight();
                        if (stickerWidth > 0.0F && stickerHeight > 0.0F) {
                            // Text stickers are placed using the content centre point, while image
                            // and quote stickers get a top-left offset that already subtracts
                            // their size.
                            sticker.move(contentWidth, contentHeight, contentWidth / 2.0F, contentHeight / 2.0F);
                        }
                    }
                    stickerLayer.invalidateView();
                    commit();
                } else {
                    StickerData data = new StickerData();
                    data.type = 2;
                    metadata.copyTo(data);
                    addPendingSticker(data);
                }
            }
        }
    }

    @Override
    public final void applyMatrix(TextMetadata metadata, Matrix matrix) {
        // Places a text sticker exactly by the given matrix, with no centring. When queued, it
        // keeps the matrix so that applyPendingStickers takes its setMatrix path.
        if (stickerLayer != null && metadata != null && matrix != null) {
            if (Utils.isAsyncTaskRunning(loadTask)) {
                StickerData data = new StickerData();
                data.type = 2;
                metadata.copyTo(data);
                data.matrix = matrix;
                addPendingSticker(data);
            } else {
                float contentWidth = collageLayer.getCollageWidth();
                float contentHeight = collageLayer.getCollageHeight();
                new StringBuilder("content width: ").append(contentWidth).append(", height: ").append(contentHeight);
                if (contentWidth > 0.0F && contentHeight > 0.0F) {
                    TextSticker sticker = stickerLayer.addTextSticker(context, metadata);
                    if (sticker != null) {
                        sticker.setMatrix(matrix);
                    }
                    stickerLayer.invalidateView();
                    commit();
                } else {
                    StickerData data = new StickerData();
                    data.type = 2;
                    metadata.copyTo(data);
                    data.matrix = matrix;
                    addPendingSticker(data);
                }
            }
        }
    }

    @Override
    public final void commit() {
        // The software layer is used when any text sticker exists or the drop shadow is above 0.
        // Otherwise the view's previous layer type is restored.
        boolean useSoftwareLayer = stickerLayer != null ? stickerLayer.hasTextSticker() : false;
        if (collageLayer != null) {
            useSoftwareLayer = useSoftwareLayer || collageLayer.getDropShadow() > 0.0F;
        }
        new StringBuilder("refreshWrapperLayerType, useSoftwareLayerType: ").append(useSoftwareLayer);
        if (layerLayout != null) {
            if (useSoftwareLayer) {
                layerLayout.useSoftwareLayer();
            } else {
                layerLayout.restoreLayerType();
            }
        }
    }

    @Override
    public final Bitmap renderBitmap() {
        // The watermark is drawn unless the remove-ads purchase flag is set.
        boolean showWatermark = true;
        Bitmap bitmap = null;
        if (layerLayout == null) {
            return null;
        } else {
            int w = layerLayout.getWidth();
            int h = layerLayout.getHeight();
            // Returns null when there is no container or its size is invalid, for example before
            // the first layout pass.
            if (Analytics.isSizeInvalid(new int[]{w, h})) {
                return null;
            } else {
                if (AppPrefs.getInstance().isIabRemoveAds()) {
                    showWatermark = false;
                }
                // Catching Error as well covers an OutOfMemoryError from createBitmap, which
                // leaves bitmap null. If drawing fails after creation, the partly drawn bitmap is
                // returned.
                try {
                    new StringBuilder("save bitmap, width: ").append(w).append(", height: ").append(h);
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // The layers are drawn in the same order as drawOverlay, but stickers use the
                    // watermark variant.
                    if (backgroundLayer != null) {
                        backgroundLayer.draw(canvas);
                    }
                    if (collageLayer != null) {
                        collageLayer.draw(canvas);
                    }
                    if (stickerLayer != null) {
                        stickerLayer.drawStickersWithWatermark(canvas, showWatermark);
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                return bitmap;
            }
        }
    }

    @Override
    public final void showLayout(FrameLayout parent) {
        // The root menu fills the parent, since -1 is MATCH_PARENT for both width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.collage_first_menu, parent, false);
        parent.addView(view, new FrameLayout.LayoutParams(-1, -1));
        view.findViewById(R.id.collage_first_menu_template).setOnClickListener(new CollageTemplateAltClick(this));
        view.findViewById(R.id.collage_first_menu_background).setOnClickListener(new CollageBackgroundClick(this));
        view.findViewById(R.id.collage_first_menu_border).setOnClickListener(new CollageBorderClick(this));
        view.findViewById(R.id.collage_first_menu_sticker).setOnClickListener(new CollageStickerClick(this));
        view.findViewById(R.id.collage_first_menu_quote).setOnClickListener(new CollageQuoteClick(this));
        view.findViewById(R.id.collage_first_menu_text).setOnClickListener(new CollageTextClick(this));
        view.findViewById(R.id.collage_first_menu_adjust).setOnClickListener(new CollageAdjustClick(this));
        view.findViewById(R.id.collage_first_menu_filter).setOnClickListener(new CollageFilterClick(this));
        view.findViewById(R.id.collage_first_menu_template).setOnClickListener(new CollageTemplateClick(this));
        view.findViewById(R.id.collage_first_menu_gift).setOnClickListener(new CollageGiftClick(this));
        // With ads removed, the gift button and its shadow are hidden and the scroll row's right
        // margin is set to 0 so the row takes the freed space.
        if (AppPrefs.getInstance().isIabRemoveAds()) {
            HorizontalScrollView root = (HorizontalScrollView) view.findViewById(R.id.collage_first_menu_root);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
            if (lp != null) {
                lp.rightMargin = 0;
                root.setLayoutParams(lp);
            }
            view.findViewById(R.id.collage_first_menu_gift_shadow).setVisibility(View.GONE);
            view.findViewById(R.id.collage_first_menu_gift).setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideLayout(FrameLayout parent) {
        parent.removeAllViews();
    }

    @Override
    public final void removeLayout(FrameLayout parent) {
        // Shows the panel for the current menuIndex. ROOT_MENU and STICKER have no panel here.
        switch (menuIndex) {
            case TEMPLATE: templateMenu.show(parent); break;
            case BACKGROUND: backgroundMenu.show(parent); break;
            case BORDER: borderMenu.show(parent); break;
            case ADJUST: adjustMenu.show(parent); break;
            case FILTER: filterMenu.show(parent); break;
            case TEXT: textEditMenu.show(parent); break;
            default: break;
        }
    }

    @Override
    public final void addLayout(FrameLayout parent) {
        // Hides the current panel and returns to ROOT_MENU. For STICKER it only resets the index,
        // and at ROOT_MENU nothing changes.
        switch (menuIndex) {
            case TEMPLATE: templateMenu.hide(parent); menuIndex = ROOT_MENU; break;
            case BACKGROUND: backgroundMenu.hide(parent); menuIndex = ROOT_MENU; break;
            case BORDER: borderMenu.hide(parent); menuIndex = ROOT_MENU; break;
            case ADJUST: adjustMenu.hide(parent); menuIndex = ROOT_MENU; break;
            case FILTER: filterMenu.hide(parent); menuIndex = ROOT_MENU; break;
            case STICKER: menuIndex = ROOT_MENU; break;
            case TEXT: textEditMenu.hide(parent); menuIndex = ROOT_MENU; break;
            default: break;
        }
    }

    /**
     * The template, background, border, adjust and filter buttons set menuIndex and call
     * host.onHide. The sticker, quote, text and gift buttons call other host methods and leave
     * menuIndex as it is. Every button logs a collage_click event with its target, and the cast
     * requires context to be an Activity.
     */
    public final void onFirstMenuClick(int btnId) {
        HashMap params = new HashMap();
        switch (btnId) {
            case R.id.collage_first_menu_template:
                menuIndex = TEMPLATE;
                host.onHide();
                params.put("target", "template");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "template");
                break;
            case R.id.collage_first_menu_background:
                menuIndex = BACKGROUND;
                host.onHide();
                params.put("target", "background");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "background");
                break;
            case R.id.collage_first_menu_border:
                menuIndex = BORDER;
                host.onHide();
                params.put("target", "border");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "border");
                break;
            case R.id.collage_first_menu_sticker:
                host.onUndo();
                params.put("target", "sticker");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "sticker");
                break;
            case R.id.collage_first_menu_quote:
                host.onRedo();
                params.put("target", "quote");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "quote");
                break;
            case R.id.collage_first_menu_text:
                host.onReset();
                params.put("target", "text");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "text");
                break;
            case R.id.collage_first_menu_adjust:
                menuIndex = ADJUST;
                host.onHide();
                params.put("target", "adjust");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "adjust");
                break;
            case R.id.collage_first_menu_filter:
                menuIndex = FILTER;
                host.onHide();
                params.put("target", "filter");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "filter");
                break;
            case R.id.collage_first_menu_gift:
                host.onShow();
                params.put("target", "gift");
                Analytics.logEvent(context, "collage_click", params);
                Analytics.trackEvent((Activity) context, "collage_click", "click", "gift");
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent ev) {
        // Returns false, leaving the touch unconsumed, when a layer is missing or the TEXT menu is
        // open. Every other event returns true.
        if (collageLayer == null || stickerLayer == null) {
            return false;
        } else if (menuIndex == TEXT) {
            return false;
        } else {
            float curX = ev.getX();
            float curY = ev.getY();
            // Masking with 255 (ACTION_MASK) strips the pointer index, so cases 5 and 6 match for
            // any pointer.
            switch (ev.getAction() & 255) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN: {
                    Sticker activeSticker;
                    // The selection is remembered before this press changes it, so that ACTION_UP
                    // can tell whether the sticker was already selected.
                    stickerLayer.rememberSelection();
                    activeSticker = stickerLayer.getSelected();
                    // Handles of the selected sticker are tested before anything else, in the
                    // order delete, flip, zoom, edit. Where handles overlap, the first one hit
                    // wins.
                    if (activeSticker != null) {
                        if (stickerLayer.hitDeleteHandle(activeSticker, curX, curY)) {
                            touchState = TOUCH_STICKER;
                            touchAction = TOUCH_END;
                        } else if (stickerLayer.hitFlipHandle(activeSticker, curX, curY)) {
                            touchState = TOUCH_STICKER;
                            touchAction = TOUCH_FLIP;
                        } else if (stickerLayer.hitZoomHandle(activeSticker, curX, curY)) {
                            touchState = TOUCH_STICKER;
                            touchAction = TOUCH_ZOOM;
                        } else if (stickerLayer.hitEditHandle(activeSticker, curX, curY)) {
                            touchState = TOUCH_STICKER;
                            touchAction = TOUCH_EDIT;
                        } else {
                            touchState = 0;
                            touchAction = 0;
                        }
                    }
                    // On a handle hit, only the start and tap points are recorded. No hit test
                    // runs and tapTime keeps its old value.
                    if (touchState != 0) {
                        setStartPoint(curX, curY);
                        setTapPoint(curX, curY);
                    } else {
                        // Stickers are tested before photo cells, so a press on a sticker lying
                        // over a cell selects the sticker.
                        Sticker hitSticker = stickerLayer.stickerAt(curX, curY);
                        if (hitSticker != null) {
                            if (hitSticker != activeSticker) {
                                if (activeSticker != null) {
                                    stickerLayer.clearSelection();
                                }
                                stickerLayer.selectSticker(hitSticker);
                            }
                            touchState = TOUCH_STICKER;
                            touchAction = TOUCH_TAP;
                        } else {
                            if (activeSticker != null) {
                                stickerLayer.clearSelection();
                            }
                            // hitTestIndex returns -1 for a press outside every cell. The gesture
                            // is then ignored until the next ACTION_DOWN.
                            int photoIdx = collageLayer.hitTestIndex(curX, curY);
                            if (photoIdx != -1) {
                                collageLayer.selectPhoto(photoIdx);
                                touchState = TOUCH_COLLAGE;
                                touchAction = TOUCH_TAP;
                            } else {
                                touchState = 0;
                                touchAction = 0;
                            }
                        }
                        setStartPoint(curX, curY);
                        setTapPoint(curX, curY);
                        tapTime = System.currentTimeMillis();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // A cell drags only after the finger has left the slop circle around its down
                    // point. startPoints is still updated on every move, so the distance covered
                    // inside the circle is never applied. With a slop of 8, a 5 px move does
                    // nothing, and a later move applies only its own delta.
                    if (touchState == TOUCH_COLLAGE) {
                        int selIdx = collageLayer.getSelectedIndex();
                        if (touchAction == TOUCH_TAP) {
                            float dist = Analytics.distance(curX, curY, tapPoints[0], tapPoints[1]);
                            if (selIdx != -1 && dist >= touchSlop) {
                                float dx = curX - startPoints[0];
                                float dy = curY - startPoints[1];
                                collageLayer.movePhoto(selIdx, dx, dy);
                            }
                            setStartPoint(curX, curY);
                        } else if (touchAction == TOUCH_MULTIPLE) {
                            float x1 = ev.getX(1);
                            float y1 = ev.getY(1);
                            if (selIdx != -1) {
                                float origDist = Analytics.distance(startPoints[0], startPoints[1], startPoints[2], startPoints[3]);
                                float newDist = Analytics.distance(curX, curY, x1, y1);
                                float scaleFactor = newDist / origDist;
                                collageLayer.scalePhoto(selIdx, scaleFactor);
                            }
                            setStartPoints(curX, curY, x1, y1);
                        }
                    } else if (touchState == TOUCH_STICKER) {
                        Sticker selSticker = stickerLayer.getSelected();
                        if (selSticker != null) {
                            if (touchAction == TOUCH_TAP) {
                                float dist = Analytics.distance(curX, curY, tapPoints[0], tapPoints[1]);
                                if (dist >= touchSlop) {
                                    float dx = curX - startPoints[0];
                                    float dy = curY - startPoints[1];
                                    stickerLayer.moveSticker(selSticker, dx, dy);
                                }
                                setStartPoint(curX, curY);
                            } else if (touchAction == TOUCH_MULTIPLE) {
                                float x1 = ev.getX(1);
                                float y1 = ev.getY(1);
                                // Only image and quote stickers respond to a pinch. A text sticker
                                // only has its start points updated.
                                if (selSticker instanceof ImageSticker || selSticker instanceof ImageSticker2) {
                                    // The sticker is moved by the shift of the two-finger
                                    // midpoint, scaled by the span ratio and rotated by the change
                                    // in the line's angle, all measured from the previous event.
                                    PointF oldCenter = Analytics.midpoint(startPoints[0], startPoints[1], startPoints[2], startPoints[3]);
                                    PointF newCenter = Analytics.midpoint(curX, curY, x1, y1);
                                    float cx = newCenter.x - oldCenter.x;
                                    float cy = newCenter.y - oldCenter.y;
                                    stickerLayer.moveSticker(selSticker, cx, cy);
                                    float origSpan = Analytics.distance(startPoints[0], startPoints[1], startPoints[2], startPoints[3]);
                                    float newSpan = Analytics.distance(curX, curY, x1, y1);
                                    float scale = newSpan / origSpan;
                                    stickerLayer.scaleSticker(selSticker, scale);
                                    float origAngle = Analytics.angle(startPoints[0], startPoints[1], startPoints[2], startPoints[3]);
                                    float newAngle = Analytics.angle(curX, curY, x1, y1);
                                    float angle = newAngle - origAngle;
                                    stickerLayer.rotateSticker(selSticker, angle);
                                }
                                setStartPoints(curX, curY, x1, y1);
                            } else if (touchAction == TOUCH_ZOOM) {
                                // A one-finger drag on the zoom handle rotates and scales the
                                // sticker about its own centre, using the previous and current
                                // finger positions.
                                float angleDist = Analytics.rotationAround(startPoints[0], startPoints[1], curX, curY, selSticker.getCenterX(), selSticker.getCenterY());
                                stickerLayer.rotateSticker(selSticker, angleDist);
                                float scaleDist = Analytics.scaleAround(startPoints[0], startPoints[1], curX, curY, selSticker.getCenterX(), selSticker.getCenterY());
                                stickerLayer.scaleSticker(selSticker, scaleDist);
                                setStartPoint(curX, curY);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Delete, flip and edit act only if the finger is still on the same handle at
                    // release, so sliding off a handle cancels the action.
                    if (touchState == TOUCH_STICKER) {
                        Sticker selSticker = stickerLayer.getSelected();
                        if (selSticker != null) {
                            if (touchAction == TOUCH_END && stickerLayer.hitDeleteHandle(selSticker, curX, curY)) {
                                stickerLayer.removeSticker(selSticker);
                                commit();
                            } else if (touchAction == TOUCH_FLIP && stickerLayer.hitFlipHandle(selSticker, curX, curY)) {
                                stickerLayer.flipSticker(selSticker);
                            } else if (touchAction == TOUCH_EDIT && stickerLayer.hitEditHandle(selSticker, curX, curY)) {
                                // Opening the TEXT menu makes onTouch ignore touches until that
                                // menu is closed.
                                menuIndex = TEXT;
                                host.onHide();
                            } else if (isTap(curX, curY)) {
                                if (stickerLayer.hitBody(selSticker, curX, curY)) {
                                    if (stickerLayer.getLastSelected() == selSticker && stickerLayer != null && selSticker != null && !host.isEditing() && selSticker instanceof TextSticker) {
                                        TextSticker textSticker = (TextSticker) selSticker;
                                        TextMetadata style = textSticker.getMeta();
                                        Matrix mat = textSticker.getMatrix();
                                        host.onTransform(style, mat);
                                        stickerLayer.removeSticker(selSticker);
                                        commit();
                                    }
                                } else {
                                    stickerLayer.clearSelection();
                                }
                            }
                        }
                    } else if (touchState == TOUCH_COLLAGE) {
                        boolean isTapGesture = isTap(curX, curY);
                        if (isTapGesture) {
                            int selIdx = collageLayer.getSelectedIndex();
                            // A cell tap acts only in the ADJUST or FILTER menu, and only when the
                            // host is not editing, no load is running and no delayed cell message
                            // is waiting.
                            if (selIdx != -1 && collageLayer != null && selIdx != -1 && !host.isEditing() && !Utils.isAsyncTaskRunning(loadTask) && !messageHandler.hasMessages(REMOVE_ITEMS_SUBMENU) && !messageHandler.hasMessages(REMOVE_EFFECTS_SUBMENU)) {
                                if (menuIndex == ADJUST) {
                                    collageLayer.rotatePhoto(selIdx);
                                    adjustMenu.onDownClick();
                                    // Marking the cell makes a uri later passed to loadImageUri
                                    // replace this cell's photo.
                                    pendingIndex = selIdx;
                                    Uri photoUri = collageLayer.getPhoto(selIdx);
                                    Message msg = messageHandler.obtainMessage(REMOVE_ITEMS_SUBMENU, photoUri);
                                    // The message carries the cell's current uri and is delayed by
                                    // host.getState() milliseconds.
                                    messageHandler.sendMessageDelayed(msg, host.getState());
                                } else if (menuIndex == FILTER) {
                                    collageLayer.rotatePhoto(selIdx);
                                    filterMenu.onDownClick();
                                    pendingIndex = selIdx;
                                    Uri photoUri = collageLayer.getPhoto(selIdx);
                                    Message msg = messageHandler.obtainMessage(REMOVE_EFFECTS_SUBMENU, photoUri);
                                    messageHandler.sendMessageDelayed(msg, host.getState());
                                }
                            }
                        }
                    }
                    // Every release clears the photo selection and the gesture state, whatever
                    // happened above.
                    collageLayer.selectPhoto(-1);
                    touchState = 0;
                    touchAction = 0;
                    break;
                }
                case 5: // ACTION_POINTER_DOWN
                    // A second finger starts a pinch only during an active gesture and only with
                    // exactly two pointers down, so a third finger is ignored.
                    if (touchState != 0 && ev.getPointerCount() == 2) {
                        float x1 = ev.getX(1);
                        float y1 = ev.getY(1);
                        setStartPoints(curX, curY, x1, y1);
                        touchAction = TOUCH_MULTIPLE;
                    }
                    break;
                // A cancel or any pointer lifting ends the gesture, so a finger still down does
                // nothing until the next ACTION_DOWN.
                case MotionEvent.ACTION_CANCEL:
                case 6: // ACTION_POINTER_UP
                    collageLayer.selectPhoto(-1);
                    touchState = 0;
                    touchAction = 0;
                    break;
            }
            return true;
        }
    }

    private void setStartPoint(float x, float y) {
        startPoints[0] = x;
        startPoints[1] = y;
    }

    /**
     * The first pointer goes into entries 0 and 1 and the second into entries 2 and 3, the layout
     * that the pinch math reads.
     */
    private void setStartPoints(float x1, float y1, float x2, float y2) {
        startPoints[0] = x1;
        startPoints[1] = y1;
        startPoints[2] = x2;
        startPoints[3] = y2;
    }

    private void setTapPoint(float x, float y) {
        tapPoints[0] = x;
        tapPoints[1] = y;
    }

    /**
     * A tap must last under 200 ms and end inside the slop circle. With a slop of 8, a 150 ms
     * press ending 3 px away is a tap, while a 250 ms press or one ending 10 px away is not.
     */
    private boolean isTap(float x, float y) {
        long span = System.currentTimeMillis() - tapTime;
        float dist = Analytics.distance(x, y, tapPoints[0], tapPoints[1]);
        new StringBuilder("span: ").append(span).append(", distance: ").append(dist);
        return 200L > span && touchSlop > dist;
    }
}
