package nono.camera.catalog;

import android.support.v4.app.Fragment;

// mot cap tieu de va fragment
public final class FragmentEntry {
    /**
     * Both fields start null; no constructor makes them be set together.
     */
    public String title;
    public Fragment fragment;
}
