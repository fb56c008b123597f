/*
 * Drives the typography editor under Robolectric from a photo-view intent. The tests check that
 * style items, text returned from the edit-text screen, opacity and swatches change the drawn
 * typography. They check that crop, adjust, filter and sticker screens start with their request
 * codes and that their results reload the picture. They also check that forward saves and offers a
 * share and that back returns to editing. Each test builds the activity through open(), and every
 * helper that acts on it calls settle() afterwards. settle() drains the paused background executor
 * installed in mount() and then advances the main looper, so state is read only after queued work
 * has finished.
 */
package nono.camera.activity;

import static nono.camera.activity.EditorScreens.photo;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import nono.camera.editor.menu.StickerEditor;
import nono.camera.sticker.ImageSticker;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TypographySticker;
import nono.camera.storage.StorageManager;
import nono.camera.typography.TypographyCatalog;
import nono.camera.util.EditSessionUtils;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The typography editor as home's typography button opens it (HomeActivityTest follows the button
 * to this intent): styles and text, colour, the child screens, save and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TGEditorActivityTest {
    /**
     * Gives each test fresh photo files, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open() and kept so a test can save instance state from the same running activity.
     */
    private ActivityController<TGEditorActivity> controller;
    /**
     * Queued AsyncTask work waits here until settle() calls runAll, so the order of layout and
     * loading is under the test's control.
     */
    private PausedExecutorService background;

    @Before
    public void mount() {
        // Reports external storage as mounted before any activity is built in this class.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Background tasks wait for settle, so the screen is laid out before a photo's load
        // comes back, as on a device.
        background = new PausedExecutorService();
        // Has to run before open(), because setup may already queue tasks.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** HomeMenuViewPagerHandler's typography intent: the picked photo and a new session. */
    private TGEditorActivity open(File photo) {
        // The data URI is the picked photo, the component is named by string in the app package,
        // and edit_session carries a new session name; the crop test later finds that name as
        // editor.editSessionId in the crop output's folder.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo))
                .setClassName("snap.foto.editor.doggy.face.collage", TGEditorActivity.class.getName())
                .putExtra("edit_session", EditSessionUtils.newEditSessionName());
        // setup() runs create, start, resume and visibility, so views exist and are laid out
        // before settle.
        controller = Robolectric.buildActivity(TGEditorActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** Runs the background tasks and a few seconds of the main looper's clock. */
    private void settle() {
        // Sixty rounds of 100 ms give six seconds of looper time; each round first runs queued
        // background tasks and then idles the looper, so their results are posted, and tasks
        // queued during that idle run in the next round.
        for (int i = 0; i < 60; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The typography editor's presenter is cast to StickerEditor to reach its overlay of
     * typography and image stickers.
     */
    private static StickerOverlay stickers(TGEditorActivity editor) {
        return ((StickerEditor) editor.editorPresenter).getStickers();
    }

    /** The item views of the HListView in the second menu bar (its only child row). */
    private static ViewGroup items(View list) {
        // The list's first child is the row whose children are the item views, so the child at
        // position i is item i.
        return (ViewGroup) ((ViewGroup) list).getChildAt(0);
    }

    /** A tap on a menu item; a ripple layout hands its clicks to its child. */
    private void click(TGEditorActivity editor, int id) {
        // The id may name a ripple wrapper, so the view is swapped for its child before
        // performClick, and the click reaches the child's listener.
        View view = editor.findViewById(id);
        if (view instanceof MaterialRippleLayout) {
            view = ((MaterialRippleLayout) view).getChildView();
        }
        view.performClick();
        // Settles so that anything the click queued, such as a panel inflation or a load, has
        // finished before the caller asserts.
        settle();
    }

    /** A tap on the content area at the typography's centre. */
    private static void tapTypography(TGEditorActivity editor) {
        // The overlay is the content area's first child; the sticker centre is in overlay
        // coordinates, so adding the overlay's left and top gives content-area coordinates, e.g.
        // an overlay at left 20 and a centre x of 100 give a tap at x 120.
        View overlay = editor.contentLayout.getChildAt(0);
        TypographySticker sticker = stickers(editor).getTypographySticker();
        float x = overlay.getLeft() + sticker.getCenterX();
        float y = overlay.getTop() + sticker.getCenterY();
        // Down and up at one time and place make a plain tap; there is no settle, because the test
        // reads the started activity straight afterwards.
        long now = SystemClock.uptimeMillis();
        editor.contentLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.contentLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Compares pixel by pixel over a's size and reads b at the same coordinates, so b must be at
     * least as large as a; e.g. two 240 by 160 bitmaps that differ only in a 20 by 10 block give
     * 200.
     */
    private static int differing(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void eachStyleAndTheTypedTextShowOverThePhoto() throws IOException {
        // photo() is asked for a 240 by 160 red image in the temporary folder.
        TGEditorActivity editor = open(photo(folder.getRoot(), "red.png", 240, 160, Color.RED));
        StickerOverlay stickers = stickers(editor);
        // A fresh editor starts on typography template 0.
        assertEquals(0, stickers.getTypographySticker().getTemplateIndex());
        // Rendering before any text change gives the baseline for the pixel count at the end; its
        // corner pixel is still the photo's red.
        Bitmap plain = editor.editorPresenter.createBitmap();
        assertEquals(Color.RED, plain.getPixel(1, 1));

        ViewGroup styles = items(editor.secondMenuLayout.getChildAt(0));
        assertEquals(TypographyCatalog.styles.length, styles.getChildCount());
        // i runs 1 to n and i % n maps the last value to 0, so every item, the first included, is
        // clicked after a different one, e.g. with five styles the order is 1, 2, 3, 4, 0.
        for (int i = 1; i <= styles.getChildCount(); i++) {
            int style = i % styles.getChildCount();
            styles.getChildAt(style).performClick();
            assertEquals(style, stickers.getTypographySticker().getTemplateIndex());
        }

        // A tap on the typography starts text editing for a result, and the test expects request
        // code 4.
        tapTypography(editor);
        IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(4, edit.requestCode);
        assertEquals(TGEditTextActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The child screen is built from the exact intent the editor started, so it sees what the
        // editor sent.
        TGEditTextActivity text = Robolectric.buildActivity(TGEditTextActivity.class, edit.intent).setup().get();
        // The random button fills the content field, and the next assertion checks that the text
        // is one of the quotes array.
        text.findViewById(R.id.tg_edit_text_workspace_random).performClick();
        String quote = ((EditText) text.findViewById(R.id.tg_edit_text_workspace_content)).getText().toString();
        assertTrue(Arrays.asList(text.getResources().getStringArray(R.array.quotes)).contains(quote));
        // Done finishes the child with RESULT_OK.
        text.findViewById(R.id.tg_edit_text_menu_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // receiveResult delivers the child's result intent to the editor as onActivityResult for
        // the original request.
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        settle();

        // The sticker keeps the quote with surrounding whitespace trimmed.
        assertEquals(quote.trim(), stickers.getTypographySticker().getContent());
        // A threshold of more than 100 changed pixels, rather than a fixed count, shows that the
        // new text is drawn over the photo.
        assertTrue(differing(plain, editor.editorPresenter.createBitmap()) > 100);
    }

    @Test
    public void opacityAndSwatchColourTheTypographyWhileTheShadowMenuLeavesIt() throws IOException {
        TGEditorActivity editor = open(photo(folder.getRoot(), "red.png", 240, 160, Color.RED));
        TypographySticker sticker = stickers(editor).getTypographySticker();

        // The colour item fills the second menu bar with the colour panel, which also carries the
        // opacity bar.
        click(editor, R.id.tg_editor_first_menu_color);
        View panel = editor.secondMenuLayout.getChildAt(0);
        assertEquals(editor.getString(R.string.opacity),
                ((TextView) panel.findViewById(R.id.tg_editor_second_menu_color_opacity_title)).getText().toString());
        SeekBar opacity = (SeekBar) panel.findViewById(R.id.tg_editor_second_menu_color_opacity_seek_bar);
        // Opacity starts at full, 100.
        assertEquals(100, opacity.getProgress());
        // A tap at the middle of the bar moves progress towards half, and the following assertion
        // only needs it to fall below 100.
        long now = SystemClock.uptimeMillis();
        float y = opacity.getHeight() / 2f;
        opacity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, opacity.getWidth() / 2f, y, 0));
        opacity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, opacity.getWidth() / 2f, y, 0));
        assertTrue(opacity.getProgress() < 100);
        // Alpha is progress scaled to 0..255 and rounded, e.g. progress 50 gives 127.5, which
        // rounds to 128.
        assertEquals(Math.round(opacity.getProgress() * 255 / 100f), sticker.getAlpha());

        // Item 2 of the swatch list is picked.
        ViewGroup swatches = items(panel.findViewById(R.id.tg_editor_second_menu_color_panel));
        swatches.getChildAt(2).performClick();
        // The chosen colour is read from saved instance state under the key for typography colour
        // 0.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        int color = state.getInt("sticker_typography_color_0");
        // Only the RGB bits are compared against the expected swatch, because the alpha byte
        // follows the opacity setting.
        assertEquals(-11645362 & 0xFFFFFF, color & 0xFFFFFF);
        // The saved colour's alpha equals the sticker's, so picking a swatch keeps the opacity set
        // above.
        assertEquals(sticker.getAlpha(), Color.alpha(color));

        click(editor, R.id.tg_editor_first_menu_shadow);
        panel = editor.secondMenuLayout.getChildAt(0);
        // The shadow panel replaces the colour panel rather than stacking on it.
        assertEquals(1, editor.secondMenuLayout.getChildCount());
        // The shadow panel reuses the colour panel's layout, with its title text changed to the
        // shadow string.
        assertEquals(editor.getString(R.string.shadow),
                ((TextView) panel.findViewById(R.id.tg_editor_second_menu_color_opacity_title)).getText().toString());
        // Picking swatch 5 here must leave the saved typography colour as it was, which the last
        // assertion checks.
        items(panel.findViewById(R.id.tg_editor_second_menu_color_panel)).getChildAt(5).performClick();
        state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(color, state.getInt("sticker_typography_color_0"));
    }

    @Test
    public void cropAdjustFilterAndStickerComeBackIntoTheEditor() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 240, 160, Color.RED);
        TGEditorActivity editor = open(red);

        click(editor, R.id.tg_editor_first_menu_crop);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // Crop is expected on request code 0 and receives the photo currently shown, here the
        // original file.
        assertEquals(0, crop.requestCode);
        assertEquals(EditCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(red), crop.intent.getData());
        // The crop output path travels as a URI string in EXTRA_TEXT and lies in a folder named
        // after the edit session.
        File out = new File(Uri.parse(crop.intent.getStringExtra(Intent.EXTRA_TEXT)).getPath());
        assertEquals(editor.editSessionId, out.getParentFile().getName());
        // A green 160 by 160 file written at that path plays the crop's output before the result
        // is delivered.
        photo(out.getParentFile(), out.getName(), 160, 160, Color.GREEN);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        // Settling lets the editor load the returned file, after which the picture renders green.
        settle();
        assertEquals(Color.GREEN, editor.editorPresenter.createBitmap().getPixel(1, 1));

        click(editor, R.id.tg_editor_first_menu_adjust);
        IntentForResult adjust = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, adjust.requestCode);
        assertEquals(EditAdjustActivity.class.getName(), adjust.intent.getComponent().getClassName());
        // Adjust is expected on request code 1, and it is given the cropped file, so a returned
        // result becomes the editor's current photo; no adjust result is delivered here.
        assertEquals(Uri.fromFile(out), adjust.intent.getData());

        click(editor, R.id.tg_editor_first_menu_filter);
        IntentForResult filter = shadowOf(editor).getNextStartedActivityForResult();
        // Filter is expected on request code 2; its blue result replaces the picture in the same
        // way as the crop result did.
        assertEquals(2, filter.requestCode);
        assertEquals(EditFilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        File blue = photo(out.getParentFile(), "filtered.png", 160, 160, Color.BLUE);
        shadowOf(editor).receiveResult(filter.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blue)));
        settle();
        assertEquals(Color.BLUE, editor.editorPresenter.createBitmap().getPixel(1, 1));

        click(editor, R.id.tg_editor_first_menu_sticker);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // Sticker picking is expected on request code 3, handled by ResourceCenterActivity with
        // the local-select action.
        assertEquals(3, pick.requestCode);
        assertEquals(ResourceCenterActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("snap.foto.editor.doggy.face.collage.sticker.local.Select", pick.intent.getAction());
        File star = photo(folder.getRoot(), "star.png", 40, 40, Color.YELLOW);
        // A 40 by 40 yellow image returned as the pick is added as an image sticker and becomes
        // the selected one, drawn over the picture's centre.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(star)));
        settle();
        assertTrue(stickers(editor).getSelected() instanceof ImageSticker);
        Bitmap picture = editor.editorPresenter.createBitmap();
        assertEquals(Color.YELLOW, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }

    @Test
    public void forwardSavesToDcimAndSharesThenBackReturnsToEditing() throws IOException {
        TGEditorActivity editor = open(photo(folder.getRoot(), "red.png", 240, 160, Color.RED));

        click(editor, R.id.editor_top_bar_forward);
        // Forward switches the editor to result mode 1.
        assertEquals(1, editor.editMode);
        // DcimStorage is a process-wide singleton: its folder is the one of the first save in this JVM.
        File snap = new File(StorageManager.getDcimStorage().getDcimPath());
        TextView path = (TextView) editor.findViewById(R.id.editor_result_saved_path);
        // The saved-path text is filled once saving finishes, so up to ten more settles are
        // allowed before giving up.
        for (int i = 0; i < 10 && path.getText().length() == 0; i++) {
            settle();
        }
        // Only files whose absolute path appears in the shown text are kept, and exactly one must
        // match.
        File[] saved = snap.listFiles(f -> path.getText().toString().contains(f.getAbsolutePath()));
        assertEquals(1, saved.length);
        Bitmap written;
        try (InputStream in = new BufferedInputStream(new FileInputStream(saved[0]))) {
            written = BitmapFactory.decodeStream(in);
        }
        // The saved corner pixel is the photo's red, while the pixel two in from the bottom-right
        // corner is not, so the saved picture carries more than the photo there.
        assertEquals(Color.RED, written.getPixel(1, 1));
        assertNotEquals(Color.RED, written.getPixel(written.getWidth() - 2, written.getHeight() - 2));
        click(editor, R.id.btn_other);
        // The other-share button starts an ACTION_SEND whose stream is the saved file.
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(editor, R.id.editor_top_bar_back);
        // Back from the result mode returns to mode 0 with the result view gone, the content shown
        // and one first-menu bar, without finishing.
        assertEquals(0, editor.editMode);
        assertNull(editor.resultView);
        assertEquals(View.VISIBLE, editor.contentLayout.getVisibility());
        assertEquals(1, editor.firstMenuLayout.getChildCount());
        assertFalse(editor.isFinishing());

        click(editor, R.id.editor_top_bar_forward);
        // The first forward shows the result again, and the second, from the result screen,
        // finishes the activity.
        click(editor, R.id.editor_top_bar_forward);
        assertTrue(editor.isFinishing());
    }
}
