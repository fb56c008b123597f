/*
 * Builds the first home-menu page and wires each of its six buttons to an action on the host
 * HomeActivity. Camera, pro edit, no-crop and collage launch with startActivityForResult under
 * request codes 0, 1, 2 and 3, so the activity's result callback can tell them apart. Store opens
 * the resource center without expecting a result, and next asks the activity to turn to its next
 * page. Each handler that finds its HomeActivity then logs a home_click event tagged with its
 * target.
 */
package nono.camera.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.HashMap;

import carbon.Analytics;
import nono.camera.activity.GalleryActivity;
import nono.camera.activity.HomeActivity;
import nono.camera.activity.ResourceCenterActivity;
import nono.camera.util.EditSessionUtils;

import snap.foto.editor.doggy.face.collage.R;

public final class HomeMenuFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to LinearLayout, so the layout's top element must be one. Each button
        // id below must exist in it, or findViewById returns null.
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_home_menu_view_pager_0, container, false);

        layout.findViewById(R.id.home_menu_view_pager_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeMenuFragment.this.getActivity();
                // Nothing happens when the fragment is detached or hosted by another activity
                // type, because the handler needs HomeActivity methods.
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    final Intent intentTakePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity returns null when no installed app handles image capture. In
                    // that case no path is made and no camera starts, but the click is still
                    // logged.
                    if (intentTakePicture.resolveActivity(activityRef.getPackageManager()) != null) {
                        // The picture goes to a fresh edit-session unit path. The path is saved on
                        // the activity before launch because the camera app only receives it
                        // through EXTRA_OUTPUT and nothing else here keeps it.
                        final String sessionPath = EditSessionUtils.composeEditSessionUnitPath(activityRef, EditSessionUtils.newEditSessionName(), EditSessionUtils.newEditSessionUnitName());
                        activityRef.setCapturedImagePath(sessionPath);
                        final File file = new File(sessionPath);
                        intentTakePicture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        // Request code 0 marks a camera result in the activity's onActivityResult.
                        activityRef.startActivityForResult(intentTakePicture, 0);
                    }
                    // Both analytics calls carry the target, as an extras entry for logEvent and
                    // as the label for trackEvent.
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "camera");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "camera");
                }
            }
        });

        layout.findViewById(R.id.home_menu_view_pager_pro_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeMenuFragment.this.getActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    // Request code 1 marks a gallery pick for pro edit.
                    activityRef.startActivityForResult(new Intent(activityRef, GalleryActivity.class), 1);
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "photo");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "photo");
                }
            }
        });

        layout.findViewById(R.id.home_menu_view_pager_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeMenuFragment.this.getActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    final Intent intent = new Intent(activityRef, GalleryActivity.class);
                    // Collage is the only gallery launch here that sets an action. That action,
                    // together with request code 3, separates it from the pro-edit and no-crop
                    // picks, which open the same activity.
                    intent.setAction("snap.foto.editor.doggy.face.collage.gallery.MultiSelect");
                    activityRef.startActivityForResult(intent, 3);
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "collage");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "collage");
                }
            }
        });

        layout.findViewById(R.id.home_menu_view_pager_nocrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeMenuFragment.this.getActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    // This is the same launch as pro edit except for request code 2, so only the
                    // code distinguishes a no-crop pick.
                    activityRef.startActivityForResult(new Intent(activityRef, GalleryActivity.class), 2);
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "nocrop");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "nocrop");
                }
            }
        });

        layout.findViewById(R.id.home_menu_view_pager_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeMenuFragment.this.getActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    // The extras ask for the drawer open on launch, resource-center position 0 and
                    // sticker position 2. Plain startActivity is used because no result comes back
                    // here.
                    final Intent intent = new Intent(activityRef, ResourceCenterActivity.class);
                    intent.putExtra("open_drawer_on_launch", true);
                    intent.putExtra("resource_center_fragment_position", 0);
                    intent.putExtra("sticker_fragment_position", 2);
                    activityRef.startActivity(intent);
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "store");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "store");
                }
            }
        });

        layout.findViewById(R.id.home_menu_view_pager_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final FragmentActivity activity = HomeMenuFragment.this.getActivity();
                if (activity != null && activity instanceof HomeActivity) {
                    final HomeActivity activityRef = (HomeActivity) activity;
                    // Only moves the host to its next page; no activity is launched.
                    activityRef.showNextPage();
                    final HashMap<String, String> extras = new HashMap<>();
                    extras.put("target", "next");
                    Analytics.logEvent(activityRef, "home_click", extras);
                    Analytics.trackEvent(activityRef, "home_click", "click", "next");
                }
            }
        });

        return layout;
    }

    /**
     * No arguments are needed, since all behavior comes from the layout and the host activity.
     */
    public static HomeMenuFragment newInstance() {
        final HomeMenuFragment fragment = new HomeMenuFragment();
        return fragment;
    }
}
