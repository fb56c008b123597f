/*
 * Builds the second home-menu page with two buttons, each acting only when the host is a
 * HomeActivity. Typography opens GalleryActivity for a result under request code 4. Quote opens
 * ResourceCenterActivity with quote position extras and expects no result. Both then log a
 * home_click event naming their target.
 */
package nono.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.HashMap;

import carbon.Analytics;
import nono.camera.activity.GalleryActivity;
import nono.camera.activity.HomeActivity;
import nono.camera.activity.ResourceCenterActivity;

import snap.foto.editor.doggy.face.collage.R;

public final class HomeTypographyQuoteFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_home_menu_view_pager_1, container, false);

        layout.findViewById(R.id.home_menu_view_pager_typography).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeTypographyQuoteFragment.this.getActivity();
                // A detached fragment or a different host activity makes the click a no-op,
                // including its analytics.
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    final Intent intent = new Intent(activityRef, GalleryActivity.class);
                    // Request code 4 follows HomeMenuFragment's codes 0 to 3, so all five launches
                    // that return results reach the activity under distinct codes.
                    activityRef.startActivityForResult(intent, 4);
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "typography");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "typography");
                }
            }
        });

        layout.findViewById(R.id.home_menu_view_pager_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeTypographyQuoteFragment.this.getActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    final Intent intent = new Intent(activityRef, ResourceCenterActivity.class);
                    // The drawer opens on launch, and resource-center position 30 and quote
                    // position 32 are passed as given.
                    intent.putExtra("open_drawer_on_launch", true);
                    intent.putExtra("resource_center_fragment_position", 30);
                    intent.putExtra("quote_fragment_position", 32);
                    activityRef.startActivity(intent);
                    // The target goes into the logEvent extras and is also used as the trackEvent
                    // label.
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "quote");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "quote");
                }
            }
        });

        return layout;
    }

    /**
     * Creates the page with no arguments, since everything comes from the layout and the host.
     */
    public static HomeTypographyQuoteFragment newInstance() {
        final HomeTypographyQuoteFragment fragment = new HomeTypographyQuoteFragment();
        return fragment;
    }
}
