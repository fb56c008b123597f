/*
 * Shows the device's images newest first in a list whose rows hold three photos each, with a
 * folder list that can overlay it to narrow the photos to one folder. The media-store cursor
 * queried in onCreate is owned here: the photo adapter reads it and onDestroy closes it. Clicks
 * are wired to listener objects built with this activity, and the handlers below act on a toolbar
 * view id, a folder row or a photo row. Whether a photo tap returns at once or toggles a selection
 * depends on the intent action read in onCreate.
 */
package nono.camera.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import nono.camera.adapter.GalleryFolderAdapter;
import nono.camera.adapter.GalleryPhotoAdapter;
import nono.camera.catalog.GalleryFolder;
import nono.camera.catalog.SortIndexes;
import nono.camera.view.GalleryPhotoRow;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Picks one photo (its Uri as the result data) or, with the MultiSelect action, up to nine
 * ("selected_paths"), from the media store's images in rows of three, by folder.
 */
public class GalleryActivity extends BaseActivity {
    /**
     * Fixed in onCreate from the launching intent's action; it decides both the next button's
     * visibility and what a photo tap does.
     */
    private boolean multiSelect;
    private GalleryPhotoAdapter photoAdapter;
    private GalleryFolderAdapter folderAdapter;
    private ListView folderList;
    private TextView folderTitle;
    /**
     * Kept so onDestroy can close it; the query may give null, which the close step checks.
     */
    private Cursor cursor;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own toolbar views, so the theme's action bar is hidden when
        // present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        multiSelect = "snap.foto.editor.doggy.face.collage.gallery.MultiSelect".equals(getIntent().getAction());
        findViewById(R.id.gallery_toolbar_back).setOnClickListener(new GalleryBackClickListener(this));
        findViewById(R.id.gallery_toolbar_folder).setOnClickListener(new GalleryFolderClickListener(this));
        findViewById(R.id.gallery_toolbar_next).setOnClickListener(new GalleryNextClickListener(this));
        // Only multi-select has a next step; single pick returns on the first tap.
        findViewById(R.id.gallery_toolbar_next).setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        folderTitle = (TextView) findViewById(R.id.gallery_toolbar_folder);

        photoAdapter = new GalleryPhotoAdapter(this, false);
        ListView photoList = (ListView) findViewById(R.id.gallery_photo_list);
        photoList.setAdapter(photoAdapter);
        photoList.setOnItemClickListener(new GalleryItemClickListener(this));
        folderAdapter = new GalleryFolderAdapter(this);
        folderList = (ListView) findViewById(R.id.gallery_folder_list);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new GalleryItemClickListener2(this));

        // Only the id and file path columns are fetched, ordered by DATE_ADDED descending so the
        // newest photos come first.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        photoAdapter.changeCursor(cursor);
        // Set after the cursor is handed over, so the adapter can name the folder from its loaded
        // data.
        folderTitle.setText(photoAdapter.getFolderName());
    }

    @Override
    protected void onDestroy() {
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    /**
     * The toolbar's back, folder and next buttons.
     */
    final void onToolbarClick(int viewId) {
        switch (viewId) {
            case R.id.gallery_toolbar_back:
                finish();
                break;
            case R.id.gallery_toolbar_folder:
                if (folderList.getVisibility() == View.VISIBLE) {
                    folderList.setVisibility(View.GONE);
                } else {
                    // The folder list is rebuilt each time it opens, from a copy of the adapter's
                    // folders, with the current folder passed along.
                    folderAdapter.setFolders(photoAdapter.copyFolders(), photoAdapter.getSelectedFolder());
                    folderList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.gallery_toolbar_next:
                List paths = photoAdapter.getSelectedPaths();
                // With nothing selected the tap does nothing and the activity stays open.
                if (!paths.isEmpty()) {
                    // The typed toArray gives a String[], which the extra needs.
                    setResult(RESULT_OK, new Intent().putExtra("selected_paths", (String[]) paths.toArray(new String[0])));
                    finish();
                }
                break;
        }
    }

    /**
     * A folder row: shows that folder's photos.
     */
    final void onFolderItemClick(AdapterView parent, View view, int position, long id) {
        GalleryFolder folder = (GalleryFolder) folderAdapter.getItem(position);
        photoAdapter.setSelectedFolder(folder.path);
        folderTitle.setText(photoAdapter.getFolderName());
        folderList.setVisibility(View.GONE);
    }

    /**
     * A photo row: the column comes from the row's last touch.
     */
    final void onPhotoItemClick(AdapterView parent, View view, int position, long id) {
        // Example: a row 300 wide touched at x 250 gives 250 * 3 / 300 = 2.5, truncated to column
        // 2; a touch at x 300 gives 3, which the min caps at 2.
        int column = Math.min(2, (int) (((GalleryPhotoRow) view).getLastTouchX() * 3 / view.getWidth()));
        SortIndexes row = (SortIndexes) photoAdapter.getItem(position);
        // Columns 0, 1 and 2 read the row's sortIndex, tabIndex and rowIndex in that order.
        int index = column == 0 ? row.sortIndex : column == 1 ? row.tabIndex : row.rowIndex;
        // A negative index ends the tap with no result and no change to the selection.
        if (index < 0) {
            return;
        }
        String path = photoAdapter.getPath(index);
        if (!multiSelect) {
            // Single pick returns the photo's file path as a file Uri and closes.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
            finish();
        } else if (photoAdapter.isSelected(path)) {
            photoAdapter.removeSelected(path);
        } else if (photoAdapter.canSelectMore()) {
            photoAdapter.addSelected(path);
        }
    }
}
