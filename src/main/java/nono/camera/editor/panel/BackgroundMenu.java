/*
 * Lets the user preview background colors and then keep or undo them. show saves the background
 * layer's current color in originalColor, using white when there is no layer, then fills the list
 * with a ColorAdapter and wires cancel and done. Each accepted item in a(q, int) writes its color
 * straight to the layer, so the change shows at once. getHost writes originalColor back before
 * closing, while done closes as is. The host must be a CollageWorkspace, because every layer
 * lookup casts to it.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import nono.camera.adapter.ColorAdapter;
import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.CollageWorkspace;
import nono.camera.sticker.BackgroundLayer;

import snap.foto.editor.doggy.face.collage.R;

public final class BackgroundMenu extends PanelBase2 implements t {
    /**
     * Color to put back on cancel; it is meaningful only between show and hide, and hide resets it
     * to white.
     */
    private int originalColor;
    public BackgroundMenu(BaseEditorTool host) {
        super(host);
    }
    public final void show(FrameLayout container) {
        Context context = host.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.collage_second_background, container, false);
        int panelHeight = ScreenMetrics.editorBottomBarSecondHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, panelHeight);
        container.addView(view, params);

        BackgroundLayer colorHost = this.getColorHost();
        if (colorHost != null) {
            this.originalColor = colorHost.getColor();
        } else {
            this.originalColor = Color.WHITE;
        }

        HListView panel = (HListView)
                view.findViewById(R.id.collage_second_background_color_list);
        View headerView = inflater.inflate(R.layout.color_header, panel, false);
        panel.b(headerView);
        ColorAdapter adapter = new ColorAdapter(context);
        panel.a(adapter);
        panel.a(this);

        View cancel = view.findViewById(R.id.collage_second_background_cancel);
        cancel.setOnClickListener(new BackgroundCancelListener(this));

        View done = view.findViewById(R.id.collage_second_background_done);
        done.setOnClickListener(new BackgroundDoneListener(this));
    }
    public final void hide(FrameLayout container) {
        container.removeView(view);
        view = null;
        this.originalColor = Color.WHITE;
    }
    /**
     * If the callback is null it returns before restoring, so the previewed color stays on the
     * layer.
     */
    public final void getHost() {
        EditorCallback callback = host.getHost();
        if (callback == null) return;
        BackgroundLayer backgroundLayer = this.getColorHost();
        if (backgroundLayer != null) {
            backgroundLayer.setColor(this.originalColor);
        }
        callback.onClose();
    }
    @Override
    public final void a(q parent, int position) {
        if (parent == null) return;
        Object colorObj = parent.g(position);
        // Only Integer items are applied; null or any other type is ignored and the layer is left
        // unchanged.
        if (colorObj == null || !(colorObj instanceof Integer)) return;
        int color = (int) colorObj;
        String.format("onItemClick, position: %d, color: %d", position, color);
        BackgroundLayer backgroundLayer = this.getColorHost();
        if (backgroundLayer != null) {
            backgroundLayer.setColor(color);
        }
    }
    /**
     * Throws ClassCastException if host is not a CollageWorkspace; the result may be null, and
     * each caller here checks for that.
     */
    private BackgroundLayer getColorHost() {
        return ((CollageWorkspace)this.host).getBackgroundLayer();
    }
}
