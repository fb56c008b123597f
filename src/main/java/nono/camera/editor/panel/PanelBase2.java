/*
 * Base for bottom-bar panels: it holds the host tool and the inflated view, which stays null until
 * a subclass's show sets it, and show and hide do nothing by default.
 */
package nono.camera.editor.panel;

import android.view.View;
import android.widget.FrameLayout;

import nono.camera.editor.menu.BaseEditorTool;

public abstract class PanelBase2 {
    protected View view;
    protected BaseEditorTool host;
    public PanelBase2(BaseEditorTool host) {
        this.host = host;
        this.view = null;
    }

    public void show(FrameLayout holder) {
    }

    public void hide(FrameLayout holder) {
    }

    /**
     * Back: restores what the panel changed and closes it.
     */
    public void getHost() {
    }
}
