/*
 * Renders the layer's text as a solid colored frame with the letters cut out of it, using one
 * style picked at random from a fixed set of combinations. The constructor builds all 3780
 * combinations (1 font × 3 widths × 5 paddings × 7 colors × 3 alignments × 12 splitters) and picks
 * a random index. layoutText splits and measures the text for that index, setScale re-measures the
 * height at the scaled width, and draw reads the resulting lines, targetWidth and targetHeight.
 * Because draw and setScale depend on the lines, layoutText has to run after the text or the index
 * changes and before drawing. Padding 0 is the one case drawn without a frame.
 */
package nono.camera.typography;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import carbon.animation.AnimationUtil;
import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CutoutRandomText extends TextLayer {

    /**
     * Holds FramedTextConfigure entries; index selects the one that layoutText, draw and setScale
     * all read.
     */
    private List configs;
    private int index;
    /**
     * Gap between lines, added both when measuring the height and when stepping down lines in
     * draw, so the two totals agree.
     */
    private float lineSpacing;
    /**
     * Scratch rectangle reused for every line in draw, which avoids an allocation per frame.
     */
    private Rect bounds;
    /**
     * Fills the frame rectangle; the text itself is drawn with the font's own paints.
     */
    private Paint paint;

    /**
     * DST_OUT removes destination pixels where the source is opaque, so text drawn with it punches
     * holes in the frame.
     */
    private static final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public CutoutRandomText(Context context) {
        super(context);

        AssetManager am = this.context.getAssets();
        Typeface tf = Typeface.createFromAsset(am, String.format("typography/4/%s", "Montserrat-Bold.otf"));
        TypefacePaints[] fonts = new TypefacePaints[]{
                new TypefacePaints(tf)
        };
        // Frame widths as fractions of the screen width, e.g. 0.7 of 1080 px gives 756 px.
        float[] widthMeasureSpecs = new float[]{
                ScreenMetrics.screenWidth * 0.6f,
                ScreenMetrics.screenWidth * 0.7f,
                ScreenMetrics.screenWidth * 0.8f,
        };
        // The first entry, 0, turns off the frame in draw, so one fifth of all combinations render
        // plain colored text.
        float[] framePaddings = new float[]{
                0,
                AnimationUtil.dpToPx(this.context, 8),
                AnimationUtil.dpToPx(this.context, 12),
                AnimationUtil.dpToPx(this.context, 16),
                AnimationUtil.dpToPx(this.context, 20)
        };
        int[] frameColors = new int[] {
                0xff000000,
                0xfff25646,
                0xfffb9337,
                0xff32c0da,
                0xffff9eac,
                0xff66327c,
                0xff227d51
        };
        Paint.Align[] aligns = new Paint.Align[]{Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT};
        TextSplitter[] layouts = new TextSplitter[]{
                new CyclicWidthSplitter(8),
                new CyclicWidthSplitter(10),
                new CyclicWidthSplitter(12),
                new CyclicWidthSplitter(16),
                new CyclicWidthSplitter(12, 6),
                new CyclicWidthSplitter(16, 8),
                new CyclicWidthSplitter(20, 10),
                new TailWidthSplitter(8, 16),
                new TailWidthSplitter(10, 20),
                new TailWidthSplitter(12, 24),
                new TailWidthSplitter(8, 12, 20),
                new TailWidthSplitter(10, 16, 22),
        };
        // Capacity is the product of all option counts: 1 × 3 × 5 × 7 × 3 × 12 = 3780.
        this.configs = new ArrayList(fonts.length * widthMeasureSpecs.length * framePaddings.length * frameColors.length * aligns.length * layouts.length);
        for (int i = 0; i < fonts.length; i++) {
            TypefacePaints f = fonts[i];
            for (int j = 0; j < widthMeasureSpecs.length; j++) {
                float w = widthMeasureSpecs[j];
                for (int k = 0; k < framePaddings.length; k++) {
                    float p = framePaddings[k];
                    for (int m = 0; m < frameColors.length; m++) {
                        int c = frameColors[m];
                        for (int n = 0; n < aligns.length; n++) {
                            Paint.Align a = aligns[n];
                            for (int l = 0; l < layouts.length; l++) {
                                TextSplitter ly = layouts[l];
                                configs.add(new FramedTextConfigure(f, w, p, c, a, ly));
                            }
                        }
                    }
                }
            }
        }

        // The style differs on each construction; the index is always in 0..3779.
        this.index = new Random().nextInt(configs.size());

        lineSpacing = AnimationUtil.dpToPx(context, 8);
        bounds = new Rect();

        offsetX = 0.0f;
        offsetY = 0.0f;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", index);
        FramedTextConfigure c = (FramedTextConfigure) configs.get(index);
        c.toString();
    }

    @Override
    public final void layoutText() {
        if (text == null) {
            return;
        }
        logConfig();

        FramedTextConfigure c = (FramedTextConfigure) configs.get(index);
        // Empty text shows a placeholder, and all text is uppercased before splitting.
        String s = text.length() == 0 ? "Click Here to Edit Text" : text.toUpperCase();
        lines = c.layout.split2(s);
        // An empty split leaves a zero size, which makes draw return without painting.
        if (lines.length == 0) {
            targetWidth = 0;
            targetHeight = 0;
            scale = 1.0f;
        } else {
            logLines();
            // First measure at the configured width; the returned width is that spec itself, not
            // the widest line.
            float[] resized = measureLines(c, c.widthMeasureSpec);
            targetWidth = resized[0];
            targetHeight = resized[1];
            String.format("1. max width: %.2f, height: %.2f", maxWidth, maxHeight);
            String.format("1. target width: %.2f, height: %.2f", targetWidth, targetHeight);

            if (targetWidth > maxWidth || targetHeight > maxHeight) {
                // Padding and spacing do not scale with the width, so only the width inside the
                // padding is scaled, by the ratio of the remaining height. If they alone do not
                // fit, the whole height ratio is used.
                float inset = c.framePadding * 2;
                // Example: padding 16 px, three lines, spacing 21 px: fixed = 32 + 2 × 21 = 74 px.
                float fixed = inset + (lines.length - 1) * lineSpacing;
                float textShrinkScale = Math.min(maxWidth  / targetWidth, heightShrinkScale(fixed, inset));
                String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", textShrinkScale, c.widthMeasureSpec * textShrinkScale);
                // Only one shrink pass is made, re-measuring at the reduced spec so that the text
                // sizes are fitted again.
                resized = measureLines(c, textShrinkScale * c.widthMeasureSpec);
                targetWidth = resized[0];
                targetHeight = resized[1];
                String.format("2. max width: %.2f, height: %.2f", maxWidth, maxHeight);
                String.format("2. target width: %.2f, height: %.2f", targetWidth, targetHeight);
            }
            // Scale is reset, because the shrink is already built into targetWidth and
            // targetHeight.
            scale = 1.0f;
        }
    }

    /**
     * Returns {width, height}: the given spec, and the frame height at the shared text size; as a
     * side effect it leaves that text size on each line's paint, which draw then uses.
     */
    private float[] measureLines(FramedTextConfigure c, float widthMeasureSpec) {
        float[] resized = new float[2];
        resized[0] = widthMeasureSpec;

        // Text has to fit inside the padding on both sides.
        float w = widthMeasureSpec - c.framePadding * 2;
        int n = lines.length;
        float textSize = 0;
        for (int i = 0; i < n; i++) {
            final String s = lines[i];
            Paint p = c.font.paintAt(i);
            // The code relies on this call leaving a size on p for the line to fit width w; that
            // size is read right after.
            UiStyle.fitTextSize(p, s, 0, Float.MAX_VALUE, w);
            // Each line keeps the smallest size of all, so every line fits and all lines share one
            // size; 0 marks "not set yet".
            textSize = textSize == 0 ? p.getTextSize() : Math.min(textSize, p.getTextSize());
        }
        String.format("measure by width, text size: %.2f", textSize);

        // Height runs padding + glyph heights + spacing between lines + padding. Example: three
        // lines of 40 px, spacing 16, padding 24: 24+40+16+40+16+40+24 = 200.
        float height = c.framePadding;
        Rect rect = new Rect();
        for (int i = 0; i < n; i++) {
            final String s = lines[i];
            Paint p = c.font.paintAt(i);
            p.setTextSize(textSize);
            p.getTextBounds(s, 0, s.length(), rect);
            // The tight glyph bounds are used, not the font line height, so the measured height
            // matches how draw stacks the lines.
            height += rect.height();
            if (i != n - 1) {
                height += lineSpacing;
            }
        }
        resized[1] = height + c.framePadding;

        return resized;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (lines == null || lines.length == 0 || targetWidth == 0 || targetHeight == 0) {
            return;
        }
        FramedTextConfigure c = (FramedTextConfigure) configs.get(index);
        // The box is centered in the layer, then shifted by the drag offsets. Width is multiplied
        // by scale but height is not, because setScale already re-measured targetHeight at the
        // scaled width. Example: layer width 1080, targetWidth 600, scale 1 → left 240.
        float centerXCoor = (width - targetWidth * scale) / 2 + offsetX;
        float centerYCoor = (height - targetHeight) / 2 + offsetY;
        float coorLeft = centerXCoor;
        float coorTop = centerYCoor;
        float coorRight = centerXCoor + targetWidth * scale;
        float coorBot = centerYCoor + targetHeight;
        float xCoor = coorLeft + c.framePadding;
        float yCoor = coorTop + c.framePadding;
        // Right edge of the text area, used for right and center alignment.
        float xRight = coorRight - c.framePadding;
        boolean isPadded = c.framePadding != 0;
        if (isPadded) {
            // Fill the frame, then punch the text out of it
            int saveLayerFlag = Canvas.ALL_SAVE_FLAG;
            // An offscreen layer confines DST_OUT to the frame, so the text becomes transparent
            // holes showing what is below once the layer is restored.
            int saveCount = canvas.saveLayer(coorLeft, coorTop, coorRight, coorBot, null, saveLayerFlag);
            paint.setColor(c.frameColor);
            canvas.drawRect(coorLeft, coorTop, coorRight, coorBot, paint);
            for (int i = 0; i < lines.length; i++) {
                String s = lines[i];
                Paint p = c.font.paintAt(i);
                // Under DST_OUT only the source alpha counts; opaque white removes the frame
                // completely where the glyphs are.
                p.setColor(Color.WHITE);
                p.getTextBounds(s, 0, s.length(), bounds);
                final int boundsLeft = bounds.left;
                final int boundsTop = bounds.top;
                // The offset changes only the rectangle's position; the width and height read
                // below stay the same.
                bounds.offset((int) xCoor - boundsLeft, (int) yCoor - boundsTop);
                p.setXfermode(clearMode);
                if (c.align == Paint.Align.LEFT) {
                    // bounds.top is negative relative to the baseline, so drawing at yCoor - top
                    // puts the glyph tops at yCoor; e.g. top −30 at yCoor 100 → baseline 130.
                    canvas.drawText(s, xCoor, yCoor - boundsTop, p);
                    p.setXfermode(null);
                } else if (c.align == Paint.Align.RIGHT) {
                    // This simplifies to xRight − text width, so the glyphs end at the inner right
                    // edge.
                    canvas.drawText(s, xRight - xCoor - bounds.width() + xCoor, yCoor - boundsTop, p);
                    p.setXfermode(null);
                } else {
                    // Centers the glyphs in the inner width, e.g. inner 500, text 300 → xCoor +
                    // 100.
                    canvas.drawText(s, xCoor + (xRight - xCoor - bounds.width()) / 2, yCoor - boundsTop, p);
                    p.setXfermode(null);
                }
                // The step matches measureLines: glyph height plus spacing.
                yCoor = yCoor + bounds.height() + lineSpacing;
            }
            // Compositing the layer back is the step that makes the cutout visible; without it
            // nothing in this branch would show.
            canvas.restoreToCount(saveCount);
        } else {
            for (int i = 0; i < lines.length; i++) {
                String s = lines[i];
                Paint p = c.font.paintAt(i);
                // Without a frame the text is drawn solid in the layer's color.
                p.setColor(color);
                p.getTextBounds(s, 0, s.length(), bounds);
                final int boundsLeft = bounds.left;
                final int boundsTop = bounds.top;
                bounds.offset((int) xCoor - boundsLeft, (int) yCoor - boundsTop);
                if (c.align == Paint.Align.LEFT) {
                    canvas.drawText(s, xCoor, yCoor - boundsTop, p);
                    p.setXfermode(null);
                } else if (c.align == Paint.Align.RIGHT) {
                    canvas.drawText(s, xRight - xCoor - bounds.width() + xCoor, yCoor - boundsTop, p);
                    p.setXfermode(null);
                } else {
                    canvas.drawText(s, xCoor + (xRight - xCoor - bounds.width()) / 2, yCoor - boundsTop, p);
                    p.setXfermode(null);
                }
                yCoor = yCoor + bounds.height() + lineSpacing;
            }
        }
    }

    @Override
    public final void randomize() {
        // Only the index changes; lines and target sizes stay from the previous layoutText until
        // it runs again.
        index = new Random().nextInt(configs.size());
    }

    @Override
    public final void setScale(float s) {
        super.setScale(s);
        FramedTextConfigure c = (FramedTextConfigure) configs.get(index);
        // Re-measures at the scaled width so that the height and the per-paint text sizes follow
        // the scale; targetWidth stays unscaled, and draw multiplies it by scale itself.
        final float[] resized = measureLines(c, targetWidth * scale);
        targetHeight = resized[1];
    }
}
