/*
 * Hosts the filter section of the resource center as a tab pager. onCreateView builds five child
 * pages (downloaded, then the all, portrait, scenery and food categories) and hands them to the
 * pager adapter. It then picks the starting tab from the position code passed to newInstance. Each
 * later tab switch reaches onPageSelected, which sends an analytics event for the page index.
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
import java.util.HashMap;
import java.util.List;

import carbon.Analytics;
import nono.camera.adapter.StickerPagerAdapter;
import nono.camera.catalog.FragmentEntry;
import snap.foto.editor.doggy.face.collage.R;

public final class FilterTabsFragment extends Fragment implements ViewPager.OnPageChangeListener
{
	/**
	 * The code is stored in the arguments under "filter_fragment_position". onCreateView reads it
	 * back under the same key, so both places must use the same string.
	 */
	public static FilterTabsFragment newInstance(int Position)
	{
		Bundle args = new Bundle();
		args.putInt("filter_fragment_position", Position);

		FilterTabsFragment fragment = new FilterTabsFragment();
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
		View view = inflater.inflate(R.layout.resource_center_filter_fragment, container, false);

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.resource_center_filter_fragment_view_pager);
		viewPager.addOnPageChangeListener(this);

		// The order of the entries fixes the page indices. onCreateView maps codes to these
		// indices and onPageSelected maps them to analytics categories, so any reordering must
		// update both switches.
		List<FragmentEntry> entryList = new ArrayList<FragmentEntry>();

		FragmentEntry entry = new FragmentEntry();
		entry.title = getString(R.string.downloaded);
		entry.fragment = new FilterDownloadedFragment();
		entryList.add(entry);

		entry = new FragmentEntry();
		entry.title = getString(R.string.all);
		// Each category page gets a code from 22 to 25. The same codes select the starting tab in
		// the switch further down.
		entry.fragment = FilterCategoryFragment.newInstance(22);
		entryList.add(entry);

		entry = new FragmentEntry();
		entry.title = getString(R.string.portrait);
		entry.fragment = FilterCategoryFragment.newInstance(23);
		entryList.add(entry);

		entry = new FragmentEntry();
		entry.title = getString(R.string.scenery);
		entry.fragment = FilterCategoryFragment.newInstance(24);
		entryList.add(entry);

		entry = new FragmentEntry();
		entry.title = getString(R.string.food);
		entry.fragment = FilterCategoryFragment.newInstance(25);
		entryList.add(entry);

		viewPager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), entryList));

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.resource_center_filter_fragment_tabs);
		// The tab strip is attached only when there is more than one page. With the five entries
		// built here, it is always attached.
		if (entryList.size() > 1)
		{
			tabs.setShouldExpand(true);
			tabs.setViewPager(viewPager);
		}
		else
		{
			tabs.setVisibility(View.GONE);
		}

		// With no arguments, or no "filter_fragment_position" key, the code defaults to 22, so the
		// pager opens on the "all" page.
		int position = 22;

		Bundle bundle = getArguments();

		if (bundle != null && bundle.containsKey("filter_fragment_position"))
		{
			position = bundle.getInt("filter_fragment_position");
		}

		// Codes 22 to 25 map to pages 1 to 4. For example, 24 calls setCurrentItem(3), the scenery
		// tab. Any other code leaves the pager on page 0, the downloaded page. Staying on the
		// first page is not a page change, so the downloaded event that onPageSelected would send
		// is logged here directly.
		switch (position)
		{
		case 22:
			viewPager.setCurrentItem(1);
			break;
		case 23:
			viewPager.setCurrentItem(2);
			break;
		case 24:
			viewPager.setCurrentItem(3);
			break;
		case 25:
			viewPager.setCurrentItem(4);
			break;
		default:
			Analytics.logEvent(getActivity(), "filter_downloaded_enter");
			Analytics.trackEvent(getActivity(), "filter_downloaded_enter", "enter", null);
			break;
		}

		return view;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();

		// The view and the root layout are both null-checked, so nothing happens if either is not
		// found. Otherwise every child of the root layout is removed.
		View view = getView();

		if (view != null)
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.resource_center_filter_root);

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
		// Page 0 logs the downloaded event with no parameters. Pages 1 to 4 log
		// "filter_online_enter" with a category string that matches the tab order built in
		// onCreateView. Any other index sends nothing.
		switch (_Position)
		{
		case 0:
			Analytics.logEvent(getActivity(), "filter_downloaded_enter");
			Analytics.trackEvent(getActivity(), "filter_downloaded_enter", "enter", null);
			break;
		case 1:
		{
			HashMap<String, String> event = new HashMap<String, String>();
			String category = "all";
			event.put("category", category);
			Analytics.logEvent(getActivity(), "filter_online_enter", event);
			Analytics.trackEvent(getActivity(), "filter_online_enter", "enter", category);
		}
			break;
		case 2:
		{
			HashMap<String, String> event = new HashMap<String, String>();
			String category = "portrait";
			event.put("category", category);
			Analytics.logEvent(getActivity(), "filter_online_enter", event);
			Analytics.trackEvent(getActivity(), "filter_online_enter", "enter", category);
		}
			break;
		case 3:
		{
			HashMap<String, String> event = new HashMap<String, String>();
			String category = "scenery";
			event.put("category", category);
			Analytics.logEvent(getActivity(), "filter_online_enter", event);
			Analytics.trackEvent(getActivity(), "filter_online_enter", "enter", category);
		}
			break;
		case 4:
		{
			HashMap<String, String> event = new HashMap<String, String>();
			String category = "food";
			event.put("category", category);
			Analytics.logEvent(getActivity(), "filter_online_enter", event);
			Analytics.trackEvent(getActivity(), "filter_online_enter", "enter", category);
		}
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
