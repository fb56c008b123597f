/*
 * Down-button handler for the template panel; it calls the panel's getHost(), which closes through
 * the editor callback when there is one.
 */
package nono.camera.editor.panel;

import android.view.View;

final class TemplateDownClickListener implements View.OnClickListener {
    private CollageTemplatePanel owner;

    TemplateDownClickListener(CollageTemplatePanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.getHost();
    }
}
