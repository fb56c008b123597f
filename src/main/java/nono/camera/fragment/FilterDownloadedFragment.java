/*
 * Shows the filters stored locally that are not flagged as deleted, newest update first.
 * onCreateView builds the adapter and starts loader 0. The loader's cursor reaches the adapter in
 * onLoadFinished and is taken back in onLoaderReset. Tapping a row opens FilterPreviewActivity
 * with that row's package name, and the adapter's trash button is routed to TrashClickListener,
 * which asks for confirmation first. Page start and end are reported to analytics in onResume and
 * onPause.
 */
package nono.camera.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import nono.camera.activity.FilterPreviewActivity;
import nono.camera.adapter.FilterDownloadedAdapter;
import nono.camera.provider.ProviderContract;
import nono.camera.task.FilterDeleteTask;

import snap.foto.editor.doggy.face.collage.R;

public final class FilterDownloadedFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    /**
     * Package-private so helpers in this package can reach it; cleared in onDestroyView together
     * with the adapter.
     */
    FilterDeleteTask task;
    private FilterDownloadedAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        carbon.Analytics.onPageStart("FilterDownloadedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        carbon.Analytics.onPageEnd("FilterDownloadedFragment");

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
        // The layout's root is itself the ListView, which is why this cast works and why
        // onDestroyView can find the list through getView().
        ListView view = (ListView) inflater.inflate(R.layout.filter_downloaded_fragment, container, false);

        adapter = new FilterDownloadedAdapter(getContext());
        // The listener holds this fragment so the confirmation dialog can be built on its
        // activity.
        adapter.setClickListener(new TrashClickListener(this));

        view.setAdapter(adapter);
        view.setOnItemClickListener(this);

        // initLoader reuses a surviving loader with id 0, so a recreated view gets the current
        // cursor instead of starting a new query.
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        View content = getView();
        // Detaching the adapter before dropping it keeps the ListView from pointing at an adapter
        // whose cursor is about to be released.
        if (content != null && content instanceof ListView) {
            ((ListView) content).setAdapter(null);
        }

        adapter = null;
        task = null;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        new StringBuilder("onCreateLoader, id: ").append(id);

        CursorLoader loader = null;

        // Only id 0 is known; any other id returns null.
        switch (id) {
            case 0: {
                // Binding "0" to the placeholder keeps only rows whose deleted column is 0, so
                // rows marked deleted stay out of the list.
                String where = "deleted=?";
                String[] selectionArgs = new String[] {"0"};
                String order = "update_time DESC";

                loader = new CursorLoader(
                        getContext(),
                        ProviderContract.filterUri,
                        ProviderContract.FILTER_COLUMNS,
                        where,
                        selectionArgs,
                        order);

                break;
            }
            default: {
                break;
            }
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        int id = loader.getId();

        new StringBuilder("onLoadFinished, id: ").append(id);

        switch (id) {
            case 0: {
                // The adapter is null once the view is destroyed, so a cursor delivered late is
                // not handed on.
                if (adapter != null) {
                    adapter.setCursor((Cursor) data);
                }

                break;
            }
            default: {

                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        int id = loader.getId();

        new StringBuilder("onLoaderReset, id: ").append(id);

        switch (id) {
            case 0: {
                if (adapter != null) {
                    // Passing null makes the adapter drop the cursor before the loader closes it.
                    adapter.setCursor(null);
                }

                break;
            }
            default: {

                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int i, long id) {
        Object o = parent.getItemAtPosition(i);

        // Only a Cursor item is handled; any other item at that position is ignored.
        if (o != null && o instanceof Cursor) {
            Cursor cursor = (Cursor) o;
            // Column 1 of FILTER_COLUMNS holds the package name, the same index FilterListTask
            // reads; the read assumes the cursor is already on the clicked row.
            String pn = cursor.getString(1);

            new StringBuilder("on item click, package name: ").append(pn);

            Intent intent = new Intent(getActivity(), FilterPreviewActivity.class);
            intent.putExtra("package_name", pn);
            getActivity().startActivity(intent);
        }
    }

}
