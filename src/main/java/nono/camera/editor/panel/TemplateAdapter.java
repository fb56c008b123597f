/*
 * List adapter over the registered collage shapes whose cell count equals the photo count passed
 * to the constructor. The filtered list is built once, so a different photo count needs a new
 * adapter. Items are ShapeEntry objects, item ids are their positions, and each row shows the
 * shape's icon.
 */
package nono.camera.editor.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import nono.camera.collage.ShapeEntry;
import nono.camera.collage.ShapeRegistry;

import snap.foto.editor.doggy.face.collage.R;

final class TemplateAdapter extends BaseAdapter {
    private CollageTemplatePanel owner;
    private List templates;

    public TemplateAdapter(CollageTemplatePanel owner, int photoCount) {
        this.owner = owner;
        this.templates = loadTemplates(photoCount);
    }

    /**
     * Keeps registry order; if no shape has the given cell count the result is empty and the list
     * shows no rows.
     */
    private static List loadTemplates(int photoCount) {
        List result = new ArrayList();

        for (ShapeEntry shape : ShapeRegistry.SHAPES) {
            if (shape.cellCount == photoCount) {
                result.add(shape);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when nothing is recycled; a reused row just gets its icon
        // replaced.
        if (view == null) {
            view = LayoutInflater.from(owner.host.getContext())
                    .inflate(R.layout.collage_second_template_unit, parent, false);
        }
        ImageView imageView = view.findViewById(R.id.collage_second_template_unit_image);
        imageView.setImageResource(((ShapeEntry) getItem(position)).iconRes);
        return view;
    }
}
