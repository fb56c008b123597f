/*
 * Splits a list of font entries into pages of 15 for a ViewPager and hands each page's slice to an
 * EditTextFontFragment. loadFontItems builds the list from one leading entry, the rows of a cursor
 * of stored fonts and a fixed set of built-in fonts, replaces items and notifies. Because
 * getItemPosition reports every page as gone, the pager rebuilds all fragments after each load.
 * getCount and getItem both derive pages from the size of items, so page bounds follow the latest
 * load.
 */
package nono.camera.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import nono.camera.catalog.PackageInfo;
import nono.camera.fragment.EditTextFontFragment;
import nono.camera.storage.FontStorage;
import nono.camera.storage.StorageManager;

public final class FilterPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Flat list of PackageInfo; page p covers indexes 15p to 15p + 14.
     */
    private List items;

    public FilterPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.items = new ArrayList();
    }

    // POSITION_NONE: pages are rebuilt whenever the data set changes
    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final Fragment getItem(int position) {
        // Each page gets a 15-slot array, and slots past the end of items stay null. With 31 items
        // page 2 holds index 30 in slot 0 and 14 nulls, and a position past the last page yields
        // an all-null array.
        PackageInfo[] pageItems = new PackageInfo[15];
        int start = position * 15;
        if (start < this.items.size()) {
            for (int i = 0; i < 15; i++) {
                int j = i + start;
                if (j >= this.items.size()) {
                    break;
                }
                pageItems[i] = (PackageInfo) this.items.get(j);
            }
        }
        return EditTextFontFragment.newInstance(pageItems);
    }

    @Override
    public final int getCount() {
        // Pages = ceil(size / 15): 15 items give 1 page, 16 give 2 and 31 give 3.
        return this.items.size() == 0 ? 0 : (int) Math.ceil((double) (((float) this.items.size()) / 15.0f));
    }

    public final void loadFontItems(Cursor cursor) {
        List arrayList = new ArrayList();
        // An entry with no name or paths and last argument 2 is always at index 0, the first slot
        // of page 0.
        arrayList.add(new PackageInfo(null, null, null, false, 2));
        // Cursor rows come next: column 1 is the font name, columns 3 and 4 are the icon and font
        // file names resolved inside that font's storage folder, and a 1 in column 6 marks it new.
        // The cursor is walked from its first row and is not closed here.
        if (cursor != null) {
            FontStorage fontStorage = StorageManager.getFontStorage(this.context);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String name = cursor.getString(1);
                String iconFile = cursor.getString(3);
                String fontFile = cursor.getString(4);
                boolean isNew = cursor.getInt(6) == 1;
                String iconPath = fontStorage.resolveNestedPath(name, iconFile);
                String fontPath = fontStorage.resolveNestedPath(name, fontFile);
                arrayList.add(new PackageInfo(name, iconPath, fontPath, isNew, 1));
                cursor.moveToNext();
            }
        }
        arrayList.add(new PackageInfo("roboto_medium", String.format("font/%s/%s", new Object[]{"roboto_medium", "icon.png"}), String.format("font/%s/%s", new Object[]{"roboto_medium", "roboto_medium.ttf"}), false, 0));
        arrayList.add(new PackageInfo("osp_din", String.format("font/%s/%s", new Object[]{"osp_din", "icon.png"}), String.format("font/%s/%s", new Object[]{"osp_din", "osp_din.ttf"}), false, 0));
        arrayList.add(new PackageInfo("serreriasobria", String.format("font/%s/%s", new Object[]{"serreriasobria", "icon.png"}), String.format("font/%s/%s", new Object[]{"serreriasobria", "serreriasobria.otf"}), false, 0));
        arrayList.add(new PackageInfo("chunkfive", String.format("font/%s/%s", new Object[]{"chunkfive", "icon.png"}), String.format("font/%s/%s", new Object[]{"chunkfive", "chunkfive.otf"}), false, 0));
        arrayList.add(new PackageInfo("chubsy", String.format("font/%s/%s", new Object[]{"chubsy", "icon.png"}), String.format("font/%s/%s", new Object[]{"chubsy", "chubsy.ttf"}), false, 0));
        arrayList.add(new PackageInfo("howser", String.format("font/%s/%s", new Object[]{"howser", "icon.png"}), String.format("font/%s/%s", new Object[]{"howser", "howser.ttf"}), false, 0));
        arrayList.add(new PackageInfo("pressstart2p", String.format("font/%s/%s", new Object[]{"pressstart2p", "icon.png"}), String.format("font/%s/%s", new Object[]{"pressstart2p", "pressstart2p.ttf"}), false, 0));
        arrayList.add(new PackageInfo("code", String.format("font/%s/%s", new Object[]{"code", "icon.png"}), String.format("font/%s/%s", new Object[]{"code", "code.otf"}), false, 0));
        arrayList.add(new PackageInfo("she_stole_the_night", String.format("font/%s/%s", new Object[]{"she_stole_the_night", "icon.png"}), String.format("font/%s/%s", new Object[]{"she_stole_the_night", "she_stole_the_night.ttf"}), false, 0));
        arrayList.add(new PackageInfo("strato_linked", String.format("font/%s/%s", new Object[]{"strato_linked", "icon.png"}), String.format("font/%s/%s", new Object[]{"strato_linked", "strato_linked.ttf"}), false, 0));
        arrayList.add(new PackageInfo("oh_photo_shoot", String.format("font/%s/%s", new Object[]{"oh_photo_shoot", "icon.png"}), String.format("font/%s/%s", new Object[]{"oh_photo_shoot", "oh_photo_shoot.ttf"}), false, 0));
        arrayList.add(new PackageInfo("gooddog", String.format("font/%s/%s", new Object[]{"gooddog", "icon.png"}), String.format("font/%s/%s", new Object[]{"gooddog", "gooddog.otf"}), false, 0));
        arrayList.add(new PackageInfo("fifteen_okay_regular", String.format("font/%s/%s", new Object[]{"fifteen_okay_regular", "icon.png"}), String.format("font/%s/%s", new Object[]{"fifteen_okay_regular", "fifteen_okay_regular.ttf"}), false, 0));
        arrayList.add(new PackageInfo("akronim_regular", String.format("font/%s/%s", new Object[]{"akronim_regular", "icon.png"}), String.format("font/%s/%s", new Object[]{"akronim_regular", "akronim_regular.ttf"}), false, 0));
        // The new list replaces the old one rather than being merged into it.
        this.items = arrayList;
        // An exception while notifying is printed and swallowed, and items stays replaced.
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
