/*
 * Plain holder for one sticker read back by StickerOverlay.restoreState. type uses that class's
 * codes: 1 image, 2 text, 3 typography, 4 quote image. Each case fills only its own fields.
 */
package nono.camera.sticker;

import android.graphics.Matrix;
import android.net.Uri;

import nono.camera.data.TextMetadata;

public final class StickerData
{
	public int type;
	public Uri uri;
	public String text;
	public String fontFile;
	public int fontType;
	public float textSize;
	public int textColor;
	public int backgroundColor;
	public int strokeWidth;
	public int strokeColor;
	public int innerShadowRadius;
	public int innerShadowColor;
	public int dropShadowRadius;
	public int dropShadowColor;
	public int align;
	public float verticalScale;
	public Matrix matrix;
	public boolean flipped;
	public int templateIndex;
	public boolean useColorFilter;
	
	public StickerData()
	{
		// 0 is the code saveState writes for an unrecognised sticker type.
		type = 0;
	}
	
	/**
	 * Copies only the text-styling fields, mapping text to content and align to textAlign. type,
	 * uri, matrix, flipped, templateIndex and useColorFilter are not carried over.
	 */
	public final void applyTo(TextMetadata metadata)
	{
		metadata.content = text;
		metadata.fontFile = fontFile;
		metadata.fontType = fontType;
		metadata.textSize = textSize;
		metadata.textColor = textColor;
		metadata.backgroundColor = backgroundColor;
		metadata.strokeWidth = strokeWidth;
		metadata.strokeColor = strokeColor;
		metadata.innerShadowRadius = innerShadowRadius;
		metadata.innerShadowColor = innerShadowColor;
		metadata.dropShadowRadius = dropShadowRadius;
		metadata.dropShadowColor = dropShadowColor;
		metadata.textAlign = align;
		metadata.verticalScale = verticalScale;
	}
}
