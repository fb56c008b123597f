/*
 * Runs an image editing workspace built from three drawable layers: a background, the content
 * image and a sticker overlay, all drawn into one square LayerFrameLayout. attachLayout creates
 * the layers and the view; until it has run, loading, restoring and sticker requests do nothing.
 * loadImageUri starts a BitmapLoadTask for the content. While that task runs, or while the content
 * still has no size, new stickers wait in pendingStickers, and saved stickers wait in
 * restoredStickers. The two static apply methods lay them out once loading is over.
 * secondMenuIndex records which secondary panel is open, and onTouch turns pointer events into
 * moves, scales and rotations of the content or of the selected sticker.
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

import nono.camera.application.ScreenMetrics;
import nono.camera.config.AppPrefs;
import nono.camera.sticker.BackgroundLayer;
import nono.camera.sticker.ImageSticker;
import nono.camera.sticker.MaskedLayer;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerData;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TextSticker;
import nono.camera.editor.panel.NoCropBackgroundPanel;
import nono.camera.editor.panel.BlurPanel;
import nono.camera.editor.panel.BorderPanel;
import nono.camera.editor.panel.FitPanel;
import nono.camera.editor.panel.RotatePanel;
import nono.camera.editor.panel.ColorPanel;
import nono.camera.task.BackgroundTask;
import nono.camera.task.BitmapLoadTask;
import nono.camera.data.TextMetadata;
import nono.camera.util.Utils;
import nono.camera.view.LayerFrameLayout;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Serves both as the editor tool and as the touch listener of the root view it is attached to, so
 * one object holds the layers, the menus and the gesture state.
 */
public final class NoCropPanel extends BaseEditorTool
    implements View.OnTouchListener {
  /**
   * The six secondary panels; removeLayout and addLayout map secondMenuIndex 1 to 6 onto fit,
   * rotate, blur, background, border and this colour panel, in that order.
   */
  private FitPanel fitMenu;
  private RotatePanel rotateMenu;
  private BlurPanel blurMenu;
  private NoCropBackgroundPanel backgroundMenu;
  private BorderPanel borderMenu;
  private ColorPanel textMenu;
  /**
   * 0 means no secondary panel is open. onFirstMenuClick sets 1 to 5, a tap on a sticker's edit
   * handle sets 6, and addLayout sets it back to 0 after hiding the panel.
   */
  private int secondMenuIndex;
  /**
   * Receives the 1001, 1002 and 1003 messages that onLoadContentFinished posts.
   */
  private NoCropMenuHandler menuHandler;
  /**
   * Package-visible so the static helpers and the callback classes given `this` can reach the
   * layers; all three are created lazily in attachLayout and kept when the layout is detached.
   */
  MaskedLayer content;
  BackgroundLayer backgroundContent;
  StickerOverlay stickers;
  /**
   * Snapshots of the content layer's mode and matrix, taken in restoreState and reset;
   * loadImageUri clears the matrix snapshot for a new image.
   */
  int contentMode;
  Matrix contentMatrix;
  /**
   * StickerData entries read from a saved Bundle, held until applyRestoredStickers can rebuild
   * them; the raw list is cast to StickerData on read.
   */
  List restoredStickers = new ArrayList<>();
  /**
   * StickerData for stickers requested too early, in request order, with no duplicate check;
   * applyPendingStickers empties it once it has added them.
   */
  List pendingStickers = new ArrayList<>();
  /**
   * While this task is running, sticker requests are queued instead of added, background blur
   * changes are refused, and canUndo reports true.
   */
  BitmapLoadTask loadTask;
  /**
   * The background bitmap tasks; starting or switching the background mode cancels both, so a late
   * result cannot replace the newer choice.
   */
  private BitmapLoadTask blurTask;
  BackgroundTask colorTask;
  private int touchState = 0;
  private int touchAction = 0;
  /**
   * Pointer positions from the previous event: slots 0 and 1 hold the first pointer, and slots 2
   * and 3 hold the second during a two-finger gesture. Each move applies only the change since
   * these values.
   */
  private float[] lastPoints = new float[4];
  /**
   * Where the first pointer went down; drags start only once the finger is at least touchSlop away
   * from here, and a tap on release must stay within it.
   */
  private float[] downPoints = new float[4];
  /**
   * Time of the last down that did not start on a sticker handle; the tap check on release
   * measures from it.
   */
  private long downTime = 0L;
  /**
   * Scaled touch slop in pixels for this context; movement shorter than this counts as no
   * movement.
   */
  private float touchSlop;

  /**
   * Clears the panel's saved content matrix and returns null.
   */
  static Matrix resetContentMatrix(NoCropPanel panel, Matrix matrix) {
    panel.contentMatrix = null;
    return null;
  }

  // Lays out the stickers that were added while the content was still loading.
  static void applyPendingStickers(NoCropPanel panel, float width, float height) {
    StringBuilder log = new StringBuilder("applyPendingStickers, pending stickers count: %d");
    log.append(panel.pendingStickers.size());
    // Does nothing unless the overlay and content exist, both sizes are positive and something is
    // queued; the queue is kept otherwise, so a later call can still apply it.
    if(panel.stickers != null && panel.content != null && width > 0.0F && height > 0.0F && panel.pendingStickers.size() != 0) {
      for(StickerData data : (List<StickerData>)panel.pendingStickers) {
        // Type 1 is an image sticker, centred by its top-left offset: with width 1080 and a
        // 200-wide sticker, the x offset is (1080 - 200) / 2 = 440. Each move call is also given
        // the content layer's own size.
        if(data.type == 1) {
          Uri uri = data.uri;
          if(uri != null) {
            ImageSticker sticker = panel.stickers.addImageSticker(panel.context, uri);
            if(sticker != null) {
              float stickerWidth = sticker.getWidth();
              float stickerHeight = sticker.getHeight();
              if(stickerWidth > 0.0F && stickerHeight > 0.0F) {
                sticker.move(panel.content.getContentWidth(), panel.content.getContentHeight(), (width - stickerWidth) / 2.0F, (height - stickerHeight) / 2.0F);
              }
            }
          }
          continue;
        }

        // Type 2 is a text sticker built from a fresh TextMetadata that is filled from the queued
        // data. A stored matrix is used as it is; otherwise the sticker is moved to the point at
        // half width and half height, and the sticker's size is not subtracted.
        if(data.type == 2) {
          TextMetadata style = new TextMetadata();
          data.applyTo(style);
          TextSticker sticker = panel.stickers.addTextSticker(panel.context, style);
          if(sticker != null) {
            Matrix matrix = data.matrix;
            if(matrix == null) {
              float stickerWidth = sticker.getWidth();
              float stickerHeight = sticker.getHeight();
              if(stickerWidth > 0.0F && stickerHeight > 0.0F) {
                sticker.move(panel.content.getContentWidth(), panel.content.getContentHeight(), width / 2.0F, height / 2.0F);
              }
              continue;
            }

            sticker.setMatrix(matrix);
          }
          continue;
        }

        // Type 4 is a quote sticker, capped at 80% of the content. With content 1000x1000 and a
        // sticker 1000x500, the limits are 800x800, the ratio is min(0.8, 1.6) = 0.8 and the
        // sticker becomes 800x400 before it is centred.
        if(data.type == 4) {
          Uri uri = data.uri;
          float contentWidth = panel.content.getContentWidth();
          float contentHeight = panel.content.getContentHeight();
          if(uri != null) {
            ImageSticker2 sticker = panel.stickers.addQuoteSticker(panel.context, uri);
            if(sticker != null) {
              float stickerWidth = sticker.getWidth();
              float stickerHeight = sticker.getHeight();
              if(stickerWidth > 0.0F && stickerHeight > 0.0F) {
                float maxWidth = contentWidth * 0.8F;
                float maxHeight = contentHeight * 0.8F;
                if(stickerWidth > maxWidth || stickerHeight > maxHeight) {
                  float ratio = Math.min(maxWidth / stickerWidth, maxHeight / stickerHeight);
                  sticker.scale(ratio);
                  stickerWidth *= ratio;
                  stickerHeight *= ratio;
                }

                float tx = (width - stickerWidth) / 2.0F;
                float ty = (height - stickerHeight) / 2.0F;
                sticker.move(panel.content.getContentWidth(), panel.content.getContentHeight(), tx, ty);
              }
            }
          }
        }
      }

      // Cleared only after the loop, so each queued entry is added exactly once. commit then
      // updates the layer type, since text stickers may now be present.
      panel.pendingStickers.clear();
      panel.stickers.invalidateView();
      panel.commit();
    }

  }

  /**
   * Scales the bitmap so that it covers the whole square wrapper and centres it; the overflow lies
   * outside the square. For a 1000 wrapper and a 2000x1000 bitmap, the scale is 1000/1000 = 1 and
   * the translation is ((1000 - 2000) / 2, 0) = (-500, 0). The matrix is reset first, so older
   * transforms do not add up.
   */
  static void applyBackgroundBitmap(NoCropPanel panel, Bitmap bitmap) {
    if(panel.backgroundContent != null && bitmap != null) {
      int width = wrapperSize();
      int height = wrapperSize();
      StringBuilder log = new StringBuilder("wrapper width: ");
      log.append(width).append(", height: ").append(height);
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      log = new StringBuilder("bitmap width: ");
      log.append(bitmapWidth).append(", height: ").append(bitmapHeight);
      float bitmapRatio = (float)bitmapWidth / bitmapHeight;
      float scaleRatio;
      // A landscape or square bitmap matches its height to the square, and a portrait one matches
      // its width; either way the shorter side fills the square.
      if(1.0F < bitmapRatio) {
        scaleRatio = (float)width / bitmapHeight;
      } else if(1.0F == bitmapRatio) {
        scaleRatio = (float)width / bitmapHeight;
      } else {
        scaleRatio = (float)height / bitmapWidth;
      }

      panel.backgroundContent.setBitmap(bitmap);
      panel.backgroundContent.setMatrix(new Matrix());
      panel.backgroundContent.scale(scaleRatio);
      panel.backgroundContent.translate((width - bitmapWidth * scaleRatio) / 2.0F, (height - scaleRatio * bitmapHeight) / 2.0F);
    }

  }

  /**
   * Rebuilds the saved stickers with their saved matrices, but only once the content load has
   * finished. Entries without a matrix, or image and quote entries without a uri, are skipped and
   * then lost, because the list is cleared afterwards.
   */
  static void applyRestoredStickers(NoCropPanel panel) {
    StringBuilder log = new StringBuilder("applyRestoredStickers, restored stickers count: ");
    log.append(panel.restoredStickers.size());
    if(panel.stickers != null && panel.content != null && !Utils.isAsyncTaskRunning(panel.loadTask)) {
      Sticker first = null;
      for(int index = 0; index < panel.restoredStickers.size(); index++) {
        StickerData data = (StickerData)panel.restoredStickers.get(index);
        if(data.type == 1) {
          Uri uri = data.uri;
          Matrix matrix = data.matrix;
          boolean flipped = data.flipped;
          if(uri != null && matrix != null) {
            ImageSticker sticker = panel.stickers.addImageSticker(panel.context, uri);
            // first keeps the first sticker created in list order; a null result from the overlay
            // leaves it null, so a later sticker can take the place.
            if(first == null) {
              first = sticker;
            }

            if(sticker != null) {
              sticker.setMatrix(matrix);
              if(flipped) {
                sticker.flip();
              }
            }
          }
        } else if(data.type == 2) {
          TextMetadata style = new TextMetadata();
          data.applyTo(style);
          Matrix matrix = data.matrix;
          if(matrix != null) {
            TextSticker sticker = panel.stickers.addTextSticker(panel.context, style);
            first = first == null ? sticker : first;
            if(sticker != null) {
              sticker.setMatrix(matrix);
            }
          }
        } else if(data.type == 4) {
          Uri uri = data.uri;
          Matrix matrix = data.matrix;
          boolean tinted = data.useColorFilter;
          int color = data.textColor;
          if(uri != null && matrix != null) {
            ImageSticker2 sticker = panel.stickers.addQuoteSticker(panel.context, uri);
            first = first == null ? sticker : first;
            if(sticker != null) {
              sticker.setMatrix(matrix);
              // With the colour filter on, the saved textColor becomes the tint; otherwise only
              // its alpha channel is passed to setColorAlpha.
              if(tinted) {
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

      // After a restore, the earliest rebuilt sticker is the one left selected.
      if(first != null) {
        panel.stickers.selectSticker(first);
      }

      panel.restoredStickers.clear();
      panel.stickers.invalidateView();
      panel.commit();
    }

  }

  /**
   * Reads the touch slop from this context and gives each secondary panel and the handler this
   * tool as its owner; the layers are not created until attachLayout.
   */
  public NoCropPanel(Context activity) {
    super(activity);
    ViewConfiguration config = ViewConfiguration.get(activity);
    this.touchSlop = (float)config.getScaledTouchSlop();
    this.secondMenuIndex = 0;
    this.fitMenu = new FitPanel(this);
    this.rotateMenu = new RotatePanel(this);
    this.blurMenu = new BlurPanel(this);
    this.backgroundMenu = new NoCropBackgroundPanel(this);
    this.borderMenu = new BorderPanel(this);
    this.textMenu = new ColorPanel(this);
    this.menuHandler = new NoCropMenuHandler(this);
  }

  /**
   * These return the live layer objects, which stay null until the first attachLayout.
   */
  public MaskedLayer getContentLayer() {
    return this.content;
  }

  public BackgroundLayer getBackgroundLayer() {
    return this.backgroundContent;
  }

  public StickerOverlay getStickerLayer() {
    return this.stickers;
  }

  @Override
  public boolean canUndo() {
    // Reports true only while the content load task is still running.
    return nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask);
  }

  @Override
  public void drawOverlay(Canvas canvas) {
    if(this.backgroundContent != null) {
      this.backgroundContent.draw(canvas);
    }

    if(this.content != null) {
      this.content.draw(canvas);
    }

    if(this.stickers != null) {
      this.stickers.drawStickers(canvas);
    }

  }

  @Override
  public void saveState(Bundle config) {
    if(this.content != null) {
      this.content.saveState(config);
    }

    if(this.backgroundContent != null) {
      this.backgroundContent.saveState(config);
    }

    if(this.stickers != null) {
      this.stickers.saveState(config);
    }

  }

  @Override
  public void restoreState(Bundle config) {
    if(this.content != null) {
      this.content.restoreState(config);
      this.loadImageUri(this.content.getUri());
      this.contentMode = this.content.getMode();
      this.contentMatrix = this.content.getMatrix();
    }

    if(this.backgroundContent != null) {
      this.backgroundContent.restoreState(config);
    }

    if(this.stickers != null) {
      this.restoredStickers.clear();
      StickerOverlay.restoreState(config, this.restoredStickers);
    }

  }

  @Override
  public boolean hasChanges() {
    boolean changed = true;
    StringBuilder log = new StringBuilder("onBackPressed, mSecondMenuIndex: ");
    log.append(this.secondMenuIndex);
    switch(this.secondMenuIndex) {
    case 1:
      this.fitMenu.getHost();
      break;
    case 2:
      this.rotateMenu.getHost();
      break;
    case 3:
      this.blurMenu.getHost();
      break;
    case 4:
      this.backgroundMenu.getHost();
      break;
    case 5:
      this.borderMenu.getHost();
      break;
    case 6:
      this.textMenu.getHost();
      break;
    default:
      changed = false;
    }

    return changed;
  }

  @Override
  public void attachLayout(FrameLayout root) {
    this.layerLayout = new LayerFrameLayout(this.context);
    this.layerLayout.setWillNotDraw(false);
    this.layerLayout.setLayerDrawer(this);
    int width = wrapperSize();
    int height = wrapperSize();
    StringBuilder log = new StringBuilder("installWorkspace, wrapper width: ");
    log.append(width).append(", height: ").append(height);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
    params.gravity = 17;
    root.addView(this.layerLayout, params);
    root.setOnTouchListener(this);
    if(this.content == null) {
      this.content = new MaskedLayer();
    }

    this.content.setView(this.layerLayout);
    if(this.backgroundContent == null) {
      this.backgroundContent = new BackgroundLayer();
    }

    this.backgroundContent.setView(this.layerLayout);
    if(this.stickers == null) {
      StickerOverlay.loadWatermark(this.context);
      this.stickers = new StickerOverlay();
    }

    this.stickers.setView(this.layerLayout);
  }

  static int wrapperSize() {
    // Side of the square workspace: the smaller of the screen width and the height left after the
    // top bar and first bottom bar. On a 1080x1920 screen with bars of 150 and 200, this is
    // min(1570, 1080) = 1080.
    return Math.min(ScreenMetrics.screenHeight - (ScreenMetrics.editorTopBarHeight + ScreenMetrics.editorBottomBarFirstHeight), ScreenMetrics.screenWidth);
  }

  @Override
  public void detachLayout(FrameLayout root) {
    root.removeView(this.layerLayout);
    this.layerLayout.setLayerDrawer(null);
    this.layerLayout = null;
    root.setOnTouchListener(null);
    this.content.setView((View)null);
    this.backgroundContent.setView((View)null);
    this.stickers.setView((View)null);
  }

  @Override
  public void loadImageUri(Uri uri) {
    StringBuilder log = new StringBuilder("loadContentAsync, uri: ");
    log.append(uri);
    if(uri != null && this.content != null && this.backgroundContent != null) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask)) {
        this.loadTask.cancel(true);
      }

      this.content.setUri(uri);
      this.contentMode = this.content.getMode();
      this.contentMatrix = null;
      this.loadTask = new BitmapLoadTask(this.context, new NoCropBitmapCallback(this));
      this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
      this.backgroundContent.releaseBitmap();
    }

  }

  @Override
  public void loadImages(Uri[] uri) {
    throw new IllegalStateException("not supported");
  }

  @Override
  public void reset() {
    if(this.content != null) {
      this.loadImageUri(this.content.getUri());
      this.contentMode = this.content.getMode();
      this.contentMatrix = this.content.getMatrix();
    }

  }

  public int[] applyContentMode(int mode) {
    // Mode 4 is the free-matrix state and is not a layout, so it is refused. Refusal, missing
    // content or a missing bitmap all return {0, 0}; success returns the wrapper size.
    StringBuilder log = new StringBuilder("applyContentMode, mode: ");
    log.append(mode);
    int[] size = new int[2];
    if(this.content != null && mode != 4) {
      Bitmap bitmap = this.content.getBitmap();
      if(bitmap != null) {
        size = this.applyContentBitmapAndMode(bitmap, mode);
      }
    }

    return size;
  }

  public int[] applyContentBitmapAndMode(Bitmap bitmap, int mode) {
    // Mode 1 covers the square, like the background; every other mode fits the whole bitmap inside
    // it. With a 1000 wrapper and a 2000x1000 bitmap, mode 1 scales by 1.0 to 2000x1000, while the
    // other modes scale by 0.5 to 1000x500.
    StringBuilder log = new StringBuilder("applyContentBitmapAndMode, mode: ");
    log.append(mode);
    int[] size = new int[2];
    if(this.content != null && bitmap != null && mode != 4) {
      int width = wrapperSize();
      int height = wrapperSize();
      log = new StringBuilder("wrapper width: ");
      log.append(width).append(", height: ").append(height);
      int bitmapWidth = bitmap.getWidth();
      int bitmapHeight = bitmap.getHeight();
      log = new StringBuilder("bitmap width: ");
      log.append(bitmapWidth).append(", height: ").append(bitmapHeight);
      float bitmapRatio = (float)bitmapWidth / (float)bitmapHeight;
      float scaleRatio;
      if(mode == 1) {
        if(1.0F < bitmapRatio || 1.0F == bitmapRatio) {
          scaleRatio = (float)width / (float)bitmapHeight;
        } else {
          scaleRatio = (float)height / (float)bitmapWidth;
        }
      } else if(1.0F < bitmapRatio) {
        scaleRatio = (float)height / (float)bitmapWidth;
      } else if(1.0F == bitmapRatio) {
        scaleRatio = (float)height / (float)bitmapWidth;
      } else {
        scaleRatio = (float)width / (float)bitmapHeight;
      }

      // Translations start at 0, so an axis left out below stays at the top or left edge.
      float tx = 0.0F;
      float ty = 0.0F;
      this.content.setBitmap(bitmap);
      this.content.setMatrix(new Matrix());
      this.content.scale(scaleRatio);
      // Mode 2 puts a fitted image at the start of the free axis. In the 1000x500 example, x gets
      // (1000 - 1000) / 2 = 0 and y stays 0, so the image sits at the top; a portrait image sits
      // at the left.
      if(mode == 2) {
        float bitmapW = (float)bitmapWidth * scaleRatio;
        float bitmapH = (float)bitmapHeight * scaleRatio;
        if(bitmapWidth < bitmapHeight) {
          ty = ((float)height - bitmapH) / 2.0F;
        } else {
          tx = ((float)width - bitmapW) / 2.0F;
        }
      } else if(mode == 3) {
        float bitmapW = (float)bitmapWidth * scaleRatio;
        float bitmapH = (float)bitmapHeight * scaleRatio;
        if(bitmapWidth < bitmapHeight) {
          tx = (float)width - bitmapW;
          ty = ((float)height - bitmapH) / 2.0F;
        } else {
          tx = ((float)width - bitmapW) / 2.0F;
          ty = (float)height - bitmapH;
        }
      } else {
        tx = ((float)width - (float)bitmapWidth * scaleRatio) / 2.0F;
        ty = ((float)height - (float)bitmapHeight * scaleRatio) / 2.0F;
      }

      StringBuilder translateLog = new StringBuilder("translate, tx: ");
      translateLog.append(tx).append(", ty: ").append(ty);
      this.content.translate(tx, ty);
      this.content.setMode(mode);
      size[0] = width;
      size[1] = height;
    }

    return size;
  }

  public int[] applyContentMatrix(Matrix matrix) {
    // Returns {0, 0} when there is no content bitmap to apply the matrix to.
    int[] size = new int[2];
    if(this.content != null) {
      Bitmap bitmap = this.content.getBitmap();
      if(bitmap != null) {
        size = this.applyContentBitmapAndMatrix(bitmap, matrix);
      }
    }

    return size;
  }

  public int[] applyContentBitmapAndMatrix(Bitmap bitmap, Matrix matrix) {
    // Uses the given matrix as the whole transform and marks the content as mode 4, the same mode
    // that dragging and pinching set; a null bitmap or matrix changes nothing and returns {0, 0}.
    int[] size = new int[2];
    if(this.content != null && bitmap != null && matrix != null) {
      int width = wrapperSize();
      int height = wrapperSize();
      this.content.setBitmap(bitmap);
      this.content.setMatrix(matrix);
      this.content.setMode(4);
      size[0] = width;
      size[1] = height;
    }

    return size;
  }

  public void onLoadContentFinished(int width, int height) {
    // Message 1003, carrying the background mode and its radius or colour, is queued only for
    // background modes 0 and 1. Then 1001 is queued, followed by 1002 with the loaded width and
    // height in arg1 and arg2. Messages from one sendMessage sequence reach the handler in this
    // order.
    StringBuilder log = new StringBuilder("onLoadContentFinished width: ");
    log.append(width).append(", height: ").append(height);
    if(this.backgroundContent != null) {
      Message msg = this.menuHandler.obtainMessage(1003);
      int mode = this.backgroundContent.getMode();
      msg.arg1 = mode;
      if(mode == 0) {
        msg.arg2 = this.backgroundContent.getRadius();
        this.menuHandler.sendMessage(msg);
      } else if(mode == 1) {
        msg.arg2 = this.backgroundContent.getColor();
        this.menuHandler.sendMessage(msg);
      }
    }

    Message msg1 = this.menuHandler.obtainMessage(1001);
    this.menuHandler.sendMessage(msg1);
    Message msg2 = this.menuHandler.obtainMessage(1002, width, height);
    this.menuHandler.sendMessage(msg2);
  }

  public void applyBackgroundToModeBlur(int blurType) {
    StringBuilder log = new StringBuilder("applyBackgroundToModeBlur, blur type: ");
    log.append(blurType);
    // Refused while the content is still loading, since the blur source is the content uri. Both
    // background tasks are cancelled, so a slower result cannot overwrite this request.
    if(this.content != null && this.backgroundContent != null && !nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask)) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.blurTask)) {
        this.blurTask.cancel(true);
      }

      if(nono.camera.util.Utils.isAsyncTaskRunning(this.colorTask)) {
        this.colorTask.cancel(true);
      }

      Bitmap bitmap = this.backgroundContent.getBitmap();
      int oldBlurType = this.backgroundContent.getRadius();
      log = new StringBuilder("current blur type: ");
      log.append(oldBlurType).append(", target blur type: ").append(blurType);
      // If the current bitmap was made for this same blur type, the mode is only switched back to
      // blur and no reload happens. The colour mode leaves both the bitmap and the radius in
      // place, so blur, then colour, then the same blur costs no new load.
      if(bitmap != null && oldBlurType == blurType) {
        this.backgroundContent.setMode(0);
        this.backgroundContent.setRadius(blurType);
      } else {
        Uri uri = this.content.getUri();
        if(uri != null) {
          // Mode and radius are set before the task starts, so the layer already describes the
          // requested blur while the preview loads.
          this.backgroundContent.setMode(0);
          this.backgroundContent.setRadius(blurType);
          this.blurTask = new BitmapLoadTask(this.context, new NoCropPreviewCallback(this));
          this.colorTask = null;
          this.blurTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
        }
      }
    }

  }

  public void applyBackgroundToModeColor(int color) {
    // Takes effect at once, without a task; pending blur or colour tasks are cancelled so they
    // cannot replace the colour afterwards.
    StringBuilder log = new StringBuilder("applyBackgroundToModeColor, color: ");
    log.append(color);
    if(this.backgroundContent != null) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.blurTask)) {
        this.blurTask.cancel(true);
      }

      if(nono.camera.util.Utils.isAsyncTaskRunning(this.colorTask)) {
        this.colorTask.cancel(true);
      }

      this.backgroundContent.setMode(1);
      this.backgroundContent.setColor(color);
    }

  }

  @Override
  public void removeLayout(FrameLayout root) {
    switch(this.secondMenuIndex) {
    case 1:
      this.fitMenu.show(root);
      break;
    case 2:
      this.rotateMenu.show(root);
      break;
    case 3:
      this.blurMenu.show(root);
      break;
    case 4:
      this.backgroundMenu.show(root);
      break;
    case 5:
      this.borderMenu.show(root);
      break;
    case 6:
      this.textMenu.show(root);
      break;
    default:
      break;
    }

  }

  @Override
  public void addLayout(FrameLayout root) {
    switch(this.secondMenuIndex) {
    case 1:
      this.fitMenu.hide(root);
      this.secondMenuIndex = 0;
      break;
    case 2:
      this.rotateMenu.hide(root);
      this.secondMenuIndex = 0;
      break;
    case 3:
      this.blurMenu.hide(root);
      this.secondMenuIndex = 0;
      break;
    case 4:
      this.backgroundMenu.hide(root);
      this.secondMenuIndex = 0;
      break;
    case 5:
      this.borderMenu.hide(root);
      this.secondMenuIndex = 0;
      break;
    case 6:
      this.textMenu.hide(root);
      this.secondMenuIndex = 0;
    }

  }

  @Override
  public void showLayout(FrameLayout rootView) {
    View root = LayoutInflater.from(this.context).inflate(R.layout.no_crop_first_menu, rootView, false);
    rootView.addView(root, new FrameLayout.LayoutParams(-1, -1));
    root.findViewById(R.id.no_crop_first_menu_crop).setOnClickListener(new NoCropCropClick(this));
    root.findViewById(R.id.no_crop_first_menu_fit).setOnClickListener(new NoCropFitClick(this));
    root.findViewById(R.id.no_crop_first_menu_sticker).setOnClickListener(new NoCropStickerClickListener(this));
    root.findViewById(R.id.no_crop_first_menu_quote).setOnClickListener(new NoCropQuoteClickListener(this));
    root.findViewById(R.id.no_crop_first_menu_text).setOnClickListener(new NoCropTextClickListener(this));
    root.findViewById(R.id.no_crop_first_menu_adjust).setOnClickListener(new NoCropAdjustClickListener(this));
    root.findViewById(R.id.no_crop_first_menu_filter).setOnClickListener(new NoCropFilterClickListener(this));
    root.findViewById(R.id.no_crop_first_menu_rotate).setOnClickListener(new NoCropRotateClick(this));
    root.findViewById(R.id.no_crop_first_menu_blur).setOnClickListener(new NoCropBlurClick(this));
    root.findViewById(R.id.no_crop_first_menu_background).setOnClickListener(new NoCropBackgroundClick(this));
    root.findViewById(R.id.no_crop_first_menu_border).setOnClickListener(new NoCropBorderClick(this));
    root.findViewById(R.id.no_crop_first_menu_gift).setOnClickListener(new NoCropGiftClick(this));
    // When the remove-ads preference is set, the gift button and its shadow are hidden, and the
    // scroll row loses its right margin, so it reaches the right edge.
    if(nono.camera.config.AppPrefs.getInstance().isIabRemoveAds()) {
      HorizontalScrollView scroll = (HorizontalScrollView)root.findViewById(R.id.no_crop_first_menu_root);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)scroll.getLayoutParams();
      if(params != null) {
        params.rightMargin = 0;
        scroll.setLayoutParams(params);
      }

      root.findViewById(R.id.no_crop_first_menu_gift_shadow).setVisibility(View.GONE);
      root.findViewById(R.id.no_crop_first_menu_gift).setVisibility(View.GONE);
    }

  }

  @Override
  public void hideLayout(FrameLayout rootView) {
    rootView.removeAllViews();
  }

  public void onFirstMenuClick(int id) {
    // Each branch logs the same nocrop_click event twice, once through logEvent with a target map
    // and once through trackEvent; the map is new on each call.
    HashMap keyValuePairs = new HashMap<>();
    switch(id) {
    // Crop, adjust and filter pass the content uri to the host and are skipped when there is no
    // content.
    case R.id.no_crop_first_menu_crop:
      if(this.content != null) {
        this.host.onImageLoaded(this.content.getUri());
      }

      keyValuePairs.put("target", "crop");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "crop");
      break;
    // Fit, rotate, blur, background and border only record their panel index and call host.onHide;
    // removeLayout shows the panel for that index.
    case R.id.no_crop_first_menu_fit:
      this.secondMenuIndex = 1;
      this.host.onHide();
      keyValuePairs.put("target", "fit");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "fit");
      break;
    // Sticker, text, quote and gift call the host with no argument and do not need content.
    case R.id.no_crop_first_menu_sticker:
      this.host.onUndo();
      keyValuePairs.put("target", "sticker");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "sticker");
      break;
    case R.id.no_crop_first_menu_text:
      this.host.onReset();
      keyValuePairs.put("target", "text");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "text");
      break;
    case R.id.no_crop_first_menu_quote:
      this.host.onRedo();
      keyValuePairs.put("target", "quote");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "quote");
      break;
    case R.id.no_crop_first_menu_rotate:
      this.secondMenuIndex = 2;
      this.host.onHide();
      keyValuePairs.put("target", "rotate");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "rotate");
      break;
    case R.id.no_crop_first_menu_blur:
      this.secondMenuIndex = 3;
      this.host.onHide();
      keyValuePairs.put("target", "blur");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "blur");
      break;
    case R.id.no_crop_first_menu_background:
      this.secondMenuIndex = 4;
      this.host.onHide();
      keyValuePairs.put("target", "background");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "background");
      break;
    case R.id.no_crop_first_menu_border:
      this.secondMenuIndex = 5;
      this.host.onHide();
      keyValuePairs.put("target", "border");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "border");
      break;
    case R.id.no_crop_first_menu_adjust:
      if(this.content != null) {
        this.host.onImageLoadFailed(this.content.getUri());
      }

      keyValuePairs.put("target", "adjust");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "adjust");
      break;
    case R.id.no_crop_first_menu_filter:
      if(this.content != null) {
        this.host.onImageSaved(this.content.getUri());
      }

      keyValuePairs.put("target", "filter");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "filter");
      break;
    case R.id.no_crop_first_menu_gift:
      this.host.onShow();
      keyValuePairs.put("target", "gift");
      carbon.Analytics.logEvent(this.context, "nocrop_click", keyValuePairs);
      carbon.Analytics.trackEvent((Activity)this.context, "nocrop_click", "click", "gift");
    }

  }

  @Override
  public void saveImage(Uri uri) {
    StringBuilder log = new StringBuilder("addStickerBitmap, uri: ");
    log.append(uri);
    if(this.stickers != null && this.content != null) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask)) {
        StickerData contentWidth = new StickerData();
        contentWidth.type = 1;
        contentWidth.uri = uri;
        this.queuePendingSticker(contentWidth);
      } else {
        float data = this.content.getContentWidth();
        float iWidth = this.content.getContentHeight();
        log = new StringBuilder("content width: ");
        log.append(data).append(", height: ").append(iWidth);
        if(data > 0.0F && 0.0F < iWidth) {
          ImageSticker sticker = this.stickers.addImageSticker(this.context, uri);
          if(sticker != null) {
            float iWidthx = sticker.getWidth();
            float width = sticker.getHeight();
            if(iWidthx > 0.0F && 0.0F < width) {
              sticker.move(data, iWidth, (data - iWidthx) / 2.0F, (iWidth - width) / 2.0F);
            }
          }

          this.stickers.invalidateView();
          this.commit();
        } else {
          StickerData data1 = new StickerData();
          data1.type = 1;
          data1.uri = uri;
          this.queuePendingSticker(data1);
        }
      }
    }

  }

  @Override
  public void onImageLoaded(Uri uri) {
    StringBuilder log = new StringBuilder("addStickerBitmap, uri: ");
    log.append(uri);
    if(this.stickers != null && this.content != null) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask)) {
        StickerData contentWidth = new StickerData();
        contentWidth.type = 4;
        contentWidth.uri = uri;
        this.queuePendingSticker(contentWidth);
      } else {
        float width = this.content.getContentWidth();
        float height = this.content.getContentHeight();
        log = new StringBuilder("content width: ");
        log.append(width).append(", height: ").append(height);
        if(width > 0.0F && height > 0.0F) {
          Sticker sticker = this.stickers.addQuoteSticker(this.context, uri);
          if(sticker != null) {
            float iWidth = sticker.getWidth();
            float iHeight = sticker.getHeight();
            if(iWidth > 0.0F && 0.0F < iHeight) {
              // Quotes larger than 80% of the content are shrunk to fit.
              float maxWidth = width * 0.8F;
              float maxHeight = height * 0.8F;
              if(iWidth > maxWidth || iHeight > maxHeight) {
                float ratio = Math.min(maxWidth / iWidth, maxHeight / iHeight);
                sticker.scale(ratio);
                iWidth *= ratio;
                iHeight *= ratio;
              }

              // Centres the shrunk size: content 1000x1000 with an 800x400 quote gives an offset
              // of (100, 300).
              sticker.move(width, height, (width - iWidth) / 2.0F, (height - iHeight) / 2.0F);
            }
          }

          this.stickers.invalidateView();
          this.commit();
        } else {
          StickerData data1 = new StickerData();
          data1.type = 4;
          data1.uri = uri;
          this.queuePendingSticker(data1);
        }
      }
    }

  }

  private void queuePendingSticker(StickerData data) {
    // No check for duplicates: queuing the same uri twice produces two stickers.
    this.pendingStickers.add(data);
  }

  @Override
  public Bitmap renderBitmap() {
    if(this.layerLayout == null) {
      return null;
    } else {
      int width = this.layerLayout.getWidth();
      int height = this.layerLayout.getHeight();
      if(carbon.Analytics.isSizeInvalid(new int[]{width, height})) {
        return null;
      } else {
        boolean hasWatermark = !AppPrefs.getInstance().isIabRemoveAds();
        Bitmap bitmap1 = null;

        try {
          StringBuilder bitmap = new StringBuilder("save bitmap, width: ");
          bitmap.append(width).append(", height: ").append(height);
          bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap1);
          if(this.backgroundContent != null) {
            this.backgroundContent.draw(canvas);
          }

          if(this.content != null) {
            this.content.draw(canvas);
          }

          if(this.stickers != null) {
            this.stickers.drawStickersWithWatermark(canvas, hasWatermark);
          }
        } catch (Exception | Error ex) {
          ex.printStackTrace();
        }

        return bitmap1;
      }
    }
  }

  /**
   * A text sticker, or a positive border width when content exists, selects the software layer.
   */
  @Override
  public void commit() {
    // Without content, the border check is skipped and only text stickers count; while detached,
    // nothing is changed. This class calls it after every sticker add or removal.
    boolean useSoftwareLayerType = false;
    boolean hasText = this.stickers != null?this.stickers.hasTextSticker():false;
    if(this.content != null) {
      if(hasText || this.content.getBorderWidth() > 0) {
        useSoftwareLayerType = true;
      }
    } else {
      useSoftwareLayerType = hasText;
    }

    StringBuilder log = new StringBuilder("refreshWrapperLayerType, useSoftwareLayerType: ");
    log.append(useSoftwareLayerType);
    if(this.layerLayout != null) {
      if(useSoftwareLayerType) {
        this.layerLayout.useSoftwareLayer();
      } else {
        this.layerLayout.restoreLayerType();
      }
    }

  }

  @Override
  public void applyMatrix(TextMetadata style, Matrix matrix) {
    if(this.stickers != null && style != null && matrix != null) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask)) {
        StickerData width = new StickerData();
        width.type = 2;
        style.copyTo(width);
        width.matrix = matrix;
        this.queuePendingSticker(width);
      } else {
        float width1 = this.content.getContentWidth();
        float height = this.content.getContentHeight();
        StringBuilder log = new StringBuilder("content width: ");
        log.append(width1).append(", height: ").append(height);
        if(width1 > 0.0F && 0.0F < height) {
          TextSticker sticker = this.stickers.addTextSticker(this.context, style);
          if(sticker != null) {
            sticker.setMatrix(matrix);
          }

          this.stickers.invalidateView();
          this.commit();
        } else {
          StickerData width2 = new StickerData();
          width2.type = 2;
          style.copyTo(width2);
          width2.matrix = matrix;
          this.queuePendingSticker(width2);
        }
      }
    }

  }

  @Override
  public void onGestureChanged(TextMetadata style) {
    if(this.stickers != null && this.content != null && style != null) {
      if(nono.camera.util.Utils.isAsyncTaskRunning(this.loadTask)) {
        StickerData width = new StickerData();
        width.type = 2;
        style.copyTo(width);
        this.queuePendingSticker(width);
      } else {
        float width1 = this.content.getContentWidth();
        float height = this.content.getContentHeight();
        StringBuilder log = new StringBuilder("content width: ");
        log.append(width1).append(", height: ").append(height);
        if(width1 > 0.0F && 0.0F < height) {
          TextSticker sticker = this.stickers.addTextSticker(this.context, style);
          if(sticker != null) {
            float stickerWidth = sticker.getWidth();
            float stickerHeight = sticker.getHeight();
            if(stickerWidth > 0.0F && 0.0F < stickerHeight) {
              sticker.move(width1, height, width1 / 2.0F, height / 2.0F);
            }
          }

          this.stickers.invalidateView();
          this.commit();
        } else {
          StickerData width2 = new StickerData();
          width2.type = 2;
          style.copyTo(width2);
          this.queuePendingSticker(width2);
        }
      }
    }

  }

  private void setLastPoint(float x, float y) {
    // Writes only the first pointer's slots; the second pointer's slots keep older values until
    // setLastPoints runs again.
    this.lastPoints[0] = x;
    this.lastPoints[1] = y;
  }

  private void setLastPoints(float x1, float y1, float x2, float y2) {
    this.lastPoints[0] = x1;
    this.lastPoints[1] = y1;
    this.lastPoints[2] = x2;
    this.lastPoints[3] = y2;
  }

  private void setDownPoint(float x, float y) {
    this.downPoints[0] = x;
    this.downPoints[1] = y;
  }

  // touchState: 0 idle, 1 sticker, 2 content.
  // touchAction: 1 drag, 2 delete, 3 flip, 4 zoom handle, 5 edit, 6 two-finger gesture.
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Touches pass through, with false returned, when the layers do not exist or when the text
    // panel (index 6) is open. Otherwise every event is consumed.
    if(this.content != null && this.stickers != null) {
      if(this.secondMenuIndex == 6) {
        return false;
      } else {
        float x = event.getX();
        float y = event.getY();
        float dx;
        float dy;
        float degrees;
        float rotation;
        float x1;
        float y1;
        float mpy1;
        float mpx2;
        float mpy2;
        float dtc1;
        float dtc2;
        float angle1;
        float angle2;
        // Masking with 255 drops the pointer index bits. The cases are 0 down, 1 up, 2 move, 3
        // cancel, 5 a further pointer down and 6 a pointer up.
        switch(event.getAction() & 255) {
        case 0:
          // The selection before this touch is remembered, so that on release getLastSelected
          // shows whether the tapped sticker was already selected.
          this.stickers.rememberSelection();
          Sticker activeSticker = this.stickers.getSelected();
          // The selected sticker's handles are tested in a fixed order: delete, then flip, then
          // zoom, then edit; the first hit wins.
          if(activeSticker != null) {
            if(this.stickers.hitDeleteHandle(activeSticker, x, y)) {
              this.touchState = 1;
              this.touchAction = 2;
            } else if(this.stickers.hitFlipHandle(activeSticker, x, y)) {
              this.touchState = 1;
              this.touchAction = 3;
            } else if(this.stickers.hitZoomHandle(activeSticker, x, y)) {
              this.touchState = 1;
              this.touchAction = 4;
            } else if(this.stickers.hitEditHandle(activeSticker, x, y)) {
              this.touchState = 1;
              this.touchAction = 5;
            } else {
              this.touchState = 0;
              this.touchAction = 0;
            }
          }

          // A handle hit keeps the earlier downTime and skips hit testing of sticker bodies.
          if(this.touchState != 0) {
            this.setLastPoint(x, y);
            this.setDownPoint(x, y);
          } else {
            // Touching a sticker selects it and starts a drag. Touching empty space clears the
            // selection and drags the content only when content.hitTest accepts the point;
            // otherwise the gesture is ignored.
            Sticker sticker = this.stickers.stickerAt(x, y);
            if(sticker != null) {
              if(sticker != activeSticker) {
                if(activeSticker != null) {
                  this.stickers.clearSelection();
                }

                this.stickers.selectSticker(sticker);
              }

              this.touchState = 1;
              this.touchAction = 1;
            } else {
              if(activeSticker != null) {
                this.stickers.clearSelection();
              }

              if(this.content.hitTest(x, y)) {
                this.touchState = 2;
                this.touchAction = 1;
              } else {
                this.touchState = 0;
                this.touchAction = 0;
              }
            }

            this.setLastPoint(x, y);
            this.setDownPoint(x, y);
            this.downTime = System.currentTimeMillis();
          }
          break;
        case 1:
          if(this.touchState == 1) {
            Sticker e = this.stickers.getSelected();
            if(e != null) {
              // Delete, flip and edit fire only if the finger is released still over the handle
              // where it went down, so sliding off cancels them.
              if(this.touchAction == 2 && this.stickers.hitDeleteHandle(e, x, y)) {
                this.stickers.removeSticker(e);
                this.commit();
              } else if(this.touchAction == 3 && this.stickers.hitFlipHandle(e, x, y)) {
                this.stickers.flipSticker(e);
              } else if(this.touchAction == 5 && this.stickers.hitEditHandle(e, x, y)) {
                this.secondMenuIndex = 6;
                this.host.onHide();
              } else {
                // A release counts as a tap when it comes under 200 ms after down and lies less
                // than touchSlop from the down point. For example, 120 ms and 3 px with a slop of
                // 8 is a tap.
                long span = System.currentTimeMillis() - this.downTime;
                mpy1 = carbon.Analytics.distance(x, y, this.downPoints[0], this.downPoints[1]);
                StringBuilder builder = new StringBuilder("span: ");
                builder.append(span).append(", distance: ").append(mpy1);
                // A short tap without movement.
                boolean mpx = 200L > span && this.touchSlop > mpy1;
                if(mpx) {
                  // A tap on the body of a text sticker that was already selected before this
                  // touch, while the host is not editing, hands its style and matrix to
                  // host.onTransform and removes it from the overlay. A tap off the body clears
                  // the selection.
                  if(this.stickers.hitBody(e, x, y)) {
                    if(this.stickers.getLastSelected() == e && this.stickers != null && e != null && !this.host.isEditing() && e instanceof TextSticker) {
                      TextSticker textSticker = (TextSticker)e;
                      TextMetadata style = textSticker.getMeta();
                      Matrix matrix = textSticker.getMatrix();
                      this.host.onTransform(style, matrix);
                      this.stickers.removeSticker(e);
                      this.commit();
                    }
                  } else {
                    this.stickers.clearSelection();
                  }
                }
              }
            }
          }

          // Every release ends the gesture, including drags and zoom-handle moves.
          this.touchState = 0;
          this.touchAction = 0;
          break;
        case 2:
          if(this.touchState == 2) {
            if(this.touchAction == 1) {
              // Movement starts only outside the slop circle around the down point. The last point
              // is updated on every move, though, so the first applied delta is measured from the
              // previous event and the content does not jump by the slop distance.
              if(carbon.Analytics.distance(x, y, this.downPoints[0], this.downPoints[1]) >= this.touchSlop) {
                dx = x - this.lastPoints[0];
                dy = y - this.lastPoints[1];
                // Mode 4 marks the content as freely transformed, so none of the fit modes
                // describes it any more.
                this.content.setMode(4);
                this.content.translate(dx, dy);
              }

              this.setLastPoint(x, y);
            } else if(this.touchAction == 6) {
              // Each two-finger move translates by the shift of the finger midpoint, scales by the
              // ratio of the new finger distance to the old, and rotates by the change in the
              // angle between the fingers. Fingers moving from 100 to 150 px apart scale by 1.5.
              x1 = event.getX(1);
              y1 = event.getY(1);
              PointF mp1 = carbon.Analytics.midpoint(this.lastPoints[0], this.lastPoints[1], this.lastPoints[2], this.lastPoints[3]);
              PointF mp2 = carbon.Analytics.midpoint(x, y, x1, y1);
              dx = mp2.x - mp1.x;
              dy = mp2.y - mp1.y;
              this.content.setMode(4);
              this.content.translate(dx, dy);
              dtc1 = carbon.Analytics.distance(this.lastPoints[0], this.lastPoints[1], this.lastPoints[2], this.lastPoints[3]);
              dtc2 = carbon.Analytics.distance(x, y, x1, y1);
              rotation = dtc2 / dtc1;
              this.content.setMode(4);
              this.content.scale(rotation);
              angle1 = carbon.Analytics.angle(this.lastPoints[0], this.lastPoints[1], this.lastPoints[2], this.lastPoints[3]);
              angle2 = carbon.Analytics.angle(x, y, x1, y1);
              degrees = angle2 - angle1;
              this.content.setMode(4);
              this.content.rotate(degrees);
              this.setLastPoints(x, y, x1, y1);
            }
          } else if(this.touchState == 1) {
            Sticker selected = this.stickers.getSelected();
            if(selected != null) {
              if(this.touchAction == 1) {
                if(carbon.Analytics.distance(x, y, this.downPoints[0], this.downPoints[1]) >= this.touchSlop) {
                  dx = x - this.lastPoints[0];
                  dy = y - this.lastPoints[1];
                  this.stickers.moveSticker(selected, dx, dy);
                }

                this.setLastPoint(x, y);
              } else if(this.touchAction == 6) {
                x1 = event.getX(1);
                y1 = event.getY(1);
                // Only image and quote stickers follow a pinch; text stickers ignore it, but the
                // last points are still updated.
                if(selected instanceof ImageSticker || selected instanceof ImageSticker2) {
                  PointF oldMid = carbon.Analytics.midpoint(this.lastPoints[0], this.lastPoints[1], this.lastPoints[2], this.lastPoints[3]);
                  PointF newMid = carbon.Analytics.midpoint(x, y, x1, y1);
                  mpx2 = newMid.x - oldMid.x;
                  mpy2 = newMid.y - oldMid.y;
                  this.stickers.moveSticker(selected, mpx2, mpy2);
                  dtc1 = carbon.Analytics.distance(this.lastPoints[0], this.lastPoints[1], this.lastPoints[2], this.lastPoints[3]);
                  dtc2 = carbon.Analytics.distance(x, y, x1, y1);
                  rotation = dtc2 / dtc1;
                  this.stickers.scaleSticker(selected, rotation);
                  angle1 = carbon.Analytics.angle(this.lastPoints[0], this.lastPoints[1], this.lastPoints[2], this.lastPoints[3]);
                  angle2 = carbon.Analytics.angle(x, y, x1, y1);
                  degrees = angle2 - angle1;
                  this.stickers.rotateSticker(selected, degrees);
                }

                this.setLastPoints(x, y, x1, y1);
              } else if(this.touchAction == 4) {
                // The zoom handle rotates and scales the sticker around its centre, taking the
                // previous and current finger positions as the two ends of the step.
                rotation = carbon.Analytics.rotationAround(this.lastPoints[0], this.lastPoints[1], x, y, selected.getCenterX(), selected.getCenterY());
                this.stickers.rotateSticker(selected, rotation);
                float scale = carbon.Analytics.scaleAround(this.lastPoints[0], this.lastPoints[1], x, y, selected.getCenterX(), selected.getCenterY());
                this.stickers.scaleSticker(selected, scale);
                this.setLastPoint(x, y);
              }
            }
          }
          break;
        case 3:
          // A cancelled gesture is dropped without applying any release action.
          this.touchState = 0;
          this.touchAction = 0;
          break;
        case 5:
          // A second finger turns an active gesture into a two-finger gesture only when exactly
          // two pointers are down; x and y here are pointer 0's coordinates.
          if(this.touchState != 0 && event.getPointerCount() == 2) {
            this.setLastPoints(x, y, event.getX(1), event.getY(1));
            this.touchAction = 6;
          }
          break;
        case 6:
          // Lifting either finger ends the whole gesture; the finger still down does nothing more
          // until a new down.
          this.touchState = 0;
          this.touchAction = 0;
        }

        // Returning true for the down event is what makes the view deliver the later moves and the
        // release of the same gesture.
        return true;
      }
    } else {
      return false;
    }
  }
}
