/*
 * Bottom panel that lists collage templates matching the current number of photos and swaps the
 * layout when one is picked. show() reads the photo count from the workspace's collage layer,
 * displays that count, and fills the list with a TemplateAdapter built for it. With no layer or
 * zero photos the list gets no adapter. A pick rebuilds the collage from the same photos only when
 * the chosen template differs from the current one, and the down button closes the panel through
 * getHost().
 */
package nono.camera.editor.panel;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;
import nono.camera.application.ScreenMetrics;
import nono.camera.collage.ShapeEntry;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.CollageWorkspace;
import nono.camera.sticker.CollageLayer;

import snap.foto.editor.doggy.face.collage.R;

public final class CollageTemplatePanel extends PanelBase2 implements it.sephiroth.android.library.widget.t {
    public CollageTemplatePanel(BaseEditorTool host) {
        super(host);
    }

    @Override
    public void show(FrameLayout slot) {
        view = LayoutInflater.from(host.getContext()).inflate(R.layout.collage_second_template, slot, false);
        slot.addView(view, new FrameLayout.LayoutParams(-1, ScreenMetrics.editorBottomBarSecondHeight));

        CollageLayer layout = getTemplateLayer();

        // A missing collage layer counts as zero photos, which skips the list setup below.
        int photoCount = layout != null ? layout.getPhotoCount() : 0;

        if (photoCount != 0) {
            TextView textView = view.findViewById(R.id.collage_second_template_flag);
            textView.setText(String.valueOf(photoCount));

            HListView listView = view.findViewById(R.id.collage_second_template_list);
            listView.a(new TemplateAdapter(this, photoCount));
            // A ColorDrawable with color 0 is fully transparent.
            listView.a(new ColorDrawable(0));
            listView.a(this);
        }

        view.findViewById(R.id.collage_second_template_down)
                .setOnClickListener(new TemplateDownClickListener(this));
    }

    @Override
    public void hide(FrameLayout slot) {
        slot.removeView(view);
        view = null;
    }

    @Override
    public void getHost() {
        EditorCallback done = host.getHost();

        // With no editor callback the down button does nothing.
        if (done != null) {
            done.onClose();
        }
    }

    @Override
    public void a(it.sephiroth.android.library.widget.q adapterView, int position) {
        // Picks are ignored whenever host.canUndo() returns true or no adapter view is given.
        if (!host.canUndo() && adapterView != null) {
            Object item = adapterView.g(position);

            if (item instanceof ShapeEntry) {
                CollageLayer layer = getTemplateLayer();

                if (layer != null) {
                    ShapeEntry template = (ShapeEntry) item;
                    boolean matches = layer.matchesTemplate(template);

                    // Only rebuild the collage when a different template was picked
                    if (!matches) {
                        ((CollageWorkspace) host).applyTemplate(template, layer.getPhotos());
                    }
                }
            }
        }
    }

    /**
     * The host must be a CollageWorkspace, or the cast throws ClassCastException.
     */
    private CollageLayer getTemplateLayer() {
        return ((CollageWorkspace) host).getCollageLayout();
    }
}
