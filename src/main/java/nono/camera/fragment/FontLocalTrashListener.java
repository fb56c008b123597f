/*
 * Turns a tap on a local font's trash button into a confirmation dialog. The tapped view's tag
 * must hold the package name as a String; any other tag is ignored. Confirming hands the name to
 * FontDeleteConfirmCallback, and cancelling only closes the dialog.
 */
package nono.camera.fragment;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class FontLocalTrashListener implements View.OnClickListener {

    private FontLocalFragment fragment;

    FontLocalTrashListener(FontLocalFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            Object object = view.getTag();

            if (object != null && object instanceof String) {
                String packageName = (String) object;

                new StringBuilder("on trash clicked, package name: ").append(packageName);

                // The dialog is built on the fragment's activity, so the fragment must be attached
                // when the tap arrives.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                        .content(R.string.delete_desc)
                        .positiveText(R.string.delete)
                        .onPositive(new FontDeleteConfirmCallback(fragment, packageName))
                        .negativeText(R.string.cancel)
                        .show();
            }
        }
    }

}
