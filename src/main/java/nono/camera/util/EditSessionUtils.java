/*
 * Helpers for edit sessions kept as directories under the edit-session storage root, each holding
 * unit entries. Names come from the current time in milliseconds, paths are built and checked
 * against the storage root, and purging either deletes one unit or renames a whole session before
 * deleting it.
 */
package nono.camera.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import nono.camera.storage.EditSessionStorage;
import nono.camera.storage.FileStorage;
import nono.camera.storage.StorageManager;

public class EditSessionUtils {

    private static final String TAG = "EditSessionUtils";

    /**
     * Yields "es_" plus epoch milliseconds; two calls in the same millisecond give the same name,
     * as do unit names from the next method.
     */
    public static String newEditSessionName() {
        return "es_" + System.currentTimeMillis();
    }

    public static String newEditSessionUnitName() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void ensureEditSessionPath(Context context, String editSession) {
        EditSessionStorage storage = StorageManager.getEditSessionStorage(context);
        if (!storage.directoryExists(editSession)) {
            new StringBuilder("ensure edit session path, session name: ").append(editSession);
            (( FileStorage ) storage).createDirectory2(editSession);
        }
    }

    /**
     * Creates the session directory if missing, as a side effect, then returns the unit path
     * inside it.
     */
    public static String composeEditSessionUnitPath(Context context, String editSession, String sessionUnit) {
        EditSessionStorage storage = StorageManager.getEditSessionStorage(context);
        ensureEditSessionPath(context, editSession);
        return storage.resolveNestedPath(editSession, sessionUnit);
    }

    /**
     * A plain string prefix test against the storage root; null or empty input, or an empty root,
     * gives false.
     */
    public static boolean isEditSessionUnit(Context context, String sessionUnitPath) {
        if (!TextUtils.isEmpty(sessionUnitPath)) {
            String editSessionPath = StorageManager.getEditSessionStorage(context).getRootPath();
            return !TextUtils.isEmpty(editSessionPath) && sessionUnitPath.startsWith(editSessionPath);
        }

        return false;
    }

    /**
     * Returns the name of the unit's parent directory, such as "es_1" from "<root>/es_1/2", or
     * null when the path lies outside the root or has no parent.
     */
    public static String parseEditSessionNameFromUnitPath(Context context, String sessionUnitPath) {
        if (!TextUtils.isEmpty(sessionUnitPath) && isEditSessionUnit(context, sessionUnitPath)) {
            File parent = new File(sessionUnitPath).getParentFile();
            return parent != null ? parent.getName() : null;
        }

        return null;
    }

    public static void purgeSessionUnit(Context context, String editSession, String sessionUnit) {
        String sessionUnitPath = composeEditSessionUnitPath(context, editSession, sessionUnit);
        new StringBuilder("purge session unit path: ").append(sessionUnitPath);
        File file = new File(sessionUnitPath);
        // Only a directory is removed, and File.delete removes a directory only when it is empty.
        if (file.exists() && file.isDirectory()) {
            boolean deleted = file.delete();
            new StringBuilder("purse session unit result: ").append(deleted);
        }
    }

    public static void purgeSession(Context context, String editSession) {
        EditSessionStorage storage = StorageManager.getEditSessionStorage(context);
        if (storage.directoryExists(editSession)) {
            String guid = System.currentTimeMillis() + "";
            String newName = editSession + "_" + guid;

            File srcFile = storage.getFile(editSession);
            File newFile = storage.getFile(newName);

            new StringBuilder("purge session, src: ").append(srcFile.getAbsolutePath());
            new StringBuilder("purge session, renamed: ").append(newFile.getAbsolutePath());

            // Deletion works on the renamed directory, so the original session name is gone once
            // renameTo succeeds.
            srcFile.renameTo(newFile);
            storage.deleteDirectory(newName);
        }
    }
}
