/*
 * Renders user text in one typeface at a single shared size, with each line centered. Optional
 * images above and below the text are each stretched to the block width. The constructor builds
 * every combination of width, splitter, top image and bottom image into configs and picks one at
 * random. layoutText splits and measures the text and shrinks the width once on overflow.
 * measureText counts the image heights and padding with the lines, and draw places images and
 * lines from targetWidth × scale and targetHeight, which setScale keeps in step.
 */
package nono.camera.typography;

import android.content.Context;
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

import carbon.Analytics;
import carbon.animation.AnimationUtil;
import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

public class TypewriterTextView extends TextLayer {
	
	/**
	 * TypewriterConfig entries; the single TypefacePaints instance is shared by all of them, so
	 * its paints carry whatever size the last measure set.
	 */
	private List configs;
	private int selectedIndex;

	private Rect textBounds;
	private float lineSpacing;
	/**
	 * Gap in pixels between the text and each image present.
	 */
	private float padding;
	
	/**
	 * Used only for the images; its SRC_IN color filter paints them in the current color while
	 * keeping their alpha shape.
	 */
	private Paint paint;
	private Rect srcRect;
	private Rect dstRect;
	
	public TypewriterTextView(Context context) {
		super(context);
		final Typeface font1 = Typeface.createFromAsset(this.context.getAssets(), String.format("typography/5/%s", "Moms_typewriter.ttf"));

        final TypefacePaints[] fonts = new TypefacePaints[]{
                new TypefacePaints(font1)
        };

        final float sv1 = 0.6f * ScreenMetrics.screenWidth;
        final float sv2 = 0.65f * ScreenMetrics.screenWidth;
        final float sv3 = 0.7f * ScreenMetrics.screenWidth;
        final float sv4 = 0.75f * ScreenMetrics.screenWidth;
        final float sv5 = 0.8f * ScreenMetrics.screenWidth;
        final float sv6 = 0.85f  * ScreenMetrics.screenWidth;
        final float[] sizes = new float[]{sv1, sv2, sv3, sv4, sv5, sv6};

        final TextSplitter sp1 = new CyclicWidthSplitter(12),
                sp2 = new CyclicWidthSplitter(16),
                sp3 = new CyclicWidthSplitter(20),
                sp4 = new CyclicWidthSplitter(24),
                sp5 = new CyclicWidthSplitter(28),
                sp6 = new CyclicWidthSplitter(32),
                sp7 = new CyclicWidthSplitter(20, 10),
                sp8 = new CyclicWidthSplitter(24, 12),
                sp9 = new CyclicWidthSplitter(28, 14),
                sp10 = new CyclicWidthSplitter(32, 16),
                sp11 = new TailWidthSplitter(10, 20),
                sp12 = new TailWidthSplitter(12, 24),
                sp13 = new TailWidthSplitter(16, 32),
                sp14 = new TailWidthSplitter(20, 40),
                sp15 = new TailWidthSplitter(8, 12, 20),
                sp16 = new TailWidthSplitter(10, 16, 22),
                sp17 = new TailWidthSplitter(12, 18, 24);
        final TextSplitter[] layouts = new TextSplitter[]{
                sp1, sp2, sp3, sp4, sp5, sp6,
                sp7, sp8, sp9, sp10,
                sp11, sp12, sp13, sp14,
                sp15, sp16, sp17
        };

        // A null top gives configurations with no upper image.
        final Bitmap t1 = null;
        final Bitmap t2 = Analytics.loadAssetBitmap(this.context, "typography/5/d1.png");
        final Bitmap t3 = Analytics.loadAssetBitmap(this.context, "typography/5/d2.png");
        final Bitmap t4 = Analytics.loadAssetBitmap(this.context, "typography/5/d3.png");
        final Bitmap t5 = Analytics.loadAssetBitmap(this.context, "typography/5/d4.png");
        final Bitmap t6 = Analytics.loadAssetBitmap(this.context, "typography/5/d5.png");
        final Bitmap[] tops = new Bitmap[]{t1, t2, t3, t4, t5, t6};

        // Matches tops index for index, each asset passed through Analytics.flipVertical. Because
        // tops and bottoms loop independently, configurations include mismatched pairs and single
        // images.
        final Bitmap[] bottoms = new Bitmap[]{
                null, Analytics.flipVertical(t2), Analytics.flipVertical(t3), Analytics.flipVertical(t4), Analytics.flipVertical(t5), Analytics.flipVertical(t6)
        };

        // 1 × 6 × 17 × 6 × 6 = 3672 configurations.
        configs = new ArrayList(fonts.length * sizes.length * layouts.length * tops.length * bottoms.length);
        // The font loop covers index 0 only, the single entry in fonts.
        for (int f=0; f<=0; f++) {
            final TypefacePaints font = fonts[f];
            for (int s=0; s<sizes.length; s++) {
                final float size = sizes[s];
                for (int l=0; l<layouts.length; l++) {
                    final TextSplitter layout = layouts[l];
                    for (int t=0; t<tops.length; t++) {
                        final Bitmap top = tops[t];
                        for (int b=0; b<bottoms.length; b++) {
                            final Bitmap bottom = bottoms[b];
                            final TypewriterConfig sc = new TypewriterConfig(font, size, layout, top, bottom);
                            configs.add(sc);
                        }
                    }
                }
            }
        }

        selectedIndex = new Random().nextInt(configs.size());
        lineSpacing = AnimationUtil.dpToPx(context, 8);
        padding = AnimationUtil.dpToPx(context, 20);
        textBounds = new Rect();
        offsetX = 0;
        offsetY = 0;
        
        paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        
        srcRect = new Rect();
        dstRect = new Rect();
	}

	@Override
	public final void logConfig() {
		String.format("dump current configure, index: %d", selectedIndex);
        TypewriterConfig current = (TypewriterConfig)configs.get(selectedIndex);
        current.toString();
	}

	/**
	 * Recomputes lines and the target size for the selected style and resets scale to 1; a null
	 * text changes nothing, and a split with no lines zeroes the size so draw skips.
	 */
	@Override
	public final void layoutText() {
		if (text != null) {
			logConfig();

            final TypewriterConfig sc = (TypewriterConfig)configs.get(selectedIndex);

            // 1. split lines
            final String temp = text.length() == 0 ? "Click Here to Edit Text" : text;
            lines = sc.layout.split2(temp);
            if (lines.length == 0) {
                targetWidth = 0;
                targetHeight = 0;
                scale = 1;
                return;
            }
            logLines();

            // 2. measure
            float[] sizes = measureText(sc, sc.widthSpec);
            targetWidth = sizes[0];
            targetHeight = sizes[1];
            String.format( "1. max width: %.2f, height: %.2f", new Object[]{Float.valueOf(maxWidth), Float.valueOf(maxHeight)});
            String.format("1. target width: %.2f, height: %.2f", new Object[]{Float.valueOf(targetWidth), Float.valueOf(targetHeight)});

            // 3. adjust?
            if (targetWidth > maxWidth || targetHeight > maxHeight) {
                // The tighter of the two ratios wins. For a 900×1200 block against a 800×1000
                // limit, min(0.89, 0.83) = 0.83, so the width spec shrinks by that factor.
                // Padding and line spacing do not scale with the width, so they are left out of
                // the height ratio; if they alone do not fit, the whole height ratio is used.
                float fixed = (lines.length - 1) * lineSpacing + ((sc.topImage != null ? 1 : 0) + (sc.bottomImage != null ? 1 : 0)) * padding;
                // With three lines, both images, 24 px spacing and 60 px padding, fixed = 2 × 24 +
                // 2 × 60 = 168.
                float wScale = maxWidth / targetWidth;
                float hScale = heightShrinkScale(fixed, 0);
                float s = Math.min(wScale, hScale);

                String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", new Object[]{Float.valueOf(s), sc.widthSpec * s});
                // Measured once more at the reduced spec; the result is not compared with the
                // maximum again.
                sizes = measureText(sc, sc.widthSpec * s);
                targetWidth = sizes[0];
                targetHeight = sizes[1];
                String.format("2. max width: %.2f, height: %.2f", new Object[]{Float.valueOf(maxWidth), Float.valueOf(maxHeight)});
                String.format("2. target width: %.2f, height: %.2f", new Object[]{Float.valueOf(targetWidth), Float.valueOf(targetHeight)});
            }

            // A fresh layout is at scale 1; setScale applies later zooms.
            scale = 1;
		}
	}

	/**
	 * Returns {widthSpec, height} and leaves each line's paint at one shared size, the smallest of
	 * the sizes at which each line alone fits widthSpec. Each image is as wide as widthSpec, so it
	 * adds widthSpec × its height / its width, plus padding.
	 */
	private float[] measureText(TypewriterConfig sc, float widthSpec) {
        float[] wh = new float[2];
        wh[0] = widthSpec;

        final int len = lines.length;

        // fit text size to target width
        float size = 0;
        for (int i=0; i<len; i++) {
            final String line = lines[i];
            final Paint p = sc.font.paintAt(i);
            UiStyle.fitTextSize(p, line, 0, Float.MAX_VALUE, widthSpec);
            // A size of 0 marks "not yet set", so the first fitted size is taken as it is.
            size = size == 0 ? p.getTextSize() : Math.min(size, p.getTextSize());
        }
        String.format("measure by width, text size: %.2f", new Object[]{Float.valueOf(size)});

        // start measure
        float height = 0;

        // 1. top image
        if (sc.topImage != null) {
            // A 600 spec and a 600×120 image add 120 here, then the padding.
            height += (widthSpec * sc.topImage.getHeight() / sc.topImage.getWidth());
            height += padding;
        }

        // 2. text lines
        Rect rect = new Rect();
        for (int i=0; i<len; i++) {
            final String line = lines[i];

            final Paint p = sc.font.paintAt(i);
            p.setTextSize(size);
            p.getTextBounds(line, 0, line.length(), rect);
            height += rect.height();

            // No spacing follows the last line.
            if (i != len-1) {
                height += lineSpacing;
            }
        }

        // 3. bottom image
        if (sc.bottomImage != null) {
            // Padding comes before the bottom image, mirroring the top.
            height += padding;
            height += (widthSpec * sc.bottomImage.getHeight() / sc.bottomImage.getWidth());
        }

        // width height
        wh[1] = height;
        return wh;
	}

	/**
	 * Returns early when nothing is laid out. Computes the block's top and bottom in the centered,
	 * offset position, draws the top image, the lines and then the bottom image into those bounds.
	 */
	@Override
	public final void draw(Canvas canvas) {
		if ((lines == null) || (lines.length == 0) || (targetWidth == 0) || (targetHeight == 0)) {
            return;
        }

        final TypewriterConfig sc = (TypewriterConfig)configs.get(selectedIndex);

        // start of free space
        float left = (width - (targetWidth * scale)) / 2 + offsetX;
        float top = (height - targetHeight) / 2 + offsetY;
        float right = left + targetWidth * scale;
        // targetHeight already reflects the scale, because setScale remeasures it at the scaled
        // width.
        float bottom = top + targetHeight;

        // text starts below the top image
        float y = top;
        if (sc.topImage != null) {
            // Uses the same scaled width setScale measured with, so the text starts where
            // measureText counted it.
            y += (targetWidth * scale * sc.topImage.getHeight() / sc.topImage.getWidth());
            y += padding;
        }
        // bottom2 marks the end of the text area, above the bottom image and its padding.
        float bottom2 = bottom;
        if (sc.bottomImage != null) {
            bottom2 -= (targetWidth * scale * sc.bottomImage.getHeight() / sc.bottomImage.getWidth());
            bottom2 -= padding;
        }

        // draw top image
        if (sc.topImage != null) {
            srcRect.set(0, 0, sc.topImage.getWidth(), sc.topImage.getHeight());
            // y - padding is the lower edge of the top image, whose bitmap is stretched to fill
            // that rect.
            dstRect.set((int)left, (int)top, (int)right, (int)(y-padding));
            canvas.drawBitmap(sc.topImage, srcRect, dstRect, paint);
        }

        // draw text lines
        for (int i=0; i<lines.length; i++) {
            final String s = lines[i];

            final Paint p = sc.font.paintAt(i);
            p.setColor(color);

            // The bounds top is negative, above the baseline, so drawing at y - top puts the glyph
            // top at y.
            p.getTextBounds(s, 0, s.length(), textBounds);
            int _x = textBounds.left;
            int _y = textBounds.top;

            textBounds.offset((int)left-_x, (int)y-_y);
            // x is left plus half the unused width; with a 600 px span and a 400 px line the text
            // starts at left + 100.
            canvas.drawText(s, left + (right - left - textBounds.width())/2f, y - _y, p);

            // Advancing by bounds height plus spacing mirrors measureText.
            y += textBounds.height();
            y += lineSpacing;
        }

        // draw bottom
        if (sc.bottomImage != null) {
            srcRect.set(0, 0, sc.bottomImage.getWidth(), sc.bottomImage.getHeight());
            // The rect runs from bottom2 + padding to bottom, the bottom image's height at the
            // scaled width.
            dstRect.set((int)left, (int)(bottom2+padding), (int)right, (int)bottom);
            canvas.drawBitmap(sc.bottomImage, srcRect, dstRect, paint);
        }
	}

	/**
	 * This setter and the two below rebuild the image filter from the color field after the base
	 * update, so images follow alpha and color changes.
	 */
	@Override
	public final void setAlpha(int a) {
		super.setAlpha(a);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

	@Override
	public final void setColor(int c) {
		super.setColor(c);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

	@Override
	public final void setRgb(int rgb) {
		super.setRgb(rgb);
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

	/**
	 * Only picks a new index; lines and sizes stay stale until layoutText runs.
	 */
	@Override
	public final void randomize() {
        selectedIndex = new Random().nextInt(configs.size());
	}

	/**
	 * Remeasures at targetWidth × this.scale after the base call, updating targetHeight and the
	 * shared paints while targetWidth stays unscaled; draw scales the width itself.
	 */
	@Override
	public final void setScale(float scale) {
		super.setScale(scale);
		float[] sizes = measureText((TypewriterConfig)configs.get(selectedIndex), targetWidth * this.scale);
		targetHeight = sizes[1];
	}
}
