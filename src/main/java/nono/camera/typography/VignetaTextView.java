/*
 * Draws user text in one typeface with every line at one shared text size, optionally with
 * decoration bitmaps above and below tinted to the layer color. The constructor builds every
 * combination of width, splitter style and bitmap pair and picks one at random. layoutText splits
 * the text and measures it through measureLines, shrinking the width spec once on overflow.
 * measureLines also sets each line's paint to the shared size that draw then uses without
 * refitting. The color setters rebuild the bitmap tint, and setScale re-measures the height at the
 * scaled width.
 */
package nono.camera.typography;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

public class VignetaTextView extends TextLayer {

    /**
     * Raw list holding only BitmapTextConfig entries, so every read casts.
     */
    private List configs;

    private int index;

    /**
     * Gap in px between lines and between the text and each bitmap.
     */
    private float spacing;

    /**
     * Paint for the decoration bitmaps only; line text uses the font paints from the config.
     */
    private Paint paint;

    /**
     * Scratch rects reused by draw: the source bitmap area, the current line bounds and the
     * destination area.
     */
    private Rect bitmapBounds, textBounds, targetBounds;

    public VignetaTextView(Context context) {
        super(context);

        AssetManager assets = this.context.getAssets();
        String template = "typography/10/%s";
        Typeface font1 = Typeface.createFromAsset(assets, String.format(template, "Vigneta Typeface.otf"));

        TypefacePaints fonts[] = new TypefacePaints[]{
                new TypefacePaints(font1),
        };
        // Width specs are 70 to 85 percent of the screen width; on a 1080 px screen they are 756,
        // 810, 864 and 918 px.
        float widths[] = new float[]{
                ScreenMetrics.screenWidth * 0.7f,
                ScreenMetrics.screenWidth * 0.75f,
                ScreenMetrics.screenWidth * 0.8f,
                ScreenMetrics.screenWidth * 0.85f,
        };

        TextSplitter styles[] = new TextSplitter[]{
                new CyclicWidthSplitter(12),
                new CyclicWidthSplitter(16),
                new CyclicWidthSplitter(20),
                new CyclicWidthSplitter(24),

                new CyclicWidthSplitter(20, 10),
                new CyclicWidthSplitter(24, 12),

                new TailWidthSplitter(10, 20),
                new TailWidthSplitter(12, 24),
                new TailWidthSplitter(16, 32),

                new TailWidthSplitter(8, 12, 20),
                new TailWidthSplitter(10, 16, 22),
        };

        // Each bitmap is loaded once here, and every pair and config that uses it shares the same
        // object.
        Bitmap top = carbon.Analytics.loadAssetBitmap(this.context, "typography/10/d1.png");
        Bitmap middle = carbon.Analytics.loadAssetBitmap(this.context, "typography/10/d2.png");
        Bitmap middlePlus = carbon.Analytics.loadAssetBitmap(this.context, "typography/10/d3.png");
        Bitmap decoration2 = carbon.Analytics.loadAssetBitmap(this.context, "typography/10/d4.png");
        Bitmap decoration3 = carbon.Analytics.loadAssetBitmap(this.context, "typography/10/d5.png");

        Bitmap top2 = carbon.Analytics.flipVertical(top);
        Bitmap middle2 = carbon.Analytics.flipVertical(middle);
        Bitmap middlePlus2 = carbon.Analytics.flipVertical(middlePlus);
        Bitmap decoration2B = carbon.Analytics.flipVertical(decoration2);
        Bitmap decoration3B = carbon.Analytics.flipVertical(decoration3);

        // The first bitmap is drawn above the text and the second below; null means none. Each
        // asset appears as top only, bottom only, and both, with its bottom variant taken from
        // carbon.Analytics.flipVertical.
        BitmapPair bitmapPairs[] = new BitmapPair[]{
                new BitmapPair(null, top2),
                new BitmapPair(top, null),
                new BitmapPair(top, top2),

                new BitmapPair(null, middle2),
                new BitmapPair(middle, null),
                new BitmapPair(middle, middle2),

                new BitmapPair(null, middlePlus2),
                new BitmapPair(middlePlus, null),
                new BitmapPair(middlePlus, middlePlus2),

                new BitmapPair(null, decoration2B),
                new BitmapPair(decoration2, null),
                new BitmapPair(decoration2, decoration2B),

                new BitmapPair(null, decoration3B),
                new BitmapPair(decoration3, null),
                new BitmapPair(decoration3, decoration3B),
        };

        // 1 * 4 * 11 * 15 = 660
        configs = new ArrayList<>(1 * 4 * 11 * 15);
        for(TypefacePaints font : fonts) {
            for (float width : widths) {
                for (TextSplitter style : styles) {
                    for (BitmapPair bitmapPair : bitmapPairs) {
                        configs.add(new BitmapTextConfig(font, width, style, bitmapPair));
                    }
                }
            }
        }
        // nextInt's bound is exclusive, so the random index falls in 0 to 659.
        index = new Random().nextInt(configs.size());
        spacing = carbon.animation.AnimationUtil.dpToPx(context, 8);
        textBounds = new Rect();
        offsetX = 0;
        offsetY = 0;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // SRC_IN with a solid color keeps each bitmap pixel's alpha but replaces its color, so
        // decorations appear as silhouettes in the layer color. The filter takes color's value
        // now, which is why each color setter rebuilds it.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);

        bitmapBounds = new Rect();
        targetBounds = new Rect();
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", index);
        ((BitmapTextConfig) configs.get(index)).toString();
    }

    @Override
    public final void layoutText() {
        // Null text leaves the previous layout untouched.
        if (text == null) {
            return;
        }

        logConfig();

        BitmapTextConfig config = (BitmapTextConfig) configs.get(index);
        // Empty text falls back to a placeholder; other text keeps its case as typed.
        String sourceText = (text.length() == 0) ? "Click Here to Edit Text" : text;
        lines = config.style.split2(sourceText);
        // No lines gives a zero size, and draw then returns without drawing.
        if (lines.length == 0) {
            targetWidth = 0;
            targetHeight = 0;
            scale = 1;
            return;
        }
        logLines();

        float[] size = measureLines(config, config.width);
        targetWidth = size[0];
        targetHeight = size[1];
        String.format("1. max width: %.2f, height: %.2f", maxWidth, maxHeight);
        String.format("1. target width: %.2f, height: %.2f", targetWidth, targetHeight);

        // overflow, scale down using the same configure
        if(targetWidth > maxWidth || targetHeight > maxHeight) {
            // For example, min(800/1000, 600/500) = 0.8 is applied to the width spec. Bitmap
            // heights and the shared text size are then re-measured at that width.
            // Spacings do not scale with the width, so only the remaining height is shrunk. If the
            // spacings alone do not fit, the whole height ratio is used instead.
            float fixed = spacing * (lines.length - 1 + (config.bitmaps.bitmapAt(0) != null ? 1 : 0) + (config.bitmaps.bitmapAt(1) != null ? 1 : 0));
            // Example: three lines with both bitmaps and spacing 24 give 24 * (2 + 1 + 1) = 96 px
            // of fixed height.
            float shrinkScale = Math.min(maxWidth / targetWidth, heightShrinkScale(fixed, 0));
            String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", shrinkScale, config.width * shrinkScale);
            // Second and final measure; bitmap heights shrink with the width because they keep
            // their aspect ratio.
            size = measureLines(config, config.width * shrinkScale);
            targetWidth = size[0];
            targetHeight = size[1];
            String.format("2. max width: %.2f, height: %.2f", maxWidth, maxHeight);
            String.format("2. target width: %.2f, height: %.2f", targetWidth, targetHeight);
        }

        // Scale resets to 1 since the size now belongs to this fresh layout.
        scale = 1.0f;
    }

    /**
     * Returns {width spec, total height} for this.lines at the given spec, so lines must already
     * be set. The first pass fits every line to the width and keeps the smallest size; the second
     * applies that size to every line paint, and draw relies on it. Example: fitted sizes 60, 48
     * and 72 give 48 for each line.
     */
    private float[] measureLines(BitmapTextConfig config, float widthMeasureSpec) {
        float textSizePx = 0;
        int lineNum = lines.length;

        float[] size = new float[2];
        size[0] = widthMeasureSpec;

        // fit text size
        for(int i = 0 ; i < lineNum; i++) {
            String line = lines[i];
            Paint paint = config.font.paintAt(i);

            UiStyle.fitTextSize(paint, line, 0, Float.MAX_VALUE, widthMeasureSpec);

            // textSizePx 0 marks that no size has been taken yet, so the first line's size is used
            // as is and later lines can only lower it.
            if(textSizePx == 0) {
                textSizePx = paint.getTextSize();
            } else {
                textSizePx = Math.min(textSizePx, paint.getTextSize());
            }
        }
        String.format("measure by width, text size: %.2f", textSizePx);

        float targetHeight = 0;
        Bitmap top = config.bitmaps.bitmapAt(0);
        // top bitmap
        if(top != null) {
            // Bitmap height scales with the width spec to keep its aspect; a 400x100 bitmap at an
            // 800 px spec adds 200 px plus spacing.
            targetHeight += widthMeasureSpec * top.getHeight() / top.getWidth() + spacing;
        }

        // text paint of specific text size
        Rect bounds = new Rect();
        for(int i = 0 ; i < lineNum; i++) {
            String line = lines[i];
            Paint paint = config.font.paintAt(i);

            // set text size
            paint.setTextSize(textSizePx);
            paint.getTextBounds(line, 0, line.length(), bounds);

            targetHeight += bounds.height();
            // lines space
            if(i != lineNum - 1) {
                targetHeight += spacing;
            }
        }

        // bitmapAt(1) is the bottom decoration; spacing is added before it, mirroring the spacing
        // after the top bitmap.
        Bitmap bottom = config.bitmaps.bitmapAt(1);
        if(bottom != null) {
            targetHeight += spacing;
            targetHeight += widthMeasureSpec * bottom.getHeight() / bottom.getWidth();
        }
        size[1] = targetHeight;
        return size;
    }

    @Override
    public final void draw(Canvas canvas) {
        if(lines == null || lines.length == 0 || targetWidth == 0 || targetHeight == 0) {
            return;
        }
        BitmapTextConfig config = (BitmapTextConfig) configs.get(index);

        // Centering uses targetWidth * scale horizontally and targetHeight as is, because setScale
        // re-measured it.
        float left = width - targetWidth * scale;
        left /= 2;
        left += offsetX;

        float top = height - targetHeight;
        top /= 2;
        top += offsetY;

        float right = left + targetWidth * scale;
        float bottom = top + targetHeight;

        Bitmap topBitmap = config.bitmaps.bitmapAt(0);
        Bitmap bottomBitmap = config.bitmaps.bitmapAt(1);
        // Text starts below the top bitmap's scaled height plus spacing; this matches measureLines
        // because setScale measured at the same width, targetWidth * scale.
        float startY = topBitmap != null ? top + scale * targetWidth * topBitmap.getHeight() / topBitmap.getWidth() + spacing : top;
        float startX = left;
        // endY marks where the text area ends above the bottom bitmap; only the bitmap's placement
        // uses it.
        float endY = bottomBitmap != null ? bottom - scale * targetWidth * bottomBitmap.getHeight() / bottomBitmap.getWidth() - spacing : bottom;

        if(topBitmap != null) {
            // The whole bitmap is stretched into the full block width and its aspect-derived
            // height, truncated to whole pixels.
            bitmapBounds.set(0, 0, topBitmap.getWidth(), topBitmap.getHeight());
            targetBounds.set((int) left, (int) top, (int) right, (int) (startY - spacing));
            canvas.drawBitmap(topBitmap, bitmapBounds, targetBounds, paint);
        }

        int lineNum = lines.length;
        for (int i = 0; i < lineNum; i++) {
            String line = lines[i];
            // This local paint is the line's font paint and shadows the bitmap paint field; its
            // size comes from the last measureLines, as draw does not refit.
            Paint paint = config.font.paintAt(i);
            paint.setColor(color);

            paint.getTextBounds(line, 0, line.length(), textBounds);
            int boundsLeft = textBounds.left;
            int boundsTop = textBounds.top;
            // The offset rect is used only for its height; the baseline at startY minus the
            // bounds' top puts the glyph top at startY.
            textBounds.offset((int) startX - boundsLeft, (int) startY - boundsTop);

            // center the line horizontally
            canvas.drawText(line, left + (right - left - textBounds.width()) / 2, startY - boundsTop, paint);

            // line space
            startY += textBounds.height();

            startY += spacing;
        }

        if(bottomBitmap != null) {
            bitmapBounds.set(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
            // The bottom bitmap fills from endY + spacing, which is bottom minus its scaled
            // height, down to the block bottom.
            targetBounds.set((int) left, (int) (endY + spacing), (int) right, (int) bottom);
            canvas.drawBitmap(bottomBitmap, bitmapBounds, targetBounds, paint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // A PorterDuffColorFilter keeps the color it was built from, so after the superclass call
        // the filter is rebuilt from color to keep the bitmaps tinted to match.
        super.setAlpha(alpha);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
    }

    @Override
    public final void setColor(int color) {
        super.setColor(color);
        // The parameter shadows the field, so this.color is read to build the tint from the value
        // set by the superclass call.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
    }

    @Override
    public final void setRgb(int rgb) {
        super.setRgb(rgb);
        // Same tint rebuild as setColor, reading color after the superclass call.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
    }

    /**
     * Randomize configure
     */
    @Override
    public final void randomize() {
        // Only the index changes; lines, size and the shared text size stay from the old config
        // until layoutText runs, while draw reads the new config's bitmaps at once.
        index = new Random().nextInt(configs.size());
    }

    @Override
    public final void setScale(float scale) {
        super.setScale(scale);
        BitmapTextConfig config = (BitmapTextConfig) configs.get(index);
        // Re-measuring at targetWidth * this.scale resets the shared text size and bitmap heights
        // for that width, so draw's text and bitmap positions agree; targetWidth stays unscaled.
        float[] size = measureLines(config, targetWidth * this.scale);
        this.targetHeight = size[1];
    }
}
