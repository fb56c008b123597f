/*
 * Holds the editor a panel works for and its view, which starts out null.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.menu.BaseEditor;

public abstract class BasePanel {
    protected View panelView;
    protected BaseEditor activity;

    public BasePanel(BaseEditor editor) {
        activity = editor;
        panelView = null;
    }

}
