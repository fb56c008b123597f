/*
 * Opens the editor through EditorScreens the way the home buttons do, and checks it end to end. It
 * covers the rendered picture in each mode, the child screens started for results, saving to DCIM
 * and sharing, the gift popup, and back. Background tasks wait in a paused executor and run only
 * when settle is called, so each click or result is followed by settle before anything is checked.
 * Test photos are solid PNGs, so a colour read at a point tells which photo ended up there.
 */
package nono.camera.activity;

import static nono.camera.activity.EditorScreens.click;
import static nono.camera.activity.EditorScreens.collageIntent;
import static nono.camera.activity.EditorScreens.intent;
import static nono.camera.activity.EditorScreens.open;
import static nono.camera.activity.EditorScreens.panels;
import static nono.camera.activity.EditorScreens.photo;
import static nono.camera.activity.EditorScreens.session;
import static nono.camera.activity.EditorScreens.sessionName;
import static nono.camera.activity.EditorScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import nono.camera.editor.menu.CollageWorkspace;
import nono.camera.editor.menu.PhotoEditor;
import nono.camera.sticker.CollageLayer;
import nono.camera.storage.StorageManager;
import nono.camera.util.EditSessionUtils;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The editor screen as the home buttons open it: the picture, the child screens, save and share,
 * the gift popup and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void mount() {
        // Runs before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static int centre(Bitmap bitmap) {
        // For a 120 by 80 photo this reads pixel (60, 40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void opensThePictureInEachMode() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 120, 80, Color.RED);
        File blue = photo(folder.getRoot(), "blue.png", 80, 120, Color.BLUE);

        EditorActivity photo = open(intent("EditPhoto", red));
        // The content layer keeps the Uri of the file it was given, and its render shows red at
        // the centre.
        assertEquals(Uri.fromFile(red), ((PhotoEditor) session(photo)).getContentLayer().getUri());
        assertEquals(Color.RED, centre(session(photo).renderBitmap()));

        assertEquals(Color.BLUE, centre(session(open(intent("NoCrop", blue))).renderBitmap()));

        EditorActivity collage = open(collageIntent(red, blue));
        CollageLayer cells = ((CollageWorkspace) session(collage)).getCollageLayout();
        assertEquals(2, cells.getPhotoCount());
        Bitmap picture = session(collage).renderBitmap();
        RectF[] rects = cells.getCollageRects();
        // The collage keeps the photos in the order they were passed, red in the first cell and
        // blue in the second, each checked at the centre of its cell rect within the render.
        assertEquals(Color.RED, picture.getPixel((int) rects[0].centerX(), (int) rects[0].centerY()));
        assertEquals(Color.BLUE, picture.getPixel((int) rects[1].centerX(), (int) rects[1].centerY()));
    }

    @Test
    public void cropAdjustAndFilterOpenOnTheSessionFileAndTheirResultIsApplied() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 120, 80, Color.RED);
        EditorActivity editor = open(intent("EditPhoto", red));

        click(editor, R.id.photo_edit_first_menu_crop);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // Crop, adjust and filter use request codes 0, 1 and 2.
        assertEquals(0, crop.requestCode);
        assertEquals(EditCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(red), crop.intent.getData());
        // The output path comes as a Uri string in EXTRA_TEXT, inside a folder named after the
        // edit session.
        File out = new File(Uri.parse(crop.intent.getStringExtra(Intent.EXTRA_TEXT)).getPath());
        assertEquals(sessionName(editor), out.getParentFile().getName());

        // Writes a 60 by 60 green PNG at that path and hands its Uri back as the crop result;
        // after settle, the editor renders green.
        photo(out.getParentFile(), out.getName(), 60, 60, Color.GREEN);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        settle();
        assertEquals(Color.GREEN, centre(session(editor).renderBitmap()));

        click(editor, R.id.photo_edit_first_menu_adjust);
        IntentForResult adjust = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, adjust.requestCode);
        assertEquals(EditAdjustActivity.class.getName(), adjust.intent.getComponent().getClassName());
        // Adjust opens on the file the crop result returned, not on the original red photo.
        assertEquals(Uri.fromFile(out), adjust.intent.getData());

        click(editor, R.id.photo_edit_first_menu_filter);
        IntentForResult filter = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, filter.requestCode);
        assertEquals(EditFilterActivity.class.getName(), filter.intent.getComponent().getClassName());
    }

    @Test
    public void forwardSavesThePictureToDcimAndTheResultShares() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 120, 80, Color.RED);
        EditorActivity editor = open(intent("EditPhoto", red));

        click(editor, R.id.editor_top_bar_forward);
        File snap = new File(StorageManager.getDcimStorage().getDcimPath());
        TextView path = (TextView) editor.findViewById(R.id.editor_result_saved_path);
        // Saving is asynchronous. The loop runs settle up to 10 times, each one 60 rounds of
        // background tasks plus 100 ms of looper clock, until the saved-path label has text.
        for (int i = 0; i < 10 && path.getText().length() == 0; i++) {
            settle();
        }
        File written = null;
        // The written file is the DCIM entry whose absolute path appears in the label; if none
        // matches, written stays null and the next assertion fails.
        for (File file : snap.listFiles()) {
            if (path.getText().toString().contains(file.getAbsolutePath())) {
                written = file;
            }
        }
        assertTrue(written.getName().endsWith(".png"));
        // unpaid: the watermark sits in the bottom-right corner of the red picture
        Bitmap picture = BitmapFactory.decodeFile(written.getPath());
        assertEquals(Color.RED, picture.getPixel(1, 1));
        assertNotEquals(Color.RED, picture.getPixel(picture.getWidth() - 2, picture.getHeight() - 2));

        // Share sends the saved file's Uri with ACTION_SEND; with no Instagram app present, that
        // button only shows a toast.
        click(editor, R.id.btn_other);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(written), share.getParcelableExtra(Intent.EXTRA_STREAM));
        click(editor, R.id.btn_instagram);
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());

        // A second forward finishes the editor.
        click(editor, R.id.editor_top_bar_forward);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void giftShowsThePopupAndBackClosesThePanelThenLeavesAndPurges() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 120, 80, Color.RED);
        EditorActivity editor = open(intent("EditPhoto", red));
        // The session folder is the parent of any unit path composed for this session name.
        File session = new File(EditSessionUtils.composeEditSessionUnitPath(editor, sessionName(editor), "unit"))
                .getParentFile();

        click(editor, R.id.photo_edit_first_menu_gift);
        assertTrue(editor.popup.isShowing());
        // Clicking the popup's content and settling dismisses it, and the editor drops its
        // reference to it.
        editor.popup.getContentView().performClick();
        settle();
        assertNull(editor.popup);

        click(editor, R.id.photo_edit_first_menu_fit);
        // Fit slides one panel into the toolbar frame; back removes it after settle and keeps the
        // editor open.
        assertEquals(1, panels(editor).getChildCount());
        editor.onBackPressed();
        settle();
        assertEquals(0, panels(editor).getChildCount());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Leaving with back deletes the session folder.
        assertFalse(session.exists());
    }
}
