/*
 * Shows and hides a fixed-height filter panel and closes it through the editor callback. show
 * inflates the layout at the second bottom-bar height, adds it to the container and wires the down
 * button to FilterDownListener. hide removes and clears the view, so it expects a prior show.
 */
package nono.camera.editor.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;

import snap.foto.editor.doggy.face.collage.R;

public final class FilterMenu extends PanelBase2 {
    public FilterMenu(BaseEditorTool host) {
        super(host);
    }
    public final void show(FrameLayout container) {
        LayoutInflater inflater = LayoutInflater.from(host.getContext());
        view = inflater.inflate(R.layout.collage_second_filter, container, false);
        int panelHeight = ScreenMetrics.editorBottomBarSecondHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, panelHeight);
        container.addView(view, params);
        View down = view.findViewById(R.id.collage_second_filter_down);
        down.setOnClickListener(new FilterDownListener(this));
    }
    public final void hide(FrameLayout container) {
        container.removeView(view);
        view = null;
    }
    public final void getHost() {
        EditorCallback callback = host.getHost();
        if (callback == null) return;
        callback.onClose();
    }
    /**
     * Same as getHost: closes without restoring anything, since this panel changes nothing; a null
     * callback makes it do nothing.
     */
    public final void onDownClick() {
        EditorCallback callback = host.getHost();
        if (callback == null) return;
        callback.onClose();
    }
}
