/*
 * Sends the same template id as CollageTemplateClick to the workspace's onFirstMenuClick, so
 * either view leads to the same call.
 */
package nono.camera.editor.menu;

import android.view.View;

import snap.foto.editor.doggy.face.collage.R;

final class CollageTemplateAltClick implements View.OnClickListener {
    private CollageWorkspace workspace;

    CollageTemplateAltClick(CollageWorkspace collageWorkspace) {
        this.workspace = collageWorkspace;
    }

    @Override
    public final void onClick(View view) {
        this.workspace.onFirstMenuClick(R.id.collage_first_menu_template);
    }
}
