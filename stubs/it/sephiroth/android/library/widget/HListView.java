// Stand-in for the HListView library (a horizontal ListView), which no registry serves: a
// horizontally scrolling row of the header views followed by one view per adapter item, rebuilt
// when the adapter's data change; a tap on a view reports its position to the click listener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends q {

    private final LinearLayout row;
    private final List<View> headers = new ArrayList<>();
    private ListAdapter adapter;
    private t listener;
    private Drawable selector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Adds a header view, shown before the items. */
    public void b(View header) {
        headers.add(header);
        fill();
    }

    public void a(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    /** The adapter as it was set. */
    public ListAdapter z() {
        return adapter;
    }

    /** Sets the drawable drawn over each item (by its pressed state), for items added from now. */
    public void a(Drawable selector) {
        this.selector = selector;
    }

    public void a(t listener) {
        this.listener = listener;
    }

    /** Scrolls so that the view at position starts the row. */
    public void a(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < row.getChildCount()) {
                    scrollTo(row.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    @Override
    public Object g(int position) {
        int index = position - headers.size();
        if (index < 0 || adapter == null || index >= adapter.getCount()) {
            return null;
        }
        return adapter.getItem(index);
    }

    private void fill() {
        row.removeAllViews();
        for (View header : headers) {
            row.addView(header);
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addItem(adapter.getView(i, null, row));
        }
    }

    // Header views keep their own click listeners; item views report their position.
    private void addItem(View child) {
        final int position = row.getChildCount();
        row.addView(child);
        if (selector != null && selector.getConstantState() != null) {
            child.setForeground(selector.getConstantState().newDrawable());
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(HListView.this, position);
                }
            }
        });
    }
}
