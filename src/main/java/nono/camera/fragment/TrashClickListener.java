/*
 * Turns a tap on a downloaded filter's trash button into a confirmation dialog. The tapped view's
 * tag must hold the package name as a String, and any other tag is ignored. Confirming passes the
 * fragment and the name to StickerDownloadConfirm, and cancelling only closes the dialog.
 */
package nono.camera.fragment;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class TrashClickListener implements View.OnClickListener {

    private FilterDownloadedFragment fragment;

    TrashClickListener(FilterDownloadedFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            Object object = view.getTag();

            if (object != null && object instanceof String) {
                String packageName = (String) object;

                new StringBuilder("on trash clicked, package name: ").append(packageName);

                new com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.getActivity())
                        .content(R.string.delete_desc)
                        .positiveText(R.string.delete)
                        .onPositive(new StickerDownloadConfirm(fragment, packageName))
                        .negativeText(R.string.cancel)
                        .show();
            }
        }
    }

}
