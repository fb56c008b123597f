/*
 * Passes any click on its view to the collage workspace's onFirstMenuClick with the background id,
 * leaving the handling to the workspace.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class CollageBackgroundClick implements View.OnClickListener {
    private CollageWorkspace workspace;

    CollageBackgroundClick(CollageWorkspace collageWorkspace) {
        this.workspace = collageWorkspace;
    }

    @Override
    public final void onClick(View view) {
        this.workspace.onFirstMenuClick(R.id.collage_first_menu_background);
    }
}
