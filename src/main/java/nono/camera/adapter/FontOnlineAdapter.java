/*
 * Shows online font packages as rows with a feature image, a title and an installed state. The
 * list grows as arrays of PackageFont items are appended. Images load through Glide with a loading
 * placeholder, and the row height is scaled from the screen width.
 */
package nono.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nono.camera.application.ScreenMetrics;
import nono.camera.catalog.PackageFont;

import snap.foto.editor.doggy.face.collage.R;

public final class FontOnlineAdapter extends BaseAdapter
{
	private Context context;
	private List items;
	private int thumbHeight;

	public FontOnlineAdapter(Context context)
	{
		this.context = context;
		this.items = new ArrayList();
		// Keeps the 540:240 aspect of the feature image, e.g. a screen width of 1080 gives 480.
		this.thumbHeight = (int) (ScreenMetrics.screenWidth * 240.0f / 540.0f);
	}

	@Override
	public final int getCount()
	{
		return this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.items.get(position);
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
			convertView = LayoutInflater.from(this.context).inflate(R.layout.font_online_fragment_list_item, parent,
					false);

			// Resize the container height.
			FrameLayout container = (FrameLayout) convertView.findViewById(R.id.font_online_fragment_list_item_container);
			// This runs only when a view is inflated; recycled views keep the height they were
			// given.
			FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();

			if (containerLayoutParams != null)
			{
				containerLayoutParams.height = this.thumbHeight;
				container.setLayoutParams(containerLayoutParams);
			}
		}

		PackageFont font = (PackageFont) this.getItem(position);

		// Render the image.
		ImageView image = (ImageView) convertView.findViewById(R.id.font_online_fragment_list_item_image);
		// The placeholder shows until the feature image has loaded.
		Glide.with(this.context).load(font.featureImage540x240).placeholder(R.drawable.ic_loading_560x168).centerCrop().crossFade().into(image);

		// Render the title.
		TextView title = (TextView) convertView.findViewById(R.id.font_online_fragment_list_item_title);
		title.setText(font.packageTitle);

		// Render the download icon.
		TextView label = (TextView) convertView.findViewById(R.id.font_online_fragment_list_item_label);
		ImageView labelImage = (ImageView) convertView.findViewById(R.id.font_online_fragment_list_item_label_image);
		// Exactly one of the two views is shown: the label when the font is not installed, the
		// image when it is.
		label.setVisibility(font.installed ? View.GONE : View.VISIBLE);
		labelImage.setVisibility(font.installed ? View.VISIBLE : View.GONE);

		return convertView;
	}

	public final void addItems(PackageFont[] items)
	{
		// Appends without clearing or checking for duplicates, so items added twice appear twice.
		Collections.addAll(this.items, items);
		this.notifyDataSetChanged();
	}
}
