/*
 * Renders the local sticker library as one flat list mixing three row kinds, package titles,
 * sticker preview rows and mint rows, each with its own layout. The list lives in the CursorResult
 * passed to setData; expandGroup and collapseGroup rebuild it, splitting a package's stickers into
 * rows of four or merging them back into one row. While a group is collapsed only its first four
 * stickers show, under a cover image, and they take no clicks. Each bound preview view is mapped
 * to a file URI that getPreviewUri returns, and setData clears that map.
 */
package nono.camera.adapter;

import android.content.Context;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import nono.camera.catalog.CursorResult;
import nono.camera.catalog.StickerLocalItem;
import nono.camera.catalog.StickerLocalMint;
import nono.camera.catalog.StickerLocalStickers;
import nono.camera.catalog.StickerLocalTitle;
import nono.camera.storage.StickerStorage;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

public final class StickerListAdapter extends BaseAdapter{

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * expandGroup and collapseGroup write their rebuilt list back into this object, so the
     * caller's CursorResult changes too.
     */
    private CursorResult data;

    /**
     * Maps each preview ImageView to the file URI chosen for it; weak keys let entries go once a
     * view is no longer referenced elsewhere.
     */
    private WeakHashMap previewUris;

    public StickerListAdapter(Context ct){
        this.context = ct;

        this.previewUris = new WeakHashMap();
    }

    @Override
    public int getViewTypeCount(){
        // Matches the three values getItemViewType returns, so recycled views are only offered to
        // rows of the same layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position){
        StickerLocalItem item = (StickerLocalItem)this.getItem(position);

        int type = 0;
        // Any other item type also falls through to 0, the title layout.
        if(item instanceof StickerLocalTitle) type = 0;
        else if(item instanceof StickerLocalStickers) type = 1;
        else if(item instanceof StickerLocalMint) type = 2;

        return type;
    }


    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public int getCount(){
        return this.data != null && this.data.items != null ? this.data.items.size() : 0;
    }

    @Override
    public Object getItem(int position){
        // Null without data; with data, an out-of-range position throws from the list.
        return this.data != null && this.data.items != null ?
                ((StickerLocalItem)this.data.items.get(position)) : null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View view = convertView;

        final Context c = context;
        final int type = this.getItemViewType(position);

        // initialize view.
        switch(type){
            // Title row: the arrow under the text points up when expanded and down when collapsed,
            // and the menu dot carries the package name as its tag.
            case 0:{
                if(view == null){
                    view = LayoutInflater.from(c).inflate(R.layout.sticker_local_fragment_list_title,
                            parent, false);
                }

                StickerLocalTitle title = (StickerLocalTitle)this.getItem(position);

                TextView tvTitle = (TextView)view.findViewById(R.id.sticker_local_fragment_list_title_text);
                tvTitle.setText(title.packageTitle);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        title.expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);

                ImageView ivMenu = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_title_dot);
                ivMenu.setTag(title.packageName);
                // The listener is reattached on every bind, so changes made through
                // setClickListener reach recycled title rows.
                ivMenu.setOnClickListener(clickListener);

                break;
            }
            case 1:{
                if(view == null){
                    view = LayoutInflater.from(c).inflate(R.layout.sticker_local_fragment_list_stickers,
                            parent, false);
                }

                StickerLocalStickers stickers = (StickerLocalStickers)this.getItem(position);

                ImageView ivCover = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_stickers_cover);

                // A stickers row right under a collapsed title is the group's single merged row.
                // The item above is read, so a stickers row must not be first in the list.
                final boolean isHead = (this.getItem(position-1) instanceof StickerLocalTitle) &&
                        !((StickerLocalTitle)this.getItem(position-1)).expanded;

                // Resource 0 clears the cover on rows that are not heads.
                ivCover.setImageResource(isHead ? R.drawable.bg_sticker_local_fragment_list_stickers : 0);

                ImageView preview1 = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_stickers_preview_1);
                // Missing slots, including the null padding from expandGroup, pass null and hide
                // that preview.
                String sticker1 = stickers.stickers.length > 0 ? stickers.stickers[0] : null;
                this.loadPreview(preview1, stickers.packageName, sticker1, !isHead);

                ImageView preview2 = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_stickers_preview_2);
                String sticker2 = 1 < stickers.stickers.length ? stickers.stickers[1] : null;
                this.loadPreview(preview2, stickers.packageName, sticker2, !isHead);

                ImageView preview3 = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_stickers_preview_3);
                String sticker3 = 2 < stickers.stickers.length ? stickers.stickers[2] : null;
                this.loadPreview(preview3, stickers.packageName, sticker3, !isHead);

                ImageView preview4 = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_stickers_preview_4);
                String sticker4 = 3 < stickers.stickers.length ? stickers.stickers[3] : null;
                // Head rows show previews without click handling; rows of an expanded group enable
                // it.
                this.loadPreview(preview4, stickers.packageName, sticker4, isHead ? false : true);

                break;
            }
            case 2:{
                if(view == null){
                    view = LayoutInflater.from(c).inflate(R.layout.sticker_local_fragment_list_mint,
                            parent, false);
                }

                StickerLocalMint mint = (StickerLocalMint)this.getItem(position);

                ImageView ivIcon = (ImageView)view.findViewById(R.id.sticker_local_fragment_list_mint_icon);
                ivIcon.setImageBitmap(mint.icon);

                break;
            }
            default:
                // Unreachable, since getItemViewType returns only 0, 1 or 2.
                view = null;
                break;
        }

        return view;
    }

    /**
     * load preview image for sticker.
     *
     * @param target image view.
     * @param packageName package name.
     * @param imageName image name.
     * @param enableTrash enable click on the preview.
     */
    private void loadPreview(ImageView target, String packageName,
                             String imageName, boolean enableTrash){
        // Preview images live under <package>/preview and sticker data under <package>/data, both
        // resolved through the sticker storage.
        final StickerStorage ss = StorageManager.getStickerStorage(context);
        // preview path.
        String packageDirPreview = packageName + File.separator + "preview";
        String previewPath = ss.resolvePath(packageDirPreview);
        // data path.
        String packageDirData = packageName + File.separator + "data";
        String dataPath = ss.resolvePath(packageDirData);

        // verify file path.
        if(TextUtils.isEmpty(imageName)){
            // hide view.
            target.setImageDrawable(null);
            // An empty name hides the slot and drops its click handling so a recycled view cannot
            // fire for a sticker it no longer shows.
            target.setVisibility(View.INVISIBLE);
            target.setOnClickListener(null);
            target.setClickable(false);
            return;
        }

        // show view.
        target.setVisibility(View.VISIBLE);

        // check preview file.
        File previewFile = new File(previewPath + File.separator + imageName + ".png");
        // Display image: preview/<name>.png, or data/<name>.png when no preview exists; the
        // fallback is not checked for existence.
        if(!previewFile.exists()){
            // if preview do not exists, try data.
            previewFile = new File(dataPath + File.separator + imageName + ".png");
        }

        // load preview image.
        Glide.with(context)
                .load(previewFile)
                .fitCenter()
                .crossFade()
                .into(target);

        // The URI recorded for clicks prefers data/<name>.es, then data/<name>.png, then the file
        // chosen for display.
        File previewEffectFile = new File(dataPath + File.separator + imageName + ".es");
        if(!previewEffectFile.exists()){
            // fall back to the data image, or else to the preview file.
            File dataFile = new File(dataPath + File.separator + imageName + ".png");
            previewEffectFile = dataFile.exists() ? dataFile : previewFile;
        }
        // Overwrites any earlier entry for this view, so a recycled view maps to the sticker it
        // now shows.
        this.previewUris.put(target, Uri.fromFile(previewEffectFile));

        // enable interaction.
        target.setOnClickListener(enableTrash ? clickListener : null);
        // Setting a non-null listener makes a view clickable, so clickability is set afterwards to
        // match the flag either way.
        target.setClickable(enableTrash);
    }

    /**
     * Clearing the map drops URIs recorded for previews of the old list.
     */
    public void setData(CursorResult cr){
        this.data = cr;

        // clear previous data.
        this.previewUris.clear();

        this.notifyDataSetChanged();
    }

    /**
     * A title is returned as itself; otherwise the first title with the same package name, or null
     * if there is none.
     */
    public StickerLocalTitle findTitleFor(StickerLocalItem item){
        if(item == null || this.data == null || this.data.items == null) return null;

        if(item instanceof StickerLocalTitle){
            return (StickerLocalTitle)item;
        }

        StickerLocalTitle title = null;

        final Iterator iter = this.data.items.iterator();
        while(iter.hasNext()){
            StickerLocalItem item_ = (StickerLocalItem)iter.next();
            if(item_ instanceof StickerLocalTitle){
                if(item_.packageName.contentEquals(item.packageName)){
                    title = (StickerLocalTitle)item_;
                    break;
                }
            }
        }

        return title;
    }

    /**
     * No-op without data, for a null title, or for a title that is not expandable or already
     * expanded.
     */
    public void expandGroup(StickerLocalTitle title){
        if(this.data == null || this.data.items == null) return;
        if(title == null) return;
        if(!title.expandable || title.expanded) return;

        // Rebuilds the list in order; items of other packages are copied unchanged.
        List datas = new ArrayList();

        final Iterator iter = this.data.items.iterator();
        while(iter.hasNext()){
            StickerLocalItem item = (StickerLocalItem)iter.next();

            if(!item.packageName.contentEquals(title.packageName)){
                datas.add(item);
            }
            else {
                // The title is flagged in place, so the caller's object shows the new state. Items
                // of this package that are neither title nor stickers are not copied.
                if(item instanceof StickerLocalTitle){
                    ((StickerLocalTitle)item).expanded = true;

                    datas.add(item);
                }
                else if(item instanceof StickerLocalStickers){
                    final StickerLocalStickers stickers = (StickerLocalStickers)item;

                    // Splits the stickers into rows of four, leaving null in unused slots of the
                    // last row; e.g. 10 stickers become rows of 4, 4 and 2 plus two nulls.
                    int ct = 0;
                    while(ct < stickers.stickers.length){
                        StickerLocalStickers newStickers = new StickerLocalStickers();
                        newStickers.packageName = stickers.packageName;
                        newStickers.stickers = new String[4];

                        int idx = 0;
                        while(idx < 4 && ct < stickers.stickers.length){
                            newStickers.stickers[idx] = stickers.stickers[ct];

                            idx++;
                            ct++;
                        }

                        datas.add(newStickers);
                    }
                }
            }
        }

        // Replaces the list inside the shared CursorResult, then refreshes.
        this.data.items = datas;

        this.notifyDataSetChanged();
    }

    /**
     * No-op unless data exists and the title is non-null, expandable and currently expanded.
     */
    public void collapseGroup(StickerLocalTitle title){
        if(this.data == null || this.data.items == null) return;
        if(title == null) return;
        if(!title.expandable || !title.expanded) return;

        List datas = new ArrayList();
        // The merged row takes the place of the package's first stickers row; later rows only add
        // their stickers to it.
        StickerLocalStickers stickers = null;
        List totalStickers = new ArrayList();

        final Iterator iter = this.data.items.iterator();
        while(iter.hasNext()){
            StickerLocalItem item = (StickerLocalItem)iter.next();

            if(!item.packageName.contentEquals(title.packageName)){
                datas.add(item);
            }
            else{
                if(item instanceof StickerLocalTitle){
                    ((StickerLocalTitle)item).expanded = false;

                    datas.add(item);
                }
                else if(item instanceof StickerLocalStickers){
                    final StickerLocalStickers ss = (StickerLocalStickers)item;
                    if(stickers == null){
                        stickers = new StickerLocalStickers();
                        stickers.packageName = ss.packageName;
                        stickers.stickers = new String[4];

                        datas.add(stickers);
                    }

                    // Null padding from the split rows is carried over, e.g. rows [a,b,c,d] and
                    // [e,f,null,null] merge into eight entries ending in two nulls.
                    totalStickers.addAll(Arrays.asList(ss.stickers));
                }
            }
        }

        // With no entries gathered, the merged row keeps its four null slots.
        if(stickers != null && totalStickers.size() > 0){
            stickers.stickers = (String[])totalStickers.toArray(new String[totalStickers.size()]);
        }

        this.data.items = datas;

        this.notifyDataSetChanged();
    }

    /**
     * Package names of titles that are expandable and expanded, in list order; empty without data.
     */
    public List getExpandedIds(){
        List list = new ArrayList();

        if(this.data == null || this.data.items == null) return list;

        final Iterator iter = this.data.items.iterator();
        while(iter.hasNext()){
            StickerLocalItem item = (StickerLocalItem)iter.next();
            if(item instanceof StickerLocalTitle){
                StickerLocalTitle title = (StickerLocalTitle)item;
                if(title.expandable && title.expanded){
                    list.add(title.packageName);
                }
            }
        }

        return list;
    }

    /**
     * Returns the URI that loadPreview last recorded for this view, or null if none was recorded
     * since the last setData.
     */
    public Uri getPreviewUri(ImageView image){
        if(this.previewUris != null && this.previewUris.containsKey(image)){
            return (Uri)this.previewUris.get(image);
        }

        return null;
    }

    /**
     * Title text of the first title with this package name; null for missing data, an empty name
     * or no match.
     */
    public String findTitleName(String packageName){
        if(this.data == null || this.data.items == null
                || TextUtils.isEmpty(packageName)) return null;

        String packageTitle = null;

        final Iterator iter = this.data.items.iterator();
        while(iter.hasNext()){
            final StickerLocalItem item = (StickerLocalItem)iter.next();

            if(item instanceof StickerLocalTitle){
                final StickerLocalTitle title = (StickerLocalTitle)item;
                if(title.packageName.contentEquals(packageName)){
                    packageTitle = title.packageTitle;
                    break;
                }
            }
        }

        return packageTitle;
    }
}
