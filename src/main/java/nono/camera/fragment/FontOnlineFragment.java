/*
 * Presents the online font catalog with swipe-to-refresh and item taps that open a preview. At
 * most one FontListTask is kept in loadTask. Every load request cancels the previous task first,
 * so a stale page cannot land after a newer request. The package-private fields are shared with
 * FontListTask and are nulled when the view is destroyed.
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

import nono.camera.activity.FontPreviewActivity;
import nono.camera.adapter.FontOnlineAdapter;
import nono.camera.catalog.PackageFont;
import nono.camera.util.Utils;
import nono.camera.widget.PaginationCallback;
import nono.camera.widget.PaginationListView;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Paged list of online fonts. PaginationListView asks for pages through onRefreshRequest and
 * onLoadMoreRequest, and FontListTask writes results back into adapter, listView and page.
 */
public final class FontOnlineFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        PaginationCallback {

    FontOnlineAdapter adapter;
    PaginationListView listView;
    /**
     * Next page number to request; a refresh request resets it to 0, and FontListTask advances it
     * after each non-empty page.
     */
    int page;

    private SwipeRefreshLayout refreshLayout;
    private FontListTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        carbon.Analytics.onPageStart("FontOnlineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        carbon.Analytics.onPageEnd("FontOnlineFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_online_fragment, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.font_online_fragment_list_refresh);
        refreshLayout.setOnRefreshListener(this);

        adapter = new FontOnlineAdapter(getContext());

        listView = (PaginationListView) view.findViewById(R.id.font_online_fragment_list);
        listView.setOnItemClickListener(this);
        listView.setPaginationCallback(this);
        listView.setAdapter(adapter);

        // A new view starts from the first page with no task in flight, even when the fragment
        // instance is reused.
        page = 0;
        loadTask = null;

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Listeners, adapter and list are released before the task is cancelled; FontListTask
        // checks listView and adapter for null, so a task that finishes in between changes
        // nothing.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout = null;

        listView.setAdapter(null);
        listView = null;

        adapter = null;

        cancelLoadTask();

        // Frees the views.
        View view = getView();

        if (view != null) {
            // Emptying the root releases its child views along with the references they hold.
            FrameLayout root = (FrameLayout) view.findViewById(R.id.font_online_root);

            if (root != null) {
                root.removeAllViews();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (listView != null) {
            // A swipe swaps in a fresh, empty adapter and stops the spinner at once; it neither
            // starts a fetch nor resets page.
            adapter = new FontOnlineAdapter(getContext());
            listView.setAdapter(adapter);
        }

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long id) {
        Object o = parent.getItemAtPosition(i);

        // Items that are not PackageFont are ignored.
        if (o != null && o instanceof PackageFont) {
            PackageFont font = (PackageFont) o;

            new StringBuilder("on item click, i: ").append(i)
                    .append(", package name: ").append(font.packageName);

            Intent intent = new Intent(getActivity(), FontPreviewActivity.class);
            intent.putExtra("package_name", font.packageName);
            getActivity().startActivity(intent);

            // Statistics
            HashMap<String, String> map = new HashMap<>();
            map.put("package", font.packageName);

            // The same click is reported twice: once with the package name in a map, and once with
            // the package name as the last argument.
            carbon.Analytics.logEvent(getActivity(), "font_online_click", map);
            carbon.Analytics.trackEvent(getActivity(), "font_online_click", "click", font.packageName);
        }
    }

    @Override
    public void onRefreshRequest() {
        if (listView != null) {
            // Loading.
            listView.setLoadState(1);

            // Cancelling first and then resetting page to 0 makes a refresh restart from the first
            // page, whatever earlier loads did.
            cancelLoadTask();

            page = 0;
            loadTask = new FontListTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page);
        }
    }

    @Override
    public void onLoadMoreRequest() {
        if (listView != null) {
            // Loading.
            listView.setLoadState(1);

            cancelLoadTask();

            loadTask = new FontListTask(this);
            // Load-more sends the current page, which FontListTask has already advanced after the
            // last successful page.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, page);
        }
    }

    /**
     * cancel(true) may interrupt the running fetch, and a cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so its results are never applied. The field is nulled whether or
     * not a task was running.
     */
    private void cancelLoadTask() {
        if (Utils.isAsyncTaskRunning(loadTask)) {
            loadTask.cancel(true);
        }

        loadTask = null;
    }

}
