/*
 * Feeds the filter menu strip in one of three modes held in mode: 0 shows nothing, 1 lists the
 * filter packages of one category, and 2 lists the single LUT entries of one package. The
 * show*Filters methods switch to mode 1 and setLutGroup switches to mode 2; each switch, and a new
 * cursor or config array while in mode 1, goes through reloadItems, which rebuilds items before
 * the view is notified. In mode 1 items come from cursor rows, then built-in asset packages, then
 * filterConfigs, with duplicates by package name dropped. In mode 2 thumbnails arrive later
 * through setLutPreview, and setSelectedLut decides which cell shows the border.
 */
package nono.camera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nono.camera.catalog.FilterFolder;
import nono.camera.catalog.FilterPreview;
import nono.camera.storage.FilterStorage;
import nono.camera.storage.StorageManager;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public final class FilterAdapter extends BaseAdapter {
    private Context context;
    private String category;
    /**
     * 0 means empty, 1 means the package list for category, 2 means the LUT entries of the group
     * in lutGroupId; getView and the setters branch on it.
     */
    private int mode;
    private String lutGroupId;
    private String lutGroupTitle;
    /**
     * Id list of the current group in mode 2; reloadItems turns each entry returned by
     * Utils.convertStringToArray into one item.
     */
    private String lutIds;
    private FilterFolder[] filterConfigs;
    /**
     * List of FilterPreview; reloadItems replaces it as a whole, and only setLutPreview changes
     * items in place by attaching thumbnails.
     */
    private List items;
    private Cursor cursor;
    /**
     * Group name and LUT id that getView marks with the border in mode 2.
     */
    private String selectedLutName;
    private String selectedLutId;

    public FilterAdapter(Context context) {
        this.context = context;
        this.mode = 0;
        this.lutGroupId = null;
        this.lutGroupTitle = null;
        this.category = null;
        this.lutIds = null;
        this.selectedLutName = null;
        // Starts at "0", so before any setSelectedLut call the "0" entry of whichever group is
        // shown gets the border.
        this.selectedLutId = "0";
        this.cursor = null;
        this.filterConfigs = null;
        this.items = new ArrayList();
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
        FrameLayout frameLayout;
        if (convertView == null) {
            frameLayout = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.activity_edit_filter_menu_preview_list_item, viewGroup, false);
        } else {
            frameLayout = (FrameLayout) convertView;
        }
        ImageView image = (ImageView) frameLayout.findViewById(R.id.edit_filter_menu_preview_list_item_image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView titleText = (TextView) frameLayout.findViewById(R.id.edit_filter_menu_preview_list_item_title);
        TextView labelNewText = (TextView) frameLayout.findViewById(R.id.edit_filter_menu_preview_list_item_label_new);
        ImageView labelDownImage = (ImageView) frameLayout.findViewById(R.id.edit_filter_menu_preview_list_item_download);
        ImageView borderImage = (ImageView) frameLayout.findViewById(R.id.edit_filter_menu_preview_list_item_border);
        FilterPreview filterPreview = (FilterPreview) getItem(position);
        // Mode 1: package cells load previewUri, a stored file or asset URI, through Glide, and
        // packages never show the selection border.
        if (this.mode == 1) {
            if (filterPreview.previewUri != null) {
                Glide.with(this.context).load(filterPreview.previewUri).centerCrop().crossFade().into((ImageView) image);
            }
            titleText.setText(filterPreview.packageTitle);
            // 0 and 8 are View.VISIBLE and View.GONE.
            labelNewText.setVisibility(filterPreview.showNew ? 0 : 8);
            labelDownImage.setVisibility(filterPreview.needDownload ? 0 : 8);
            borderImage.setVisibility(8);
        } else if (this.mode == 2) {
            // A missing or already recycled bitmap is swapped for a transparent drawable, since
            // drawing a recycled Bitmap throws and reloadItems recycles old thumbnails.
            if (filterPreview.thumbnail == null || filterPreview.thumbnail.isRecycled()) {
                image.setImageDrawable(new ColorDrawable(0));
            } else {
                image.setImageBitmap(filterPreview.thumbnail);
            }
            if ("0".equals(filterPreview.urlImage)) {
                titleText.setText(R.string.original);
            } else {
                // Other ids show the package title plus the id as two digits, so title "RS" with
                // id "3" gives "RS03"; a non-numeric id makes Integer.valueOf throw
                // NumberFormatException.
                titleText.setText(String.format(Locale.US, "%s%02d", new Object[]{filterPreview.packageTitle, Integer.valueOf(filterPreview.urlImage)}));
            }
            labelNewText.setVisibility(8);
            labelDownImage.setVisibility(8);
            // The "0" entry is matched on id alone, so it is bordered in every group while
            // selectedLutId is "0"; any other entry needs selectedLutName equal to its packageName
            // and selectedLutId equal to its id, otherwise the border is hidden below.
            if ("0".equals(filterPreview.urlImage)) {
                if (!TextUtils.isEmpty(this.selectedLutId) && this.selectedLutId.equals(filterPreview.urlImage)) {
                    borderImage.setVisibility(0);
                    return frameLayout;
                }
            } else if (!(TextUtils.isEmpty(this.selectedLutName) || !this.selectedLutName.equals(filterPreview.packageName) || TextUtils.isEmpty(this.selectedLutId) || !this.selectedLutId.equals(filterPreview.urlImage))) {
                borderImage.setVisibility(0);
                return frameLayout;
            }
            borderImage.setVisibility(8);
            return frameLayout;
        }
        return frameLayout;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getCategory() {
        return this.category;
    }

    /**
     * The cursor is kept in every mode but read only when mode is 1; in mode 2 it waits for the
     * next switch to a category list. It is walked again from its first row on each reload and is
     * not closed here.
     */
    public final void setCursor(Cursor cursorc) {
        this.cursor = cursorc;
        if (this.mode == 1) {
            this.reloadItems();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Like setCursor: the array is always stored but applied at once only in mode 1.
     */
    public final void setFilterConfigs(FilterFolder[] configs) {
        this.filterConfigs = configs;
        if (this.mode == 1) {
            this.reloadItems();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Ignored outside mode 2, so a selection made while the package list is showing is lost;
     * notifyDataSetChanged redraws the borders without rebuilding items.
     */
    public final void setSelectedLut(String groupId, String lutId) {
        if (this.mode == 2) {
            this.selectedLutName = groupId;
            this.selectedLutId = lutId;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the portrait list is already showing; otherwise it clears the group fields
     * and rebuilds from the cursor, the built-in packages and filterConfigs.
     */
    public final void showPortraitFilters() {
        if (this.mode != 1 || !"portrait".equals(this.category)) {
            this.mode = 1;
            this.lutGroupId = null;
            this.lutGroupTitle = null;
            this.category = "portrait";
            this.lutIds = null;
            this.reloadItems();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as showPortraitFilters, for the scenery category.
     */
    public final void showSceneryFilters() {
        if (this.mode != 1 || !"scenery".equals(this.category)) {
            this.mode = 1;
            this.lutGroupId = null;
            this.lutGroupTitle = null;
            this.category = "scenery";
            this.lutIds = null;
            this.reloadItems();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Same steps as showPortraitFilters, for the food category.
     */
    public final void showFoodFilters() {
        if (this.mode != 1 || !"food".equals(this.category)) {
            this.mode = 1;
            this.lutGroupId = null;
            this.lutGroupTitle = null;
            this.category = "food";
            this.lutIds = null;
            this.reloadItems();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Switches to mode 2 only when all four arguments are non-empty and the group differs from the
     * one already shown; an empty argument leaves the adapter unchanged. The selected name and id
     * are not reset here, so the caller updates them through setSelectedLut.
     */
    public final void setLutGroup(String groupId, String groupTitle, String groupCategory, String groupIds) {
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupTitle) && !TextUtils.isEmpty(groupCategory) && !TextUtils.isEmpty(groupIds) && (this.mode != 2 || !groupId.equals(this.lutGroupId))) {
            this.mode = 2;
            this.lutGroupId = groupId;
            this.lutGroupTitle = groupTitle;
            this.category = groupCategory;
            this.lutIds = groupIds;
            this.reloadItems();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Attaches a rendered thumbnail to the first item with this id. Bitmaps are dropped if they
     * arrive outside LUT mode or carbon.Analytics.isSizeInvalid reports true for their size. The adapter then owns
     * the bitmap, and reloadItems recycles it.
     */
    public final void setLutPreview(String lutId, Bitmap bitmap) {
        if (!TextUtils.isEmpty(lutId) && bitmap != null) {
            int[] iArr = new int[2];
            iArr[0] = bitmap.getWidth();
            iArr[1] = bitmap.getHeight();
            if (!carbon.Analytics.isSizeInvalid(iArr) && this.mode == 2) {
                for (FilterPreview filterPreview : (List<FilterPreview>) this.items) {
                    // In mode 2 urlImage holds the LUT id, and only the first matching item takes
                    // the bitmap.
                    if (!TextUtils.isEmpty(filterPreview.urlImage) && filterPreview.urlImage.equals(lutId)) {
                        filterPreview.thumbnail = bitmap;
                        break;
                    }
                }
                // Runs even when no item matched, which only redraws the list.
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds items for the current mode. Thumbnails of the old items are recycled first because
     * the old FilterPreview objects are dropped here.
     */
    private void reloadItems() {
        for (FilterPreview filterPreview : (List<FilterPreview>) this.items) {
            if (filterPreview.thumbnail != null && !filterPreview.thumbnail.isRecycled()) {
                new StringBuilder("clear preview bitmap for lut id: ").append(filterPreview.urlImage);
                filterPreview.thumbnail.recycle();
                filterPreview.thumbnail = null;
            }
        }
        // Mode 0 only empties the list and builds nothing.
        if (this.mode == 0) {
            this.items.clear();
            return;
        }
        List arrayList = new ArrayList();
        // Mode 2: one preview per id, each carrying the group's name, title, category and full id
        // list with no thumbnail yet, for setLutPreview to fill in later.
        if (this.mode == 2) {
            for (String lutId : Utils.convertStringToArray(this.lutIds)) {
                FilterPreview filterPreview2 = new FilterPreview();
                filterPreview2.packageName = this.lutGroupId;
                filterPreview2.packageTitle = this.lutGroupTitle;
                filterPreview2.packageCategory = this.category;
                filterPreview2.packageIdList = this.lutIds;
                filterPreview2.urlImage = lutId;
                filterPreview2.thumbnail = null;
                filterPreview2.needDownload = false;
                filterPreview2.showNew = false;
                arrayList.add(filterPreview2);
            }
            this.items.clear();
            this.items = arrayList;
            return;
        }
        // Mode 1 keeps cursor rows whose column 3 equals the current category; column 1 is the
        // package name, 2 the title, 5 the id list and 7 the new flag, where 1 shows the label. On
        // an empty cursor isAfterLast is already true after moveToFirst, so no rows are read.
        if (this.cursor != null) {
            FilterStorage filterStorage = StorageManager.getFilterStorage(this.context);
            this.cursor.moveToFirst();
            while (!this.cursor.isAfterLast()) {
                String packageName = this.cursor.getString(1);
                String packageTitle = this.cursor.getString(2);
                String packageCategory = this.cursor.getString(3);
                String packageIds = this.cursor.getString(5);
                int newFlag = this.cursor.getInt(7);
                if (this.category.equals(packageCategory)) {
                    FilterPreview filterPreview3 = new FilterPreview();
                    filterPreview3.packageName = packageName;
                    filterPreview3.packageTitle = packageTitle;
                    filterPreview3.packageCategory = packageCategory;
                    // Prepends id "0" so the package's entry list starts with it; a stored "1,2,3"
                    // becomes "0,1,2,3".
                    filterPreview3.packageIdList = "0," + packageIds;
                    // The preview image is the 180x220.png inside the package's folder in
                    // FilterStorage.
                    String resolveNestedPath = filterStorage.resolveNestedPath(packageName, "180x220.png");
                    filterPreview3.previewUri = Uri.fromFile(new File(resolveNestedPath));
                    filterPreview3.needDownload = false;
                    filterPreview3.showNew = newFlag == 1;
                    arrayList.add(filterPreview3);
                }
                this.cursor.moveToNext();
            }
        }
        // A built-in asset package for the category is added only when no cursor row has the same
        // package name, so a stored copy takes precedence. The portrait ones carry their id lists
        // and need no download; the scenery and food ones have no id list and are flagged
        // needDownload.
        if ("portrait".equals(this.category)) {
            if (-1 == indexOfLut(arrayList, "makalong")) {
                FilterPreview filterPreview = new FilterPreview();
                filterPreview.packageName = "makalong";
                filterPreview.packageTitle = "MKL";
                filterPreview.packageCategory = "portrait";
                filterPreview.packageIdList = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20";
                filterPreview.previewUri = Uri.parse("file:///android_asset/filter/makalong/180x220.png");
                filterPreview.needDownload = false;
                filterPreview.showNew = false;
                arrayList.add(filterPreview);
            }
            if (-1 == indexOfLut(arrayList, "rishi")) {
                FilterPreview filterPreview = new FilterPreview();
                filterPreview.packageName = "rishi";
                filterPreview.packageTitle = "RS";
                filterPreview.packageCategory = "portrait";
                filterPreview.packageIdList = "0,1,2,3,4,5,6,7,8,9";
                filterPreview.previewUri = Uri.parse("file:///android_asset/filter/rishi/180x220.png");
                filterPreview.needDownload = false;
                filterPreview.showNew = false;
                arrayList.add(filterPreview);
            }
            if (-1 == indexOfLut(arrayList, "oumei")) {
                FilterPreview filterPreview = new FilterPreview();
                filterPreview.packageName = "oumei";
                filterPreview.packageTitle = "OM";
                filterPreview.packageCategory = "portrait";
                filterPreview.packageIdList = "0,1,2,3,4,5,6,7,8,9,10,11,12,13";
                filterPreview.previewUri = Uri.parse("file:///android_asset/filter/oumei/180x220.png");
                filterPreview.needDownload = false;
                filterPreview.showNew = false;
                arrayList.add(filterPreview);
            }
        } else if ("scenery".equals(this.category)) {
            if (-1 == indexOfLut(arrayList, "chengshifengjing")) {
                FilterPreview filterPreview = new FilterPreview();
                filterPreview.packageName = "chengshifengjing";
                filterPreview.packageTitle = "CSFJ";
                filterPreview.packageCategory = "scenery";
                filterPreview.packageIdList = null;
                filterPreview.previewUri = Uri.parse("file:///android_asset/filter/chengshifengjing/180x220.png");
                filterPreview.needDownload = true;
                filterPreview.showNew = false;
                arrayList.add(filterPreview);
            }
        } else if ("food".equals(this.category) && -1 == indexOfLut(arrayList, "shiwu")) {
            FilterPreview filterPreview = new FilterPreview();
            filterPreview.packageName = "shiwu";
            filterPreview.packageTitle = "SW";
            filterPreview.packageCategory = "food";
            filterPreview.packageIdList = null;
            filterPreview.previewUri = Uri.parse("file:///android_asset/filter/shiwu/180x220.png");
            filterPreview.needDownload = true;
            filterPreview.showNew = false;
            arrayList.add(filterPreview);
        }
        // Config entries of the current category come last, and only those with all four fields
        // non-empty whose name is not already listed. They are flagged needDownload with urlImage
        // parsed as the preview URI. The final order is cursor rows, built-ins, then configs.
        if (!(this.filterConfigs == null || this.filterConfigs.length <= 0)) {
            for (FilterFolder filterFolder : this.filterConfigs) {
                if (!(TextUtils.isEmpty(filterFolder.packageName) || TextUtils.isEmpty(filterFolder.packageTitle) || TextUtils.isEmpty(filterFolder.packageCategory) || TextUtils.isEmpty(filterFolder.urlImage) || !this.category.equals(filterFolder.packageCategory))) {
                    if (-1 == indexOfLut(arrayList, filterFolder.packageName)) {
                        FilterPreview filterPreview4 = new FilterPreview();
                        filterPreview4.packageName = filterFolder.packageName;
                        filterPreview4.packageTitle = filterFolder.packageTitle;
                        filterPreview4.packageCategory = filterFolder.packageCategory;
                        filterPreview4.packageIdList = filterFolder.packageIdList;
                        filterPreview4.previewUri = Uri.parse(filterFolder.urlImage);
                        filterPreview4.needDownload = true;
                        filterPreview4.showNew = false;
                        arrayList.add(filterPreview4);
                    }
                }
            }
        }
        this.items.clear();
        this.items = arrayList;
    }

    /**
     * Linear search by packageName that returns the first matching index; it returns -1 for no
     * match, an empty list or an empty name, and callers treat -1 as absent.
     */
    private static int indexOfLut(List items, String lutName) {
        if (items.size() == 0 || TextUtils.isEmpty(lutName)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (lutName.equals(((FilterPreview) items.get(i)).packageName)) {
                return i;
            }
        }
        return -1;
    }
}
