/*
 * Edits one photo as three stacked layers, drawn in this order: a background (a solid colour or a
 * blurred copy of the photo), the content photo, and a sticker overlay. drawOverlay paints them on
 * screen and renderBitmap paints them into the exported image. loadImageUri starts an asynchronous
 * photo load. While loadTask runs, or while the content has no laid-out size, new image, quote and
 * text stickers wait in pendingStickers, and stickers read by restoreState wait in
 * restoredStickers, until the static apply methods create them. attachLayout must run before the
 * layers are used on screen, because it creates and binds them. Touches on the parent view select,
 * drag, rotate, scale, flip, delete or reopen stickers.
 */
package nono.camera.editor.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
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
import nono.camera.editor.panel.FitPanel2;
import nono.camera.editor.panel.QuotePanel;
import nono.camera.sticker.BackgroundLayer;
import nono.camera.sticker.ContentLayer;
import nono.camera.sticker.ImageSticker;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerData;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TextSticker;
import nono.camera.task.BackgroundTask;
import nono.camera.task.BitmapLoadTask;
import nono.camera.util.Utils;
import nono.camera.view.LayerFrameLayout;

import snap.foto.editor.doggy.face.collage.R;

public final class PhotoEditor extends BaseEditorTool implements View.OnTouchListener {
    /**
     * Holds the photo bitmap, its uri and its layout mode; its content width and height decide
     * whether a new sticker is placed at once or queued.
     */
    ContentLayer contentLayer;
    /**
     * Holds the background bitmap or colour. It is created white in mode 1 on first attach and
     * switched by applyBackgroundToModeBlur and applyBackgroundToModeColor.
     */
    BackgroundLayer backgroundLayer;
    StickerOverlay stickerManager;
    /**
     * Sticker data read back by restoreState. applyRestoredStickers turns it into stickers and
     * clears it once loadTask is no longer running.
     */
    List restoredStickers = new ArrayList();
    /**
     * Stickers requested while the photo is loading or has zero content size. applyPendingStickers
     * creates them and clears the list.
     */
    List pendingStickers = new ArrayList();
    /**
     * Current photo load. While it runs, sticker additions are queued, blur requests are ignored,
     * restored stickers wait, and canUndo returns true.
     */
    BitmapLoadTask loadTask;
    /**
     * Reloads the photo as the blur background source. It is cancelled by either background method
     * if still running.
     */
    private BitmapLoadTask blurTask;
    /**
     * Cancelled alongside blurTask in both background methods, and set to null whenever a new blur
     * load starts.
     */
    BackgroundTask colorBlurTask;
    /**
     * Copy of contentLayer.getMode(), refreshed each time the photo is loaded, restored or reset.
     */
    int contentMode;
    /**
     * Gesture state for onTouch: 0 idle, 1 drag, 2 delete handle, 3 flip handle, 4 zoom handle, 5
     * edit handle, 6 two-finger transform. It returns to 0 on up, cancel and pointer up.
     */
    private int touchMode = 0;
    /**
     * Distance in pixels, scaled to the device, that a finger must travel before a drag moves a
     * sticker. Below it, a short touch counts as a tap.
     */
    private float touchSlop;
    /**
     * Positions from the previous event: [0] and [1] are the first pointer, and [2] and [3] are
     * the second pointer in mode 6. Moves, scales and rotations are computed as changes against
     * these values.
     */
    private float[] lastTouchPoints = new float[4];
    /**
     * Only [0] and [1] are used; they hold the ACTION_DOWN position for the slop and tap tests.
     */
    private float[] downTouchPoints = new float[4];
    private long downTime = 0;
    /**
     * 0 when only the first menu shows, 1 while the fit panel is open, 2 while the quote panel is
     * open. A value of 2 also makes onTouch ignore touches.
     */
    private int secondMenuIndex;
    private FitPanel2 fitPanel;
    private QuotePanel quotePanel;
    private PhotoEditMenuHandler menuHandler;

    // Sticker types: 1 = image sticker, 2 = text sticker, 4 = quote sticker
    static void applyPendingStickers(PhotoEditor editor, float width, float height) {
        new StringBuilder("applyPendingStickers, pending stickers count: ").append(editor.pendingStickers.size());
        // Returns without doing anything unless the overlay and content exist, the given size is
        // positive and something is queued, so the queue survives until a call with a real size.
        // Each queued item is created and, when its own size is known, moved by an offset from
        // width and height. Images and quotes are offset by half the leftover space. Text without
        // a matrix is offset by half of width and height. Text that carries a matrix takes that
        // matrix unchanged.
        if (editor.stickerManager != null && editor.contentLayer != null && width > 0 && height > 0
                && editor.pendingStickers.size() != 0) {
            for (StickerData data : (List<StickerData>) editor.pendingStickers) {
                if (data.type == 1) {
                    Uri uri = data.uri;
                    if (uri != null) {
                        ImageSticker sticker = editor.stickerManager.addImageSticker(editor.context, uri);
                        if (sticker != null) {
                            float stickerW = sticker.getWidth();
                            float stickerH = sticker.getHeight();
                            if (stickerW > 0 && stickerH > 0) {
                                sticker.move(editor.contentLayer.getContentWidth(), editor.contentLayer.getContentHeight(),
                                        (width - stickerW) / 2, (height - stickerH) / 2);
                            }
                        }
                    }
                } else if (data.type == 2) {
                    TextMetadata metadata = new TextMetadata();
                    data.applyTo(metadata);
                    TextSticker sticker = editor.stickerManager.addTextSticker(editor.context, metadata);
                    if (sticker != null) {
                        Matrix matrix = data.matrix;
                        if (matrix == null) {
                            float stickerW = sticker.getWidth();
                            float stickerH = sticker.getHeight();
                            if (stickerW > 0 && stickerH > 0) {
                                sticker.move(editor.contentLayer.getContentWidth(), editor.contentLayer.getContentHeight(),
                                        width / 2, height / 2);
                            }
                        } else {
                            // A matrix is present when the text was queued by applyMatrix, so the
                            // sticker keeps the exact transform it was given.
                            sticker.setMatrix(matrix);
                        }
                    }
                } else if (data.type == 4) {
                    Uri uri = data.uri;
                    float contentW = editor.contentLayer.getContentWidth();
                    float contentH = editor.contentLayer.getContentHeight();
                    if (uri != null) {
                        ImageSticker2 sticker = editor.stickerManager.addQuoteSticker(editor.context, uri);
                        if (sticker != null) {
                            float stickerW = sticker.getWidth();
                            float stickerH = sticker.getHeight();
                            if (stickerW > 0 && stickerH > 0) {
                                // A quote bigger than 80% of the content in either direction is
                                // shrunk uniformly to fit that box, then centred. Example: content
                                // 1000x800 and a 900x500 quote give limits 800x640 and scale =
                                // min(0.889, 1.28) = 0.889, so the quote becomes 800x444 and, with
                                // width 1000, dx = 100.
                                float maxW = contentW * 0.8f;
                                float maxH = contentH * 0.8f;
                                if (stickerW > maxW || stickerH > maxH) {
                                    float scale = Math.min(maxW / stickerW, maxH / stickerH);
                                    sticker.scale(scale);
                                    stickerW *= scale;
                                    stickerH *= scale;
                                }
                                float dx = (width - stickerW) / 2;
                                float dy = (height - stickerH) / 2;
                                sticker.move(editor.contentLayer.getContentWidth(), editor.contentLayer.getContentHeight(), dx, dy);
                            }
                        }
                    }
                }
            }
            // The queue is emptied only on this path; the early return above leaves it intact for
            // the next call.
            editor.pendingStickers.clear();
            editor.stickerManager.invalidateView();
            // Recreating text stickers can require the software layer type, which commit sets.
            editor.commit();
        }
    }

    /**
     * Sets bitmap as the background and scales it so its shorter side equals the square wrapper
     * side, then centres it; the square is covered and the overflow is cropped. Example: wrapper
     * 1080 and a 2000x1000 bitmap give ratio 2 and scale 1080 / 1000 = 1.08, so the image is
     * 2160x1080 and is translated by (-540, 0).
     */
    static void applyBlurBackground(PhotoEditor editor, Bitmap bitmap) {
        if (bitmap != null && editor.backgroundLayer != null) {
            // Both sides come from getWrapperSize, so the wrapper is square and the first two
            // branches below compute the same scale.
            int wrapperWidth = getWrapperSize();
            int wrapperHeight = getWrapperSize();
            new StringBuilder("wrapper width: ").append(wrapperWidth).append(", height: ").append(wrapperHeight);
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            new StringBuilder("bitmap width: ").append(bmpWidth).append(", height: ").append(bmpHeight);
            float ratio = (float) bmpWidth / bmpHeight;
            float scale;
            // Landscape and square bitmaps scale by their height and portrait ones by their width.
            // A 1000x2000 bitmap gets 1080 / 1000 = 1.08, giving 1080x2160 shifted up by 540.
            if (1.0f < ratio) {
                scale = (float) wrapperWidth / bmpHeight;
            } else if (1.0f == ratio) {
                scale = (float) wrapperWidth / bmpHeight;
            } else {
                scale = (float) wrapperHeight / bmpWidth;
            }
            editor.backgroundLayer.setBitmap(bitmap);
            // Starting from an identity matrix discards any earlier transform, so repeated calls
            // do not compound the scale or translation.
            editor.backgroundLayer.setMatrix(new Matrix());
            editor.backgroundLayer.scale(scale);
            editor.backgroundLayer.translate((wrapperWidth - bmpWidth * scale) / 2, (wrapperHeight - scale * bmpHeight) / 2);
        }
    }

    /**
     * Recreates saved stickers once no photo load is running. Image and quote entries need both a
     * uri and a matrix; text entries need a matrix. The first sticker created is selected. The
     * list is cleared only when the guard passes, so a call made during loading leaves it for a
     * later call.
     */
    static void applyRestoredStickers(PhotoEditor editor) {
        new StringBuilder("applyRestoredStickers, restored stickers count: ").append(editor.restoredStickers.size());
        if (editor.stickerManager != null && editor.contentLayer != null && !Utils.isAsyncTaskRunning(editor.loadTask)) {
            Sticker firstSticker = null;
            for (int index = 0; index < editor.restoredStickers.size(); index++) {
                StickerData data = (StickerData) editor.restoredStickers.get(index);
                if (data.type == 1) {
                    Uri uri = data.uri;
                    Matrix matrix = data.matrix;
                    boolean flipped = data.flipped;
                    if (uri != null && matrix != null) {
                        ImageSticker sticker = editor.stickerManager.addImageSticker(editor.context, uri);
                        if (firstSticker == null) {
                            firstSticker = sticker;
                        }
                        if (sticker != null) {
                            sticker.setMatrix(matrix);
                            // The flip is applied after the saved matrix, so it acts on the
                            // restored placement.
                            if (flipped) {
                                sticker.flip();
                            }
                        }
                    }
                } else if (data.type == 2) {
                    TextMetadata metadata = new TextMetadata();
                    data.applyTo(metadata);
                    Matrix matrix = data.matrix;
                    if (matrix != null) {
                        TextSticker sticker = editor.stickerManager.addTextSticker(editor.context, metadata);
                        firstSticker = firstSticker == null ? sticker : firstSticker;
                        if (sticker != null) {
                            sticker.setMatrix(matrix);
                        }
                    }
                } else if (data.type == 4) {
                    Uri uri = data.uri;
                    Matrix matrix = data.matrix;
                    boolean colorEnabled = data.useColorFilter;
                    int color = data.textColor;
                    if (uri != null && matrix != null) {
                        ImageSticker2 sticker = editor.stickerManager.addQuoteSticker(editor.context, uri);
                        firstSticker = firstSticker == null ? sticker : firstSticker;
                        if (sticker != null) {
                            sticker.setMatrix(matrix);
                            // With the colour filter on, the full textColor tints the quote. With
                            // it off, only the alpha component of textColor is kept, as the
                            // quote's opacity.
                            if (colorEnabled) {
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
            if (firstSticker != null) {
                editor.stickerManager.selectSticker(firstSticker);
            }
            editor.restoredStickers.clear();
            editor.stickerManager.invalidateView();
            editor.commit();
        }
    }

    public PhotoEditor(Context context) {
        super(context);
        // Reading the slop from ViewConfiguration keeps drag and tap thresholds consistent with
        // the platform's own gesture detection on this screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        secondMenuIndex = 0;
        // Both panels and the message handler are built around this editor, so they can call back
        // into it.
        fitPanel = new FitPanel2(this);
        quotePanel = new QuotePanel(this);
        menuHandler = new PhotoEditMenuHandler(this);
    }

    public final ContentLayer getContentLayer() {
        return contentLayer;
    }

    public final StickerOverlay getStickerManager() {
        return stickerManager;
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        // Background first, then photo, then stickers, so each later layer covers the earlier
        // ones.
        if (backgroundLayer != null) {
            backgroundLayer.draw(canvas);
        }
        if (contentLayer != null) {
            contentLayer.draw(canvas);
        }
        if (stickerManager != null) {
            stickerManager.drawStickers(canvas);
        }
    }

    /**
     * Writes the three layers' state into the bundle; restoreState below is the side that reads it
     * back.
     */
    @Override
    public final void saveState(Bundle state) {
        if (contentLayer != null) {
            contentLayer.saveState(state);
        }
        if (backgroundLayer != null) {
            backgroundLayer.saveState(state);
        }
        if (stickerManager != null) {
            stickerManager.saveState(state);
        }
    }

    @Override
    public final void restoreState(Bundle state) {
        // Restoring the content layer and then reloading its uri starts a fresh loadTask. Stickers
        // are not created here; they are copied into restoredStickers for applyRestoredStickers.
        if (contentLayer != null) {
            contentLayer.restoreState(state);
            loadImageUri(contentLayer.getUri());
            contentMode = contentLayer.getMode();
        }
        if (backgroundLayer != null) {
            backgroundLayer.restoreState(state);
        }
        if (stickerManager != null) {
            // Clearing first keeps a repeated restore from duplicating entries.
            restoredStickers.clear();
            StickerOverlay.restoreState(state, restoredStickers);
        }
    }

    @Override
    public final boolean hasChanges() {
        // Returns true while the fit panel (1) or the quote panel (2) is open, and false when only
        // the first menu shows.
        boolean changed = true;
        new StringBuilder("onBackPressed, mSecondMenuIndex: ").append(secondMenuIndex);
        switch (secondMenuIndex) {
            case 1:
                fitPanel.getHost();
                break;
            case 2:
                quotePanel.getHost();
                break;
            default:
                changed = false;
                break;
        }
        return changed;
    }

    @Override
    public final void attachLayout(FrameLayout parent) {
        // The layer layout draws through this editor's drawOverlay, so it must not skip drawing.
        layerLayout = new LayerFrameLayout(context);
        layerLayout.setWillNotDraw(false);
        layerLayout.setLayerDrawer(this);
        // -1 is MATCH_PARENT for both sides and 17 is Gravity.CENTER. Mode 0 can later shrink one
        // side of the layout and it stays centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;

        parent.addView(layerLayout, params);
        // Touches anywhere on the parent, not only on the layer layout, are routed to onTouch.
        parent.setOnTouchListener(this);

        // Layers are created only on the first attach and kept afterwards, so the photo,
        // background and stickers survive a detach and re-attach. setView rebinds each layer to
        // the new layout.
        if (contentLayer == null) {
            contentLayer = new ContentLayer();
        }
        contentLayer.setView(layerLayout);

        if (backgroundLayer == null) {
            backgroundLayer = new BackgroundLayer();
            // mode 1: solid color background
            backgroundLayer.setMode(1);
            backgroundLayer.setColor(Color.WHITE);
        }
        backgroundLayer.setView(layerLayout);

        if (stickerManager == null) {
            // The watermark is loaded before the first overlay exists; renderBitmap draws it
            // unless the ad-removal flag is set.
            StickerOverlay.loadWatermark(context);
            stickerManager = new StickerOverlay();
        }
        stickerManager.setView(layerLayout);
    }

    /**
     * Must follow attachLayout, because it uses layerLayout and all three layers without null
     * checks. It undoes attachLayout's bindings but keeps the layers themselves.
     */
    @Override
    public final void detachLayout(FrameLayout parent) {
        parent.removeView(layerLayout);
        layerLayout.setLayerDrawer(null);
        layerLayout = null;
        parent.setOnTouchListener(null);
        contentLayer.setView(null);
        backgroundLayer.setView(null);
        stickerManager.setView(null);
    }

    @Override
    public final void loadImageUri(Uri uri) {
        new StringBuilder("loadPhotoAsync, uri: ").append(uri);
        // Ignored for a null uri or before attachLayout has created the layers.
        if (uri != null && contentLayer != null && backgroundLayer != null) {
            // A running load is cancelled before the new one starts, so at most one photo load is
            // active.
            if (Utils.isAsyncTaskRunning(loadTask)) {
                loadTask.cancel(true);
            }
            // The uri is set before loading, so reset, restoreState and applyBackgroundToModeBlur
            // read the new photo.
            contentLayer.setUri(uri);
            contentMode = contentLayer.getMode();
            loadTask = new BitmapLoadTask(context, new PhotoEditBitmapCallback(this));
            // THREAD_POOL_EXECUTOR runs the load in parallel with other AsyncTasks, such as a blur
            // load, instead of queuing behind them on the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
            // Releasing the background bitmap means the next applyBackgroundToModeBlur call, which
            // checks for a null bitmap, reloads from the new photo.
            backgroundLayer.releaseBitmap();
        }
    }

    @Override
    public final void loadImages(Uri[] uris) {
        // This editor handles one photo; multi-image loading is rejected.
        throw new IllegalStateException("not supported");
    }

    @Override
    public final void reset() {
        // Reloads the current photo from its uri; the background bitmap is released by
        // loadImageUri, and the stickers are left unchanged here.
        if (contentLayer != null) {
            loadImageUri(contentLayer.getUri());
            contentMode = contentLayer.getMode();
        }
    }

    @Override
    public final boolean canUndo() {
        // Returns true only while the photo load is in progress.
        return Utils.isAsyncTaskRunning(loadTask);
    }

    public final void applyContentMode(int mode) {
        new StringBuilder("applyContentMode, mode: ").append(mode);
        // Does nothing until a photo bitmap has been loaded into the content layer.
        if (contentLayer != null) {
            Bitmap bitmap = contentLayer.getBitmap();
            if (bitmap != null) {
                applyContentBitmapAndMode(bitmap, mode);
            }
        }
    }

    // Mode 0 sizes the wrapper to the photo's aspect ratio; other modes use a square wrapper.
    public final int[] applyContentBitmapAndMode(Bitmap bitmap, int mode) {
        // Returns the laid-out content size, which stays {0, 0} when the layer, bitmap or
        // layerLayout is missing. Mode 2 scales the shorter side to the square (covering and
        // cropping), and the other square modes scale the longer side (fitting).
        new StringBuilder("applyContentBitmapAndMode, mode: ").append(mode);
        // Java zero-fills the array, which gives the {0, 0} result described above.
        int[] wrapperSize = new int[2];
        if (contentLayer != null && bitmap != null && layerLayout != null) {
            float scale = 1.0f;
            float dx = 0, dy = 0;
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            new StringBuilder("bitmap width: ").append(bmpWidth).append(", height: ").append(bmpHeight);
            if (mode == 0) {
                // Mode 0 sizes the layer layout against its parent's current size, so the parent
                // must already be laid out for the ratio to be meaningful.
                View parent = (View) layerLayout.getParent();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layerLayout.getLayoutParams();
                if (parent != null && layoutParams != null) {
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    float parentRatio = (float) parentWidth / (float) parentHeight;
                    float ratio = (float) bmpWidth / (float) bmpHeight;
                    // Example: parent 1080x1680 and a 4000x3000 photo give parentRatio 0.64, which
                    // is below ratio 1.33. The layout keeps the full width, its height becomes
                    // 1080 * 0.75 = 810, and the scale is 0.27, returning {1080, 810}.
                    if (parentRatio < ratio) {
                        layoutParams.width = -1;
                        // The int cast truncates, so a fractional height loses up to one pixel.
                        layoutParams.height = (int) (parentWidth * ((float) bmpHeight / bmpWidth));
                        scale = (float) parentWidth / bmpWidth;
                    } else if (parentRatio == ratio) {
                        layoutParams.width = -1;
                        layoutParams.height = -1;
                        scale = (float) parentWidth / bmpWidth;
                    } else {
                        // Example: a 1000x4000 photo in the same 1080x1680 parent takes this
                        // branch, giving width 1680 * 0.25 = 420 and scale 1680 / 4000 = 0.42.
                        layoutParams.width = (int) (parentHeight * ratio);
                        layoutParams.height = -1;
                        scale = (float) parentHeight / bmpHeight;
                    }
                    layerLayout.setLayoutParams(layoutParams);
                }
                // Mode 0 needs no translate because the layerLayout is sized to the scaled photo and
                // centred by its gravity.
                contentLayer.setBitmap(bitmap);
                contentLayer.setMatrix(new Matrix());
                contentLayer.scale(scale);
                wrapperSize[0] = (int) (bmpWidth * scale);
                wrapperSize[1] = (int) (bmpHeight * scale);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layerLayout.getLayoutParams();
                int size = getWrapperSize();
                wrapperSize[0] = size;
                wrapperSize[1] = size;
                if (layoutParams != null) {
                    layoutParams.width = size;
                    layoutParams.height = size;
                    layoutParams.gravity = Gravity.CENTER;
                    layerLayout.setLayoutParams(layoutParams);
                }
                float ratio = (float) bmpWidth / (float) bmpHeight;
                // Example: size 1080 and a 4000x3000 photo give scale 1080 / 3000 = 0.36, so the
                // photo is 1440x1080, and the centring below shifts it by dx = -180.
                if (mode == 2) {
                    scale = 1.0f < ratio || 1.0f == ratio ? (float) size / bmpHeight : (float) size / bmpWidth;
                } else {
                    // Example: the same 4000x3000 photo uses 1080 / 4000 = 0.27 here, giving a
                    // 1080x810 image that fits inside the square.
                    scale = 1.0f < ratio
                            ? (float) size / bmpWidth : 1.0f == ratio
                                ? (float) size / bmpWidth : (float) size / bmpHeight;

                }
                contentLayer.setBitmap(bitmap);
                contentLayer.setMatrix(new Matrix());
                contentLayer.scale(scale);
                // Mode 3 pins the photo to the near edge of the square. A 3000x4000 portrait at
                // scale 0.27 becomes 810x1080, gets dx 0 and sits on the left edge. A landscape
                // photo gets dy 0 and sits on the top edge.
                if (mode == 3) {
                    float contentW = scale * bmpWidth;
                    float contentH = scale * bmpHeight;
                    dx = bmpWidth < bmpHeight ? 0 : (size - contentW) / 2;
                    dy = bmpWidth < bmpHeight ? (size - contentH) / 2 : 0;
                } else if (mode == 4) {
                    float contentW = scale * bmpWidth;
                    float contentH = scale * bmpHeight;
                    dx = bmpWidth < bmpHeight ? size - contentW : (size - contentW) / 2;
                    dy = bmpWidth < bmpHeight ? (size - contentH) / 2 : size - contentH;
                } else {
                    float contentW = scale * bmpWidth;
                    float contentH = scale * bmpHeight;
                    dx = (size - contentW) / 2;
                    dy = (size - contentH) / 2;
                }
                contentLayer.translate(dx, dy);
            }
            // The mode is stored on the layer, where onLoadContentFinished, saveState and
            // loadImageUri read it back.
            contentLayer.setMode(mode);
        }
        return wrapperSize;
    }

    /**
     * Side of the square wrapper: the smaller of the screen width and the adjusted height.
     * Example: width 1080, height 1920, top bar 144, first bottom bar 96 gives 1920 - 240 = 1680,
     * so the result is 1080.
     */
    static int getWrapperSize() {
        int result = ScreenMetrics.screenWidth;
        int height = ScreenMetrics.screenHeight - (ScreenMetrics.editorTopBarHeight + ScreenMetrics.editorBottomBarFirstHeight);
        return result < height ? result : height;
    }

    public final void onLoadContentFinished(int width, int height) {
        new StringBuilder("onLoadContentFinished width: ").append(width).append(", height: ").append(height);
        Message msg;
        // Posts three messages to menuHandler in sending order: 1003 only when the content layer
        // exists, then 1001, then 1002 with width and height as arg1 and arg2. For 1003, modes 0
        // and 2 send arg1 1 and arg2 -1; every other mode sends 0 and 4.
        if (contentLayer != null) {
            msg = menuHandler.obtainMessage(1003);
            int mode = contentLayer.getMode();
            if (mode == 0 || mode == 2) {
                msg.arg1 = 1;
                msg.arg2 = -1;
            } else {
                msg.arg1 = 0;
                msg.arg2 = 4;
            }
            menuHandler.sendMessage(msg);
        }
        msg = menuHandler.obtainMessage(1001);
        menuHandler.sendMessage(msg);
        msg = menuHandler.obtainMessage(1002, width, height);
        menuHandler.sendMessage(msg);
    }

    public final void applyBackgroundToModeBlur(int radius) {
        new StringBuilder("applyBackgroundToModeBlur, blur type: ").append(radius);
        if (contentLayer != null && backgroundLayer != null) {
            // Returns early while the photo is still loading; the request is dropped, not
            // deferred.
            if (Utils.isAsyncTaskRunning(loadTask)) return;
            // Any earlier blur or colour load still running is cancelled before switching.
            if (Utils.isAsyncTaskRunning(blurTask)) {
                blurTask.cancel(true);
            }
            if (Utils.isAsyncTaskRunning(colorBlurTask)) {
                colorBlurTask.cancel(true);
            }
            // mode 0: blurred photo background
            if (backgroundLayer.getBitmap() == null) {
                Uri backUri = contentLayer.getUri();
                if (backUri != null) {
                    backgroundLayer.setMode(0);
                    backgroundLayer.setRadius(radius);
                    blurTask = new BitmapLoadTask(context, new PhotoEditBitmapLoadCallback(this));
                    colorBlurTask = null;
                    blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, backUri);
                }
            } else {
                backgroundLayer.setMode(0);
                backgroundLayer.setRadius(radius);
            }
        }
    }

    public final void applyBackgroundToModeColor(int color) {
        new StringBuilder("applyBackgroundToModeColor, color: ").append(color);
        // Cancels any blur load still running and releases the background bitmap, so a later blur
        // request reloads the photo.
        if (backgroundLayer != null) {
            if (Utils.isAsyncTaskRunning(blurTask)) {
                blurTask.cancel(true);
            }
            if (Utils.isAsyncTaskRunning(colorBlurTask)) {
                colorBlurTask.cancel(true);
            }
            backgroundLayer.releaseBitmap();
            backgroundLayer.setMode(1);
            backgroundLayer.setColor(color);
        }
    }

    @Override
    public final void saveImage(Uri uri) {
        new StringBuilder("addStickerBitmap, uri: ").append(uri);
        // Does nothing for a null uri or before the overlay and content layer exist.
        if (stickerManager == null || contentLayer == null || uri == null) return;

        // Adds an image sticker centred in the content. It is queued as type 1 instead while the
        // photo is loading or while the content has zero width or height. Example: content
        // 1000x800 and a 200x100 sticker give an offset of (400, 350).
        if (Utils.isAsyncTaskRunning(loadTask)) {
            StickerData sticker = new StickerData();
            sticker.type = 1;
            sticker.uri = uri;
            addPendingSticker(sticker);
        } else {
            float contentW = contentLayer.getContentWidth();
            float contentH = contentLayer.getContentHeight();
            new StringBuilder("content width: ").append(contentW).append(", height:").append(contentH);
            if (contentW > 0 && contentH > 0) {
                Sticker sticker = stickerManager.addImageSticker(context, uri);
                if (sticker != null) {
                    float width = sticker.getWidth();
                    float height = sticker.getHeight();
                    if (width > 0 && height > 0) {
                        sticker.move(contentW, contentH, (contentW - width) / 2, (contentH - height) / 2);
                    }
                }
                // The view is redrawn and the layer type refreshed even when addImageSticker
                // returned null.
                stickerManager.invalidateView();
                commit();
            } else {
                StickerData sticker = new StickerData();
                sticker.type = 1;
                sticker.uri = uri;
                addPendingSticker(sticker);
            }
        }
    }

    @Override
    public final void onImageLoaded(Uri uri) {
        new StringBuilder("addStickerQuote, uri: ").append(uri);
        if (stickerManager == null || contentLayer == null || uri == null) return;

        // Adds a quote sticker (type 4), shrinks it to fit within 80% of the content on each side,
        // and centres it. It is queued while the photo is loading or has no content size.
        if (Utils.isAsyncTaskRunning(loadTask)) {
            StickerData sticker = new StickerData();
            sticker.type = 4;
            sticker.uri = uri;
            addPendingSticker(sticker);
        } else {
            float contentW = contentLayer.getContentWidth();
            float contentH = contentLayer.getContentHeight();
            new StringBuilder("content width: ").append(contentW).append(", height:").append(contentH);
            if (contentW > 0 && contentH > 0) {
                Sticker sticker = stickerManager.addQuoteSticker(context, uri);
                if (sticker != null) {
                    float width = sticker.getWidth();
                    float height = sticker.getHeight();
                    if (width > 0 && height > 0) {
                        float maxW = contentW * 0.8f;
                        float maxH = contentH * 0.8f;
                        if (width > maxW || height > maxH) {
                            float scale = Math.min(maxW / width, maxH / height);
                            sticker.scale(scale);
                            width *= scale;
                            height *= scale;
                        }
                        sticker.move(contentW, contentH, (contentW - width) / 2, (contentH - height) / 2);
                    }
                }
                stickerManager.invalidateView();
                commit();
            } else {
                StickerData sticker = new StickerData();
                sticker.type = 4;
                sticker.uri = uri;
                addPendingSticker(sticker);
            }
        }
    }

    private void addPendingSticker(StickerData data) {
        // No de-duplication or limit: the same uri sent twice is queued and later created twice.
        pendingStickers.add(data);
    }

    /**
     * Draws the same three layers as drawOverlay onto a bitmap the size of the layerLayout. Returns
     * null when detached or when Analytics.isSizeInvalid returns true for that size. The watermark is drawn unless
     * the ad-removal purchase flag is set.
     */
    @Override
    public final Bitmap renderBitmap() {
        if (layerLayout == null) return null;

        int width = layerLayout.getWidth();
        int height = layerLayout.getHeight();

        Bitmap bitmap = null;
        // The size is taken from the layer layout, so the export matches the on-screen wrapper in
        // pixels rather than the original photo size.
        if (!Analytics.isSizeInvalid(new int[]{width, height})) {
            boolean drawWatermark = !AppPrefs.getInstance().isIabRemoveAds();
            try {
                new StringBuilder("save bitmap, width: ").append(width).append(", height: ").append(height);
                // ARGB_8888 uses 4 bytes per pixel, so a 1080x1080 export needs 1080 * 1080 * 4 =
                // 4,665,600 bytes.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (backgroundLayer != null) {
                    backgroundLayer.draw(canvas);
                }
                if (contentLayer != null) {
                    contentLayer.draw(canvas);
                }
                if (stickerManager != null) {
                    stickerManager.drawStickersWithWatermark(canvas, drawWatermark);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public final void onGestureChanged(TextMetadata metadata) {
        // Adds a text sticker built from metadata. It is queued as type 2, with the metadata
        // copied into the sticker data, while the photo is loading or has no content size.
        if (stickerManager == null || contentLayer == null || metadata == null) return;

        if (Utils.isAsyncTaskRunning(loadTask)) {
            StickerData sticker = new StickerData();
            sticker.type = 2;
            metadata.copyTo(sticker);
            addPendingSticker(sticker);
        } else {
            float contentW = contentLayer.getContentWidth();
            float contentH = contentLayer.getContentHeight();
            new StringBuilder("content width: ").append(contentW).append(", height: ").append(contentH);
            if (contentW > 0 && contentH > 0) {
                TextSticker sticker = stickerManager.addTextSticker(context, metadata);
                if (sticker != null) {
                    float width = sticker.getWidth();
                    float height = sticker.getHeight();
                    if (width > 0 && height > 0) {
                        // The offset is half the content size and is not reduced by the sticker's
                        // own size, unlike the offset used for image stickers.
                        sticker.move(contentW, contentH, contentW / 2, contentH / 2);
                    }
                }
                stickerManager.invalidateView();
                commit();
            } else {
                StickerData sticker = new StickerData();
                sticker.type = 2;
                metadata.copyTo(sticker);
                addPendingSticker(sticker);
            }
        }
    }

    @Override
    public final void applyMatrix(TextMetadata metadata, Matrix matrix) {
        // Adds a text sticker at a given matrix instead of centring it. While queued, the matrix
        // travels with the data so applyPendingStickers can restore the same placement.
        if (stickerManager == null || metadata == null || matrix == null) return;

        if (Utils.isAsyncTaskRunning(loadTask)) {
            StickerData sticker = new StickerData();
            sticker.type = 2;
            metadata.copyTo(sticker);
            sticker.matrix = matrix;
            addPendingSticker(sticker);
        } else {
            float contentW = contentLayer.getContentWidth();
            float contentH = contentLayer.getContentHeight();
            new StringBuilder("content width: ").append(contentW).append(", height:").append(contentH);
            if (contentW > 0 && contentH > 0) {
                TextSticker sticker = stickerManager.addTextSticker(context, metadata);
                if (sticker != null) {
                    sticker.setMatrix(matrix);
                }
                stickerManager.invalidateView();
                commit();
            } else {
                StickerData sticker = new StickerData();
                sticker.type = 2;
                metadata.copyTo(sticker);
                sticker.matrix = matrix;
                addPendingSticker(sticker);
            }
        }
    }

    /**
     * Called after each sticker add or removal. The layerLayout uses a software layer while any text
     * sticker exists, and otherwise restores its layer type.
     */
    @Override
    public final void commit() {
        boolean hasTextSticker = false;
        if (stickerManager != null) {
            // Without an overlay, the layout falls back to its restored layer type.
            hasTextSticker = stickerManager.hasTextSticker();
        }
        new StringBuilder("refreshWrapperLayerType, useSoftwareLayerType: ").append(hasTextSticker);
        if (layerLayout != null) {
            if (hasTextSticker) {
                layerLayout.useSoftwareLayer();
            } else {
                layerLayout.restoreLayerType();
            }
        }
    }

    @Override
    public final void showLayout(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the first-level menu into parent at full size and gives each of its eight
        // buttons a listener built around this editor.
        View firstMenuLayout = inflater.inflate(R.layout.photo_edit_first_menu, parent, false);
        FrameLayout.LayoutParams firstMenuParams = new FrameLayout.LayoutParams(-1, -1);
        parent.addView(firstMenuLayout, firstMenuParams);

        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_crop).setOnClickListener(new PhotoEditCropClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_adjust).setOnClickListener(new PhotoEditAdjustClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_filter).setOnClickListener(new PhotoEditFilterClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_sticker).setOnClickListener(new PhotoEditStickerClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_quote).setOnClickListener(new PhotoEditQuoteClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_text).setOnClickListener(new PhotoEditTextClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_fit).setOnClickListener(new PhotoEditFitClickListener(this));
        firstMenuLayout.findViewById(R.id.photo_edit_first_menu_gift).setOnClickListener(new PhotoEditGiftClickListener(this));

        // With the ad-removal flag set, the gift button and its shadow are hidden and the scroll
        // view's right margin is set to 0, so the menu takes the freed width.
        boolean hideGift = AppPrefs.getInstance().isIabRemoveAds();
        if (hideGift) {
            HorizontalScrollView scrollView = (HorizontalScrollView) firstMenuLayout.findViewById(R.id.photo_edit_first_menu_root);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = 0;
                scrollView.setLayoutParams(layoutParams);
            }
            View shadow = firstMenuLayout.findViewById(R.id.photo_edit_first_menu_gift_shadow);
            shadow.setVisibility(View.GONE);
            View gift = firstMenuLayout.findViewById(R.id.photo_edit_first_menu_gift);
            gift.setVisibility(View.GONE);
        }
    }

    @Override
    public final void hideLayout(FrameLayout parent) {
        // Removes every child of parent, not only the first menu.
        parent.removeAllViews();
    }

    @Override
    public final void removeLayout(FrameLayout parent) {
        // Shows the panel matching secondMenuIndex; nothing is added while the index is 0.
        switch (secondMenuIndex) {
            case 1:
                fitPanel.show(parent);
                break;
            case 2:
                quotePanel.show(parent);
                break;
        }
    }

    @Override
    public final void addLayout(FrameLayout parent) {
        // Hides the open panel and returns the index to 0, which ends the quote panel's block on
        // onTouch.
        switch (secondMenuIndex) {
            case 1:
                fitPanel.hide(parent);
                secondMenuIndex = 0;
                break;
            case 2:
                quotePanel.hide(parent);
                secondMenuIndex = 0;
                break;
        }
    }

    public final void onFirstMenuClick(int viewId) {
        // Clicks are ignored while host.isEditing() returns true.
        if (host.isEditing()) return;

        HashMap logParams = new HashMap();
        // Each button calls one host method; crop, adjust and filter pass the photo uri when the
        // content layer exists. Each button then records an editor_click event through both
        // Analytics.logEvent and Analytics.trackEvent, with the button name as the target.
        switch (viewId) {
            case R.id.photo_edit_first_menu_crop:
                if (contentLayer != null) {
                    Uri uri = contentLayer.getUri();
                    host.onImageLoaded(uri);
                }
                logParams.put("target", "crop");
                Analytics.logEvent(context, "editor_click", logParams);
                // The cast requires the editor's context to be an Activity; any other Context type
                // throws ClassCastException here.
                Analytics.trackEvent((Activity) context, "editor_click", "click", "crop");
                break;
            case R.id.photo_edit_first_menu_adjust:
                if (contentLayer != null) {
                    Uri uri = contentLayer.getUri();
                    host.onImageLoadFailed(uri);
                }
                logParams.put("target", "adjust");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "adjust");
                break;
            case R.id.photo_edit_first_menu_filter:
                if (contentLayer != null) {
                    Uri uri = contentLayer.getUri();
                    host.onImageSaved(uri);
                }
                logParams.put("target", "filter");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "filter");
                break;
            case R.id.photo_edit_first_menu_sticker:
                host.onUndo();
                logParams.put("target", "sticker");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "sticker");
                break;
            case R.id.photo_edit_first_menu_quote:
                host.onRedo();
                logParams.put("target", "quote");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "quote");
                break;
            case R.id.photo_edit_first_menu_text:
                host.onReset();
                logParams.put("target", "text");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "text");
                break;
            case R.id.photo_edit_first_menu_fit:
                // The index is set before host.onHide, so hasChanges and removeLayout already see
                // the fit panel as open.
                secondMenuIndex = 1;
                host.onHide();
                logParams.put("target", "fit");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "fit");
                break;
            case R.id.photo_edit_first_menu_gift:
                host.onShow();
                logParams.put("target", "gift");
                Analytics.logEvent(context, "editor_click", logParams);
                Analytics.trackEvent((Activity) context, "editor_click", "click", "gift");
                break;
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returns false, leaving the event unconsumed, when there is no overlay or the quote panel
        // is open. Every other path returns true, which on ACTION_DOWN keeps the rest of the
        // gesture coming to this listener.
        if (stickerManager == null) return false;

        if (secondMenuIndex == 2) return false;

        Sticker selected = stickerManager.getSelected();

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The selection at touch-down is remembered before it changes, so ACTION_UP can
                // tell a second tap on the same sticker from a first one.
                stickerManager.rememberSelection();
                // With nothing selected, the sticker under the finger is selected and dragged; a
                // touch on empty space leaves touchMode unchanged.
                if (selected == null) {
                    selected = stickerManager.stickerAt(x, y);
                    if (selected != null) {
                        stickerManager.selectSticker(selected);
                        touchMode = 1;
                    }
                } else {
                    boolean hitBody = stickerManager.hitBody(selected, x, y);
                    if (!hitBody) {
                        Sticker nextSelected = stickerManager.stickerAt(x, y);
                        if (nextSelected != null) {
                            stickerManager.clearSelection();
                            stickerManager.selectSticker(nextSelected);
                        }
                    }
                    // Handles are tested in the order delete, flip, zoom, edit, so a point over
                    // two overlapping handles takes the first one. Any other touch starts a drag.
                    if (stickerManager.hitDeleteHandle(selected, x, y)) {
                        touchMode = 2;
                    } else if (stickerManager.hitFlipHandle(selected, x, y)) {
                        touchMode = 3;
                    } else if (stickerManager.hitZoomHandle(selected, x, y)) {
                        touchMode = 4;
                    } else if (stickerManager.hitEditHandle(selected, x, y)) {
                        touchMode = 5;
                    } else {
                        touchMode = 1;
                    }
                }
                // The down position and time feed both the drag slop test and the tap test on
                // ACTION_UP.
                setLastTouchPoint(x, y);
                downTouchPoints[0] = x;
                downTouchPoints[1] = y;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) break;
                // The slop is measured from the down point, but each move shifts by the change
                // since the previous event. Example: with slop 16 and a down at (100, 100), a move
                // to (110, 100) is 10 away and does nothing, but still updates the last point. A
                // later move to (120, 100) is 20 away and shifts the sticker by 10, so the first
                // 10 pixels are never applied.
                if (touchMode == 1) {
                    float distance = Analytics.distance(x, y, downTouchPoints[0], downTouchPoints[1]);
                    if (distance >= touchSlop) {
                        float dx = x - lastTouchPoints[0];
                        float dy = y - lastTouchPoints[1];
                        stickerManager.moveSticker(selected, dx, dy);
                    }
                    setLastTouchPoint(x, y);
                } else if (touchMode == 4) {
                    float px = selected.getCenterX();
                    float py = selected.getCenterY();
                    float degree = Analytics.rotationAround(lastTouchPoints[0], lastTouchPoints[1], x, y, px, py);
                    stickerManager.rotateSticker(selected, degree);
                    float scale = Analytics.scaleAround(lastTouchPoints[0], lastTouchPoints[1], x, y, px, py);
                    stickerManager.scaleSticker(selected, scale);
                    setLastTouchPoint(x, y);
                } else if (touchMode == 6) {
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);

                    if (selected instanceof ImageSticker || selected instanceof ImageSticker2) {
                        PointF center0 = Analytics.midpoint(lastTouchPoints[0], lastTouchPoints[1], lastTouchPoints[2], lastTouchPoints[3]);
                        PointF center1 = Analytics.midpoint(x, y, x1, y1);
                        float dx = center1.x - center0.x;
                        float dy = center1.y - center0.y;
                        stickerManager.moveSticker(selected, dx, dy);
                        float span0 = Analytics.distance(lastTouchPoints[0], lastTouchPoints[1], lastTouchPoints[2], lastTouchPoints[3]);
                        float span1 = Analytics.distance(x, y, x1, y1);
                        float scale = span1 / span0;
                        stickerManager.scaleSticker(selected, scale);
                        float degree0 = Analytics.angle(lastTouchPoints[0], lastTouchPoints[1], lastTouchPoints[2], lastTouchPoints[3]);
                        float degree1 = Analytics.angle(x, y, x1, y1);
                        float degree = degree1 - degree0;
                        stickerManager.rotateSticker(selected, degree);
                    }
                    setLastTouchPoints(x, y, x1, y1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selected != null) {
                    // A handle acts only if the finger is released over the same handle it went
                    // down on; sliding off cancels the action.
                    if (touchMode == 2 && stickerManager.hitDeleteHandle(selected, x, y)) {
                        stickerManager.removeSticker(selected);
                        commit();
                    } else if (touchMode == 3 && stickerManager.hitFlipHandle(selected, x, y)) {
                        stickerManager.flipSticker(selected);
                    } else if (touchMode == 5 && stickerManager.hitEditHandle(selected, x, y)) {
                        // The edit handle opens the quote panel, and onTouch then ignores touches
                        // until addLayout resets the index.
                        secondMenuIndex = 2;
                        host.onHide();
                    } else {
                        long span = System.currentTimeMillis() - downTime;
                        float distance = Analytics.distance(x, y, downTouchPoints[0], downTouchPoints[1]);
                        new StringBuilder("span: ").append(span).append(", distance: ").append(distance);
                        // A tap is shorter than 200 ms and travels less than touchSlop. Example:
                        // with slop 16, a 150 ms, 5-pixel touch is a tap, while a 250 ms touch is
                        // not.
                        boolean isTap = span < 200 && distance < touchSlop;
                        if (isTap) {
                            boolean hitBody = stickerManager.hitBody(selected, x, y);
                            if (hitBody) {
                                Sticker lastSelected = stickerManager.getLastSelected();
                                // A tap on a text sticker that was already selected at touch-down
                                // hands its metadata and matrix to host.onTransform, then removes
                                // it from the overlay. Image and quote stickers ignore this.
                                if (lastSelected == selected && stickerManager != null && selected != null && !host.isEditing()) {
                                    if (selected instanceof TextSticker) {
                                        TextSticker textSticker = (TextSticker) selected;
                                        TextMetadata textMetadata = textSticker.getMeta();
                                        Matrix matrix = textSticker.getMatrix();
                                        host.onTransform(textMetadata, matrix);
                                        stickerManager.removeSticker(selected);
                                        commit();
                                    }
                                }
                            } else {
                                // A tap outside the selected sticker's body clears the selection.
                                stickerManager.clearSelection();
                            }
                        }
                    }
                }
                touchMode = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture entirely; the remaining finger does not
                // drag until a new ACTION_DOWN.
                touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Two-finger mode starts only with a selection and exactly two pointers. Pointer 0
                // from getX and getY and pointer 1 seed lastTouchPoints, so the first mode 6 move
                // compares against this moment.
                if (selected != null && event.getPointerCount() == 2) {
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    setLastTouchPoints(x, y, x1, y1);
                    touchMode = 6;
                }
                break;
        }
        return true;
    }

    private void setLastTouchPoint(float x, float y) {
        lastTouchPoints[0] = x;
        lastTouchPoints[1] = y;
    }

    /**
     * Fills all four slots in the order first x, first y, second x, second y, matching the indexes
     * mode 6 reads.
     */
    private void setLastTouchPoints(float x0, float y1, float x2, float y3) {
        lastTouchPoints[0] = x0;
        lastTouchPoints[1] = y1;
        lastTouchPoints[2] = x2;
        lastTouchPoints[3] = y3;
    }
}
