/*
 * A fragment that shows filter packages in a PaginationListView and opens a preview screen when
 * one is tapped. The list view calls back through PaginationCallback: a refresh request resets
 * page to zero and a load-more request keeps it, and both cancel any running FilterListTask before
 * starting a new one for the current page. The swipe-refresh gesture only swaps in a fresh adapter
 * and ends the spinner. View references and the task are set up in onCreateView and released in
 * onDestroyView, so the callbacks check listView for null first.
 */
package nono.camera.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.HashMap;

import carbon.Analytics;
import nono.camera.activity.FilterPreviewActivity;
import nono.camera.adapter.FilterCategoryAdapter;
import nono.camera.catalog.PackageFilter;
import nono.camera.util.Utils;
import nono.camera.widget.PaginationCallback;
import nono.camera.widget.PaginationListView;

import snap.foto.editor.doggy.face.collage.R;

public final class FilterCategoryFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        PaginationCallback {

    /**
     * Package-private rather than private, like listView and page; null before onCreateView and
     * after onDestroyView.
     */
    FilterCategoryAdapter adapter;

    PaginationListView listView;

    /**
     * Zero-based page number passed as the only argument of each FilterListTask; no method of this
     * class increments it.
     */
    int page;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Holds at most one load at a time, because each new request goes through cancelLoad first.
     */
    private FilterListTask loadTask;

    /**
     * The position is stored under "filter_fragment_position", but no method of this class reads
     * it back.
     */
    public static FilterCategoryFragment newInstance(final int position) {
        Bundle args = new Bundle();
        args.putInt("filter_fragment_position", position);

        FilterCategoryFragment f = new FilterCategoryFragment();
        f.setArguments(args);

        return f;
    }

    /**
     * The framework rebuilds fragments through this no-argument constructor, so arguments must
     * travel in the Bundle set by newInstance.
     */
    public FilterCategoryFragment() {}

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause so each visible period is reported once.
        Analytics.onPageStart("FilterCategoryFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();

        Analytics.onPageEnd("FilterCategoryFragment");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.filter_category_fragment,
                container, false);

        refreshLayout = (SwipeRefreshLayout) root
                .findViewById(R.id.filter_category_fragment_list_refresh);
        refreshLayout.setOnRefreshListener(this);

        adapter = new FilterCategoryAdapter(getContext());
        listView = (PaginationListView) root
                .findViewById(R.id.filter_category_fragment_list);
        listView.setOnItemClickListener(this);
        listView.setPaginationCallback(this);
        listView.setAdapter(adapter);
        // A new view starts over at page zero with no load in flight.
        page = 0;

        loadTask = null;

        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Listener and adapter references are cleared before the load is cancelled; from here on
        // the null listView makes onRefresh, onRefreshRequest and onLoadMoreRequest skip their
        // work.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout = null;

        listView.setAdapter(null);
        listView = null;

        adapter = null;

        cancelLoad();

        View root = getView();
        if (root != null) {
            FrameLayout fl = (FrameLayout) root
                    .findViewById(R.id.filter_category_root);
            if (fl != null) {
                fl.removeAllViews();
            }
        }
    }

    @Override
    public final void onRefresh() {
        if (listView != null) {
            // Replaces the adapter with a new instance, so earlier items are dropped; no load is
            // started here, and the spinner is stopped at once.
            adapter = new FilterCategoryAdapter(getContext());
            listView.setAdapter(adapter);
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int i,
            final long id) {
        Object obj = parent.getItemAtPosition(i);
        // Rows whose item is null or not a PackageFilter are ignored.
        if (obj == null) {
            return;
        }

        if (!(obj instanceof PackageFilter)) {
            return;
        }

        PackageFilter item = (PackageFilter) obj;
        new StringBuilder("on item click, i: ").append(i).append(", package name: ")
                .append(item.packageName);

        // The preview screen receives the package under the "package_name" extra.
        Intent intent = new Intent(getActivity(), FilterPreviewActivity.class);
        intent.putExtra("package_name", item.packageName);
        getActivity().startActivity(intent);

        // The same click is reported twice: once as a logged event with the package in a map, once
        // as a tracked event with the package as its label.
        HashMap map = new HashMap();
        map.put("package", item.packageName);
        Analytics.logEvent(getActivity(), "filter_online_click", map);
        Analytics.trackEvent(getActivity(), "filter_online_click", "click", item.packageName);
    }

    @Override
    public final void onRefreshRequest() {
        if (listView != null) {
            // Load state 1 is set before the task starts; a refresh also resets page to 0, so a
            // refresh after several loads fetches page 0 again.
            listView.setLoadState(1);
            cancelLoad();
            page = 0;
            loadTask = new FilterListTask(this);
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{page});
        }
    }

    @Override
    public final void onLoadMoreRequest() {
        if (listView != null) {
            listView.setLoadState(1);
            cancelLoad();
            loadTask = new FilterListTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{page});
        }
    }

    /**
     * cancel(true) may interrupt the worker thread; the reference is cleared whether or not a task
     * was running.
     */
    private void cancelLoad() {
        if (Utils.isAsyncTaskRunning(loadTask)) {
            loadTask.cancel(true);
        }

        loadTask = null;
    }

}
