/*
 * Keeps the ordered list of stickers on an editing layer, tracks the selected one, and routes
 * drawing, transforms and touch hit tests to them. Index 0 of the list is the top: new and
 * selected stickers are inserted there. Drawing runs from the end back to 0 so the top is painted
 * last, while stickerAt searches from 0 so the top wins. Each change ends with invalidateView.
 * saveState records a type code per position plus each sticker's own keys, and the static
 * restoreState turns these back into StickerData records.
 */
package nono.camera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nono.camera.data.TextMetadata;
import nono.camera.typography.StyleEntry;
import nono.camera.typography.TypographyCatalog;
import snap.foto.editor.doggy.face.collage.R;

public final class StickerOverlay extends Layer
{
	/**
	 * Raw list of Sticker objects, with the topmost at index 0.
	 */
	private List stickers = new ArrayList();
	private Sticker selected = null;
	/**
	 * Only rememberSelection sets this, so clearing or removing the selection leaves it pointing
	 * at the earlier sticker.
	 */
	private Sticker lastSelected = null;
	private Sticker anchor = null;
	private float zoom = 0.0F;
	private Paint paint = new Paint();
	
	/**
	 * Shared by all overlays and decoded once by loadWatermark. drawStickersWithWatermark skips it
	 * while it is null.
	 */
	private static Bitmap watermark;
	private static int watermarkWidth;
	private static int watermarkHeight;

	public StickerOverlay()
	{
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	public static void loadWatermark(Context context)
	{
		if(watermark == null){
			watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark);
			watermarkWidth = watermark.getWidth();
			watermarkHeight = watermark.getHeight();
		}
	}
	
	public final void drawStickers(Canvas canvas)
	{
		if(stickers.size() > 0){
			for(int i=stickers.size()-1;i>=0;i--){
				Sticker sticker = (Sticker)stickers.get(i);
				// Only the selected sticker gets its outline and handles.
				if(selected == sticker && sticker != null){
					sticker.draw(canvas, true);
				}else{
					sticker.draw(canvas, false);
				}
			}
		}
	}

	public final void saveState(Bundle bundle)
	{
		if(bundle != null){
			// The first pass stores one type code per list position. The second pass lets each
			// sticker write its own keys ending in that same position, which is how restoreState
			// pairs codes with keys.
			int[] types = new int[stickers.size()];
			for(int i=0;i<stickers.size();i++){
				Sticker sticker = (Sticker)stickers.get(i);
				if(sticker instanceof ImageSticker){
					types[i] = 1;
				}else if(sticker instanceof TextSticker){
					types[i] = 2;					
				}else if(sticker instanceof TypographySticker){
					types[i] = 3;					
				}else if(sticker instanceof ImageSticker2){
					types[i] = 4;					
				}else{
					// Unknown types are recorded as 0 and write nothing in the second pass, so
					// restoreState skips them.
					types[i] = 0;				
				}
			}
			bundle.putIntArray("sticker_type_list", types);
			for(int i=0;i<stickers.size();i++){
				Sticker sticker = (Sticker)stickers.get(i);
				if(sticker instanceof ImageSticker){
					sticker.saveState(bundle, i);
				}else if(sticker instanceof TextSticker){
					sticker.saveState(bundle, i);					
				}else if(sticker instanceof TypographySticker){
					sticker.saveState(bundle, i);					
				}else if(sticker instanceof ImageSticker2){
					sticker.saveState(bundle, i);					
				}
			}
		}
	}

	/**
	 * Rebuilds StickerData records, not Sticker objects, and appends them to _stickers in saved
	 * list order, index 0 first. An entry with a missing key or invalid value is skipped, so the
	 * result can be shorter than the type list. For example, types {1,3} where the image uri was
	 * saved empty yield a single typography record.
	 */
	public static void restoreState(Bundle bundle, List _stickers)
	{
		if(bundle != null){
			int[] types = bundle.getIntArray("sticker_type_list");
			// A missing or empty type list restores nothing and leaves _stickers untouched.
			if(types != null && types.length != 0){
				for(int i=0;i<types.length;i++){
					switch(types[i]){
					case 1:
						final String key_uri = "sticker_bitmap_uri_"+i;
						final String key_matrix = "sticker_bitmap_matrix_"+i;
						final String key_flip = "sticker_bitmap_flip_"+i;
						if(bundle.containsKey(key_uri) && bundle.containsKey(key_matrix) && bundle.containsKey(key_flip)){
							String _uri = bundle.getString(key_uri);
							float[] _matrix = bundle.getFloatArray(key_matrix);
							boolean _flip = bundle.getBoolean(key_flip);
							// The matrix is rebuilt from the nine values that getValues saved, so
							// position, rotation and scale come back together.
							if(!TextUtils.isEmpty(_uri) && _matrix != null){
								StickerData data = new StickerData();
								data.type = types[i];
								data.uri = Uri.parse(_uri);
								Matrix matrix = new Matrix();
								matrix.setValues(_matrix);
								data.matrix = matrix;
								data.flipped = _flip;
								_stickers.add(data);
							}
						}
						break;
					case 2:
						final String key_text_content = "sticker_text_content_"+i;
						final String key_text_font_file = "sticker_text_font_file_"+i;
						final String key_text_font_type = "sticker_text_font_type_"+i;
						final String key_text_size = "sticker_text_size_"+i;
						final String key_text_color = "sticker_text_color_"+i;
						final String key_text_background_color = "sticker_text_background_color_"+i;
						final String key_text_stroke_width = "sticker_text_stroke_width_"+i;
						final String key_text_stroke_color = "sticker_text_stroke_color_"+i;
						final String key_text_inner_shadow_radius = "sticker_text_inner_shadow_radius_"+i;
						final String key_text_inner_shadow_color = "sticker_text_inner_shadow_color_"+i;
						final String key_text_drop_shadow_radius = "sticker_text_drop_shadow_radius_"+i;
						final String key_text_drop_shadow_color = "sticker_text_drop_shadow_color_"+i;
						final String key_text_align = "sticker_text_align_"+i;
						final String key_text_vertical_scale = "sticker_text_vertical_scale_"+i;
						final String key_text_matrix = "sticker_text_matrix_"+i;
						// All fifteen text keys must be present, and the content and font file
						// must also be non-empty.
						if(bundle.containsKey(key_text_content)
							&& bundle.containsKey(key_text_font_file)
							&& bundle.containsKey(key_text_font_type)
							&& bundle.containsKey(key_text_size)
							&& bundle.containsKey(key_text_color)
							&& bundle.containsKey(key_text_background_color)
							&& bundle.containsKey(key_text_stroke_width)
							&& bundle.containsKey(key_text_stroke_color)
							&& bundle.containsKey(key_text_inner_shadow_radius)
							&& bundle.containsKey(key_text_inner_shadow_color)
							&& bundle.containsKey(key_text_drop_shadow_radius)
							&& bundle.containsKey(key_text_drop_shadow_color)
							&& bundle.containsKey(key_text_align)
							&& bundle.containsKey(key_text_vertical_scale)
							&& bundle.containsKey(key_text_matrix)
							){
							String _text_content = bundle.getString(key_text_content);
							String _text_font_file = bundle.getString(key_text_font_file);
							int _text_font_type = bundle.getInt(key_text_font_type);
							float _text_font_size = bundle.getFloat(key_text_size);
							int _text_color = bundle.getInt(key_text_color);
							int _text_background_color = bundle.getInt(key_text_background_color);
							int _text_stroke_width = bundle.getInt(key_text_stroke_width);
							int _text_stroke_color = bundle.getInt(key_text_stroke_color);
							int _text_inner_shadow_radius = bundle.getInt(key_text_inner_shadow_radius);
							int _text_inner_shadow_color = bundle.getInt(key_text_inner_shadow_color);
							int _text_drop_shadow_radius = bundle.getInt(key_text_drop_shadow_radius);
							int _text_drop_shadow_color = bundle.getInt(key_text_drop_shadow_color);
							int _text_align = bundle.getInt(key_text_align);
							float _text_vertical_scale = bundle.getFloat(key_text_vertical_scale);
							float[] _matrix = bundle.getFloatArray(key_text_matrix);
							if(!TextUtils.isEmpty(_text_content) && !TextUtils.isEmpty(_text_font_file) && _matrix != null){
								StickerData data = new StickerData();
								data.type = types[i];
								data.text = _text_content;
								data.fontFile = _text_font_file;
								data.fontType = _text_font_type;
								data.textSize = _text_font_size;
								data.textColor = _text_color;
								data.backgroundColor = _text_background_color;
								data.strokeWidth = _text_stroke_width;
								data.strokeColor = _text_stroke_color;
								data.innerShadowRadius = _text_inner_shadow_radius;
								data.innerShadowColor = _text_inner_shadow_color;
								data.dropShadowRadius = _text_drop_shadow_radius;
								data.dropShadowColor = _text_drop_shadow_color;
								data.align = _text_align;
								data.verticalScale = _text_vertical_scale;
								Matrix matrix = new Matrix();
								matrix.setValues(_matrix);
								data.matrix = matrix;
								_stickers.add(data);
							}
						}
						break;
					case 3:
						final String key_typography_template_index = "sticker_typography_template_index_"+i;
						final String key_typography_content = "sticker_typography_content_"+i;
						final String key_typography_color = "sticker_typography_color_"+i;
						// The colour key is not required, because Bundle.getInt returns 0 when it
						// is absent.
						if(bundle.containsKey(key_typography_template_index)
							&& bundle.containsKey(key_typography_content)
							){
							int _typography_template_index = bundle.getInt(key_typography_template_index);
							String _typography_content = bundle.getString(key_typography_content);
							int _typography_color = bundle.getInt(key_typography_color);
							// A saved template index outside TypographyCatalog.styles is dropped
							// instead of indexing past the catalogue.
							if(_typography_template_index >= 0 && _typography_template_index < TypographyCatalog.styles.length && _typography_content != null){
								StickerData data = new StickerData();
								data.type = types[i];
								data.templateIndex = _typography_template_index;
								data.text = _typography_content;
								data.textColor = _typography_color;
								_stickers.add(data);
							}
						}
						break;
					case 4:
						final String key_quote_uri = "sticker_quote_uri_"+i;
						final String key_quote_matrix = "sticker_quote_matrix_"+i;
						final String key_quote_use_color_filter = "sticker_quote_use_color_filter_"+i;
						final String key_quote_color = "sticker_quote_color_"+i;
						// The quote colour is stored in textColor, next to the useColorFilter
						// flag.
						if(bundle.containsKey(key_quote_uri) && bundle.containsKey(key_quote_matrix) && bundle.containsKey(key_quote_use_color_filter) && bundle.containsKey(key_quote_color)){
							String _uri = bundle.getString(key_quote_uri);
							float[] _matrix = bundle.getFloatArray(key_quote_matrix);
							boolean _use_color_filter = bundle.getBoolean(key_quote_use_color_filter);
							int _color = bundle.getInt(key_quote_color);
							if(!TextUtils.isEmpty(_uri) && _matrix != null){
								StickerData data = new StickerData();
								data.type = types[i];
								data.uri = Uri.parse(_uri);
								Matrix matrix = new Matrix();
								matrix.setValues(_matrix);
								data.matrix = matrix;
								data.useColorFilter = _use_color_filter;
								data.textColor = _color;
								_stickers.add(data);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	public final void drawStickersWithWatermark(Canvas canvas, boolean drawWatermark)
	{
		// Draws every sticker in the same bottom-to-top order, but never with outline or handles.
		if(stickers.size() > 0)
			for(int i=stickers.size()-1;i>=0;i--)
			{
				Sticker sticker = (Sticker)stickers.get(i);
				sticker.draw(canvas, false);
			}
	
		// Puts the watermark in the view's bottom-right corner. A 1080x1920 view with a 200x60
		// watermark puts its top-left at (880, 1860).
		if(drawWatermark && watermark != null && view != null){
			int left = view.getWidth() - watermarkWidth;
			int top = view.getHeight() - watermarkHeight;
			canvas.drawBitmap(watermark, left, top, paint);
		}
	}

	public final Sticker getSelected()
	{
		return selected;
	}
	
	public final Sticker getLastSelected()
	{
		return lastSelected;
	}

	public final void rememberSelection()
	{
		// Copies the current selection, which may be null.
		lastSelected = selected;
	}

	public final void selectSticker(Sticker sticker)
	{
		// Removing and then inserting at 0 raises the sticker to the top. A sticker not yet in the
		// list is simply added.
		stickers.remove(sticker);
		stickers.add(0, sticker);
		selected = sticker;
		invalidateView();
	}

	public final void clearSelection()
	{
		selected = null;
		invalidateView();
	}

	public final ImageSticker addImageSticker(Context context, Uri uri)
	{
		// The selection is cleared before the null checks, so even a call that returns null
		// deselects.
		if(selected != null){
			clearSelection();
		}
		if(context == null || uri == null){
			return null;
		}
		ImageSticker sticker = new ImageSticker();
		sticker.loadImage(context, uri);
		// The sticker is added and selected even when loadImage decoded nothing. Such a sticker
		// draws nothing and reports a size of 0.
		stickers.add(0, sticker);
		selected = sticker;
		invalidateView();
		return sticker;
	}

	public final ImageSticker2 addQuoteSticker(Context context, Uri uri)
	{
		if(selected != null){
			clearSelection();
		}
		if(context == null || uri == null){
			return null;
		}
		ImageSticker2 sticker = new ImageSticker2();
		sticker.loadImage(context, uri);
		stickers.add(0, sticker);
		selected = sticker;
		invalidateView();
		return sticker;
	}

	public final TextSticker addTextSticker(Context context, TextMetadata data)
	{
		if(selected != null){
			clearSelection();
		}
		if(context == null || data == null){
			return null;
		}
		TextSticker sticker = new TextSticker();
		sticker.initialize(context, data);
		stickers.add(0, sticker);
		selected = sticker;
		invalidateView();
		return sticker;
	}

	public final TypographySticker addTypographySticker(Context context, StyleEntry template, String content, float centerX, float centerY)
	{
		if(selected != null){
			clearSelection();
		}
		if(context == null || template == null){
			return null;
		}
		TypographySticker sticker = new TypographySticker();
		sticker.initialize(context, template, content, centerX, centerY);
		stickers.add(0, sticker);
		selected = sticker;
		invalidateView();
		return sticker;
	}

	public final boolean hasTextSticker()
	{
		boolean result = false;
		// Scans the whole list and reports whether any sticker is a TextSticker.
		Iterator iterator = stickers.iterator();
		while(iterator.hasNext()) 
		{
			Sticker sticker = (Sticker)iterator.next();
			if(sticker instanceof TextSticker){
				result = true;
			}
		}
		return result;
	}

	public final Sticker stickerAt(float x, float y)
	{
		if (stickers.size() != 0) {
			// Searching from index 0 returns the topmost sticker whose body contains the point. It
			// returns null when none does or when there is no view.
			for (Iterator iter = stickers.iterator(); iter.hasNext();) {
				Sticker sticker = (Sticker)iter.next();
				if (hitBody(sticker, x, y))
					return sticker;
			}
		}
		return null;
	}

	/**
	 * Returns the topmost TypographySticker. resetTypography, setTypographyContent and
	 * setTypographyColor act only on this one.
	 */
	public final TypographySticker getTypographySticker()
	{
		if (stickers.size() != 0) {
			Iterator iterator = stickers.iterator();
			do {
				if(!iterator.hasNext()){
					break;
				}
				Sticker sticker = (Sticker)iterator.next();
				if(sticker instanceof TypographySticker){
					return (TypographySticker)sticker;
				}
			} while(true);
		}
		return null;
	}

	public final void moveSticker(Sticker sticker, float dx, float dy)
	{
		// move needs the view size for its limits, so without a view nothing moves and no redraw
		// is requested.
		if (view != null) {
			sticker.move((float)view.getWidth(), (float)view.getHeight(), dx, dy);
			invalidateView();
		}
	}

	public final void rotateSticker(Sticker sticker, float angle)
	{
		// Unlike moveSticker this needs no view, because the pivot comes from the sticker itself.
		sticker.rotate(angle);
		invalidateView();
	}

	public final void scaleSticker(Sticker sticker, float factor)
	{
		sticker.scale(factor);
		invalidateView();
	}

	public final void removeSticker(Sticker sticker)
	{
		// Deselecting first means selected never refers to a sticker outside the list.
		// lastSelected is left as it is.
		if (sticker == selected)
			clearSelection();
		stickers.remove(sticker);
		invalidateView();
	}

	public final void flipSticker(Sticker sticker)
	{
		// Only ImageSticker is flipped. Other types, including ImageSticker2, are ignored and no
		// redraw is requested.
		if(sticker instanceof ImageSticker){
			sticker.flip();
			invalidateView();
		}
	}

	public final void resetTypography()
	{
		TypographySticker tsticker = getTypographySticker();
		if (tsticker != null) {
			tsticker.refresh();
			invalidateView();
		}
	}

	public final void setTypographyContent(String content)
	{
		TypographySticker tsticker = getTypographySticker();
		if (tsticker != null) {
			tsticker.setContent(content);
			invalidateView();
		}
	}

	public final void setTypographyColor(int color)
	{
		TypographySticker tsticker = getTypographySticker();
		if (tsticker != null) {
			tsticker.setColor(color);
			invalidateView();
		}
	}

	public final void clearAnchor()
	{
		anchor = null;
	}

	public final boolean hitDeleteHandle(Sticker sticker, float x, float y)
	{
		// Passes the view's left and top so each sticker can shift the touch point into canvas
		// coordinates. With no view, every hit test returns false.
		return view != null && sticker.hitDeleteHandle((float)view.getLeft(), (float)view.getTop(), x, y);
	}

	public final boolean hitFlipHandle(Sticker sticker, float x, float y)
	{
		return view != null && sticker.hitFlipHandle((float)view.getLeft(), (float)view.getTop(), x, y);
	}
	
	public final boolean hitZoomHandle(Sticker sticker, float x, float y)
	{
		return view != null && sticker.hitZoomHandle((float)view.getLeft(), (float)view.getTop(), x, y);
	}

	public final boolean hitEditHandle(Sticker sticker, float x, float y)
	{
		// ImageSticker always answers false here.
		return view != null && sticker.hitEditHandle((float)view.getLeft(), (float)view.getTop(), x, y);
	}

	public final boolean hitBody(Sticker sticker, float x, float y)
	{
		return view != null && sticker.hitBody((float)view.getLeft(), (float)view.getTop(), x, y);
	}
}
