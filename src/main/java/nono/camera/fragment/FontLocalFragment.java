/*
 * Lists every font row from the local provider, newest update first, in a ListView inside its
 * layout. Loader 0 hands its cursor to the adapter in onLoadFinished and takes it back in
 * onLoaderReset. Each row's trash button goes to FontLocalTrashListener, which asks for
 * confirmation and then deletes through the task field kept here. Page start and end are reported
 * to analytics.
 */
package nono.camera.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import nono.camera.adapter.FontLocalAdapter;
import nono.camera.provider.ProviderContract;
import nono.camera.task.FontDeleteTask;

import snap.foto.editor.doggy.face.collage.R;

public final class FontLocalFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Package-private so FontDeleteConfirmCallback can check whether a delete is still running and
     * store the new task; cleared in onDestroyView.
     */
    FontDeleteTask task;
    private FontLocalAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        carbon.Analytics.onPageStart("FontLocalFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        carbon.Analytics.onPageEnd("FontLocalFragment");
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
        View view = inflater.inflate(R.layout.font_local_fragment, container, false);

        // Here the list is a child found by id inside the inflated layout, not the layout's root.
        ListView listView = (ListView) view.findViewById(R.id.font_local_fragment_list);

        adapter = new FontLocalAdapter(getContext());
        adapter.setClickListener(new FontLocalTrashListener(this));

        listView.setAdapter(adapter);

        // initLoader keeps a surviving loader with id 0 across view recreation and redelivers its
        // cursor instead of querying again.
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        View content = getView();
        // The root is whatever font_local_fragment inflates, so the adapter is detached here only
        // when that root is itself a ListView.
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

        // No selection is passed, so every font row is shown; any id other than 0 returns null.
        switch (id) {
            case 0: {
                String order = "update_time DESC";

                loader = new CursorLoader(
                        getContext(),
                        ProviderContract.fontUri,
                        ProviderContract.FONT_COLUMNS,
                        null,
                        null,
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
                // A null adapter means the view has been torn down, and the cursor is then not
                // handed on.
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
                    // Clearing the adapter's cursor before the loader closes it keeps the list
                    // from reading a closed cursor.
                    adapter.setCursor(null);
                }

                break;
            }
            default: {

                break;
            }
        }
    }

}
