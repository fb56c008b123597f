/*
 * Shows the hot list of online sticker packages in pages and opens a package when its row is
 * tapped. It follows the same flow as the category list, but it takes no arguments and loads
 * through HotStickerPageTask, passing page as the only parameter. The PaginationListView drives
 * loading through onRefreshRequest and onLoadMoreRequest, while the swipe gesture calls onRefresh.
 * Only one task is kept in loadTask, and it is cancelled before the next one starts.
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

public final class StickerHotFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, PaginationCallback {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Null between onDestroyView and the next onCreateView. Every request checks it before doing
     * any work.
     */
    PaginationListView listView;
    StickerPackageAdapter adapter;
    /**
     * Zero-based page handed to each HotStickerPageTask. Within this class only onCreateView and
     * onRefreshRequest write it, and onLoadMoreRequest sends whatever value it currently holds.
     */
    int page;
    private HotStickerPageTask loadTask;

    /**
     * No arguments are set, unlike StickerCategoryFragment, so getArguments stays null for this
     * fragment.
     */
    public static StickerHotFragment newInstance() {
        return new StickerHotFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause to time how long this tab is resumed.
        Analytics.onPageStart("StickerHotFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("StickerHotFragment");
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

        // Each new view gets a fresh empty adapter, so packages loaded by an earlier view are not
        // shown again.
        this.adapter = new StickerPackageAdapter(this.getContext());
        this.listView = (PaginationListView) v.findViewById(R.id.sticker_online_fragment_list);
        this.listView.setOnItemClickListener(this);
        this.listView.setPaginationCallback(this);
        this.listView.setAdapter(this.adapter);

        // Loading starts over at page 0 with no task held.
        this.page = 0;
        this.loadTask = null;

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Once listView is null, onRefreshRequest and onLoadMoreRequest do nothing, so no new task can start after
        // the view is gone.
        this.refreshLayout.setOnRefreshListener(null);
        this.refreshLayout = null;

        this.listView.setAdapter(null);
        this.listView = null;
        this.adapter = null;

        // Called after the views are released. A cancelled AsyncTask skips onPostExecute, so its
        // result never reaches the list.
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
        // Replaces the adapter with an empty one, discarding loaded packages. page keeps its value
        // until onRefreshRequest resets it. The spinner is hidden right away.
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
        Object target = parent.getItemAtPosition(position);
        // A null item, or any item that is not a PackageSticker, opens nothing and logs nothing.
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
            // The tap is reported both as a logged event with a map and as a tracked event with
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
            // Stops the previous fetch before a new one replaces it in loadTask.
            this.cancelLoading();
            // Pull-to-refresh style loading always asks for the first page.
            this.page = 0;
            this.loadTask = new HotStickerPageTask(this);
            // Runs on the shared thread pool rather than the serial AsyncTask queue.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.page);
        }
    }

    @Override
    public void onLoadMoreRequest() {
        if (null != this.listView) {
            // loading
            this.listView.setLoadState(1);
            this.cancelLoading();
            this.loadTask = new HotStickerPageTask(this);
            // Passes the current page unchanged; this class never advances it itself.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.page);
        }
    }

    private void cancelLoading() {
        // Cancels only a task that Utils reports as running; cancel(true) may interrupt its
        // thread.
        if (Utils.isAsyncTaskRunning(this.loadTask)) {
            this.loadTask.cancel(true);
        }
        // The reference is dropped whether or not a cancel was needed.
        this.loadTask = null;
    }
}
