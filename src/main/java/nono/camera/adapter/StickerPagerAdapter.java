/*
 * Serves view-pager pages from a caller-supplied list of FragmentEntry, returning each entry's
 * prebuilt fragment and title by position.
 */
package nono.camera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import nono.camera.catalog.FragmentEntry;

public final class StickerPagerAdapter extends FragmentPagerAdapter{

    private List items;

    public StickerPagerAdapter(FragmentManager fm, List list){
        super(fm);

        // The list is kept by reference, so getCount reflects its current size.
        this.items = list;
    }

    @Override
    public Fragment getItem(int position){
        return ((FragmentEntry)this.items.get(position)).fragment;
    }

    @Override
    public int getCount(){
        return this.items.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return ((FragmentEntry)this.items.get(position)).title;
    }
}
