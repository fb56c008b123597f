/*
 * Builds one image preview page per URL string and recreates the pages whenever the data set
 * changes.
 */
package nono.camera.adapter;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import nono.camera.fragment.ImagePreviewFragment;

/**
 * Pager adapter that shows one preview fragment per image URL.
 */
public final class FilterPagerAdapter2 extends FragmentStatePagerAdapter
{
	private String[] urls;

	public FilterPagerAdapter2(FragmentManager fm, String[] urls)
	{
		super(fm);
		this.urls = urls;
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public final Fragment getItem(int position)
	{
		return ImagePreviewFragment.newInstance(Uri.parse(this.urls[position]));
	}

	@Override
	public final int getCount()
	{
		// A null URL array gives an empty pager.
		return this.urls != null ? this.urls.length : 0;
	}
}
