/*
 * Feeds a view pager with pages built from a cursor of ad images, mixed with native ad pages from
 * a MoPub stream ad placer. The placer is told how many content items exist. It maps each pager
 * position to either an ad slot or an original content index, and its adjusted count sizes the
 * pager. With no cursor or an empty one, a single fallback page from the app assets stands in for
 * content.
 */
package nono.camera.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.mopub.nativeads.MoPubStreamAdPlacer;

import nono.camera.fragment.HomeAdFragment;
import nono.camera.fragment.NativeAdFragment;

public final class AdPagerAdapter extends FragmentStatePagerAdapter
{
	private Cursor cursor = null;
	private MoPubStreamAdPlacer adPlacer;

	public AdPagerAdapter(FragmentManager fm, MoPubStreamAdPlacer adPlacer)
	{
		super(fm);
		this.adPlacer = adPlacer;
		// One content item is registered up front so the pager has a fallback page before any
		// cursor arrives.
		this.adPlacer.setItemCount(1);
	}

	public final void setCursor(Cursor cursor)
	{
		if (cursor == null)
		{
			this.cursor = null;
			adPlacer.setItemCount(1);
		} else
		{
			this.cursor = cursor;

			if (this.cursor.getCount() == 0)
			{
				adPlacer.setItemCount(1);
			} else
			{
				adPlacer.setItemCount(this.cursor.getCount());
			}
		}

		try
		{
			this.notifyDataSetChanged();
		} catch (Exception e)
		{
		}
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// Reporting every fragment as changed makes notifyDataSetChanged rebuild all pages, so a
		// new cursor or ad layout replaces the old pages.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public final Fragment getItem(int position)
	{
		// Lets the placer insert ads within five positions on each side of the page being built.
		this.adPlacer.placeAdsInRange(position - 5, position + 5);

		if (adPlacer.isAd(position))
		{
			return NativeAdFragment.newInstance(adPlacer, position);
		} else
		{
			Fragment fragment;
			int originalPosition = adPlacer.getOriginalPosition(position);

			if (cursor == null)
			{
				String[] source = getFallbackSource(originalPosition);
				fragment = HomeAdFragment.newInstance(Uri.parse(source[0]), source[1]);
			} else
			{
				if (cursor.getCount() == 0)
				{
					String[] source = getFallbackSource(originalPosition);
					fragment = HomeAdFragment.newInstance(Uri.parse(source[0]), source[1]);
				} else
				{
					cursor.moveToPosition(originalPosition);
					// Column 2 holds the image URI and column 3 the click URL handed to the page.
					String adImage = cursor.getString(2);
					String adUrl = cursor.getString(3);
					fragment = HomeAdFragment.newInstance(Uri.parse(adImage), adUrl);
				}
			}

			return fragment;
		}
	}

	/**
	 * Returns the fallback source.
	 * 
	 * @return
	 */
	private static String[] getFallbackSource(int position)
	{
		String[] result = new String[2];

		switch (position)
		{
		case 0:
			result[0] = "file:///android_asset/home/ad1.png";
			result[1] = "";
			break;
		}

		return result;
	}

	@Override
	public final int getCount()
	{
		// The content count passed to getAdjustedCount matches what setCursor gave setItemCount: 1
		// for no cursor or an empty one, else the row count. So a cursor of 3 rows yields 3 plus
		// whatever ad slots the placer adds.
		return this.cursor == null ? this.adPlacer.getAdjustedCount(1) : this.cursor.getCount() == 0 ? this.adPlacer
				.getAdjustedCount(1) : this.adPlacer.getAdjustedCount(this.cursor.getCount());
	}
}
