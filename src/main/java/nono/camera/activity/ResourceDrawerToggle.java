/*
 * Drawer toggle for ResourceCenterActivity's toolbar that reports a "resource_center_click" event
 * with the target "open_drawer" to Analytics each time the drawer opens.
 */
package nono.camera.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.HashMap;

import carbon.Analytics;

import snap.foto.editor.doggy.face.collage.R;

final class ResourceDrawerToggle extends ActionBarDrawerToggle {
    private ResourceCenterActivity resourceActivity;

    ResourceDrawerToggle(ResourceCenterActivity activity, Activity mActivity, DrawerLayout mDrawerLayout, Toolbar toolbar, int open, int close) {
        super(mActivity, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        resourceActivity = activity;
    }


    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The same event is sent twice: to logEvent with the target in a map, and to trackEvent
        // with the target as a separate argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("target", "open_drawer");
        Analytics.logEvent(resourceActivity, "resource_center_click", map);
        Analytics.trackEvent(resourceActivity, "resource_center_click", "click", "open_drawer");
    }
}
