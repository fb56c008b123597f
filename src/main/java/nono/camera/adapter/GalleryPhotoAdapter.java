package nono.camera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nono.camera.catalog.GalleryFolder;
import nono.camera.catalog.SortIndexes;
import nono.camera.view.GalleryPhotoRowImage;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Grid adapter with three photos per row from a MediaStore cursor. Each row holds cursor positions
 * in sortIndex, tabIndex and rowIndex for columns 0 to 2. The value -2 marks the camera tile and
 * -1 an empty slot.
 */
public final class GalleryPhotoAdapter extends BaseAdapter
{
	private Context context;
	private Cursor cursor;
	private boolean showCamera;
	private String selectedFolder;
	private int dataColumn;
	private List rows;
	private List folders;
	private ArrayList selectedPaths;
	private int padding;

	public GalleryPhotoAdapter(Context context, boolean showCamera)
	{
		this.context = context;
		this.cursor = null;
		this.selectedFolder = null;
		this.showCamera = showCamera;
		this.dataColumn = 0;
		this.rows = new ArrayList();
		this.folders = new ArrayList();
		this.selectedPaths = new ArrayList();
		// Padding applied only to the camera tile.
		this.padding = carbon.animation.AnimationUtil.dpToPx(context, 24);
	}

	@Override
	public final int getCount()
	{
		return this.rows.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.rows.get(position);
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
			convertView = LayoutInflater.from(this.context).inflate(R.layout.gallery_photo_row, parent, false);
		}

		SortIndexes row = (SortIndexes) this.getItem(position);

		// Item 0.
		GalleryPhotoRowImage item0 = (GalleryPhotoRowImage) convertView
				.findViewById(R.id.gallery_photo_row_item0);
		this.bindImage(this.cursor, row.sortIndex, item0);

		// Item 1.
		GalleryPhotoRowImage item1 = (GalleryPhotoRowImage) convertView
				.findViewById(R.id.gallery_photo_row_item1);
		this.bindImage(this.cursor, row.tabIndex, item1);

		// Item 2.
		GalleryPhotoRowImage item2 = (GalleryPhotoRowImage) convertView
				.findViewById(R.id.gallery_photo_row_item2);
		this.bindImage(this.cursor, row.rowIndex, item2);

		return convertView;
	}

	/**
	 * Changes the internal cursor and rebuilds the photo rows and folders.
	 * 
	 * @param cursor
	 */
	@SuppressWarnings("unchecked")
	public final void changeCursor(Cursor cursor)
	{
		// Rebuild the list.
		List allFolderList = new ArrayList();

		// Add the all photos node.
		GalleryFolder allFolder = new GalleryFolder();
		// The all-photos entry has a null path and always comes first. Its thumbnail comes from
		// the first cursor row.
		allFolder.title = this.context.getString(R.string.all_photos);
		allFolder.path = null;
		allFolder.thumbnail = null;
		allFolderList.add(allFolder);

		List rowList;

		if (cursor != null)
		{
			this.dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			rowList = new ArrayList();
			cursor.moveToFirst();
			GalleryFolder folder = allFolder;
			int row = 0;
			SortIndexes index = null;

			// With the camera tile, the first row starts with -2 so photos fill from column 1. For
			// example, 4 photos give rows [camera, 0, 1] and [2, 3], with the last slot left as
			// constructed.
			if (this.showCamera)
			{
				row = 1;
				index = new SortIndexes();
				index.sortIndex = -2;
			}

			// i counts every cursor row, skipped ones included, so stored indexes stay valid
			// cursor positions for moveToPosition in bindImage.
			for (int i = 0; !cursor.isAfterLast(); i++)
			{
				String path = cursor.getString(this.dataColumn);

				// folder is non-null only for the first cursor row. So the all-photos thumbnail
				// stays null if that row has no path.
				if (TextUtils.isEmpty(path))
				{
					folder = null;
					cursor.moveToNext();

					continue;
				} else if (folder != null)
				{
					// Update thumbnail for the all photos folder.
					if (TextUtils.isEmpty(folder.thumbnail))
					{
						folder.thumbnail = path;
					}
				}

				// Add folder.
				File pathFile = new File(path);
				File parentFile = pathFile.getParentFile();
				String parentFilePath = parentFile.getAbsolutePath();

				// Each folder is listed once, in the order its first photo appears, with that
				// photo as its thumbnail.
				if (!GalleryPhotoAdapter.containsFolder(allFolderList, parentFilePath))
				{
					GalleryFolder newFolder = new GalleryFolder();
					newFolder.title = parentFile.getName();
					newFolder.path = parentFilePath;
					newFolder.thumbnail = path;
					allFolderList.add(newFolder);
				}

				// Add photo.
				boolean shouldAdd = TextUtils.isEmpty(this.selectedFolder) || this.selectedFolder.equals(parentFilePath);

				if (shouldAdd)
				{
					switch (row)
					{
					case 0:
						index = new SortIndexes();
						index.sortIndex = i;
						row++;
						break;
					case 1:
						index.tabIndex = i;
						row++;
						break;
					case 2:
						index.rowIndex = i;
						rowList.add(index);
						index = null;
						row = 0;
						break;
					}
				}

				cursor.moveToNext();
				folder = null;
			}

			// Take care for the last item.
			if (index != null)
			{
				rowList.add(index);
			}
		} else
		{
			// Without a cursor the grid shows only the camera tile, if enabled.
			if (this.showCamera)
			{
				rowList = new ArrayList(1);
				SortIndexes index = new SortIndexes();
				index.sortIndex = -2;
				rowList.add(index);
			} else
			{
				rowList = new ArrayList();
			}
		}

		// Replace the current cursor.
		this.cursor = cursor;
		this.rows = rowList;
		this.folders = allFolderList;

		// Tell the UI to change the view.
		this.notifyDataSetChanged();
		this.notifyDataSetChanged();
	}

	/**
	 * Binds the item at the specified position to a photo row image.
	 * 
	 * @param cursor
	 * @param position
	 * @param image
	 */
	private void bindImage(Cursor cursor, int position, GalleryPhotoRowImage image)
	{
		// -1 hides the slot, -2 shows the camera icon, and any other value loads the photo at that
		// cursor position.
		if (position == -1)
		{
			image.setVisibility(View.INVISIBLE);
			image.hideLabel();
		} else
		{
			image.setVisibility(View.VISIBLE);

			if (position == -2)
			{
				image.setPadding(this.padding, this.padding, this.padding, this.padding);
				image.setImageResource(R.drawable.ic_gallery_camera);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.hideLabel();
			} else
			{
				// Resets the padding a recycled camera tile may carry.
				image.setPadding(0, 0, 0, 0);		
				cursor.moveToPosition(position);
				String path = cursor.getString(this.dataColumn);
				Glide.with(this.context).load(new File(path)).centerCrop().crossFade().into(image);

				// Show the selected mask.
				if (this.selectedPaths.contains(path))
				{
					// The mask shows the selection order starting at 1; the third selected path
					// shows 3.
					int pathIndex = this.selectedPaths.indexOf(path);
					image.showLabel(pathIndex + 1);
				} else
				{
					image.hideLabel();
				}
			}
		}
	}

	/**
	 * Checks if a folder collection contains a folder with specified path or not.
	 * 
	 * @param folders
	 * @param path
	 * @return
	 */
	private static boolean containsFolder(List folders, String path)
	{
		// An empty path never matches, so photos without a parent path are not listed as folders.
		if (folders.size() == 0 || TextUtils.isEmpty(path))
		{
			return false;
		}

		for (Iterator iterator = folders.iterator(); iterator.hasNext();)
		{
			GalleryFolder folder = (GalleryFolder) iterator.next();

			if (!TextUtils.isEmpty(folder.path) && folder.path.equals(path))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a copy of the folder list.
	 * 
	 * @return
	 */
	public final List copyFolders()
	{
		List list = new ArrayList();

		for (Iterator iterator = this.folders.iterator(); iterator.hasNext();)
		{
			GalleryFolder folder = (GalleryFolder) iterator.next();
			GalleryFolder copy = new GalleryFolder();
			copy.title = folder.title;
			copy.path = folder.path;
			copy.thumbnail = folder.thumbnail;
			list.add(copy);
		}

		return list;
	}

	/**
	 * Returns the selected folder path.
	 * 
	 * @return
	 */
	public final String getSelectedFolder()
	{
		return this.selectedFolder;
	}

	/**
	 * Returns the selected folder name.
	 * 
	 * @return
	 */
	public final String getFolderName()
	{
		String allPhotos = this.context.getString(R.string.all_photos);

		return TextUtils.isEmpty(this.selectedFolder) ? allPhotos : new File(this.selectedFolder).getName();
	}

	/**
	 * Returns the path of a photo that contains at the specified position.
	 * 
	 * @param position
	 * @return
	 */
	public final String getPath(int position)
	{
		// position is a cursor position, as stored in the rows, not an adapter row index.
		String path = null;

		if (this.cursor != null)
		{
			this.cursor.moveToPosition(position);
			path = this.cursor.getString(this.dataColumn);
		}

		return path;
	}

	/**
	 * Sets the selected folder.
	 * 
	 * @param folder
	 */
	public final void setSelectedFolder(String folder)
	{
		this.selectedFolder = folder;
		// Rebuilds the rows on the same cursor so only the new folder's photos are shown.
		this.changeCursor(this.cursor);
	}

	/**
	 * Adds a selected photo.
	 * 
	 * @param path
	 */
	public final void addSelected(String path)
	{
		if (!TextUtils.isEmpty(path) && !this.selectedPaths.contains(path))
		{
			this.selectedPaths.add(path);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Removes one selected photo.
	 * 
	 * @param path
	 */
	public final void removeSelected(String path)
	{
		if (!TextUtils.isEmpty(path) && this.selectedPaths.contains(path))
		{
			// Removes by value, so the mask numbers of later selections drop by one.
			this.selectedPaths.remove(path);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Checks if a path is selected or not.
	 * 
	 * @param path
	 * @return
	 */
	public final boolean isSelected(String path)
	{
		return !TextUtils.isEmpty(path) && this.selectedPaths.contains(path);
	}

	/**
	 * Checks the user can add or can't add more.
	 * 
	 * @return
	 */
	public final boolean canSelectMore()
	{
		// Allows at most 9 selected photos; addSelected does not check this itself.
		return this.selectedPaths.size() < 9;
	}

	/**
	 * Returns the selectedPaths value.
	 */
	public final ArrayList getSelectedPaths()
	{
		// Returns the live list, so changes made through it don't notify the view.
		return this.selectedPaths;
	}
}
