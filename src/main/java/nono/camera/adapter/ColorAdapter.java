/*
 * Supplies a palette of colour swatches to a list or grid: each position maps to one entry of the
 * colors array, and each cell is a color_unit_view whose background is painted with that colour.
 * getItem returns the colour boxed as an Integer, so callers read the picked colour from the item
 * rather than from the view.
 */
package nono.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import snap.foto.editor.doggy.face.collage.R;

public final class ColorAdapter extends BaseAdapter {
    private int[] colors;
    private Context context;

    public ColorAdapter(Context context) {
        // Packed ARGB ints in the form View.setBackgroundColor takes; the order here is the
        // on-screen order, and positions index straight into this array.
        this.colors = new int[]{-1, -4473925, -11645362, -14606047, -16579837, -11061, -23400, -180907, -2424778, -2228224, -2872, -71576, -283316, -36576, -65536, -3855, -8477, -26698, -49510, -65424, -1322265, -2253608, -3649361, -5046131, -9371507, -7417092, -8606995, -14328916, -14869621, -14221180, -6952200, -10754305, -16731181, -16741437, -16760960, -2428695, -5450810, -16534113, -16740738, -16749745, -3347804, -6367866, -6506961, -10188762, -14522831, -1713473, -2636401, -5799850, -8895958, -12570584};
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.colors.length;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(this.colors[position]);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.color_unit_view, viewGroup, false);
        }
        // Runs for recycled views as well as new ones, so a reused cell is repainted with the
        // colour of its new position.
        convertView.setBackgroundColor(this.colors[position]);
        return convertView;
    }
}
