/*
 * Draws upper-cased text in one asset typeface, picking one of every combination of six width
 * specs and twelve line splitters at random. layoutText splits the text with the chosen splitter
 * and fits each line's size to the width spec. If the block overflows maxWidth or maxHeight,
 * layoutText shrinks the spec once and measures again. draw centres the block, moves it by the
 * drag offsets, refits each line to the scaled width and stacks the lines with a fixed spacing.
 * randomize switches to another combination, and setScale re-measures the height for a new width.
 */
package nono.camera.typography;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SeaFontTypography
        extends TextLayer {

    /**
     * Every (paints, width spec, splitter) combination; index selects the active one, which
     * layoutText, draw and setScale all read.
     */
    private List items;
    private int index;

    /**
     * Pixel gap of 8dp added between lines but not after the last; it does not shrink with the
     * width spec.
     */
    private float lineSpacing;

    /**
     * Reused by draw for each line's bounds instead of allocating a Rect per line.
     */
    private Rect bounds;

    public SeaFontTypography(Context context) {
        super(context);

        Typeface t9 = Typeface.createFromAsset(
                context.getAssets(),
                String.format("typography/9/%s", "sea_font.ttf")
        );
        TypefacePaints[] t9Paintses = new TypefacePaints[]{
                new TypefacePaints(t9),
        };
        // Width specs in pixels, 60% to 85% of the screen width in steps of 5%.
        float[] t9Specs = new float[]{
                ScreenMetrics.screenWidth * 0.6f,
                ScreenMetrics.screenWidth * 0.65f,
                ScreenMetrics.screenWidth * 0.7f,
                ScreenMetrics.screenWidth * 0.75f,
                ScreenMetrics.screenWidth * 0.8f,
                ScreenMetrics.screenWidth * 0.85f,
        };
        // Limits are counted in characters. Cyclic splitters repeat their list line after line,
        // and tail splitters use each limit once and then keep the last.
        TextSplitter[] t9Splitters = new TextSplitter[]{
                new CyclicWidthSplitter(new int[]{12}),
                new CyclicWidthSplitter(new int[]{16}),
                new CyclicWidthSplitter(new int[]{20}),
                new CyclicWidthSplitter(new int[]{24}),
                new CyclicWidthSplitter(new int[]{20, 10}),
                new CyclicWidthSplitter(new int[]{24, 12}),
                new CyclicWidthSplitter(new int[]{28, 14}),
                new TailWidthSplitter(new int[]{10, 20}),
                new TailWidthSplitter(new int[]{12, 24}),
                new TailWidthSplitter(new int[]{8, 12, 20}),
                new TailWidthSplitter(new int[]{10, 16, 22}),
                new TailWidthSplitter(new int[]{12, 18, 24}),
        };

        // One paint set times 6 specs times 12 splitters gives the 72 entries sized for here.
        this.items = new ArrayList(6 * 12);
        TypefacePaints[] typefacePaintses = t9Paintses;
        for (int j = 0; j < typefacePaintses.length; j++) {
            TypefacePaints typefacePaints = typefacePaintses[j];
            for (int k = 0; k < t9Specs.length; ++k) {

                float widthSpec = t9Specs[k];
                for (int l = 0; l < t9Splitters.length; ++l) {

                    TextSplitter splitter = t9Splitters[l];
                    this.items.add(new TypographyConfig(typefacePaints, widthSpec, splitter));
                }
            }
        }
        this.index = new Random().nextInt(this.items.size());

        this.lineSpacing = carbon.animation.AnimationUtil.dpToPx(context, 8);
        this.bounds = new Rect();

        offsetX = 0.0f;
        offsetY = 0.0f;
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", this.index);
        ((TypographyConfig) this.items.get(this.index)).toString();
    }

    @Override
    public final void layoutText() {
        if (text != null) {
            logConfig();

            TypographyConfig texCfg = (TypographyConfig) this.items.get(this.index);

            // Empty text is replaced by a placeholder prompt; any other text is upper-cased before
            // splitting.
            String targetText = this.text.length() == 0
                    ? "Click Here to Edit Text"
                    : this.text.toUpperCase();
            // Lines are kept on the layer so measureLines and draw work from the same split.
            this.lines = texCfg.splitter.split2(targetText);

            // nothing to lay out
            if (this.lines.length == 0) {

                this.targetWidth = 0f;
                this.targetHeight = 0f;

                this.scale = 1f;
            } else {

                logLines();

                // The returned width is the spec itself; the height is the sum of line bounds plus
                // spacing.
                float[] actualSizes = measureLines(texCfg, texCfg.widthSpec);
                this.targetWidth = actualSizes[0];
                this.targetHeight = actualSizes[1];

                String.format(
                        "1. max width: %.2f, height: %.2f",
                        this.maxWidth,
                        this.maxHeight
                );
                String.format(
                        "1. target width: %.2f, height: %.2f",
                        this.targetWidth,
                        this.targetHeight
                );

                // On overflow the spec is shrunk once by the tighter ratio and the lines are
                // measured again. Line spacing does not scale with the width, so the height ratio
                // leaves it out; if the spacing alone does not fit, the whole height ratio is used.
                // Example: max 900×600 and target 1000×500 give alpha 0.9 and a spec of 900.
                if (this.targetWidth > this.maxWidth
                        || this.targetHeight > this.maxHeight) {

                    // Spacing is the height that stays fixed when the spec shrinks; the inset
                    // passed is zero because this style reserves none.
                    float fixed = (this.lines.length - 1) * this.lineSpacing;
                    // The tighter ratio wins. Example: 3 lines with spacing 24 give fixed 48;
                    // target 1000×548 against max 900×500 gives a width ratio of 0.9 and a height
                    // ratio of 452/500 = 0.904, so alpha is 0.9.
                    float alpha = Math.min(maxWidth / targetWidth, heightShrinkScale(fixed, 0));
                    String.format(
                            "overflow, shrink scale: %.2f, width measure spec: %.2f",
                            alpha,
                            texCfg.widthSpec * alpha
                    );
                    // The second measurement replaces the target sizes; no further shrink pass is
                    // made.
                    actualSizes = measureLines(texCfg, alpha * texCfg.widthSpec);
                    this.targetWidth = actualSizes[0];
                    this.targetHeight = actualSizes[1];

                    String.format(
                            "2. max width: %.2f, height: %.2f",
                            this.maxWidth,
                            this.maxHeight
                    );
                    String.format(
                            "2. target width: %.2f, height: %.2f",
                            this.targetWidth,
                            this.targetHeight
                    );
                }


                // The scale is reset to 1 because any shrink is already part of targetWidth.
                this.scale = 1f;
            }
        }
    }

    /**
     * Returns {width, height} for the current lines. Before its bounds are read, each line's
     * paint, cycled by line index, goes through UiStyle.fitTextSize with widthSpec, so the glyph
     * bounds reflect the size that call leaves. Those paints keep that size afterwards. This
     * method needs lines set by layoutText.
     */
    private float[] measureLines(TypographyConfig config, float widthSpec) {
        float[] actualSizes = new float[2];
        actualSizes[0] = widthSpec;

        float totalHeight = 0;
        int i = 0;
        int n = this.lines.length;
        Rect rect = new Rect();
        for (String line: lines) {
            float sizeBoundary = Float.MAX_VALUE;
            UiStyle.fitTextSize(config.paints.paintAt(i), line, 0f, sizeBoundary, widthSpec);
            config.paints.paintAt(i).getTextBounds(line, 0, line.length(), rect);
            totalHeight += rect.height();
            // Spacing goes between lines only, so n lines add n - 1 spacings.
            if (i != n - 1) {
                totalHeight += this.lineSpacing;
            }
            i += 1;
        }
        actualSizes[1] = totalHeight;

        return actualSizes;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (lines != null && lines.length != 0 && targetWidth != 0f && targetHeight != 0f) {
            // The block is centred horizontally by its scaled width and vertically by
            // targetHeight, which setScale already re-measures; the drag offsets then move it.
            float left = (width - targetWidth * scale) / 2f + offsetX;
            float top = (height - targetHeight) / 2f + offsetY;
            float right = left + targetWidth * scale;

            TypographyConfig texCfg = (TypographyConfig) this.items.get(this.index);
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                Paint p = texCfg.paints.paintAt(i);
                // Colour is set on every draw because the one paint set is shared by all
                // configurations and the layer colour can change.
                p.setColor(color);

                float sizeBoundary = Float.MAX_VALUE;
                float paddings = 0f;
                float targetWidth = right - left;
                // Each line is refitted to the scaled width, so drawing does not rely on sizes
                // left by layout.
                UiStyle.fitTextSize(p, line, paddings, sizeBoundary, targetWidth);
                p.getTextBounds(line, 0, line.length(), bounds);
                int boundsLeft = bounds.left;
                int boundsTop = bounds.top;
                // The bounds are moved to the pen position; only their height is used later, to
                // advance top.
                bounds.offset((int) left - boundsLeft, (int) top - boundsTop);
                canvas.drawPosText(
                        line,
                        UiStyle.getCharPositions(
                                p, line, (int) (right - left), left, top - boundsTop
                        ),
                        p
                );
                // Advances by the line's glyph height plus spacing, matching how measureLines sums
                // heights.
                top += bounds.height() + lineSpacing;
            }
        }
    }

    @Override
    public final void randomize() {
        // May land on the same entry; layoutText must run again for lines and sizes to follow the
        // new choice.
        this.index = new Random().nextInt(this.items.size());
    }

    @Override
    public final void setScale(float scale) {
        super.setScale(scale);

        // targetWidth stays unscaled; the scaled width drives a re-measure whose height replaces
        // targetHeight. Example: targetWidth 600 at scale 1.5 is measured at 900. Lines from
        // layoutText must already exist.
        float widthSpec = this.targetWidth * this.scale;
        TypographyConfig texCfg = (TypographyConfig) this.items.get(this.index);
        this.targetHeight = measureLines(texCfg, widthSpec)[1];
    }

}
