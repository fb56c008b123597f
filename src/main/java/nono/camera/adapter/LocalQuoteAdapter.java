/*
 * Feeds a two-column grid of locally stored quote packages from a Cursor, placing two consecutive
 * cursor records side by side in each list row. getView inflates a row once, sizes and wires its
 * cells, then moves the cursor to each record and passes the values read there to bindCell, which
 * shows or hides the image, label, trash and zoom views. The label's tag carries the record id,
 * and findItem turns such an id back into a QuoteLocal. The cursor position is shared state:
 * getView and findItem both move it, so neither may assume where the other left it.
 */
package nono.camera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import nono.camera.application.ScreenMetrics;
import nono.camera.catalog.QuoteLocal;
import nono.camera.storage.QuoteStorage;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

public final class LocalQuoteAdapter extends BaseAdapter{

    private Context context;
    /**
     * Replaced through setCursor and read by position: column 1 is the id, 2 the preview image, 3
     * the quote file and 5 the type.
     */
    private Cursor cursor;
    /**
     * Attached only when a row is first inflated, so it must be set before the grid builds rows;
     * recycled rows keep the listener they were created with.
     */
    private View.OnClickListener clickListener;

    /**
     * Cells are square, so both dimensions share the width computed in the constructor.
     */
    private int itemHeight;
    private int itemWidth;
    private int labelColor;

    public LocalQuoteAdapter(Context ct){
        this.context = ct;
        this.cursor = null;
        this.clickListener = null;

        final Resources res = context.getResources();
        final int margin = res.getDimensionPixelSize(R.dimen.quote_list_item_space);
        // Subtracts three margins from the screen width, halves the rest and truncates; e.g. a
        // 1080 px screen with a 12 px margin gives (1080 - 36) / 2 = 522.
        itemWidth = (int)((ScreenMetrics.screenWidth - margin * 3) / 2.0f);
        itemHeight = itemWidth;

        labelColor = res.getColor(R.color.label_blue);
    }

    @Override
    public int getCount(){
        // Two records per row, rounded up: 5 records give 3 rows, the last holding only a left
        // cell; a null cursor gives an empty grid.
        return this.cursor == null ? 0 : (int)Math.ceil(this.cursor.getCount() / 2.0f);
    }

    @Override
    public Object getItem(int position){
        // Each row spans two records, so no single item is returned.
        return null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = convertView;

        final Context c = context;
        // initialize list item.
        if(view == null){
            // Click listeners and sizes are applied only here, on first inflation; recycled rows
            // reuse them unchanged.
            view = LayoutInflater.from(c).inflate(R.layout.quote_local_fragment_list_item,
                    parent, false);

            ImageView ivImage_1 = (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_image_1);
            ivImage_1.setOnClickListener(clickListener);
            applyImageSize(ivImage_1);

            TextView tvText_1 = (TextView)view.findViewById(R.id.quote_local_fragment_list_item_text_1);
            tvText_1.setOnClickListener(clickListener);
            applyTextWidth(tvText_1);

            ImageView ivTrash_1 = (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_trash_1);
            ivTrash_1.setOnClickListener(clickListener);

            ImageView ivImage_2 = (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_image_2);
            ivImage_2.setOnClickListener(clickListener);
            applyImageSize(ivImage_2);

            TextView tvText_2 = (TextView)view.findViewById(R.id.quote_local_fragment_list_item_text_2);
            tvText_2.setOnClickListener(clickListener);
            applyTextWidth(tvText_2);

            ImageView ivTrash_2 = (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_trash_2);
            ivTrash_2.setOnClickListener(clickListener);
        }

        // bind data.
        // left column.
        final int leftPos = position << 1;
        // Row n covers records 2n and 2n+1, e.g. row 2 reads records 4 and 5. The defaults stay
        // null so a record past the end hides its cell.
        String leftId = null;
        String leftPreviewImage = null;
        String leftQuoteFile = null;
        int leftType = 0;
        // The cursor is moved before reading, so these values always come from the record at
        // leftPos.
        if(this.isValidPosition(leftPos)){
            this.cursor.moveToPosition(leftPos);

            leftId = this.cursor.getString(1);
            leftPreviewImage = this.cursor.getString(2);
            leftQuoteFile = this.cursor.getString(3);
            leftType = this.cursor.getInt(5);
        }

        this.bindCell(leftId, leftPreviewImage, leftQuoteFile, leftType,
                (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_image_1),
                (TextView)view.findViewById(R.id.quote_local_fragment_list_item_text_1),
                (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_trash_1),
                (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_zoom_1)
        );

        // right column.
        final int rightPos = leftPos + 1;
        // With an odd record count the last right position equals the cursor's count and stays
        // hidden; e.g. 5 records, row 2, right position 5.
        String rightId = null;
        String rightPreviewImage = null;
        String rightQuoteFile = null;
        int rightType = 0;
        if(this.isValidPosition(rightPos)){
            this.cursor.moveToPosition(rightPos);

            rightId = this.cursor.getString(1);
            rightPreviewImage = this.cursor.getString(2);
            rightQuoteFile = this.cursor.getString(3);
            rightType = this.cursor.getInt(5);
        }

        this.bindCell(rightId, rightPreviewImage, rightQuoteFile, rightType,
                (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_image_2),
                (TextView)view.findViewById(R.id.quote_local_fragment_list_item_text_2),
                (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_trash_2),
                (ImageView)view.findViewById(R.id.quote_local_fragment_list_item_zoom_2)
        );

        return view;
    }

    /**
     * Swaps the data source and redraws; the previous cursor is left as it was.
     */
    public void setCursor(Cursor _cursor){
        this.cursor = _cursor;

        this.notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Linear scan from the first record comparing column 1; returns null for an empty id, no
     * cursor or no match. The cursor is left on the matching record, or past the last one when
     * nothing matches.
     */
    public QuoteLocal findItem(String id){
        QuoteLocal result = null;

        if(TextUtils.isEmpty(id) || this.cursor == null) return result;

        // reset find position.
        this.cursor.moveToFirst();

        boolean find = false;
        while(this.cursor.isAfterLast() == false){
            final String _id = this.cursor.getString(1);

            if(id.equals(_id)){
                find = true;
                break;
            }

            this.cursor.moveToNext();
        }

        // make sure if we found.
        if(find){
            // The id is stored as packageName, which is also the value bindCell puts on the label
            // tag.
            result = new QuoteLocal();
            result.packageName = id;
            result.previewImage = this.cursor.getString(2);
            result.quoteFile = this.cursor.getString(3);
            result.type = this.cursor.getInt(5);
        }

        return result;
    }

    /**
     * apply image size.
     *
     * @param image image view.
     */
    private void applyImageSize(ImageView image){
        // An image without layout params keeps the size from its layout.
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
        // Only the width is forced; the label's height comes from its layout.
        if(text == null) return;

        final ViewGroup.LayoutParams param = text.getLayoutParams();
        if(param != null){
            param.width = itemWidth;

            text.setLayoutParams(param);
        }
    }

    /**
     * check if position is valid
     *
     * @param position position in cursor
     * @return true if position is valid. otherwise false.
     */
    private boolean isValidPosition(int position){
        // Only the upper bound is checked; getView derives positions by shifting a row index, so
        // they are not negative.
        return this.cursor != null && position < this.cursor.getCount();
    }

    /**
     * bind cell in list item.
     *
     * @param id package id.
     * @param previewImage preview image.
     * @param quoteFile quote file.
     * @param type quote type.
     * @param image image cell.
     * @param text text cell.
     * @param trash trash cell.
     * @param zoom zoom cell.
     */
    private void bindCell(String id, String previewImage, String quoteFile, int type,
                               ImageView image, TextView text, ImageView trash, ImageView zoom){
        // The trash and zoom views are used without a null check and must exist in the row layout.
        if(image == null || text == null) return;

        final QuoteStorage qs = StorageManager.getQuoteStorage(context);

        // verify id/preview image/quote file.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(previewImage) || TextUtils.isEmpty(quoteFile)){
            // hide views.
            image.setVisibility(View.INVISIBLE);
            text.setVisibility(View.INVISIBLE);
            // Clearing the tag keeps a recycled cell from reporting the id of the record it showed
            // before.
            text.setTag(null);
            trash.setVisibility(View.INVISIBLE);
            zoom.setVisibility(View.INVISIBLE);
            return;
        }

        // show views.
        image.setVisibility(View.VISIBLE);

        // update image.
        String imagePath = qs.resolveNestedPath(id, previewImage);
        // The preview path is resolved in quote storage from the package id and preview name, then
        // loaded as a file URI and cropped to fill the square cell.
        File f = new File(imagePath);
        Glide.with(context)
                .load(Uri.fromFile(f))
                .centerCrop()
                .crossFade()
                .into(image);

        // show text.
        text.setVisibility(View.VISIBLE);
        // Every local cell gets the same label colour and the "use" text.
        text.setBackgroundColor(this.labelColor);
        text.setText(R.string.use);
        // Stores the id on the label so a click on it can be matched back to a record with
        // findItem.
        text.setTag(id);

        // show trash button only for type 1.
        trash.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        // show zoom button.
        zoom.setVisibility(View.VISIBLE);
    }
}
