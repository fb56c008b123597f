/*
 * Renders user text as a stack of lines in one typeface, all at a single shared text size and
 * aligned left, center or right. The constructor builds every combination of target width,
 * alignment and line splitter into configs and picks one at random; randomize picks another.
 * layoutText splits the text with the chosen splitter, measures it through measureText and, if the
 * block overflows the inherited maximum, shrinks the width once. draw then stacks the lines from a
 * centered top edge. targetWidth stays unscaled while setScale recomputes targetHeight for the
 * scaled width, and draw relies on both.
 */
package nono.camera.typography;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import carbon.animation.AnimationUtil;
import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

public class AlignedTextView extends TextLayer {

    /**
     * AlignedConfig entries; selectedIndex chooses the one that layoutText, measureText, draw and
     * setScale all read, so it must stay below configs.size().
     */
    private List configs;
    private int selectedIndex;

    private Rect textBounds;
    /**
     * Gap in pixels after every line but the last, added both when measuring and when drawing so
     * the two heights agree.
     */
    private float lineSpacing;

    public AlignedTextView(Context context) {
        super(context);

        final Typeface font1 = Typeface.createFromAsset(this.context.getAssets(), String.format("typography/6/%s", "3Dumb.ttf"));

        final TypefacePaints[] fonts = new TypefacePaints[]{
                new TypefacePaints(font1)
        };

        // Target widths from 60% to 85% of the screen width; for a screen width of 1080 they run
        // from 648 to 918.
        final float sv1 = 0.6f * ScreenMetrics.screenWidth;
        final float sv2 = 0.65f * ScreenMetrics.screenWidth;
        final float sv3 = 0.7f * ScreenMetrics.screenWidth;
        final float sv4 = 0.75f * ScreenMetrics.screenWidth;
        final float sv5 = 0.8f * ScreenMetrics.screenWidth;
        final float sv6 = 0.85f  * ScreenMetrics.screenWidth;
        final float[] sizes = new float[]{sv1, sv2, sv3, sv4, sv5, sv6};

        final Paint.Align a1 = Paint.Align.LEFT;
        final Paint.Align a2 = Paint.Align.CENTER;
        final Paint.Align a3 = Paint.Align.RIGHT;
        final Paint.Align[] alignments = new Paint.Align[]{a1, a2, a3};

        final TextSplitter sp1 = new CyclicWidthSplitter(12),
                sp2 = new CyclicWidthSplitter(14),
                sp7 = new CyclicWidthSplitter(16),
                sp8 = new CyclicWidthSplitter(18),
                sp3 = new CyclicWidthSplitter(20),
                sp4 = new CyclicWidthSplitter(20, 10),
                sp5 = new CyclicWidthSplitter(24, 12),
                sp10 = new TailWidthSplitter(10, 20),
                sp11 = new TailWidthSplitter(12, 24),
                sp16 = new TailWidthSplitter(8, 12, 20),
                sp17 = new TailWidthSplitter(10, 16, 22),
                sp18 = new TailWidthSplitter(12, 18, 24);
        final TextSplitter[] layouts = new TextSplitter[]{
                sp1, sp2, sp7, sp8, sp3, sp4,
                sp5, sp10, sp11, sp16, sp17, sp18
        };

        // Capacity is the full product, 1 × 6 × 3 × 12 = 216 configurations.
        configs = new ArrayList(fonts.length * sizes.length * alignments.length * layouts.length);

        // The font loop covers index 0 only, which is the single entry in fonts.
        for (int f=0; f<=0; f++) {
            final TypefacePaints font  = fonts[f];
            for (int s=0; s<sizes.length; s++) {
                final float size = sizes[s];
                for (int a=0; a<alignments.length; a++) {
                    final Paint.Align alignment = alignments[a];
                    for (int l=0; l<layouts.length; l++) {
                        final TextSplitter layout = layouts[l];
                        final AlignedConfig cc = new AlignedConfig(font, size, alignment, layout);
                        configs.add(cc);
                    }
                }
            }
        }

        // Initial style is drawn uniformly from all 216 entries.
        selectedIndex = new Random().nextInt(configs.size());
        lineSpacing = AnimationUtil.dpToPx(context, 8);
        textBounds = new Rect();
        offsetX = 0;
        offsetY = 0;
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", selectedIndex);
        AlignedConfig current = (AlignedConfig)configs.get(selectedIndex);
        current.toString();
    }

    /**
     * Recomputes lines, targetWidth and targetHeight from text and the selected configuration and
     * resets scale to 1; a null text leaves all of them as they were.
     */
    @Override
    public final void layoutText() {
        if (text != null) {
            logConfig();

            final AlignedConfig cc = (AlignedConfig)configs.get(selectedIndex);

            // 1. split lines
            final String temp = text.length() == 0 ? "Click Here to Edit Text" : text;
            // Empty text becomes the placeholder before splitting, so the zero-size branch is
            // reached only when the splitter returns no lines; draw then skips everything.
            lines = cc.layout.split2(temp);
            if (lines.length == 0) {
                targetWidth = 0;
                targetHeight = 0;
                scale = 1;
                return;
            }
            logLines();

            // 2. measure
            float[] sizes = measureText(cc, cc.widthSpec);
            // The width is the spec itself; the height is the stacked line heights at the shared
            // size.
            targetWidth = sizes[0];
            targetHeight = sizes[1];
            String.format( "1. max width: %.2f, height: %.2f", new Object[]{Float.valueOf(maxWidth), Float.valueOf(maxHeight)});
            String.format("1. target width: %.2f, height: %.2f", new Object[]{Float.valueOf(targetWidth), Float.valueOf(targetHeight)});

            // 3. adjust?
            if (targetWidth > maxWidth || targetHeight > maxHeight) {
                // For a 900×1200 block against an 800×1000 limit, the factor is min(0.89, 0.83) =
                // 0.83.
                // Line spacing does not scale with the width, so it is left out of the height
                // ratio; if the spacing alone does not fit, the whole height ratio is used.
                float fixed = (lines.length - 1) * lineSpacing;
                // The shrunk spec is measured once more below and not compared with the maximum
                // again.
                float wScale = maxWidth / targetWidth;
                // heightShrinkScale is inherited and receives only the unscaled spacing computed
                // above.
                float hScale = heightShrinkScale(fixed, 0);
                float s = Math.min(wScale, hScale);

                String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", new Object[]{Float.valueOf(s), cc.widthSpec * s});
                // Remeasuring also resets every line's paint to the new, smaller shared size that
                // draw uses.
                sizes = measureText(cc, cc.widthSpec * s);
                targetWidth = sizes[0];
                targetHeight = sizes[1];
                String.format("2. max width: %.2f, height: %.2f", new Object[]{Float.valueOf(maxWidth), Float.valueOf(maxHeight)});
                String.format("2. target width: %.2f, height: %.2f", new Object[]{Float.valueOf(targetWidth), Float.valueOf(targetHeight)});
            }

            // A fresh layout is at scale 1; later zooms come through setScale.
            scale = 1;
        }
    }

    /**
     * Returns {widthSpec, height} and leaves each line's paint set to one shared size: the
     * smallest of the sizes at which each line alone fits widthSpec. For lines fitting at 80, 60
     * and 95 the shared size is 60, so the longest line spans the width and the others are
     * narrower.
     */
    private float[] measureText(AlignedConfig ac, float widthSpec) {
        float[] wh = new float[2];
        wh[0] = widthSpec;

        final int len = lines.length;

        // fit text size to target width
        float size = 0;
        for (int i=0; i<len; i++) {
            final String line = lines[i];
            final Paint p = ac.font.paintAt(i);
            UiStyle.fitTextSize(p, line, 0, Float.MAX_VALUE, widthSpec);
            // A size of 0 marks "not yet set", so the first line's fitted size is taken as it is.
            size = size == 0 ? p.getTextSize() : Math.min(size, p.getTextSize());
        }
        String.format("measure by width, text size: %.2f", new Object[]{Float.valueOf(size)});

        // start measure
        float height = 0;

        // text lines
        Rect rect = new Rect();
        for (int i=0; i<len; i++) {
            final String line = lines[i];

            final Paint p = ac.font.paintAt(i);
            p.setTextSize(size);
            p.getTextBounds(line, 0, line.length(), rect);
            // Three lines with bound heights 50, 50 and 60 and a 24 px spacing give 50 + 24 + 50 +
            // 24 + 60 = 208.
            height += rect.height();

            if (i != len-1) {
                height += lineSpacing;
            }
        }

        // width height
        wh[1] = height;
        return wh;
    }

    /**
     * Draws nothing until layoutText has produced lines and a nonzero size. Lines are stacked
     * downward from a block centered in the view and shifted by offsetX and offsetY, each at the
     * text size measureText last set on its paint.
     */
    @Override
    public final void draw(Canvas canvas) {
        if ((lines == null) || (lines.length == 0) || (targetWidth == 0) || (targetHeight == 0)) {
            return;
        }

        final AlignedConfig cc = (AlignedConfig)configs.get(selectedIndex);

        // start of free space
        float left = (width - (targetWidth * scale)) / 2 + offsetX;
        float y = (height - targetHeight) / 2 + offsetY;
        // right - left is the scaled block width, the span each line is aligned within.
        float right = left + targetWidth * scale;

        // draw text lines
        for (int i=0; i<lines.length; i++) {
            final String s = lines[i];

            final Paint p = cc.font.paintAt(i);
            p.setColor(color);

            p.getTextBounds(s, 0, s.length(), textBounds);
            int _x = textBounds.left;
            int _y = textBounds.top;

            textBounds.offset((int) left - _x, (int) y - _y);

            // draw...
            if (cc.alignment == Paint.Align.LEFT) {
                // The bounds top is negative, above the baseline, so drawing at y - top puts the
                // glyph top at y; with a top of -40 and y of 100 the baseline is 140.
                canvas.drawText(s, left, y - _y, p);
                p.setXfermode(null);
            } else if (cc.alignment == Paint.Align.RIGHT) {
                // With left 100, right 700 and a 400 px line, right alignment starts the text at
                // 300 and centering below starts it at 200.
                canvas.drawText(s, left + (right - left - textBounds.width()), y - _y, p);
                p.setXfermode(null);
            } else {
                canvas.drawText(s, left + (right - left - textBounds.width())/2f, y - _y, p);
                p.setXfermode(null);
            }
            // Advancing by bounds height plus spacing mirrors measureText, so the last line ends
            // near targetHeight below the start.
            y += textBounds.height();
            y += lineSpacing;
        }
    }

    /**
     * Only picks a new index; lines and sizes still belong to the previous style until layoutText
     * runs.
     */
    @Override
    public final void randomize() {
        selectedIndex = new Random().nextInt(configs.size());
    }

    /**
     * After the base call, the text is remeasured at targetWidth × this.scale, so the paints and
     * targetHeight match the zoomed width while targetWidth keeps the unscaled value. With
     * targetWidth 600 and scale 1.5 the lines are refitted to 900.
     */
    @Override
    public final void setScale(float scale) {
        super.setScale(scale);
        float[] sizes = measureText((AlignedConfig)configs.get(selectedIndex), targetWidth * this.scale);
        targetHeight = sizes[1];
    }
}
