/*
 * Shows the online sticker packages of one category as a paged list and opens a package when its
 * row is tapped. The PaginationListView asks for data through onRefreshRequest and
 * onLoadMoreRequest. Each request starts a StickerListTask, which reads this fragment's arguments,
 * listView, adapter and page directly, appends the results and moves page forward. Only one task
 * is referenced at a time, and cancelLoading runs before each new one. onCreateView must run
 * before any request, and onDestroyView nulls the views so that later results change nothing.
 */
package nono.camera.fragment;

import android.content.Context;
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
import nono.camera.adapter.StickerPackageAdapter;
import nono.camera.catalog.PackageSticker;
import nono.camera.util.Utils;
import nono.camera.widget.PaginationCallback;
import nono.camera.widget.PaginationListView;

import snap.foto.editor.doggy.face.collage.R;

public final class StickerCategoryFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, PaginationCallback {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Package-private, like adapter and page, because StickerListTask reads and writes them. A
     * null listView means there is no view, and every request is then ignored.
     */
    PaginationListView listView;
    StickerPackageAdapter adapter;
    private StickerListTask loadTask;
    /**
     * Zero-based number of the next page to fetch. StickerListTask increments it after each
     * non-empty result, so after pages 0 and 1 both return packages it holds 2.
     */
    int page;

    /**
     * The type is stored under sticker_fragment_position. StickerListTask maps 3 to 8 to a
     * category filter, and maps 9 or any other value to no filter.
     */
    public static StickerCategoryFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("sticker_fragment_position", type);
        StickerCategoryFragment fragment = new StickerCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span covers only the time this
        // fragment is resumed.
        Analytics.onPageStart("StickerCategoryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("StickerCategoryFragment");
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
        final View v = inflater.inflate(R.layout.sticker_online_fragment, container, false);
        this.refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.sticker_online_fragment_list_refresh);
        this.refreshLayout.setOnRefreshListener(this);

        this.adapter = new StickerPackageAdapter(this.getContext());
        this.listView = (PaginationListView) v.findViewById(R.id.sticker_online_fragment_list);
        this.listView.setOnItemClickListener(this);
        this.listView.setPaginationCallback(this);
        this.listView.setAdapter(this.adapter);

        // A recreated view starts again from page 0 with no task, even when the same fragment
        // instance is reused.
        this.page = 0;
        this.loadTask = null;

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.refreshLayout.setOnRefreshListener(null);
        this.refreshLayout = null;

        this.listView.setAdapter(null);
        this.listView = null;
        this.adapter = null;

        // Runs after listView is null, so a task that still finishes finds no list in
        // onPostExecute and changes nothing.
        this.cancelLoading();

        View v = this.getView();
        if (null != v) {
            FrameLayout rootLayout = (FrameLayout) v.findViewById(R.id.sticker_online_root);
            if (null != rootLayout) {
                rootLayout.removeAllViews();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Swapping in a new empty adapter drops every loaded package. page keeps its value; only
        // onRefreshRequest sets it back to 0. The spinner is cleared at once instead of waiting for a fetch.
        if (null != this.listView) {
            this.adapter = new StickerPackageAdapter(this.getContext());
            this.listView.setAdapter(this.adapter);
        }
        if (null != this.refreshLayout) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows holding a PackageSticker react to a tap; null or other items are ignored.
        Object target = parent.getItemAtPosition(position);
        if (null != target && target instanceof PackageSticker) {
            PackageSticker packageSticker = (PackageSticker) target;
            new StringBuilder("on item click, i: ")
                    .append(position)
                    .append(", package name: ")
                    .append(packageSticker.packageName);
            Analytics.openLink(this.getActivity(), "package_sticker://" + packageSticker.packageName);

            // for analytics of package click
            HashMap<String, String> map = new HashMap<>();
            map.put("package", packageSticker.packageName);
            // The same tap is reported twice: once with a map, and once as a tracked event with
            // the package name as the last argument.
            Analytics.logEvent(this.getActivity(), "sticker_online_click", map);
            Analytics.trackEvent(this.getActivity(), "sticker_online_click", "click", packageSticker.packageName);
        }
    }

    @Override
    public void onRefreshRequest() {
        if (null != this.listView) {
            // loading
            this.listView.setLoadState(1);
            // Any running fetch is cancelled first, so only the newest task can deliver results.
            this.cancelLoading();
            // A refresh restarts from page 0, whereas onLoadMoreRequest keeps the current page.
            this.page = 0;
            this.loadTask = new StickerListTask(this);
            // The thread pool executor lets this fetch run alongside other AsyncTasks instead of
            // queueing behind them on the serial executor.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.page);
        }
    }

    @Override
    public void onLoadMoreRequest() {
        if (null != this.listView) {
            // loading
            this.listView.setLoadState(1);
            this.cancelLoading();
            this.loadTask = new StickerListTask(this);
            // Sends the value left by the last non-empty result. After an empty or failed page,
            // page is unchanged, so the same number is requested again.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.page);
        }
    }

    private void cancelLoading() {
        // A task is cancelled only when Utils reports it as running. cancel(true) may interrupt
        // its thread, and a cancelled AsyncTask calls onCancelled instead of onPostExecute.
        if (Utils.isAsyncTaskRunning(this.loadTask)) {
            this.loadTask.cancel(true);
        }
        // Cleared in every case, so no finished task stays referenced.
        this.loadTask = null;
    }

}
