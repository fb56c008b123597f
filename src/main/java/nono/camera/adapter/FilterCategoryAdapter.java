/*
 * Lists filter packages as banner cells, each showing the package's 540x320 feature image loaded
 * through Glide, its title and an installed label. Items only grow: addItems appends a batch and
 * redraws, and nothing here removes any. Cell height is fixed at construction from
 * ScreenMetrics.screenWidth, so ScreenMetrics.initMetrics has to run first or the height comes out
 * as 0.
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
import nono.camera.catalog.PackageFilter;

import snap.foto.editor.doggy.face.collage.R;

public final class FilterCategoryAdapter extends BaseAdapter {
    private Context context;
    private int itemHeight;
    private List items;

    public FilterCategoryAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        // Keeps the feature image's 540:320 shape at screen width: a 1080-pixel-wide screen gives
        // 1080 * 320 / 540 = 640 pixels.
        this.itemHeight = (int) (((float) ScreenMetrics.screenWidth) * 320.0f / 540.0f);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        // The height is set only when a cell is first inflated; recycled cells already carry it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.filter_category_fragment_list_item, viewGroup, false);
            FrameLayout filterCategoryFragmentListItemContainer = (FrameLayout) convertView.findViewById(R.id.filter_category_fragment_list_item_container);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) filterCategoryFragmentListItemContainer.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = this.itemHeight;
                filterCategoryFragmentListItemContainer.setLayoutParams(layoutParams);
            }
        }
        PackageFilter filter = (PackageFilter) getItem(position);
        ImageView categoryImageView = (ImageView) convertView.findViewById(R.id.filter_category_fragment_list_item_image);
        // Glide loads on every bind, so a recycled cell gets the new item's image; the label below
        // is visible for installed packages and gone otherwise.
        Glide.with(this.context).load(filter.featureImage540x320).centerCrop().crossFade().into(categoryImageView);
        ((TextView) convertView.findViewById(R.id.filter_category_fragment_list_item_title)).setText(filter.packageTitle);
        ((ImageView) convertView.findViewById(R.id.filter_category_fragment_list_item_label_image)).setVisibility(filter.installed ? 0 : 8);
        return convertView;
    }

    /**
     * Appends in array order without dropping duplicates; a null array makes Collections.addAll
     * throw.
     */
    public final void addItems(PackageFilter[] packageFilters) {
        Collections.addAll(this.items, packageFilters);
        this.notifyDataSetChanged();
    }
}
