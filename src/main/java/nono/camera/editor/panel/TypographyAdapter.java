/*
 * Backs the typography list with one row per entry in TypographyCatalog.styles, each row showing
 * the style's icon. The row at selectedIndex has its icon tinted with the menu highlight color.
 * TypographyMenu moves the highlight through setSelectedIndex, which redraws the list. Rows are
 * inflated once and then reused.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import nono.camera.typography.StyleEntry;
import nono.camera.typography.TypographyCatalog;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Typography adapter for stickers.
 */

final class TypographyAdapter extends BaseAdapter {
    public TypographyAdapter(TypographyMenu host, int selectedIndex) {
        this.host = host;
        this.selectedIndex = selectedIndex;
    }
    private TypographyMenu host;
    /**
     * Row to tint; a value outside the style range highlights no row.
     */
    private int selectedIndex;
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws the rows so the old highlight is cleared and the new one is tinted.
        this.notifyDataSetChanged();
    }
    @Override
    public final int getCount() {
        return TypographyCatalog.styles.length;
    }
    @Override
    public final Object getItem(int position) {
        return TypographyCatalog.styles[position];
    }
    @Override
    public final long getItemId(int position) {
        // Ids are just positions.
        return position;
    }
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            Context context = host.activity.getContext();
            view = LayoutInflater.from(context).inflate(R.layout.tg_editor_second_menu_typography_unit, viewGroup, false);
        }
        ImageView imageView = (ImageView)view.findViewById(R.id.tg_editor_second_menu_typography_image);
        StyleEntry style = (StyleEntry) this.getItem(i);
        Resources resources= host.activity.getContext().getResources();
        Drawable bg = resources.getDrawable(style.iconRes);
        int color = resources.getColor(R.color.menu_highlight);
        // Rows that are not selected get the plain drawable; a reused row gets a fresh drawable on
        // each call, so no old tint carries over.
        if (i == this.selectedIndex) {
            if (bg != null) {
                bg = DrawableCompat.wrap(bg);
                // mutate gives the wrapped drawable its own state, so the tint does not spread to
                // other drawables loaded from the same resource.
                DrawableCompat.setTint(bg.mutate(), color);
            }
        }
        imageView.setImageDrawable(bg);
        return view;
    }
}
