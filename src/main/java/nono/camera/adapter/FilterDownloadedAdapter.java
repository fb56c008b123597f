/*
 * Lists downloaded filter packages from a cursor. Each row shows a preview image read from filter
 * storage, the package title and a trash icon. Cursor column 1 supplies the package name and
 * column 2 the title. The trash icon carries the package name as its tag, so one shared click
 * listener can tell the rows apart.
 */
package nono.camera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import nono.camera.application.ScreenMetrics;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

public final class FilterDownloadedAdapter extends BaseAdapter
{
	private Context context;
	private Cursor cursor;
	private View.OnClickListener clickListener;
	private int thumbHeight;

	public FilterDownloadedAdapter(Context context)
	{
		this.context = context;
		this.cursor = null;
		this.clickListener = null;
		// Keeps the 540:320 aspect of the preview image across screen widths, e.g. a width of 1080
		// gives 640.
		this.thumbHeight = (int) (ScreenMetrics.screenWidth * 320.0f / 540.0f);
	}

	@Override
	public final int getCount()
	{
		return this.cursor != null ? this.cursor.getCount() : 0;
	}

	@Override
	public final Object getItem(int position)
	{
		if (this.cursor != null)
		{
			this.cursor.moveToPosition(position);
		}

		// The same cursor object comes back for every position, only moved, so its values must be
		// read before another position is requested.
		return this.cursor;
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
			// Height is set only when a view is inflated; recycled views already carry it.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.filter_downloaded_fragment_list_item, parent, false);

			// Resize the container height.
			FrameLayout container = (FrameLayout) convertView.findViewById(R.id.filter_downloaded_fragment_list_item_container);
			FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();

			if (containerLayoutParams != null)
			{
				containerLayoutParams.height = this.thumbHeight;
				container.setLayoutParams(containerLayoutParams);
			}
		}

		Cursor item = (Cursor) this.getItem(position);
		String packageName = item.getString(1);
		String packageTitle = item.getString(2);
		// The preview file sits under the package's folder in filter storage.
		String imageFile = StorageManager.getFilterStorage(this.context).resolveNestedPath(packageName, "540x320.png");

		// Render the image.
		ImageView image = (ImageView) convertView.findViewById(R.id.filter_downloaded_fragment_list_item_image);
		Glide.with(this.context).load(new File(imageFile)).centerCrop().crossFade().into(image);

		// Render the title.
		TextView title = (TextView) convertView.findViewById(R.id.filter_downloaded_fragment_list_item_title);
		title.setText(packageTitle);

		// Render the trash icon.
		ImageView trash = (ImageView) convertView.findViewById(R.id.filter_downloaded_fragment_list_item_trash);
		// Setting the listener does not refresh the list, so only rows bound after
		// setClickListener get it.
		trash.setOnClickListener(this.clickListener);
		trash.setTag(packageName);

		return convertView;
	}

	public final void setCursor(Cursor value)
	{
		this.cursor = value;
		// A null cursor leaves the list with zero rows.
		this.notifyDataSetChanged();
	}

	public final void setClickListener(View.OnClickListener value)
	{
		this.clickListener = value;
	}
}
