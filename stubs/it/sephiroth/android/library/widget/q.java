// Part of the stand-in for the HListView library (see HListView): the list seen by click listeners.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public abstract class q extends HorizontalScrollView {

    q(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The item at a list position (header views first), or null for a header. */
    public abstract Object g(int position);
}
