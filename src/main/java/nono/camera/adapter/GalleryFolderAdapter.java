/*
 * Lists gallery folders, each with a title and a thumbnail. The folder whose path matches the
 * selected path gets a highlighted background. setFolders replaces the folder list and the
 * selection together. getView uses isSelectedPath to choose between two colours that are read once
 * from resources.
 */
package nono.camera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import nono.camera.catalog.GalleryFolder;

import snap.foto.editor.doggy.face.collage.R;

public final class GalleryFolderAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Held as given, not copied. It stays null until setFolders is called, and while null the list
	 * shows no rows.
	 */
	private List folders;
	private String selectedPath;
	private int normalColor;
	private int highlightColor;

	public GalleryFolderAdapter(Context context)
	{
		this.context = context;
		this.folders = null;
		this.selectedPath = null;

		// Obtain some colors resource.
		Resources resources = context.getResources();
		this.normalColor = resources.getColor(R.color.gallery_folder_row_bg_normal);
		this.highlightColor = resources.getColor(R.color.gallery_folder_row_bg_highlight);
	}

	@Override
	public final int getCount()
	{
		return this.folders == null ? 0 : this.folders.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.folders == null ? null : (GalleryFolder) this.folders.get(position);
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
			convertView = LayoutInflater.from(this.context).inflate(R.layout.gallery_folder_row, parent, false);
		}

		GalleryFolder folder = (GalleryFolder) this.getItem(position);

		// Bind the title.
		TextView title = (TextView) convertView.findViewById(R.id.gallery_folder_row_title);
		title.setText(folder.title);

		// Bind the thumbnail.
		ImageView image = (ImageView) convertView.findViewById(R.id.gallery_folder_row_image);
		if (!TextUtils.isEmpty(folder.thumbnail))
		{
			Glide.with(this.context).load(new File(folder.thumbnail)).centerCrop().crossFade().into(image);
		} else
		{
			// Clearing cancels any load still aimed at a recycled view, so an earlier folder's
			// image cannot land on a folder that has no thumbnail.
			Glide.clear(image);
			image.setImageDrawable(null);
		}

		// Highlight or unhighlight the background.
		if (this.isSelectedPath(folder.path))
		{
			// Both branches set the colour because a recycled view may still carry the other one.
			convertView.setBackgroundColor(this.highlightColor);
		} else
		{
			convertView.setBackgroundColor(this.normalColor);
		}

		return convertView;
	}

	/**
	 * Sets a folder collection.
	 */
	public final void setFolders(List folders, String selectedPath)
	{
		this.folders = folders;
		this.selectedPath = selectedPath;
		this.notifyDataSetChanged();
	}

	/**
	 * Checks if a folder is currently selected.
	 * 
	 * @param path
	 * @return
	 */
	public final boolean isSelectedPath(String path)
	{
		// An empty or null selection matches only a folder with an empty or null path. Otherwise
		// the paths must be equal, so a selection of "/a" matches only "/a".
		return TextUtils.isEmpty(this.selectedPath) ? TextUtils.isEmpty(path) : this.selectedPath.equals(path);
	}
}
