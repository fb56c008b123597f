// Part of the stand-in for the HListView library (see HListView): the item click listener.
package it.sephiroth.android.library.widget;

public interface t {
    /** Called with the list and the clicked position (header views first). */
    void a(q parent, int position);
}
