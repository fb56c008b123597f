/*
 * Base type for every sticker the overlay draws and manipulates. Subclasses supply drawing, state
 * saving, geometry, transforms and hit tests. This class gives each instance a white, anti-aliased
 * stroke Paint and holds the handle icons that all stickers share.
 */
package nono.camera.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import snap.foto.editor.doggy.face.collage.R;

public abstract class Sticker
{
	protected Paint paint = new Paint();

	public Sticker()
	{
    	paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xffffffff);
	}

	public abstract void draw(Canvas canvas, boolean isSelected);
	
	public abstract void saveState(Bundle bundle, int i);

	/**
	 * These are static, so loadIcons decodes them once and every sticker instance shares them.
	 */
	protected static Bitmap deleteIcon;
	protected static Bitmap flipIcon;
	protected static Bitmap zoomIcon;
	protected static Bitmap editIcon;
	/**
	 * Both come from the delete icon. ImageSticker uses them as the size of each handle's hit
	 * square and as the margin move keeps visible.
	 */
	protected static int iconWidth;
	protected static int iconHeight;

	public abstract float getWidth();

	public abstract float getHeight();

	public abstract float getCenterX();

	public abstract float getCenterY();

	public abstract void move(float width, float height, float dx, float dy);

	public abstract void rotate(float angle);

	public abstract void scale(float factor);
	
	public abstract void flip();

	/**
	 * The first pair is the view's left and top offset and the second is the touch point, as
	 * StickerOverlay passes them.
	 */
	public abstract boolean hitDeleteHandle(float x, float y, float x0, float y0);

	public abstract boolean hitFlipHandle(float x, float y, float x0, float y0);
	
	public abstract boolean hitZoomHandle(float x, float y, float x0, float y0);

	public abstract boolean hitEditHandle(float x, float y, float x0, float y0);

	public abstract boolean hitBody(float x, float y, float x0, float y0);
	
	protected static void loadIcons(Context context)
	{
		// Guarded on deleteIcon, so the resources are decoded only on the first call in the
		// process.
		if(deleteIcon == null){
			Resources resources = context.getResources();
			deleteIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_delete);
			flipIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_flip);
			zoomIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_zoom);
			editIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_edit);
			iconWidth = deleteIcon.getWidth();
			iconHeight = deleteIcon.getHeight();
		}
	}
}
