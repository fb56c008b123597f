/*
 * Draws user text as uppercase lines, optionally inside a rectangular frame and with a bar between
 * two lines. The constructor builds every combination of font, width, frame padding, frame stroke,
 * splitter style and separator index, then picks one at random. layoutText splits the text with
 * the chosen config and measures it through measureLines, shrinking the width spec once if the
 * result exceeds maxWidth or maxHeight. draw centers the block using targetWidth times scale and
 * targetHeight, refitting each line's text size to the inner width. setScale re-measures the
 * height; randomize only changes the index, and lines and sizes stay from the previous layout
 * until layoutText runs again.
 */
package nono.camera.typography;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

public class OutlinedTextView extends TextLayer {

    /**
     * Raw list whose elements are all TextConfigure instances, so every read casts. index selects
     * the active one and stays within 0 to size minus one.
     */
    private List configs;

    private int index;

    /**
     * Stroke-style paint used only for the frame; draw sets its color and width from the layer
     * color and the active config.
     */
    private Paint strokePaint;

    /**
     * Pixel gap between lines and around the bar, and the bar's thickness, both converted from dp
     * once in the constructor.
     */
    private float spacing, separatorHeight;

    /**
     * Scratch rect reused by draw for each line's bounds, so draw does not create a Rect per line.
     */
    private Rect textBounds;

    public OutlinedTextView(Context context) {
        super(context);

        AssetManager assets = this.context.getAssets();
        String template = "typography/2/%s";
        Typeface font1 = Typeface.createFromAsset(assets, String.format(template, "Asap-Bold.otf"));
        TypefacePaints fonts[] = new TypefacePaints[] {
                new TypefacePaints(font1),
        };

        // Width specs are fractions of ScreenMetrics.screenWidth read once here; on a 1080 px
        // screen they are 432, 540, 648, 756 and 864 px.
        float widths[] = new float[] {
                ScreenMetrics.screenWidth * 0.4f,
                ScreenMetrics.screenWidth * 0.5f,
                ScreenMetrics.screenWidth * 0.6f,
                ScreenMetrics.screenWidth * 0.7f,
                ScreenMetrics.screenWidth * 0.8f,
        };

        // The leading 0 here and in frameStrokeWidths yields frameless combinations, since
        // hasOutline needs both values nonzero.
        float framePaddings[] = new float[] {
                0,
                carbon.animation.AnimationUtil.dpToPx(this.context, 10),
                carbon.animation.AnimationUtil.dpToPx(this.context, 20),
                carbon.animation.AnimationUtil.dpToPx(this.context, 30),
                carbon.animation.AnimationUtil.dpToPx(this.context, 40),
        };

        float frameStrokeWidths[] = new float[] {
                0,
                carbon.animation.AnimationUtil.dpToPx(this.context, 4),
                carbon.animation.AnimationUtil.dpToPx(this.context, 8),
                carbon.animation.AnimationUtil.dpToPx(this.context, 16),
        };

        TextSplitter styles[] = new TextSplitter[] {
                new CyclicWidthSplitter(12),
                new CyclicWidthSplitter(16),
                new CyclicWidthSplitter(20),
                new CyclicWidthSplitter(24),
                new CyclicWidthSplitter(28),
                new CyclicWidthSplitter(32),
                new CyclicWidthSplitter(20, 10),
                new CyclicWidthSplitter(24, 12),
                new CyclicWidthSplitter(28, 14),
                new CyclicWidthSplitter(32, 16),
                new TailWidthSplitter(10, 20),
                new TailWidthSplitter(12, 24),
                new TailWidthSplitter(16, 32),
                new TailWidthSplitter(20, 40),
                new TailWidthSplitter(8, 12, 20),
                new TailWidthSplitter(10, 16, 22),
                new TailWidthSplitter(12, 18, 24),
        };

        // A separator index at or past the line count never matches a line index, so those configs
        // draw no bar; with three lines, values 3 to 9 mean no bar.
        int separators[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

        // 1 * 5 * 5 * 4 * 17 * 10 = 17000
        configs = new ArrayList<>(1 * 5 * 5 * 4 * 17 * 10);
        for(TypefacePaints font : fonts) {
            for (float width : widths) {
                for (float padding : framePaddings) {
                    for (float strokeWidth : frameStrokeWidths) {
                        for (TextSplitter style : styles) {
                            for (int separator : separators) {
                                configs.add(new TextConfigure(font, width, padding, strokeWidth, style, separator));
                            }
                        }
                    }
                }
            }
        }

        // The starting config is picked uniformly; nextInt's bound is exclusive, so index is a
        // valid list position.
        index = new Random().nextInt(configs.size());
        spacing = carbon.animation.AnimationUtil.dpToPx(context, 8);
        separatorHeight = carbon.animation.AnimationUtil.dpToPx(context, 2);
        textBounds = new Rect();
        offsetX = 0;
        offsetY = 0;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", index);
        ((TextConfigure) configs.get(index)).toString();
    }

    @Override
    public final void layoutText() {
        // Null text means nothing to lay out, and the earlier lines and sizes are kept as they
        // are.
        if (text == null) {
            return;
        }

        logConfig();

        TextConfigure config = (TextConfigure) configs.get(index);
        // Empty text shows a placeholder prompt instead of nothing; any other text is uppercased
        // before splitting.
        String sourceText = (text.length() == 0) ? "Click Here to Edit Text" : text.toUpperCase();
        lines = config.layout.split2(sourceText);
        // A split with no lines zeroes the target size, which makes draw return early.
        if (lines.length == 0) {
            targetWidth = 0;
            targetHeight = 0;
            scale = 1;
            return;
        }
        logLines();

        // The first pass measures at the config's own width spec; size[0] is that spec, not a
        // measured text width.
        float[] size = measureLines(config, config.widthMeasureSpec);
        targetWidth = size[0];
        targetHeight = size[1];
        String.format("1. max width: %.2f, height: %.2f", maxWidth, maxHeight);
        String.format("1. target width: %.2f, height: %.2f", targetWidth, targetHeight);

        // overflow, scale down using the same configure
        if(targetWidth > maxWidth || targetHeight > maxHeight) {
            // Only the width spec shrinks. Frame stroke, padding, spacing and the bar stay fixed,
            // so only the inner text width is scaled, by the ratio of the remaining height. If the
            // fixed part alone does not fit, the whole height ratio is used.
            float inset = hasOutline(config) ? 2 * (config.frameStrokeWidth + config.framePadding) : 0;
            // Example: stroke 8, padding 20, three lines, spacing 24 and a 6 px bar at separator 1
            // give 56 + 2*24 + (6 + 24) = 134 px that cannot shrink.
            float fixed = inset + (lines.length - 1) * spacing + (config.separator < lines.length ? separatorHeight + spacing : 0);
            float shrinkScale = Math.min(maxWidth / targetWidth, heightShrinkScale(fixed, inset));
            String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", shrinkScale, config.widthMeasureSpec * shrinkScale);
            // Second and final measurement: size[0] becomes the reduced spec and the height is
            // rebuilt from refitted text sizes.
            size = measureLines(config, config.widthMeasureSpec * shrinkScale);
            targetWidth = size[0];
            targetHeight = size[1];
            String.format("2. max width: %.2f, height: %.2f", maxWidth, maxHeight);
            String.format("2. target width: %.2f, height: %.2f", targetWidth, targetHeight);
        }

        // Any scale from an earlier setScale is dropped, since the target size now belongs to the
        // new layout at its natural width.
        scale = 1.0f;
    }

    /**
     * Returns {outer width, total height} for the current lines at the given outer width spec. It
     * reads this.lines, so layoutText must have set them, and it leaves each line's paint at its
     * fitted text size. Height sums the frame inset at top and bottom, the bar plus spacing before
     * line separator, each line's glyph-bounds height, and spacing between lines.
     */
    private float[] measureLines(TextConfigure config, float widthMeasureSpec) {
        float[] size = new float[2];
        size[0] = widthMeasureSpec;

        if(hasOutline(config)) {
            // Text must fit inside the frame on both sides. For example, a 600 px spec with stroke
            // 8 and padding 20 leaves 600 - 2*8 - 2*20 = 544 px; a spec narrower than the frame
            // leaves none.
            widthMeasureSpec = Math.max(0, widthMeasureSpec - 2 * config.frameStrokeWidth - 2 * config.framePadding);
        }

        int lineNum = lines.length;
        float targetHeight = 0;
        if(hasOutline(config)) {
            targetHeight += config.frameStrokeWidth;
            targetHeight += config.framePadding;
        }

        Rect bounds = new Rect();
        for(int i = 0; i < lineNum; i++) {
            // The bar sits above line i, so separator 0 puts it above the first line.
            if(config.separator == i) {
                // separator space
                targetHeight = targetHeight + separatorHeight + spacing;
            }

            String line = lines[i];

            // Each line's paint is fitted separately to the inner width with no upper size limit,
            // and its glyph bounds at that size give the line's height.
            UiStyle.fitTextSize(config.font.paintAt(i), line, 0, Float.MAX_VALUE, widthMeasureSpec);
            config.font.paintAt(i).getTextBounds(line, 0, line.length(), bounds);
            targetHeight += bounds.height();
            // lines space
            if(i != lineNum - 1) {
                targetHeight += spacing;
            }
        }

        if(hasOutline(config)) {
            targetHeight += config.frameStrokeWidth;
            targetHeight += config.framePadding;
        }

        size[1] = targetHeight;
        return size;
    }

    private static boolean hasOutline(TextConfigure config) {
        // Both stroke and padding must be nonzero; a stroke with zero padding, or padding with
        // zero stroke, draws no frame and reserves no inset.
        return config.frameStrokeWidth != 0 && config.framePadding != 0;
    }

    @Override
    public final void draw(Canvas canvas) {

        // Skips drawing until a layout has produced lines and a nonzero size.
        if(lines == null || lines.length == 0 || targetWidth == 0 || targetHeight == 0) {
            return;
        }
        TextConfigure config = (TextConfigure) configs.get(index);

        // Horizontal centering uses the scaled width, while targetHeight already reflects scale
        // because setScale re-measures it. Example: layer width 1080, targetWidth 600 and scale
        // 1.2 give left = (1080 - 720) / 2 = 180 before offsetX.
        float left = width - targetWidth * scale;
        left /= 2;
        left += offsetX;

        float top = height - targetHeight;
        top /= 2;
        top += offsetY;

        float right = left + targetWidth * scale;
        float bottom = top + targetHeight;

        // When framed, the text area is inset by stroke plus padding on each side; endX never
        // falls left of startX, so the available width is at least zero.
        float startY = hasOutline(config) ? top + config.frameStrokeWidth + config.framePadding : top;
        float startX = hasOutline(config) ? left + config.frameStrokeWidth + config.framePadding : left;
        float endX = hasOutline(config) ? Math.max(startX, right - config.frameStrokeWidth - config.framePadding) : right;

        if(hasOutline(config)) {
            // The frame uses the layer color at the config's stroke width and follows the outer
            // rectangle of the block.
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(config.frameStrokeWidth);
            canvas.drawRect(left, top, right, bottom, strokePaint);
        }

        int lineNum = lines.length;
        for (int i = 0; i < lineNum; i++) {
            String line = lines[i];
            // Each line's paint takes the current color; the bar is drawn with this same paint, so
            // it matches the text color.
            Paint paint = config.font.paintAt(i);
            paint.setColor(color);

            if(config.separator == i) {
                // separator space
                canvas.drawRect(startX, startY, endX, startY + separatorHeight, paint);
                startY += separatorHeight;
                startY += spacing;
            }

            // fit text size, maybe out of bound
            UiStyle.fitTextSize(paint, line, 0, Float.MAX_VALUE, endX - startX);
            paint.getTextBounds(line, 0, line.length(), textBounds);
            int boundsLeft = textBounds.left;
            int boundsTop = textBounds.top;
            // Drawing the baseline at startY minus the bounds' top places the glyph tops at
            // startY; for a top of -70 the baseline is startY + 70. The offset rect is used only
            // for its height below.
            textBounds.offset((int) startX - boundsLeft, (int) startY - boundsTop);

            // Character positions come from UiStyle.getCharPositions for the inner width, using
            // that same baseline.
            float positions[] = UiStyle.getCharPositions(paint, line, (int) (endX - startX), startX, startY - boundsTop);
            canvas.drawPosText(line, positions, paint);

            // line space
            startY += textBounds.height();

            startY += spacing;
        }
    }

    /**
     * Randomize configure
     */
    @Override
    public final void randomize() {
        // Only the index changes; lines, target size and scale stay from the previous config until
        // layoutText runs again, while draw already reads the new config's frame and separator.
        index = new Random().nextInt(configs.size());
    }

    @Override
    public final void setScale(float scale) {
        // After the superclass call, the height is re-measured at targetWidth * this.scale so the
        // refitted text sizes set targetHeight; targetWidth stays unscaled because draw multiplies
        // it by scale.
        super.setScale(scale);
        TextConfigure config = (TextConfigure) configs.get(index);
        float[] size = measureLines(config, targetWidth * this.scale);
        this.targetHeight = size[1];
    }
}
