package nono.camera.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes every folder item click, with its position and id unchanged, to
 * GalleryActivity.onFolderItemClick.
 */
final class GalleryItemClickListener2 implements AdapterView.OnItemClickListener {
    private GalleryActivity activity;

    GalleryItemClickListener2(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onFolderItemClick(parent, view, position, id);
    }
}
