/*
 * Passes every gallery item click to GalleryActivity.onPhotoItemClick, with its parent, view,
 * position and id unchanged.
 */
package nono.camera.activity;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	private GalleryActivity activity;

	GalleryItemClickListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onPhotoItemClick(parent, view, position, id);
	}
}
