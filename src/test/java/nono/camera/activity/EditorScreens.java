package nono.camera.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.util.EditSessionUtils;

/**
 * Opens the editor the way HomeMenuViewPagerHandler does, and lets its loads and slides finish.
 */
public final class EditorScreens {
    public static final String ACTION = "snap.foto.editor.doggy.face.collage.editor.";

    private static PausedExecutorService background;

    private EditorScreens() {
    }

    /** A solid PNG photo. */
    public static File photo(File folder, String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The intent of the pro edit / no-crop buttons: the action, the photo and a new session. */
    public static Intent intent(String action, File photo) {
        return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .setAction(ACTION + action)
                .setData(Uri.fromFile(photo))
                .putExtra("edit_session", EditSessionUtils.newEditSessionName());
    }

    /** The intent of the collage button. */
    public static Intent collageIntent(File... photos) {
        String[] paths = new String[photos.length];
        for (int i = 0; i < photos.length; i++) {
            paths[i] = photos[i].getAbsolutePath();
        }
        return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .setAction(ACTION + "Collage")
                .putExtra("collage_paths", paths)
                .putExtra("edit_session", EditSessionUtils.newEditSessionName());
    }

    public static EditorActivity open(Intent intent) {
        return start(intent, null).get();
    }

    /**
     * Background tasks wait until settle runs them, so the screen is laid out before a load
     * finishes, as it is on a device.
     */
    public static ActivityController<EditorActivity> start(Intent intent, Bundle savedState) {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent);
        if (savedState == null) {
            controller.setup();
        } else {
            controller.setup(savedState);
        }
        settle();
        return controller;
    }

    /** Runs the background tasks and a few seconds of the main looper's clock. */
    public static void settle() {
        for (int i = 0; i < 60; i++) {
            if (background != null) {
                background.runAll();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A ripple layout hands its click listener to its child, which is what a tap reaches. */
    public static void click(EditorActivity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof MaterialRippleLayout) {
            view = ((MaterialRippleLayout) view).getChildAt(0);
        }
        view.performClick();
        settle();
    }

    public static BaseEditorTool session(EditorActivity activity) {
        return activity.editSession;
    }

    /** The frame the second panels slide in. */
    public static FrameLayout panels(EditorActivity activity) {
        return activity.toolbarLayout;
    }

    public static String sessionName(EditorActivity activity) {
        return activity.getIntent().getStringExtra("edit_session");
    }
}
