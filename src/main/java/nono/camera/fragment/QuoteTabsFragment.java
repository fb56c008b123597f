/*
 * Hosts the quote section of the resource center as a two-tab pager, with a local page at index 0
 * and a featured page backed by QuoteOnlineFragment at index 1. onCreateView builds the pages,
 * attaches the tab strip and chooses the starting tab from the code given to newInstance.
 * onPageSelected sends one analytics event per page.
 */
package nono.camera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import carbon.Analytics;
import nono.camera.adapter.StickerPagerAdapter;
import nono.camera.catalog.FragmentEntry;
import snap.foto.editor.doggy.face.collage.R;

public final class QuoteTabsFragment extends Fragment implements ViewPager.OnPageChangeListener
{

	/**
	 * The code is saved under "quote_fragment_position", which must match the key read in
	 * onCreateView.
	 */
	public static QuoteTabsFragment newInstance(int Position)
	{
		Bundle args = new Bundle();
		args.putInt("quote_fragment_position", Position);

		QuoteTabsFragment fragment = new QuoteTabsFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public final void onDetach()
	{
		super.onDetach();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.resource_center_quote_fragment, container, false);

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.resource_center_quote_fragment_view_pager);
		viewPager.addOnPageChangeListener(this);

		// The order of the pages fixes index 0 as local and index 1 as online, for both the
		// starting-tab switch and onPageSelected.
		List<FragmentEntry> entryList = new ArrayList<FragmentEntry>();

		FragmentEntry entry = new FragmentEntry();
		entry.title = getString(R.string.local);
		entry.fragment = new QuoteLocalFragment();
		entryList.add(entry);

		entry = new FragmentEntry();
		entry.title = getString(R.string.featured);
		entry.fragment = new QuoteOnlineFragment();
		entryList.add(entry);

		viewPager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), entryList));

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.resource_center_quote_fragment_tabs);
		// There are two entries, so this branch always attaches the tabs to the pager.
		if (entryList.size() > 1)
		{
			tabs.setShouldExpand(true);
			tabs.setViewPager(viewPager);
		}
		else
		{
			tabs.setVisibility(View.GONE);
		}

		// Without an argument the code is 32, which opens the featured page.
		int position = 32;

		Bundle bundle = getArguments();

		if (bundle != null && bundle.containsKey("quote_fragment_position"))
		{
			position = bundle.getInt("quote_fragment_position");
		}

		// Only code 32 selects page 1. Any other value stays on page 0, which gives no page-change
		// callback, so the local-enter event is logged here.
		switch (position)
		{
		case 32:
			viewPager.setCurrentItem(1);
			break;
		default:
			Analytics.logEvent(getActivity(), "quote_local_enter");
			Analytics.trackEvent(getActivity(), "quote_local_enter", "enter", null);
			break;
		}

		return view;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();

		// The view and the root layout are checked for null before every child view of the layout
		// is removed.
		View view = getView();

		if (view != null)
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.resource_center_quote_root);

			if (layout != null)
			{
				layout.removeAllViews();
			}
		}
	}

	@Override
	public final void onPageScrolled(int _Position, float _PositionOffset, int _PositionOffsetPixels)
	{

	}

	@Override
	public final void onPageSelected(int _Position)
	{
		// Index 0 logs the local event and index 1 the online event. Other indices log nothing.
		switch (_Position)
		{
		case 0:
			Analytics.logEvent(getActivity(), "quote_local_enter");
			Analytics.trackEvent(getActivity(), "quote_local_enter", "enter", null);
			break;
		case 1:
			Analytics.logEvent(getActivity(), "quote_online_enter");
			Analytics.trackEvent(getActivity(), "quote_online_enter", "enter", null);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int _State)
	{

	}

}
