/*
 * Draws the layer's text as stacked uppercase lines in a style picked at random from every
 * combination of font pairing, outer width, frame padding, frame stroke and line splitter. The
 * constructor builds that configs list and a random index into it, and randomize picks a new
 * index. layoutText splits the text with the chosen splitter, measures it with measureLines and,
 * on overflow past maxWidth or maxHeight, measures once more at a smaller width. draw centres the
 * frame and lines using targetWidth, targetHeight, scale and the offsets, and setScale recomputes
 * the height for the scaled width.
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

public class RandomStyleTextView extends TextLayer {

    /**
     * Stroke paint used only for the frame rectangle; line text uses the paints of the chosen
     * pairing.
     */
    private Paint paint;

    /**
     * Gap between lines, 8 dp; it is not scaled when the text shrinks.
     */
    private float spacing;
    /**
     * Reused by draw for every line's glyph bounds.
     */
    private Rect textBounds;

    private List configs;
    private int index;

    public RandomStyleTextView(Context context) {
        super(context);

        final AssetManager assets = context.getAssets();
        final Typeface _definition1 = Typeface.createFromAsset(assets, String.format("typography/8/%s", "know_your_product.ttf"));
        final Typeface _definition2 = Typeface.createFromAsset(assets, String.format("typography/8/%s", "KOMIKAX_.ttf"));

        // Each entry supplies the paint for line i through paintAt; the mixed entries hold both
        // typefaces in opposite orders.
        final TypefacePaints[] typefaceDefinitions = new TypefacePaints[] {
                new TypefacePaints(_definition1), new TypefacePaints(_definition2),
                new TypefacePaints(_definition1, _definition2), new TypefacePaints(_definition2, _definition1)
        };

        // Outer widths from half to four fifths of the screen; on a 1080 px screen that is 540,
        // 648, 756 and 864 px.
        final float[] widthMeasureSpecs = new float[] {
                ScreenMetrics.screenWidth * 0.5F,
                ScreenMetrics.screenWidth * 0.6F,
                ScreenMetrics.screenWidth * 0.7F,
                ScreenMetrics.screenWidth * 0.8F
        };
        // A zero padding turns the frame off even with a non-zero stroke, because hasFrame needs
        // both values non-zero.
        final float[] framePaddings = new float[] {
                0,
                carbon.animation.AnimationUtil.dpToPx(context, 10),
                carbon.animation.AnimationUtil.dpToPx(context, 20),
                carbon.animation.AnimationUtil.dpToPx(context, 30),
                carbon.animation.AnimationUtil.dpToPx(context, 40)
        };
        final float[] frameStrokeWidths = new float[] {
                0,
                carbon.animation.AnimationUtil.dpToPx(context, 4),
                carbon.animation.AnimationUtil.dpToPx(context, 8),
                carbon.animation.AnimationUtil.dpToPx(context, 16)
        };
        // Thirteen splitters, each turning the text into the lines that are later fitted to the
        // width.
        final TextSplitter[] styles = new TextSplitter[] {
                new CyclicWidthSplitter(new int[] { 24 }),
                new CyclicWidthSplitter(new int[] { 26 }),
                new CyclicWidthSplitter(new int[] { 28 }),
                new CyclicWidthSplitter(new int[] { 30 }),
                new CyclicWidthSplitter(new int[] { 32 }),

                new CyclicWidthSplitter(new int[] { 20, 16 }),
                new CyclicWidthSplitter(new int[] { 24, 20 }),
                new CyclicWidthSplitter(new int[] { 28, 24 }),
                new CyclicWidthSplitter(new int[] { 32, 28 }),

                new TailWidthSplitter(new int[] { 16, 32 }),
                new TailWidthSplitter(new int[] { 20, 40 }),

                new TailWidthSplitter(new int[] { 10, 16, 22 }),
                new TailWidthSplitter(new int[] { 12, 18, 24 })
        };

        // every combination of font pairing, width, padding, stroke and line splitting
        configs = new ArrayList(4 * widthMeasureSpecs.length * framePaddings.length * frameStrokeWidths.length * styles.length);
        // The nesting yields 4 × 4 × 5 × 4 × 13 = 4160 configurations, matching the capacity
        // reserved above.
        for (TypefacePaints fonts : typefaceDefinitions) {
            for (float measureWidth : widthMeasureSpecs) {
                for (float framePadding : framePaddings) {
                    for (float frameStrokeWidth : frameStrokeWidths) {
                        for (TextSplitter style : styles) {
                            configs.add(new StyleConfigure(fonts, measureWidth, framePadding, frameStrokeWidth, style));
                        }
                    }
                }
            }
        }

        // Uniform pick among all configurations; a new instance gets a fresh style.
        index = new Random().nextInt(configs.size());

        spacing = carbon.animation.AnimationUtil.dpToPx(context, 8);
        textBounds = new Rect();

        offsetX = 0;
        offsetY = 0;

        paint = new Paint();
        paint.setAntiAlias(true);
        // Stroke style so drawRect draws only the frame outline.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", index);
        configs.get(index).toString();
    }

    @Override
    public final void layoutText() {
        if (text != null) {
            logConfig();

            StyleConfigure configure = (StyleConfigure) configs.get(index);

            // Empty text shows a placeholder; other text is uppercased before splitting. A null
            // text leaves the previous layout in place.
            final String cleanedText = text.length() == 0 ? "Click Here to Edit Text" : text.toUpperCase();

            lines = configure.style.split2(cleanedText);
            // No lines clears the size, which makes draw skip drawing.
            if (lines.length == 0) {
                targetWidth = 0;
                targetHeight = 0;
                scale = 1;
                return;
            }

            logLines();
            final float[] measures = measureLines(configure, configure.measureWidth);

            targetWidth = measures[0];
            targetHeight = measures[1];

            String.format("1. max width: %.2f, height: %.2f", maxWidth, maxHeight);
            String.format("1. target width: %.2f, height: %.2f", targetWidth, targetHeight);

            // Example for the width side: maxWidth 400 and targetWidth 500 give a width ratio of
            // 0.8, and the smaller of that and the height ratio is used.
            if (targetWidth > maxWidth || targetHeight > maxHeight) {
                // Frame insets and spacing do not scale with the width, so only the inner text
                // width is scaled, by the ratio of the remaining height. If the fixed part alone
                // does not fit, the whole height ratio is used.
                final float inset = hasFrame(configure) ? 2 * (configure.frameStrokeWidth + configure.framePadding) : 0;
                final float fixed = inset + (lines.length - 1) * spacing;
                final float shrinkWidthScale = maxWidth / targetWidth;
                final float shrinkHeightScale = heightShrinkScale(fixed, inset);
                final float shrinkScale = Math.min(shrinkWidthScale, shrinkHeightScale);

                String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", shrinkScale, configure.measureWidth * shrinkScale);
                // One shrink pass runs. It fits to within the pixel rounding of the glyph bounds
                // unless the fixed part alone exceeds maxHeight.
                final float[] measures2 = measureLines(configure, configure.measureWidth * shrinkScale);
                targetWidth = measures2[0];
                targetHeight = measures2[1];

                String.format("2. max width: %.2f, height: %.2f", maxWidth, maxHeight);
                String.format("2. target width: %.2f, height: %.2f", targetWidth, targetHeight);
            }

            // Scale goes back to 1 after each layout, so an earlier setScale is discarded.
            scale = 1;
        }
    }

    /**
     * Returns the given outer width and the total height. Each line's paint is fitted to the inner
     * width, the smallest size found is applied to every line, and the height is the sum of
     * glyph-bound heights plus spacing between lines plus frame insets. Example: width 540, stroke
     * 8, padding 20 gives an inner width of 484.
     */
    private  float[] measureLines(StyleConfigure configure, float measureWidth) {
        float spanHeight = 0;

        float[] result = new float[2];
        result[0] = measureWidth;

        if (hasFrame(configure)) {
            measureWidth = measureWidth - configure.frameStrokeWidth * 2 - configure.framePadding * 2;
        }

        float first = 0;
        for (int i = 0, count = lines.length; i < count; i++) {
            final String line = lines[i];

            final Paint paint = configure.fonts.paintAt(i);
            UiStyle.fitTextSize(paint, line, 0, Float.MAX_VALUE, measureWidth);

            // Zero acts as "no size yet", so a fitted size of exactly 0 would be replaced by the
            // next line's size.
            first = first == 0 ? paint.getTextSize() : Math.min(first, paint.getTextSize());
        }
        String.format("measure by width, text size: %.2f", first);

        if (hasFrame(configure)) {
            spanHeight += configure.frameStrokeWidth + configure.framePadding;
        }

        final Rect rect = new Rect();
        for (int i = 0, count = lines.length; i < count; i++) {
            final String line = lines[i];

            final Paint paint = configure.fonts.paintAt(i);
            // All lines share the smallest size, so lines that could fit larger come out narrower
            // than the inner width.
            paint.setTextSize(first);

            paint.getTextBounds(line, 0, line.length(), rect);
            spanHeight += rect.height();
            if (i != count - 1) {
                spanHeight += spacing;
            }
        }

        if (hasFrame(configure)) {
            spanHeight = spanHeight + configure.frameStrokeWidth + configure.framePadding;
        }

        result[1] = spanHeight;
        return result;
    }

    /**
     * Both values must be non-zero; a stroke with no padding or padding with no stroke draws no
     * frame and reserves no inset.
     */
    private static boolean hasFrame(StyleConfigure configure) {
        return configure.frameStrokeWidth != 0 && configure.framePadding != 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (lines == null || lines.length == 0 || targetWidth == 0 || targetHeight == 0) {
            return;
        }

        final StyleConfigure style = (StyleConfigure) configs.get(index);

        final float scaledWidth = targetWidth * scale;

        // The width is scaled here while targetHeight is used as is, since setScale already
        // remeasures the height.
        final float left = (width - scaledWidth) / 2 + offsetX;
        final float top = (height - targetHeight) / 2 + offsetY;
        final float right = left + scaledWidth;
        final float bottom = top + targetHeight;

        float contentLeft = left, contentTop = top, contentRight = right;
        // Content starts inside the stroke and padding on the left, top and right; the bottom
        // inset comes from the measured height.
        if (hasFrame(style)) {
            contentLeft = style.frameStrokeWidth + left + style.framePadding;
            contentTop = style.framePadding + (style.frameStrokeWidth + top);
            contentRight = right - style.frameStrokeWidth - style.framePadding;
        }

        if (hasFrame(style)) {
            paint.setColor(color);
            paint.setStrokeWidth(style.frameStrokeWidth);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        for (int i = 0; i < lines.length; i++) {
            final String line = lines[i];

            final Paint linePaint = style.fonts.paintAt(i);
            linePaint.setColor(color);

            final float contentWidth = contentRight - contentLeft;

            linePaint.getTextBounds(line, 0, line.length(), textBounds);
            final int boundsLeft = textBounds.left;
            final int boundsTop = textBounds.top;
            // Moves the bounds to the content corner; only their width and height are used further
            // down.
            textBounds.offset((int) contentLeft - boundsLeft, (int) contentTop - boundsTop);

            // Subtracting boundsTop, which is negative above the baseline, puts the glyph top at
            // contentTop; with contentTop 100 and boundsTop -30 the baseline is 130. Each line is
            // centred in the content width.
            canvas.drawText(line, (contentWidth - textBounds.width()) / 2 + contentLeft, contentTop - boundsTop, linePaint);

            // Advances by glyph height plus spacing, the same steps measureLines used to compute
            // targetHeight.
            contentTop = textBounds.height() + contentTop + spacing;
        }
    }

    @Override
    public final void randomize() {
        // Only changes the choice; layoutText must run again before draw uses the new style's
        // sizes.
        index = new Random().nextInt(configs.size());
    }

    @Override
    public final void setScale(float scale) {
        super.setScale(scale);

        // targetWidth stays unscaled; only the height is remeasured at the scaled width, and draw
        // scales the width itself.
        final float scaledWidth = targetWidth * this.scale;
        final StyleConfigure configure = (StyleConfigure) configs.get(index);
        final float[] measures = measureLines(configure, scaledWidth);

        targetHeight = measures[1];
    }
}
