/*
 * Forwards each click on its view to the collage workspace's onFirstMenuClick with the adjust id,
 * so the workspace decides what happens.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class CollageAdjustClick implements View.OnClickListener {
    private CollageWorkspace workspace;

    CollageAdjustClick(CollageWorkspace collageWorkspace) {
        this.workspace = collageWorkspace;
    }

    @Override
    public final void onClick(View view) {
        this.workspace.onFirstMenuClick(R.id.collage_first_menu_adjust);
    }
}
