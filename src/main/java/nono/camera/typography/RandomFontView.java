/*
 * Draws user text as uppercase lines with an optional full-width bar between two of them, picking
 * one layout at random from every combination of two typefaces, five width specs, seventeen
 * splitter styles and ten separator indexes. layoutText splits the text with the chosen TextConfig
 * and measures the block through measureLines, shrinking the width spec once on overflow. draw
 * centers the block, refits each line's text size to the scaled width and draws it with
 * per-character positions. setScale re-measures the height for a new scale, and randomize changes
 * only the index.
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

public class RandomFontView extends TextLayer {

    /**
     * Raw list holding only TextConfig objects, which is why every read casts.
     */
    private List configs;

    private int index;

    /**
     * Gap between lines and around the bar, and the bar's thickness, in px converted from dp once.
     */
    private float spacing, separatorHeight;

    /**
     * Scratch rect reused by draw; measureLines uses its own local rect instead.
     */
    private Rect bounds;

    public RandomFontView(Context context) {
        super(context);
        AssetManager assets = this.context.getAssets();
        String template = "typography/1/%s";
        Typeface font1 = Typeface.createFromAsset(assets, String.format(template, "BEBASNEUE BOLD.TTF"));
        Typeface font2 = Typeface.createFromAsset(assets, String.format(template, "Montserrat-SemiBold.otf"));

        TypefacePaints fonts[] = new TypefacePaints[]{
                new TypefacePaints(font1),
                new TypefacePaints(font2),
        };

        // Width specs in px as fractions of the screen width read at construction; on a 720 px
        // screen they are 288, 360, 432, 504 and 576.
        float widths[] = new float[]{
                ScreenMetrics.screenWidth * 0.4f,
                ScreenMetrics.screenWidth * 0.5f,
                ScreenMetrics.screenWidth * 0.6f,
                ScreenMetrics.screenWidth * 0.7f,
                ScreenMetrics.screenWidth * 0.8f,
        };

        TextSplitter styles[] = new TextSplitter[]{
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

        // Indexes at or past the number of split lines match no line, so those configs show no
        // bar.
        int separators[] = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

        // 2 *5 * 17 * 10 = 1700
        configs = new ArrayList<>(2 * 5 * 17 * 10);
        for(TypefacePaints font : fonts) {
            for(float width : widths) {
                for(TextSplitter style : styles) {
                    for(int separator : separators) {
                        configs.add(new TextConfig(font, width, style, separator));
                    }
                }
            }
        }

        // The initial config is chosen uniformly from all combinations, and the exclusive bound
        // keeps index inside the list.
        index = new Random().nextInt(configs.size());
        spacing = carbon.animation.AnimationUtil.dpToPx(context, 8);
        separatorHeight = carbon.animation.AnimationUtil.dpToPx(context, 2);
        bounds = new Rect();
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", index);
        ((TextConfig) configs.get(index)).toString();
    }

    @Override
    public final void layoutText() {
        // With null text nothing is laid out, and the earlier lines and sizes remain.
        if (text == null) {
            return;
        }

        logConfig();

        TextConfig config = (TextConfig) configs.get(index);
        // Empty text is replaced by a placeholder prompt; real text is uppercased before
        // splitting.
        String sourceText = text.length() == 0 ? "Click Here to Edit Text" : text.toUpperCase();
        lines = config.style.split2(sourceText);
        // No lines means zero size, which draw treats as nothing to draw.
        if (lines.length == 0) {
            targetWidth = 0;
            targetHeight = 0;
            scale = 1;
            return;
        }
        logLines();

        // compute size by the width measure spec and lines
        float[] size = measureLines(config, config.width);
        targetWidth = size[0];
        targetHeight = size[1];
        String.format("1. max width: %.2f, height: %.2f", maxWidth, maxHeight);
        String.format("1. target width: %.2f, height: %.2f", targetWidth, targetHeight);

        // overflow, scale down using the same configure
        if(targetWidth > maxWidth || targetHeight > maxHeight) {
            // The smaller ratio keeps both dimensions in bounds. For example, max 800x600 against
            // 1000x500 gives min(0.8, 1.2) = 0.8. Height is re-measured rather than multiplied
            // because every line's text size is refitted.
            // Spacing and the bar do not shrink with the width, so only the text height is scaled.
            // If they alone do not fit, the whole height ratio is used instead.
            float fixedHeight = (lines.length - 1) * spacing + (config.separator < lines.length ? separatorHeight + spacing : 0);
            // The bar and spacings form the fixed height; for example, three lines with spacing 24
            // and a 6 px bar at separator 1 give 2*24 + 6 + 24 = 78 px.
            float shrinkScale = Math.min(maxWidth / targetWidth, heightShrinkScale(fixedHeight, 0));
            String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", shrinkScale, config.width * shrinkScale);
            // Re-measured at the reduced spec; size[0] becomes that spec and line heights come
            // from refitted sizes.
            size = measureLines(config, config.width * shrinkScale);
            targetWidth = size[0];
            targetHeight = size[1];
            String.format("2. max width: %.2f, height: %.2f", maxWidth, maxHeight);
            String.format("2. target width: %.2f, height: %.2f", targetWidth, targetHeight);
        }

        // Scale resets to 1 because the new target size is the natural size of this layout.
        scale = 1.0f;
    }

    /**
     * Returns {width spec, total height} for this.lines at the given spec, so lines must already
     * be set. Height is the sum of each line's glyph bounds at its own fitted size, spacing
     * between lines, and bar plus spacing before line separator. Fitting leaves each line's paint
     * at its fitted size.
     */
    private float[] measureLines(TextConfig config, float widthMeasureSpec) {
        float[] size = new float[2];
        size[0] = widthMeasureSpec;

        int lineNum = lines.length;
        Rect bounds = new Rect();
        float targetHeight = 0;
        // Example: two lines of 100 and 80 px, spacing 24, a 6 px bar and separator 1 give 100 +
        // 24 + 6 + 24 + 80 = 234.
        for(int i = 0; i < lineNum; i++) {
            if(config.separator == i) {
                // separator space
                targetHeight = targetHeight + separatorHeight + spacing;
            }

            String line = lines[i];

            UiStyle.fitTextSize(config.font.paintAt(i), line, 0, Float.MAX_VALUE, widthMeasureSpec);
            config.font.paintAt(i).getTextBounds(line, 0, line.length(), bounds);
            targetHeight += bounds.height();
            // lines space
            if(i != lineNum - 1) {
                targetHeight += spacing;
            }
        }

        size[1] = targetHeight;
        return size;
    }

    @Override
    public final void draw(Canvas canvas) {
        if(lines == null || lines.length == 0 || targetWidth == 0 || targetHeight == 0) {
            return;
        }
        // Horizontal centering uses targetWidth * scale; targetHeight is not multiplied because
        // setScale already re-measured it for the current scale.
        float left = width - targetWidth * scale;
        left /= 2;
        left += offsetX;

        float top = height - targetHeight;
        top /= 2;
        top += offsetY;

        float right = left + targetWidth * scale;
        TextConfig config = (TextConfig) configs.get(index);

        // From here top serves as the running y cursor down the block; startX only positions the
        // scratch bounds.
        float startX = left;
        int lineNum = lines.length;
        for(int i = 0; i < lineNum; i++) {
            String line = lines[i];
            Paint paint = config.font.paintAt(i);
            paint.setColor(color);

            if(config.separator == i) {
                // separator space
                canvas.drawRect(left, top, right, top + separatorHeight, paint);
                top += separatorHeight;
                top += spacing;
            }

            // fit text size, maybe out of bound
            UiStyle.fitTextSize(paint, line, 0, Float.MAX_VALUE, right - left);
            paint.getTextBounds(line, 0, line.length(), bounds);
            int boundsLeft = bounds.left;
            int boundsTop = bounds.top;
            bounds.offset((int) startX - boundsLeft, (int) top - boundsTop);

            // A baseline at top minus bounds.top puts the glyph top at the cursor; for a bounds
            // top of -50 the baseline is top + 50.
            float positions[] = UiStyle.getCharPositions(paint, line, (int) (right - left), left, top - boundsTop);
            canvas.drawPosText(line, positions, paint);

            // line space
            top += bounds.height();

            top += spacing;
        }
    }

    /**
     * Randomize configure
     */
    @Override
    public final void randomize() {
        // Only the index changes; lines and size remain from the old config until layoutText runs,
        // though draw reads the new config's separator and paints at once.
        index = new Random().nextInt(configs.size());

        String.format("configure index: %d", index);
        logConfig();
    }

    @Override
    public final void setScale(float scale) {
        super.setScale(scale);
        // The height is re-measured at the scaled width so the refitted sizes set targetHeight;
        // targetWidth stays unscaled for draw to multiply.
        float[] size = measureLines((TextConfig) configs.get(index), targetWidth * this.scale);
        this.targetHeight = size[1];
    }
}
