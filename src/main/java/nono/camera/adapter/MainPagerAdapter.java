/*
 * Supplies the two home pages of a view pager: the menu page and the typography quote page.
 */
package nono.camera.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nono.camera.fragment.HomeMenuFragment;
import nono.camera.fragment.HomeTypographyQuoteFragment;

public final class MainPagerAdapter extends FragmentStatePagerAdapter
{
	public MainPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public final Fragment getItem(int position)
	{
		if (position == 1)
		{
			return HomeTypographyQuoteFragment.newInstance();
		} else
		{
			// Any position other than 1, in practice 0, gets the menu page.
			return HomeMenuFragment.newInstance();
		}
	}

	@Override
	public final int getCount()
	{
		// The count is fixed, so positions are only 0 and 1.
		return 2;
	}
}
