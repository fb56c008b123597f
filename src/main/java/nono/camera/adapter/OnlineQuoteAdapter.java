/*
 * Shows online quote packages in a two-column grid, pairing consecutive entries of an in-memory
 * list in each row. Entries are appended through addItems, and getView binds each row's left and
 * right entries through bindCell, which loads the preview from the package's previewImage value
 * with Glide and labels the cell by install state. The label's tag holds the package name, which
 * findItem maps back to its PackageQuote. Click listeners are attached only when a row is first
 * inflated, so setClickListener has to be called before rows are built.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import nono.camera.application.ScreenMetrics;
import nono.camera.catalog.PackageQuote;

import snap.foto.editor.doggy.face.collage.R;

public final class OnlineQuoteAdapter extends BaseAdapter{

    private Context context;
    /**
     * List of PackageQuote; it only grows through addItems and is not cleared here.
     */
    private List items;
    private View.OnClickListener clickListener;

    private int itemWidth;
    private int itemHeight;

    /**
     * Label colours: blue for installed packages, green for ones still to download.
     */
    private int greenColor;
    private int blueColor;

    public OnlineQuoteAdapter(Context ct){
        this.context = ct;
        this.items = new ArrayList();
        this.clickListener = null;

        final Resources res = context.getResources();
        final int margin = res.getDimensionPixelSize(R.dimen.quote_list_item_space);
        // Three margins come off the screen width and the rest is halved, giving a square cell;
        // e.g. 1080 px with a 12 px margin gives 522.
        itemWidth = (int)((ScreenMetrics.screenWidth - margin*3) / 2.0f);
        itemHeight = itemWidth;

        greenColor = res.getColor(R.color.label_green);
        blueColor = res.getColor(R.color.label_blue);
    }

    @Override
    public int getCount(){
        // Ceiling of half the entry count: 7 entries give 4 rows.
        return this.items.size() == 0 ? 0 : (int)Math.ceil(this.items.size() / 2.0f);
    }

    @Override
    public Object getItem(int position){
        return null;
    }

    @Override
    public long getItemId(int position){
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = convertView;

        // create new view.
        final Context c = context;
        // Listeners and sizes are set only on first inflation; recycled rows keep them.
        if(view == null){
            view = LayoutInflater.from(c).inflate(R.layout.quote_online_fragment_list_item,
                    parent, false);

            ImageView ivImage_1 = (ImageView)view.findViewById(R.id.quote_online_fragment_list_item_image_1);
            ivImage_1.setOnClickListener(clickListener);
            applyImageSize(ivImage_1);

            TextView tvText_1 = (TextView)view.findViewById(R.id.quote_online_fragment_list_item_text_1);
            tvText_1.setOnClickListener(clickListener);
            applyTextWidth(tvText_1);

            ImageView ivImage_2 = (ImageView)view.findViewById(R.id.quote_online_fragment_list_item_image_2);
            ivImage_2.setOnClickListener(clickListener);
            applyImageSize(ivImage_2);

            TextView tvText_2 = (TextView)view.findViewById(R.id.quote_online_fragment_list_item_text_2);
            tvText_2.setOnClickListener(clickListener);
            applyTextWidth(tvText_2);
        }

        // bind data.
        // left column.
        final int leftPos = position << 1;
        // Row n pairs entries 2n and 2n+1; a missing entry stays null and bindCell hides that
        // cell, e.g. 7 entries leave row 3's right cell empty.
        PackageQuote leftPackage = null;
        if(leftPos < this.items.size()){
            leftPackage = (PackageQuote)this.items.get(leftPos);
        }
        this.bindCell(leftPackage,
                (ImageView)view.findViewById(R.id.quote_online_fragment_list_item_image_1),
                (TextView)view.findViewById(R.id.quote_online_fragment_list_item_text_1),
                (ImageView)view.findViewById(R.id.quote_online_fragment_list_item_zoom_1)
        );

        // right column.
        final int rightPos = leftPos + 1;
        PackageQuote rightPackage = null;
        if(rightPos < this.items.size()){
            rightPackage = (PackageQuote)this.items.get(rightPos);
        }
        this.bindCell(rightPackage,
                (ImageView)view.findViewById(R.id.quote_online_fragment_list_item_image_2),
                (TextView)view.findViewById(R.id.quote_online_fragment_list_item_text_2),
                (ImageView)view.findViewById(R.id.quote_online_fragment_list_item_zoom_2)
        );

        return view;
    }

    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Linear search by packageName returning the first match, or null for an empty id, an empty
     * list or no match.
     */
    public PackageQuote findItem(String id){
        PackageQuote result = null;

        if(TextUtils.isEmpty(id) || this.items.size() == 0) return result;

        final Iterator iter = this.items.iterator();
        while(iter.hasNext()){
            PackageQuote pt = (PackageQuote)iter.next();

            if(id.equals(pt.packageName)){
                result = pt;
                break;
            }
        }

        return result;
    }

    /**
     * apply image size.
     *
     * @param image image view.
     */
    private void applyImageSize(ImageView image){
        if(image == null) return;

        final ViewGroup.LayoutParams param = image.getLayoutParams();
        if(param != null) {
            param.width = itemWidth;
            param.height = itemHeight;

            image.setLayoutParams(param);
        }
    }

    /**
     * apply text width.
     *
     * @param text text view.
     */
    private void applyTextWidth(TextView text){
        if(text == null) return;

        final ViewGroup.LayoutParams param = text.getLayoutParams();
        if(param != null){
            param.width = itemWidth;

            text.setLayoutParams(param);
        }
    }

    /**
     * bind cell in list item.
     *
     * @param target target package item.
     * @param image image cell.
     * @param text text cell.
     * @param zoom zoom cell.
     */
    private void bindCell(PackageQuote target, ImageView image, TextView text, ImageView zoom){
        // The zoom view is used without a null check and must exist in the row layout.
        if(image == null || text == null) return;

        // make sure target is valid.
        if(target == null){
            // hide views.
            image.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            // Clearing the tag stops a recycled cell from keeping the package name of its previous
            // entry.
            text.setTag(null);
            zoom.setVisibility(View.INVISIBLE);
            return;
        }

        // show views.
        image.setVisibility(View.VISIBLE);

        // update image.
        Glide.with(context)
                .load(target.previewImage)
                .centerCrop()
                .crossFade()
                .into(image);

        // show text.
        text.setVisibility(View.VISIBLE);
        // Installed packages get the blue "use" label, others the green "download" label.
        text.setBackgroundColor(target.installed ? blueColor : greenColor);
        text.setText(target.installed ? R.string.use : R.string.download);
        // The package name on the label is the key findItem searches for.
        text.setTag(target.packageName);

        // show zoom button.
        zoom.setVisibility(View.VISIBLE);
    }

    /**
     * Appends in array order without removing duplicates, then refreshes the grid.
     */
    public void addItems(PackageQuote[] items){
        Collections.addAll(this.items, items);

        this.notifyDataSetChanged();
    }
}
