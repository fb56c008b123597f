/*
 * Builds the sticker resource screen: a ViewPager of nine child fragments under a tab strip. Index
 * 0 lists local stickers, index 1 shows the hot online list, and indexes 2 to 8 show the online
 * categories emoji, decoration, animal, drawing, holiday, other and all. The integer argument
 * chooses which tab appears first, and onPageSelected reports each tab the user lands on to
 * Analytics. The order of entries in onCreateView fixes each pager index, so the argument mapping,
 * the hot-tab icon lookup and the switch in onPageSelected all depend on that order.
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
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import carbon.animation.AnimationUtil;
import carbon.Analytics;
import nono.camera.adapter.StickerPagerAdapter;
import nono.camera.catalog.FragmentEntry;

import snap.foto.editor.doggy.face.collage.R;

public final class StickerPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * entry is stored under sticker_fragment_position. Values 2 to 9 open pager index entry minus
     * 1; for example, 3 opens emoji at index 2. Any other value opens the local tab.
     */
    public static StickerPagerFragment newInstance(int entry) {
        Bundle args = new Bundle();
        args.putInt("sticker_fragment_position", entry);
        StickerPagerFragment fragment = new StickerPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.resource_center_sticker_fragment, container, false);
        ViewPager pager;
        PagerSlidingTabStrip tabs;
        // Each FragmentEntry pairs a tab title with its fragment, and the position in this list
        // becomes the pager index.
        List<FragmentEntry> fragments = new ArrayList<>();
        FragmentEntry fragmentEntry;

        pager = (ViewPager) v.findViewById(R.id.resource_center_sticker_fragment_view_pager);
        pager.addOnPageChangeListener(this);

        // local
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.local);
        fragmentEntry.fragment = new LocalStickerFragment();
        fragments.add(fragmentEntry);

        // hot
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.hot);
        // The hot tab uses its own fragment class, which loads through HotStickerPageTask rather
        // than StickerListTask.
        fragmentEntry.fragment = StickerHotFragment.newInstance();
        fragments.add(fragmentEntry);

        // emoji
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.emoji);
        // From here on, each category tab passes a type equal to its pager index plus one. Emoji
        // is index 2 and type 3, up to all at index 8 and type 9, which StickerListTask sends
        // without a category filter.
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(3);
        fragments.add(fragmentEntry);

        // decoration
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.decoration);
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(4);
        fragments.add(fragmentEntry);

        // animal
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.animal);
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(5);
        fragments.add(fragmentEntry);

        // drawing
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.drawing);
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(6);
        fragments.add(fragmentEntry);

        // holiday
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.holiday);
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(7);
        fragments.add(fragmentEntry);

        // other
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.other);
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(8);
        fragments.add(fragmentEntry);

        // all
        fragmentEntry = new FragmentEntry();
        fragmentEntry.title = getString(R.string.all);
        fragmentEntry.fragment = StickerCategoryFragment.newInstance(9);
        fragments.add(fragmentEntry);

        // The pages go to the child fragment manager, so they belong to this fragment rather than
        // to the activity.
        pager.setAdapter(new StickerPagerAdapter(this.getChildFragmentManager(), fragments));

        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.resource_center_sticker_fragment_tabs);
        tabs.setShouldExpand(true);
        if (fragments.size() > 1) {
            // need display tab strip if there is more than one fragment in pager
            tabs.setViewPager(pager);
        } else {
            // else hide tab strip
            tabs.setVisibility(View.GONE);
        }

        // add hot icon for hot retrieving tab
        Context context = this.getContext();
        // The icon is placed only when the strip has a single container holding exactly nine tabs.
        // Adding or removing a tab silently skips it, and it relies on setViewPager having filled
        // the strip just above.
        if (null != context && null != tabs && tabs.getChildCount() == 1) {
            View child = tabs.getChildAt(0);
            if (null != child && child instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) child;
                if (linearLayout.getChildCount() == 9) {
                    // Child 1 is the hot tab, matching the second entry added above.
                    child = linearLayout.getChildAt(1);
                    if (null != child && child instanceof TextView) {
                        TextView textView = (TextView) child;
                        // The ic_hot drawable sits to the right of the title, with 8 dp between
                        // text and icon converted to pixels for this screen.
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hot, 0);
                        textView.setCompoundDrawablePadding(AnimationUtil.dpToPx(context, 8));
                    }
                }
            }
        }

        // check and set the current position of pager
        Bundle args = this.getArguments();
        // Without the argument the value is 1, and the switch below treats that like 0 or any
        // other unmapped value.
        int position = 1;
        if (null != args && args.containsKey("sticker_fragment_position")) {
            position = args.getInt("sticker_fragment_position");
        }
        switch (position) {
            case 2:
                // Entry 2 selects the hot tab at index 1. From 3 on, the entry equals the category
                // type of the tab it selects.
                pager.setCurrentItem(1);
                break;
            case 3:
                pager.setCurrentItem(2);
                break;
            case 4:
                pager.setCurrentItem(3);
                break;
            case 5:
                pager.setCurrentItem(4);
                break;
            case 6:
                pager.setCurrentItem(5);
                break;
            case 7:
                pager.setCurrentItem(6);
                break;
            case 8:
                pager.setCurrentItem(7);
                break;
            case 9:
                pager.setCurrentItem(8);
                break;
            // Values outside 2 to 9 leave the pager on index 0 and log the same local-entry events
            // that onPageSelected logs for index 0.
            default:
                Analytics.logEvent(getActivity(), "sticker_local_enter");
                Analytics.trackEvent(getActivity(), "sticker_local_enter", "enter", null);
                break;
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getView is read after super.onDestroyView, and the root's children are removed only when
        // both the view and the root are found.
        View view = this.getView();
        if (null != view) {
            LinearLayout root = (LinearLayout) view.findViewById(R.id.resource_center_sticker_root);
            if (null != root) {
                root.removeAllViews();
            }
        }
    }

    /**
     * Only onPageSelected does work; scroll offsets and scroll-state changes are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * position is a pager index in the same order as the entries built in onCreateView. Index 0
     * passes sticker_local_enter to Analytics. Indexes 1–8 pass sticker_online_enter with the tab's
     * category name, both in a map and as the last argument. Unknown indexes make no call.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // local
                Analytics.logEvent(this.getActivity(), "sticker_local_enter");
                Analytics.trackEvent(this.getActivity(), "sticker_local_enter", "enter", null);
                break;
            case 1: {
                // online hot
                HashMap<String, String> map = new HashMap<>();
                // The category strings here match the ones StickerListTask sends as its category
                // parameter, except hot and all, which have no such parameter.
                map.put("category", "hot");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "hot");
                break;
            }
            case 2: {
                // online emoji
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "emoji");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "emoji");
                break;
            }
            case 3: {
                // online decoration
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "decoration");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "decoration");
                break;
            }
            case 4: {
                // online animal
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "animal");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "animal");
                break;
            }
            case 5: {
                // online drawing
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "drawing");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "drawing");
                break;
            }
            case 6: {
                // online holiday
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "holiday");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "holiday");
                break;
            }
            case 7: {
                // online other
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "other");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "other");
                break;
            }
            case 8: {
                // online all
                HashMap<String, String> map = new HashMap<>();
                map.put("category", "all");
                Analytics.logEvent(this.getActivity(), "sticker_online_enter", map);
                Analytics.trackEvent(this.getActivity(), "sticker_online_enter", "enter", "all");
                break;
            }
            // An index beyond 8 is not reported unless a matching case is added here.
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
