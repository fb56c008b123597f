package nono.camera.catalog;

import android.support.v4.app.Fragment;

// hien thi cac tabs
public final class FragmentTab {
    /** vi tri cua fragment */
    public int position;

    /** tab title */
    public String title;

    public Fragment fragment;

    /**
     * khoi tao mot doi tuong
     * @param posistion vi tri
     * @param title tiêu đề
     * @param fragment fragment cua tab
     * @see nono.camera.catalog.FragmentTab
     */
    public FragmentTab(int posistion, String title, Fragment fragment) {
        // Title and fragment are stored by reference without checks, so the tab shares the
        // caller's Fragment instance.
        this.position = posistion;
        this.title = title;
        this.fragment = fragment;
    }
}
