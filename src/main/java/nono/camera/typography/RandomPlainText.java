/*
 * Draws the layer's text as centered, unframed lines in one style chosen from 208 combinations (4
 * font sets × 4 widths × 13 splitters). Unlike the framed variant it starts at index 0, and only
 * randomize picks another. layoutText splits the text and measures it, shrinking once if it
 * overflows; setScale re-measures the height at the scaled width; draw stacks the lines from the
 * top of the centered box. layoutText must run before draw, because lines and target sizes come
 * only from it.
 */
package nono.camera.typography;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import carbon.animation.AnimationUtil;
import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomPlainText extends TextLayer {

    private List configs;
    private int index;
    /**
     * Vertical gap between lines, shared by measureLines and draw.
     */
    private float spacing;
    private Rect bounds;

    public RandomPlainText(Context ctx) {
        super(ctx);

        AssetManager am = context.getAssets();
        Typeface tf1 = Typeface.createFromAsset(am, String.format("typography/3/%s", "BEBASNEUE BOLD.TTF"));
        Typeface tf2 = Typeface.createFromAsset(am, String.format("typography/3/%s", "antre.otf"));
        // The two-typeface sets are given in both orders, as separate options.
        TypefacePaints[] fonts = new TypefacePaints[]{
                new TypefacePaints(tf1),
                new TypefacePaints(tf2),
                new TypefacePaints(tf1, tf2),
                new TypefacePaints(tf2, tf1)
        };
        float[] widthMeasureSpecs = new float[]{
                ScreenMetrics.screenWidth * 0.5f,
                ScreenMetrics.screenWidth * 0.6f,
                ScreenMetrics.screenWidth * 0.7f,
                ScreenMetrics.screenWidth * 0.8f
        };
        TextSplitter[] layouts = new TextSplitter[]{
                new CyclicWidthSplitter(24),
                new CyclicWidthSplitter(26),
                new CyclicWidthSplitter(28),
                new CyclicWidthSplitter(30),
                new CyclicWidthSplitter(32),
                new CyclicWidthSplitter(20, 16),
                new CyclicWidthSplitter(24, 20),
                new CyclicWidthSplitter(28, 24),
                new CyclicWidthSplitter(32, 28),
                new TailWidthSplitter(16, 32),
                new TailWidthSplitter(20, 40),
                new TailWidthSplitter(10, 16, 22),
                new TailWidthSplitter(12, 18, 24)
        };
        this.configs = new ArrayList(fonts.length * widthMeasureSpecs.length * layouts.length);
        for (int i = 0; i < fonts.length; i++) {
            TypefacePaints f = fonts[i];
            for (int j = 0; j < widthMeasureSpecs.length; j++) {
                float w = widthMeasureSpecs[j];
                for (int k = 0; k < layouts.length; k++) {
                    TextSplitter l = layouts[k];
                    configs.add(new PlainTextConfigure(f, w, l));
                }
            }
        }

        // The first combination is the default until randomize is called.
        this.index = 0;

        spacing = AnimationUtil.dpToPx(ctx, 8);
        bounds = new Rect();

        offsetX = 0.0f;
        offsetY = 0.0f;
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", index);
        PlainTextConfigure c = (PlainTextConfigure) configs.get(index);
        c.toString();
    }

    @Override
    public final void layoutText() {
        if (text == null) {
            return;
        }
        logConfig();

        PlainTextConfigure c = (PlainTextConfigure) configs.get(index);
        // Empty text falls back to a placeholder; all text is uppercased.
        String s = text.length() == 0 ? "Click Here to Edit Text" : text.toUpperCase();
        lines = c.layout.split2(s);
        if (lines.length == 0) {
            targetWidth = 0;
            targetHeight = 0;
            scale = 1.0f;
        } else {
            logLines();
            float[] resized = measureLines(c, c.widthMeasureSpec);
            targetWidth = resized[0];
            targetHeight = resized[1];
            String.format("1. max width: %.2f, height: %.2f", maxWidth, maxHeight);
            String.format("1. target width: %.2f, height: %.2f", targetWidth, targetHeight);

            // One shrink pass by the tighter ratio, then a re-measure at the reduced width. For
            // example, with max 500x400 and target 600x300: min(0.83, 1.33) = 0.83. Height is
            // re-measured rather than scaled, because text size is fitted per line. Line spacing
            // does not scale with the width, so the height ratio leaves it out; if the spacing
            // alone does not fit, the whole height ratio is used.
            if (targetWidth > maxWidth || targetHeight > maxHeight) {
                float fixed = (lines.length - 1) * spacing;
                float textShrinkScale = Math.min(maxWidth  / targetWidth, heightShrinkScale(fixed, 0));
                String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", textShrinkScale, c.widthMeasureSpec * textShrinkScale);
                resized = measureLines(c, textShrinkScale * c.widthMeasureSpec);
                targetWidth = resized[0];
                targetHeight = resized[1];
                String.format("2. max width: %.2f, height: %.2f", maxWidth, maxHeight);
                String.format("2. target width: %.2f, height: %.2f", targetWidth, targetHeight);
            }
            scale = 1.0f;
        }
    }

    private float[] measureLines(PlainTextConfigure c, float widthMeasureSpec) {
        float[] resized = new float[2];
        resized[0] = widthMeasureSpec;

        // The same scheme as the framed variant, without padding: each line is fitted to the
        // width, and the smallest size is kept for all lines.
        int n = lines.length;
        float textSize = 0;
        for (int i = 0; i < n; i++) {
            final String s = lines[i];
            Paint p = c.font.paintAt(i);
            UiStyle.fitTextSize(p, s, 0, Float.MAX_VALUE, widthMeasureSpec);
            textSize = textSize == 0 ? p.getTextSize() : Math.min(textSize, p.getTextSize());
        }
        String.format("measure by width, text size: %.2f", textSize);

        float height = 0;
        Rect rect = new Rect();
        for (int i = 0; i < n; i++) {
            final String s = lines[i];
            Paint p = c.font.paintAt(i);
            p.setTextSize(textSize);
            p.getTextBounds(s, 0, s.length(), rect);
            height += rect.height();
            if (i != n - 1) {
                height += spacing;
            }
        }
        // Example: two lines of 50 px with spacing 21 → 50 + 21 + 50 = 121.
        resized[1] = height;

        return resized;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (lines == null || lines.length == 0 || targetWidth == 0 || targetHeight == 0) {
            return;
        }
        PlainTextConfigure c = (PlainTextConfigure) configs.get(index);
        // Centers the box in the layer plus the drag offsets; the height is not scaled here, since
        // setScale re-measured it.
        float xCoor = (width - targetWidth * scale) / 2 + offsetX;
        float yCoor = (height - targetHeight) / 2 + offsetY;
        float xRight = xCoor + targetWidth * scale;
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            Paint p = c.font.paintAt(i);
            p.setColor(color);
            p.getTextBounds(s, 0, s.length(), bounds);
            final int boundsLeft = bounds.left;
            final int boundsTop = bounds.top;
            bounds.offset((int) xCoor - boundsLeft, (int) yCoor - boundsTop);
            // Every line is centered within the box, whatever splitter is used.
            canvas.drawText(s, xCoor + (xRight - xCoor - bounds.width()) / 2, yCoor - boundsTop, p);
            // Matches the height sum in measureLines.
            yCoor = yCoor + bounds.height() + spacing;
        }
    }

    @Override
    public final void randomize() {
        // Lines and sizes stay stale until layoutText is called again.
        index = new Random().nextInt(configs.size());
    }

    @Override
    public final void setScale(float s) {
        super.setScale(s);
        PlainTextConfigure c = (PlainTextConfigure) configs.get(index);
        // Keeps the height consistent with the scaled width; this also resets the text sizes on
        // the paints used by draw.
        final float[] resized = measureLines(c, targetWidth * scale);
        targetHeight = resized[1];
    }
}
