package nono.camera.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes every grid item click, with its position and id unchanged, to
 * GalleryActivity.access$5000.
 */
final class GalleryItemClickListener2 implements AdapterView.OnItemClickListener {
    private GalleryActivity activity;

    GalleryItemClickListener2(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        GalleryActivity.access$5000(activity, parent, view, position, id);
    }
}
