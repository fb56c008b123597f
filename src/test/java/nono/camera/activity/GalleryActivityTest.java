/*
 * Checks the gallery's multi-select limit and its folder filter over photos written into a
 * temporary folder. Each test registers a media provider rooted at that folder, builds the gallery
 * with the action under test, and taps photos through HomeActivityTest's helpers. Results are read
 * from the finished gallery's result intent.
 */
package nono.camera.activity;

import static nono.camera.activity.HomeActivityTest.idle;
import static nono.camera.activity.HomeActivityTest.photo;
import static nono.camera.activity.HomeActivityTest.tapPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;

import nono.camera.catalog.GalleryFolder;
import nono.camera.catalog.SortIndexes;
import nono.camera.media.MediaStoreProvider;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The gallery's selection and folder rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    private GalleryActivity open(String action) {
        // The provider is registered before the activity is built, so the gallery's first query
        // already sees the photos made in the test.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider(photos.getRoot()));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(action)).setup().get();
        idle();
        return gallery;
    }

    @Test
    public void multiSelectStopsAtNineAndTapsAgainDeselect() throws IOException {
        File folder = photos.newFolder("Camera");
        for (int i = 0; i < 10; i++) {
            photo(folder, i + ".png");
        }
        GalleryActivity gallery = open("snap.foto.editor.doggy.face.collage.gallery.MultiSelect");
        for (int i = 0; i < 10; i++) {
            // Ten taps cover rows 0 to 3 at three per row; the tenth goes past the nine-photo cap
            // and is ignored.
            tapPhoto(gallery, i / 3, i % 3);
        }
        tapPhoto(gallery, 0, 0);
        gallery.findViewById(R.id.gallery_toolbar_next).performClick();
        // Nine selected, then the first tapped again and deselected, leaves 8 paths.
        assertEquals(8, shadowOf(gallery).getResultIntent().getStringArrayExtra("selected_paths").length);
    }

    @Test
    public void folderChoiceShowsOnlyThatFolder() throws IOException {
        photo(photos.newFolder("Camera"), "a.png");
        File other = photos.newFolder("Other");
        photo(other, "b.png");
        GalleryActivity gallery = open(null);
        ListView photoList = (ListView) gallery.findViewById(R.id.gallery_photo_list);
        assertEquals(2, countPhotos(photoList));

        gallery.findViewById(R.id.gallery_toolbar_folder).performClick();
        ListView folders = (ListView) gallery.findViewById(R.id.gallery_folder_list);
        // Two folders give three entries; the search below starts at 1 and so skips the first
        // entry.
        assertEquals(3, folders.getAdapter().getCount());
        int otherRow = 1;
        while (!other.getPath().equals(((GalleryFolder) folders.getAdapter().getItem(otherRow)).path)) {
            otherRow++;
        }
        folders.performItemClick(null, otherRow, otherRow);
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals("Other", ((TextView) gallery.findViewById(R.id.gallery_toolbar_folder)).getText().toString());
        assertEquals(1, countPhotos(photoList));
        tapPhoto(gallery, 0, 0);
        assertEquals(new File(other, "b.png").getAbsolutePath(), shadowOf(gallery).getResultIntent().getData().getPath());
        assertFalse(shadowOf(gallery).getResultIntent().hasExtra("selected_paths"));
    }

    private static int countPhotos(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SortIndexes row = (SortIndexes) list.getAdapter().getItem(i);
            // Each row holds up to three photo slots, and a slot counts only when its index is
            // zero or more.
            n += (row.sortIndex >= 0 ? 1 : 0) + (row.tabIndex >= 0 ? 1 : 0) + (row.rowIndex >= 0 ? 1 : 0);
        }
        return n;
    }
}
