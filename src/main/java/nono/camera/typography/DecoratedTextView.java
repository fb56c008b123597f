/*
 * Renders user text in upper case in one of two typefaces. Each line is sized on its own to fill
 * the block width and centered, and an optional image, tinted to the text color, sits before the
 * middle line. The constructor builds every combination of font, target width, splitter and image
 * into configs and picks one at random. layoutText splits and measures the text, shrinking the
 * width once on overflow. draw stacks the image and lines from a centered top and refits each line
 * to the scaled width. setScale remeasures at the scaled width, so targetHeight reflects the scale
 * and targetWidth does not.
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

import carbon.Analytics;
import carbon.animation.AnimationUtil;
import nono.camera.application.ScreenMetrics;
import nono.camera.util.UiStyle;

public class DecoratedTextView extends TextLayer {

    /**
     * DecoratedConfig entries; each TypefacePaints instance is shared by every entry with that
     * font, so measuring one config changes the paints the others use.
     */
    private List configs;
    private int selectedIndex;

    private Rect textBounds;
    /**
     * Gap in pixels after every line but the last, and after the image.
     */
    private float lineSpacing;
    
    /**
     * Used only for the images; its SRC_IN color filter paints them in the current color while
     * keeping their alpha shape.
     */
    private Paint paint;
    /**
     * Reused on every image draw together with dstRect.
     */
    private Rect srcRect;
    private Rect dstRect;

    public DecoratedTextView(Context context) {
        super(context);

        final AssetManager assets = this.context.getAssets();
        final Typeface font1 = Typeface.createFromAsset(assets, String.format("typography/7/%s", "antre.otf"));
        final Typeface font2 = Typeface.createFromAsset(assets, String.format("typography/7/%s", "Athene.otf"));

        final TypefacePaints[] fonts = new TypefacePaints[]{
                new TypefacePaints(font1), new TypefacePaints(font2)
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
                sp7 = new CyclicWidthSplitter(20),
                sp8 = new CyclicWidthSplitter(24),
                sp3 = new CyclicWidthSplitter(28),
                sp4 = new CyclicWidthSplitter(32),
                sp5 = new CyclicWidthSplitter(20, 10),
                sp6 = new CyclicWidthSplitter(24, 12),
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
                sp1, sp2, sp7, sp8, sp3, sp4, sp5, sp6, sp9, sp10,
                sp11, sp12, sp13, sp14,
                sp15, sp16, sp17
        };

        // A null entry yields configurations without an image.
        final Bitmap t1 = null;
        final Bitmap t2 = Analytics.loadAssetBitmap(this.context, "typography/7/d1.png");
        final Bitmap t3 = Analytics.loadAssetBitmap(this.context, "typography/7/d2.png");
        final Bitmap t4 = Analytics.loadAssetBitmap(this.context, "typography/7/d3.png");
        final Bitmap t5 = Analytics.loadAssetBitmap(this.context, "typography/7/d4.png");
        final Bitmap t6 = Analytics.loadAssetBitmap(this.context, "typography/7/d5.png");
        final Bitmap t7 = Analytics.loadAssetBitmap(this.context, "typography/7/d6.png");
        final Bitmap[] tops = new Bitmap[]{t1, t2, t3, t4, t5, t6, t7};

        // 2 × 6 × 17 × 7 = 1428 configurations.
        configs = new ArrayList(fonts.length * sizes.length * layouts.length * tops.length);

        for (int f=0; f<fonts.length; f++) {
            final TypefacePaints font = fonts[f];
            for (int s=0; s<sizes.length; s++) {
                final float size = sizes[s];
                for (int l=0; l<layouts.length; l++) {
                    final TextSplitter layout = layouts[l];
                    for (int t=0; t<tops.length; t++) {
                        final Bitmap image = tops[t];
                        final DecoratedConfig sc = new DecoratedConfig(font, size, layout, image);
                        configs.add(sc);
                    }
                }
            }
        }

        selectedIndex = new Random().nextInt(configs.size());
        lineSpacing = AnimationUtil.dpToPx(context, 8);
        textBounds = new Rect();
        offsetX = 0;
        offsetY = 0;
        
        paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// The filter takes the color at construction; the color setters below rebuild it.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        
        srcRect = new Rect();
        dstRect = new Rect();
    }

    @Override
    public final void logConfig() {
        String.format("dump current configure, index: %d", selectedIndex);
        DecoratedConfig current = (DecoratedConfig)configs.get(selectedIndex);
        current.toString();
    }

    /**
     * Recomputes lines and the target size for the selected style and resets scale to 1; a null
     * text changes nothing.
     */
    @Override
    public final void layoutText() {
        if (text != null) {
            logConfig();

            final DecoratedConfig cc = (DecoratedConfig)configs.get(selectedIndex);

            // 1. split lines
            final String temp = text.length() == 0 ? "Click Here to Edit Text" : text.toUpperCase();
            // Only real text is upper-cased; the placeholder keeps its case. A split with no lines
            // zeroes the size, so draw skips.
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
            // The width is the spec; the height covers the lines, the spacing and the image.
            targetWidth = sizes[0];
            targetHeight = sizes[1];
            String.format( "1. max width: %.2f, height: %.2f", new Object[]{Float.valueOf(maxWidth), Float.valueOf(maxHeight)});
            String.format("1. target width: %.2f, height: %.2f", new Object[]{Float.valueOf(targetWidth), Float.valueOf(targetHeight)});

            // 3. adjust?
            if (targetWidth > maxWidth || targetHeight > maxHeight) {
                // For a 900×1200 block against an 800×1000 limit, the factor is min(0.89, 0.83) =
                // 0.83.
                // Line spacing, including the one after the image, does not scale with the width,
                // so it is left out of the height ratio; if it alone does not fit, the whole height
                // ratio is used.
                float fixed = (lines.length - 1 + (cc.image != null ? 1 : 0)) * lineSpacing;
                // With four lines and an image, fixed is four spacings: three between lines and
                // one after the image.
                float wScale = maxWidth / targetWidth;
                float hScale = heightShrinkScale(fixed, 0);
                float s = Math.min(wScale, hScale);

                String.format("overflow, shrink scale: %.2f, width measure spec: %.2f", new Object[]{Float.valueOf(s), cc.widthSpec * s});
                // Measured once more at the reduced spec; the result is not compared with the
                // maximum again.
                sizes = measureText(cc, cc.widthSpec * s);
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
     * Returns {widthSpec, height}. Each line's paint is fitted to widthSpec on its own, with no
     * shared size, so every line spans the full width at its own text size.
     */
    private float[] measureText(DecoratedConfig ac, float widthSpec) {
        float[] wh = new float[2];
        wh[0] = widthSpec;

        final int len = lines.length;

        // start measure
        float height = 0;

        // 1. text lines
        Rect rect = new Rect();
        for (int i=0; i<len; i++) {
        	// 1. image in the middle, at half the width
        	if (ac.image != null && i == len/2) {
        		// The image goes before line len/2: after the second line of four, after the first
        		// of three, and above a single line. Its height keeps the aspect ratio at half the
        		// width, so a 600 spec and a 200×100 image give 150.
        		height += ((widthSpec/2) * ac.image.getHeight() / ac.image.getWidth());
                height += lineSpacing;
        	}
        	
            final String line = lines[i];

            // 2. fill target width
            UiStyle.fitTextSize(ac.font.paintAt(i), line, 0, Float.MAX_VALUE, widthSpec);

            final Paint p = ac.font.paintAt(i);
            p.getTextBounds(line, 0, line.length(), rect);
            height += rect.height();

            // No spacing follows the last line.
            if (i != len-1) {
                height += lineSpacing;
            }
            
        }

        // width height
        wh[1] = height;
        return wh;
    }

    /**
     * Returns early when nothing is laid out. Walks down from the centered, offset top, placing
     * the image before the middle line and then each line centered across the scaled width.
     */
    @Override
    public final void draw(Canvas canvas) {
        if ((lines == null) || (lines.length == 0) || (targetWidth == 0) || (targetHeight == 0)) {
            return;
        }

        // start of free space
        float left = (width - (targetWidth * scale)) / 2 + offsetX;
        float y = (height - targetHeight) / 2 + offsetY;
        float right = left + targetWidth * scale;

        final DecoratedConfig cc = (DecoratedConfig)configs.get(selectedIndex);

        for(int i=0; i<lines.length; i++) {
        	// 1. draw image?
        	if (cc.image != null && i == lines.length/2) {
        		// Half the scaled block width, the same half width measureText uses after
        		// setScale, so the vertical layout matches targetHeight.
        		float imageWidth = targetWidth*scale/2;
        		float imageHeight = imageWidth * cc.image.getHeight() / cc.image.getWidth();
        	    srcRect.set(0, 0, cc.image.getWidth(), cc.image.getHeight());
        	    // Centered horizontally: for a 600 px block the image spans left + 150 to left +
        	    // 450.
        	    dstRect.set((int)(left+(targetWidth*scale-imageWidth)/2), (int)y, 
        	    		(int)(left+(targetWidth*scale-imageWidth)/2+imageWidth), (int)(y + imageHeight));
        	    canvas.drawBitmap(cc.image, srcRect, dstRect, paint);
        	    y += imageHeight;
                y += lineSpacing;
        	}
        	
            final String s = lines[i];

            final Paint p = cc.font.paintAt(i);
            p.setColor(color);
            // Refits on every draw, so each line spans the current scaled width whatever size its
            // shared paint last had.
            UiStyle.fitTextSize(p, s, 0, Float.MAX_VALUE, (right-left));

            // The bounds top is negative, above the baseline, so drawing at y - top puts the glyph
            // top at y.
            p.getTextBounds(s, 0, s.length(), textBounds);
            int _x = textBounds.left;
            int _y = textBounds.top;

            textBounds.offset((int) left - _x, (int) y - _y);

            // draw...
            canvas.drawText(s, left + (right - left - textBounds.width())/2f, y - _y, p);
            // Advancing by bounds height plus spacing mirrors measureText.
            y += textBounds.height();
            y += lineSpacing;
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
     * line paints while targetWidth stays unscaled; for example, 600 at scale 2 is measured at
     * 1200.
     */
    @Override
    public final void setScale(float scale) {
        super.setScale(scale);
        float[] sizes = measureText((DecoratedConfig)configs.get(selectedIndex), targetWidth * this.scale);
        targetHeight = sizes[1];
    }
}
