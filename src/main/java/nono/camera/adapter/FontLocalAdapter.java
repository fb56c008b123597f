/*
 * Lists fonts in two sections: downloaded fonts from a cursor first, then a fixed set of fourteen
 * bundled fonts. Each position becomes a FontLocal whose type tells its source: 1 for a downloaded
 * font loaded from font storage, 0 for a bundled one loaded from the app assets. A section label
 * appears on the first row of each section, and the description is drawn in the row's own
 * typeface. Only downloaded fonts show a trash icon, tagged with their package name for the shared
 * click listener.
 */
package nono.camera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.FontLocal;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

public final class FontLocalAdapter extends BaseAdapter
{
	private Context context;
	private Cursor cursor;
	private View.OnClickListener clickListener;
	/**
	 * Bundled fonts, all of type 0; each font file is read from assets under font/<package
	 * name>/<font file>.
	 */
	private List fonts;

	public FontLocalAdapter(Context context)
	{
		this.context = context;
		this.cursor = null;
		this.clickListener = null;
		this.fonts = new ArrayList(14);
		this.fonts.add(new FontLocal("roboto_medium", "ROBOTO", "icon.png", "roboto_medium.ttf", 0));
		this.fonts.add(new FontLocal("osp_din", "OSP DIN", "icon.png", "osp_din.ttf", 0));
		this.fonts.add(new FontLocal("serreriasobria", "SERRERIASOBRIA", "icon.png", "serreriasobria.otf", 0));
		this.fonts.add(new FontLocal("chunkfive", "CHUNKFIVE", "icon.png", "chunkfive.otf", 0));
		this.fonts.add(new FontLocal("chubsy", "CHUBSY", "icon.png", "chubsy.ttf", 0));
		this.fonts.add(new FontLocal("howser", "HOWSER", "icon.png", "howser.ttf", 0));
		this.fonts.add(new FontLocal("pressstart2p", "PRESSSTART2P", "icon.png", "pressstart2p.ttf", 0));
		this.fonts.add(new FontLocal("code", "CODE", "icon.png", "code.otf", 0));
		this.fonts.add(new FontLocal("she_stole_the_night", "SHE STOLE THE NIGHT", "icon.png",
				"she_stole_the_night.ttf", 0));
		this.fonts.add(new FontLocal("strato_linked", "STRATO LINKED", "icon.png", "strato_linked.ttf", 0));
		this.fonts.add(new FontLocal("oh_photo_shoot", "OH PHOTO SHOOT", "icon.png", "oh_photo_shoot.ttf", 0));
		this.fonts.add(new FontLocal("gooddog", "GOODDOG", "icon.png", "gooddog.otf", 0));
		this.fonts.add(new FontLocal("fifteen_okay_regular", "FIFTEEN OKAY", "icon.png", "fifteen_okay_regular.ttf", 0));
		this.fonts.add(new FontLocal("akronim_regular", "AKRONIM", "icon.png", "akronim_regular.ttf", 0));
	}

	@Override
	public final int getCount()
	{
		// Without a cursor only the bundled fonts count. With one, the downloaded rows come first,
		// e.g. 3 downloaded fonts give 17 rows.
		return this.cursor == null ? this.fonts.size() : this.cursor.getCount() + this.fonts.size();
	}

	@Override
	public final Object getItem(int position)
	{
		FontLocal item;

		if (this.cursor == null)
		{
			item = (FontLocal) this.fonts.get(position);
		} else if (position < this.cursor.getCount())
		{
			this.cursor.moveToPosition(position);
			// Cursor columns 1 to 4 give the package name, title, icon and font file; type 1 marks
			// the font as downloaded.
			item = new FontLocal(this.cursor.getString(1), this.cursor.getString(2), this.cursor.getString(3),
					this.cursor.getString(4), 1);
		} else
		{
			// Skips past the downloaded rows: with 3 cursor rows, position 5 maps to bundled index
			// 2, the serreriasobria font.
			int fontsIndex = position - this.cursor.getCount();
			item = (FontLocal) this.fonts.get(fontsIndex);
		}

		return item;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.font_local_fragment_list_item, parent,
					false);
		}

		FontLocal font = (FontLocal) this.getItem(position);

		// Label.
		TextView itemLabel = (TextView) convertView.findViewById(R.id.font_local_fragment_list_item_label);
		// With 3 downloaded fonts, position 0 gets the downloaded label and position 3 the local
		// one. With no cursor or an empty one, only position 0 gets a label, the local one.
		boolean isFirstDownloaded = (this.cursor != null && this.cursor.getCount() != 0) ? position == 0 : false;
		boolean isFirstLocal = (this.cursor != null && this.cursor.getCount() != 0) ? position == this.cursor
				.getCount() : position == 0;

		if (isFirstDownloaded)
		{
			itemLabel.setVisibility(View.VISIBLE);
			itemLabel.setText(R.string.downloaded);
		} else if (isFirstLocal)
		{
			itemLabel.setVisibility(View.VISIBLE);
			itemLabel.setText(R.string.local);
		} else
		{
			itemLabel.setVisibility(View.GONE);
		}

		// Title.
		TextView itemTitle = (TextView) convertView.findViewById(R.id.font_local_fragment_list_item_title);
		itemTitle.setText(font.packageTitle);

		// Font.
		Typeface fontObject;

		if (font.type == 1)
		{
			// Downloaded fonts live in font storage under their package name.
			String fontPath = StorageManager.getFontStorage(this.context).resolveNestedPath(font.packageName, font.fontFile);
			String.format("online font path: %s", fontPath);

			try
			{
				// A missing or unreadable font leaves fontObject null, and the description falls
				// back to the default typeface.
				fontObject = Typeface.createFromFile(fontPath);
			} catch (Exception e)
			{
				e.printStackTrace();
				fontObject = null;
			}
		} else
		{
			// E.g. the osp_din entry resolves to font/osp_din/osp_din.ttf.
			String fontPath = String.format("font/%s/%s", font.packageName, font.fontFile);
			String.format("local font path: %s", fontPath);

			try
			{
				fontObject = Typeface.createFromAsset(this.context.getAssets(), fontPath);
			} catch (Exception e)
			{
				e.printStackTrace();
				fontObject = null;
			}
		}

		TextView itemDesc = (TextView) convertView.findViewById(R.id.font_local_fragment_list_item_desc);

		if (fontObject != null)
		{
			itemDesc.setTypeface(fontObject);
		} else
		{
			// Resetting to the default is needed because a recycled row may still hold the
			// previous font's typeface.
			itemDesc.setTypeface(Typeface.DEFAULT);
		}

		// Trash.
		ImageView trash = (ImageView) convertView.findViewById(R.id.font_local_fragment_list_item_trash);

		if (font.type == 1)
		{
			trash.setVisibility(View.VISIBLE);
			trash.setOnClickListener(this.clickListener);
			trash.setTag(font.packageName);
		} else
		{
			// INVISIBLE keeps the icon's space in the layout. Clearing the listener and tag stops
			// a recycled row that once held a downloaded font from still acting on the icon.
			trash.setVisibility(View.INVISIBLE);
			trash.setOnClickListener(null);
			trash.setTag(null);
		}

		return convertView;
	}

	/**
	 * Changes the cursor.
	 * 
	 * @param value
	 */
	public final void setCursor(Cursor value)
	{
		this.cursor = value;
		// Passing null returns the list to the bundled fonts only.
		this.notifyDataSetChanged();
	}

	/**
	 * Sets the click listener of some list item views.
	 * 
	 * @param value
	 */
	public final void setClickListener(View.OnClickListener value)
	{
		// This does not refresh the list, so only rows bound afterwards get the new listener.
		this.clickListener = value;
	}
}
