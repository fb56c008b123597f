/*
 * Shows one bitmap sticker placed by a Matrix, with an outline and three corner handles while it
 * is selected. loadImage decodes the bitmap and records its corners and centre in bitmap space.
 * draw maps those through the matrix into points, and move, rotate, scale, the centre getters and
 * every hit test read points, so they use the geometry of the most recent draw. flip mirrors the
 * pixels rather than the matrix, and saveState writes the uri, matrix values and flip flag under
 * keys ending in the sticker's index.
 */
package nono.camera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import carbon.Analytics;
import nono.camera.util.Utils;

public final class ImageSticker extends Sticker
{
	private Bitmap bitmap;
	private Matrix matrix;
	private Uri uri;
	/**
	 * Screen positions in the same layout as originalPoints. Only draw fills it, so it holds zeros
	 * until the first draw after loadImage.
	 */
	private float[] points;
	/**
	 * Bitmap-space corners as x,y pairs in the order top-left, top-right, bottom-right,
	 * bottom-left, then the centre at indices 8 and 9. For a 200x100 bitmap it is
	 * {0,0,200,0,200,100,0,100,100,50}.
	 */
	private float[] originalPoints;
	private boolean flipped;
	
	public ImageSticker()
	{
		originalPoints = new float[10];
		points = new float[10];
		flipped = false;
	}

	@Override
	public final void draw(Canvas canvas, boolean isSelected)
	{  
		if (bitmap != null && matrix != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
			// Refreshing points on every draw keeps hit tests, move limits and the rotate/scale
			// pivot in step with the matrix.
			matrix.mapPoints(points, originalPoints);
			if (isSelected) {
				canvas.drawLine(points[0], points[1], points[2], points[3], paint);
				canvas.drawLine(points[2], points[3], points[4], points[5], paint);
				canvas.drawLine(points[4], points[5], points[6], points[7], paint);
				canvas.drawLine(points[6], points[7], points[0], points[1], paint);
				// Delete, flip and zoom icons are centred on the first three corners. iconWidth /
				// 2 is integer division, so a 45-pixel icon is offset by 22.
				canvas.drawBitmap(deleteIcon, points[0] - (float)(iconWidth / 2), points[1] - (float)(iconHeight / 2), paint);
				canvas.drawBitmap(flipIcon, points[2] - (float)(iconWidth / 2), points[3] - (float)(iconHeight / 2), paint);
				canvas.drawBitmap(zoomIcon, points[4] - (float)(iconWidth / 2), points[5] - (float)(iconHeight / 2), paint);
			}
		}
	}
    
	@Override
	public final void saveState(Bundle bundle, int i)
	{
    	String.format("saveInstanceState, id: %d", i);
    	if(bundle != null){
			final String key_bitmap_uri = "sticker_bitmap_uri_"+i;
			final String key_bitmap_matrix = "sticker_bitmap_matrix_"+i;
			final String key_bitmap_flip = "sticker_bitmap_flip_"+i;
    		// A null uri is saved as an empty string, which StickerOverlay.restoreState skips. A
    		// null matrix is saved as nine zeros.
    		String _bitmap_uri = (uri == null) ? "" : uri.toString();
    		float[] _bitmap_matrix = new float[9];
    		if(matrix != null){
    			matrix.getValues(_bitmap_matrix);
    		}
	    	boolean _bitmap_flip = flipped;
	    	bundle.putString(key_bitmap_uri, _bitmap_uri);
	    	bundle.putFloatArray(key_bitmap_matrix, _bitmap_matrix);
	    	bundle.putBoolean(key_bitmap_flip, _bitmap_flip);
    	}
    }

	@Override
	public final float getWidth()
	{
		return bitmap == null ? 0 : (float)bitmap.getWidth();
	}

	@Override
	public final float getHeight()
	{
		return bitmap == null ? 0 : (float)bitmap.getHeight();
	}

	@Override
	public final float getCenterX()
	{
		return points[8];
	}

	@Override
	public final float getCenterY()
	{
		return points[9];
	}
    
	// Translates by (dx, dy), keeping the sticker's bounds within the view.
	@Override
	public final void move(float width, float height, float dx, float dy)
	{
		if (matrix != null) {
			// Bounds of the mapped corners, so a rotated sticker is limited by its enclosing box.
			float min_x = Math.min(points[0], Math.min(points[2], Math.min(points[4], points[6])));
			float max_x = Math.max(points[0], Math.max(points[2], Math.max(points[4], points[6])));
			// These limits keep at least iconWidth of the box inside each side of the view.
			// Example: iconWidth 40, box from 100 to 400, view 1000 wide and dx -500. min_x + dx
			// is -400, which is below left (-260), so dx becomes -360 and the box ends at 40.
			float left = iconWidth - (max_x - min_x);
			float right = width - (float)iconWidth;
			dx = min_x + dx >= left ? (min_x + dx <= right ? dx : right - min_x) : left - min_x;
			float min_y = Math.min(points[1], Math.min(points[3], Math.min(points[5], points[7])));
			float max_y = Math.max(points[1], Math.max(points[3], Math.max(points[5], points[7])));
			float top = iconHeight - (max_y - min_y);
			float bottom = height - (float)iconHeight;
			dy = min_y + dy >= top ? (min_y + dy <= bottom ? dy : bottom - min_y) : top - min_y;
			matrix.postTranslate(dx, dy);
		}
	}

	@Override
	public final void rotate(float angle)
	{
		if (matrix != null) {
			// The pivot is the centre from the last draw, so several calls with no draw in between
			// all turn about the same point. scale uses the same pivot.
			matrix.postRotate(angle, points[8], points[9]);
		}
	}

	@Override
	public final void scale(float factor)
	{
		if (matrix != null) {
			matrix.postScale(factor, factor, points[8], points[9]);
		}
	}
	
	@Override
	public final void flip()
	{
		if(bitmap != null && matrix != null){
			flipped = !flipped;
			Matrix matrixFlip = new Matrix();
			// This row-major matrix negates x, which mirrors the image horizontally. The old
			// bitmap is recycled only after the mirrored copy exists.
			matrixFlip.setValues(new float[] {-1, 0, 0, 0, 1, 0, 0, 0, 1});
			Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixFlip, true);
			if(newBitmap != null){
				bitmap.recycle();
				bitmap = newBitmap;
			}
		}
	}

	@Override
	public final boolean hitDeleteHandle(float cx, float cy, float x, float y)
	{
		// The hit area is an icon-sized square centred on the corner. The touch point is shifted
		// by (cx, cy), the view's left and top, into canvas coordinates.
		RectF rect = new RectF(points[0] - (float)(iconWidth / 2), points[1] - (float)(iconHeight / 2), points[0] + (float)(iconWidth / 2), points[1] + (float)(iconHeight / 2));
		return rect.contains(x - cx, y - cy);
	}
	
	@Override
	public final boolean hitFlipHandle(float cx, float cy, float x, float y)
	{
		RectF rect = new RectF(points[2] - (float)(iconWidth / 2), points[3] - (float)(iconHeight / 2), points[2] + (float)(iconWidth / 2), points[3] + (float)(iconHeight / 2));
		return rect.contains(x - cx, y - cy);
	}

	@Override
	public final boolean hitZoomHandle(float cx, float cy, float x, float y)
	{
		RectF rect = new RectF(points[4] - (float)(iconWidth / 2), points[5] - (float)(iconHeight / 2), points[4] + (float)(iconWidth / 2), points[5] + (float)(iconHeight / 2));
		return rect.contains(x - cx, y - cy);
	}
	
	@Override
	public final boolean hitEditHandle(float cx, float cy, float x, float y)
	{
		return false;
	}

	@Override
	public final boolean hitBody(float cx, float cy, float x, float y)
	{
		// This tests the bounding box of the mapped corners, so touches in the empty corners of a
		// rotated sticker's box also count.
		float min_x = Math.min(points[0], Math.min(points[2], Math.min(points[4], points[6])));
		float min_y = Math.min(points[1], Math.min(points[3], Math.min(points[5], points[7])));
		float max_x = Math.max(points[0], Math.max(points[2], Math.max(points[4], points[6])));
		float max_y = Math.max(points[1], Math.max(points[3], Math.max(points[5], points[7])));
		RectF rect = new RectF(min_x, min_y, max_x, max_y);
		return rect.contains(x - cx, y - cy);
	}

	public final void loadImage(Context context, Uri uri)
	{
		if(context == null || uri == null){
			return;
		}
		// Loads the shared icons, which sets iconWidth and iconHeight for draw, move and the hit
		// tests.
		loadIcons(context);
		String filePath = Utils.convertUriToFilePath(context, uri);
		Bitmap loadedBitmap = null;
		// Only names ending in .es or .png are decoded. Any other extension, like each exception
		// caught below, leaves loadedBitmap null and the sticker unchanged.
		if(filePath.endsWith(".es")){
			try{
				loadedBitmap = Analytics.loadBitmap(filePath);
			}catch(IOException e1){
				loadedBitmap = null;
				e1.printStackTrace();
			}catch(NoSuchAlgorithmException e2){
				loadedBitmap = null;
				e2.printStackTrace();
			}catch(InvalidKeyException e3){
				loadedBitmap = null;
				e3.printStackTrace();
			}catch(NoSuchPaddingException e4){
				loadedBitmap = null;
				e4.printStackTrace();
			}
		}else if(filePath.endsWith(".png")){
			loadedBitmap = Analytics.loadBitmap(context, uri);
		}
		if(loadedBitmap != null){
			this.uri = uri;
			bitmap = loadedBitmap;
			// The identity matrix draws the bitmap at the canvas origin at its own size until
			// setMatrix or a transform changes it.
			matrix = new Matrix();
			float width = (float)bitmap.getWidth();
			float height = (float)bitmap.getHeight();
			originalPoints = new float[] {
				0.0F, 0.0F, width, 0.0F, width,
				height, 0.0F, height, width / 2.0F, height / 2.0F
			};
			points = new float[10];
			flipped = false;
		}
	}
	
	/**
	 * Keeps the given Matrix object itself, so later changes the caller makes to it move the
	 * sticker.
	 */
	public final void setMatrix(Matrix _matrix)
	{
		matrix = _matrix;
	}
}
