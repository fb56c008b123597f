/*
 * Drives paged loading with a footer row and its own scroll listener. The caller sets the callback
 * before the adapter, answers each request, and reports the outcome through setLoadState, which
 * also sets the footer text. Requests come from setAdapter, from onScroll while the state is 2,
 * and from a footer tap while it is 3. The state starts at 2.
 */
package nono.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import snap.foto.editor.doggy.face.collage.R;

/**
 * A ListView that pages: setting an adapter asks its callback for the first page, reaching the end
 * of the list (state 2) or tapping the footer after an error (state 3) asks for the next one.
 * Load states: 0 no more, 1 loading, 2 more, 3 error.
 */
public class PaginationListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    private PaginationCallback paginationCallback;
    private int loadState = 2;
    private TextView footer;

    public PaginationListView(Context context) {
        super(context);
        init(context);
    }

    public PaginationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PaginationListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setId(R.id.pagination_list_footer);
        footer.setGravity(Gravity.CENTER);
        // This is 16 dp in pixels: at density 2.0, (int)(16*2.0) = 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setOnClickListener(this);
        // Added with no data and not selectable, so it is not an item to pick, but it still counts
        // in totalItemCount. It is added in the constructor, before any adapter.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setPaginationCallback(PaginationCallback callback) {
        paginationCallback = callback;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A null adapter clears the list without a request. If the callback is set only after
        // this, the first page is never requested.
        if (adapter != null && paginationCallback != null) {
            paginationCallback.onRefreshRequest();
        }
    }

    public void setLoadState(int state) {
        loadState = state;
        // State 2 falls to default and blanks the footer, as does any value outside 0 to 3.
        switch (state) {
            case 0:
                footer.setText(R.string.no_more);
                break;
            case 1:
                footer.setText(R.string.loading);
                break;
            case 3:
                footer.setText(R.string.tap_to_retry);
                break;
            default:
                footer.setText(null);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in any other state do nothing, so tapping while loading or at the end requests
        // nothing.
        if (loadState == 3 && paginationCallback != null) {
            paginationCallback.onLoadMoreRequest();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Example: 20 data rows plus the footer give totalItemCount 21; with rows 12 to 20 visible,
     * the last being the footer, 12 + 9 = 21 >= 21 and a request fires. Requiring more rows than
     * footers keeps an empty list from asking here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row: once it shows, the end of the list is reached.
        if (loadState == 2 && paginationCallback != null && getAdapter() != null
                && totalItemCount > getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // This runs on every scroll callback while these conditions hold, so the caller has to
            // move the state off 2, for example with setLoadState(1), to avoid repeated requests.
            paginationCallback.onLoadMoreRequest();
        }
    }
}
