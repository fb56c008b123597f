package carbon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

import nono.camera.activity.PreviewActivity;
import nono.camera.activity.StickerPreviewActivity;
import nono.camera.application.NonoApplication;
import nono.camera.collage.CollageLayout;
import nono.camera.collage.ShapeEntry;
import nono.camera.collage.ShapeRegistry;
import nono.camera.data.ImageSettings;
import nono.camera.typography.StyleEntry;
import nono.camera.typography.TextLayer;
import nono.camera.typography.TypographyCatalog;
import nono.camera.util.Utils;

/**
 * The app's shared helpers: event logging, settings, links, bitmap loading, touch geometry and the
 * typography and collage catalogues. Counted events and page views go to the log; tracked events go
 * to the analytics tracker.
 */
public final class Analytics {

    private static final String TAG = "Analytics";

    private static final String STICKER_LINK = "package_sticker://";

    private Analytics() {
    }

    // ---- events

    /** Counts an event, optionally with its parameters. */
    public static void logEvent(Context context, String event) {
        logEvent(context, event, null);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, "event: " + event + (params != null ? ", params: " + params : ""));
    }

    /**
     * Sends an event hit (category, action and label; the label may be null) to the app's
     * analytics tracker.
     */
    public static void trackEvent(Activity activity, String category, String action, String label) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", category);
        hit.put("&ea", action);
        if (label != null) {
            hit.put("&el", label);
        }
        ((NonoApplication) activity.getApplication()).getTracker().send(hit);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end: " + page);
    }

    // ---- settings and links

    /**
     * An integer setting named by key, read from the integer resources shipped with the app. An
     * unknown key gives 0.
     */
    public static int getRemoteInt(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "integer", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    /**
     * A package_sticker://name link opens the preview of that sticker package, or the companion
     * app's page when that app is installed; any other link is viewed by whatever handles it. An
     * empty link does nothing.
     */
    public static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent;
        if (link.startsWith(STICKER_LINK)) {
            String name = link.substring(STICKER_LINK.length());
            boolean companion = Utils.isAppInstalled(context, "emoji.stickers.camera.stickers." + name);
            intent = new Intent(context, companion ? PreviewActivity.class : StickerPreviewActivity.class);
            intent.putExtra("package_name", name);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for link: " + link);
        }
    }

    // ---- bitmaps

    /** Null when the asset is missing or not an image. */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        try {
            return decode(context.getAssets().open(path));
        } catch (IOException e) {
            Log.w(TAG, "asset not loaded: " + path);
            return null;
        }
    }

    /** A mirrored copy, top to bottom; null stays null. */
    public static Bitmap flipVertical(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            return decode(context.getContentResolver().openInputStream(uri));
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "not loaded: " + uri);
            return null;
        }
    }

    /**
     * Decoded at the largest power-of-two reduction that still covers width x height.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "not loaded: " + uri);
            return null;
        }
    }

    /**
     * A sticker (.es) or filter (.ef) file. No cipher is applied here: the file is read as a plain
     * image, so a file that is really encrypted gives null.
     */
    public static Bitmap loadBitmap(String path)
            throws IOException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        return decode(new FileInputStream(path));
    }

    /** As loadBitmap(String), for a file in the assets. */
    public static Bitmap loadEncryptedBitmap(Context context, String assetPath)
            throws IOException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        return decode(context.getAssets().open(assetPath));
    }

    private static Bitmap decode(InputStream in) throws IOException {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Bitmap scaleBitmap(int width, int height, Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Blur level 0..10, as the blur seek bar gives it, to a blur radius: level 6 gives 60. */
    public static int blurRadius(int level) {
        return level * 10;
    }

    /**
     * One blur pass of settings.blurRadius (at most 25) on a copy reduced by settings.scale, then
     * sized to settings.offsetX x offsetY when both are set. Radius 0 only copies.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, ImageSettings settings) {
        int sample = Math.max(1, settings.scale);
        int w = Math.max(1, bitmap.getWidth() / sample);
        int h = Math.max(1, bitmap.getHeight() / sample);
        Bitmap out = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int radius = Math.min(25, settings.blurRadius);
        if (radius > 0) {
            int[] pixels = new int[w * h];
            int[] turned = new int[w * h];
            out.getPixels(pixels, 0, w, 0, 0, w, h);
            boxBlur(pixels, turned, w, h, radius);
            boxBlur(turned, pixels, h, w, radius);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
        }
        if (settings.offsetX > 0 && settings.offsetY > 0 && (settings.offsetX != w || settings.offsetY != h)) {
            out = Bitmap.createScaledBitmap(out, settings.offsetX, settings.offsetY, true);
        }
        return out;
    }

    /** Averages each row over 2 * radius + 1 pixels (edges repeated) and writes it transposed. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int add = in[row + Math.min(x + radius + 1, w - 1)];
                int sub = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    // ---- geometry

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /** Direction in degrees from the second point to the first; (1, 0) from (0, 0) is 0. */
    public static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public static PointF midpoint(float x1, float y1, float x2, float y2) {
        return new PointF((x1 + x2) / 2, (y1 + y2) / 2);
    }

    /** Degrees turned around (cx, cy) by a pointer moving from (x0, y0) to (x, y). */
    public static float rotationAround(float x0, float y0, float x, float y, float cx, float cy) {
        return angle(x, y, cx, cy) - angle(x0, y0, cx, cy);
    }

    /** Scale about (cx, cy) of a pointer moving from (x0, y0) to (x, y). */
    public static float scaleAround(float x0, float y0, float x, float y, float cx, float cy) {
        return distance(x, y, cx, cy) / distance(x0, y0, cx, cy);
    }

    /** The scale that fits the whole bitmap inside width x height. */
    public static float fitScale(Bitmap bitmap, int width, int height) {
        return Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
    }

    /** True for a missing size or one whose width or height is not positive. */
    public static boolean isSizeInvalid(int[] size) {
        return size == null || size.length < 2 || size[0] <= 0 || size[1] <= 0;
    }

    /** Colour alpha 0..255 to seek-bar progress 0..100, and back. */
    public static int alphaToProgress(int alpha) {
        return Math.round(alpha * 100 / 255f);
    }

    public static int progressToAlpha(int progress) {
        return Math.round(progress * 255 / 100f);
    }

    // ---- catalogues

    /** The typography style at index, or null when there is none (such as -1). */
    public static StyleEntry fontAt(int index) {
        return index >= 0 && index < TypographyCatalog.styles.length ? TypographyCatalog.styles[index] : null;
    }

    /** The catalogue index of the layer's style, or -1. */
    public static int templateIndexOf(TextLayer layer) {
        for (int i = 0; i < TypographyCatalog.styles.length; i++) {
            if (TypographyCatalog.styles[i].styleClass == layer.getClass()) {
                return i;
            }
        }
        return -1;
    }

    public static TextLayer newTextLayer(Context context, StyleEntry entry) {
        try {
            return (TextLayer) entry.styleClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(entry.styleClass.getName(), e);
        }
    }

    /** Filter packages whose files ship in the assets (filter/<package>/data). */
    public static boolean isAssetPackage(String packageName) {
        return "makalong".equals(packageName) || "rishi".equals(packageName) || "oumei".equals(packageName);
    }

    /** A new layout of the entry's class, or null. */
    public static CollageLayout createLayout(ShapeEntry entry) {
        if (entry == null) {
            return null;
        }
        try {
            return (CollageLayout) entry.shapeClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(entry.shapeClass.getName(), e);
        }
    }

    public static boolean matchesLayout(ShapeEntry entry, CollageLayout layout) {
        return entry != null && layout != null && entry.shapeClass == layout.getClass();
    }

    /** The first layout with count cells, or null. */
    public static ShapeEntry templateForCount(int count) {
        for (ShapeEntry entry : ShapeRegistry.SHAPES) {
            if (entry.cellCount == count) {
                return entry;
            }
        }
        return null;
    }
}
