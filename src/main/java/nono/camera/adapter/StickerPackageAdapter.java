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
import nono.camera.catalog.PackageSticker;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Lists online sticker packages as full-width 560x168 feature cards, pages appended in order. The
 * label image shows only for installed packages.
 */
public final class StickerPackageAdapter extends BaseAdapter {
    private Context context;
    private int itemHeight;
    private List items;

    public StickerPackageAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.itemHeight = (int) (((float) ScreenMetrics.screenWidth) * 168.0f / 560.0f);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.sticker_online_fragment_list_item, viewGroup, false);
            FrameLayout container = (FrameLayout) convertView.findViewById(R.id.sticker_online_fragment_list_item_container);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            if (layoutParams != null && this.itemHeight > 0) {
                layoutParams.height = this.itemHeight;
                container.setLayoutParams(layoutParams);
            }
        }
        PackageSticker sticker = (PackageSticker) getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.sticker_online_fragment_list_item_image);
        Glide.with(this.context).load(sticker.featureImage560x168).placeholder(R.drawable.ic_loading_560x168).centerCrop().crossFade().into(image);
        ((TextView) convertView.findViewById(R.id.sticker_online_fragment_list_item_title)).setText(sticker.packageTitle);
        ((ImageView) convertView.findViewById(R.id.sticker_online_fragment_list_item_label_image)).setVisibility(sticker.installed ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Appends one page of packages.
     */
    public final void addPackages(PackageSticker[] packages) {
        Collections.addAll(this.items, packages);
        this.notifyDataSetChanged();
    }
}
