/*
 * Routes the background panel's cancel tap to BackgroundMenu.getHost, which puts back the color
 * saved in show and closes the panel.
 */
package nono.camera.editor.panel;

import android.view.View;

/**
 * Background menu cancel listener
 */

final class BackgroundCancelListener implements View.OnClickListener {
    private BackgroundMenu menu;
    BackgroundCancelListener(BackgroundMenu menu) {
        this.menu = menu;
    }
    @Override
    public final void onClick(View view) {
        this.menu.getHost();
    }
}
