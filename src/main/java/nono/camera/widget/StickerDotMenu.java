/*
 * Shows a one-entry popup menu at an anchor view and, when that entry is picked, passes the stored
 * package name and title to the delete listener. Callers set the anchor, the package and the
 * listener through the setters before show. The package and the listener are read only when the
 * entry is clicked, so they can still change while the menu is open.
 */
package nono.camera.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The menu of a local sticker package's dot button: one "delete" entry that hands the package to
 * its StickerDeleteListener.
 */
public final class StickerDotMenu implements PopupMenu.OnMenuItemClickListener {

    private final Context context;
    private View anchor;
    private String packageName;
    private String packageTitle;
    private StickerDeleteListener deleteListener;

    public StickerDotMenu(Context context) {
        this.context = context;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setPackage(String packageName, String packageTitle) {
        this.packageName = packageName;
        this.packageTitle = packageTitle;
    }

    public void setDeleteListener(StickerDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Builds a new PopupMenu on each call, with this object as its click listener, so nothing
     * carries over from an earlier showing.
     */
    public void show() {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add(0, R.id.sticker_dot_menu_delete, 0, R.string.delete);
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false for any other item, or when no listener is set, so the click is not
        // consumed. It returns true only after the listener has been told.
        if (item.getItemId() == R.id.sticker_dot_menu_delete && deleteListener != null) {
            deleteListener.onDeleteClick(packageName, packageTitle);
            return true;
        }
        return false;
    }
}
