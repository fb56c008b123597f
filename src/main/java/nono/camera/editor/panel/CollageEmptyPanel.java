/*
 * A collage panel that adds nothing to PanelBase2 and only hands its host editor tool to the base
 * class.
 */
package nono.camera.editor.panel;

import nono.camera.editor.menu.BaseEditorTool;

public final class CollageEmptyPanel extends PanelBase2 {
    public CollageEmptyPanel(BaseEditorTool host) {
        super(host);
    }
}
