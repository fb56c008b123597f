/*
 * Edits the collage layer's border width, corner radius and drop shadow with three seek bars
 * running 0 to 100, and cancel restores the values seen when the panel opened. show saves the
 * three values, then places each bar with toProgress over its own pair of layer bounds.
 * onProgressChanged maps user moves back with toValue over the same pair and writes the result to
 * the layer. getHost restores the saved values and commits; hide zeroes them. The host must be a
 * CollageWorkspace.
 */
package nono.camera.editor.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.CollageWorkspace;
import nono.camera.sticker.CollageLayer;

import snap.foto.editor.doggy.face.collage.R;

public final class BorderMenu extends PanelBase2 implements SeekBar.OnSeekBarChangeListener {
    /**
     * Values read in show for cancel to restore; they are zero when there is no layer and after
     * hide.
     */
    private float originalBorder, originalCorner, originalShadow;
    public BorderMenu(BaseEditorTool host) {
        super(host);
    }
    public final void show(FrameLayout container) {
        LayoutInflater inflater =
                LayoutInflater.from(host.getContext());
        view = inflater.inflate(R.layout.collage_second_border, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.editorBottomBarSecondHeight);
        container.addView(view, params);

        SeekBar border = (SeekBar)view.findViewById(R.id.collage_second_border_border_seek_bar);
        border.setMax(100);
        border.setOnSeekBarChangeListener(this);
        SeekBar corner = (SeekBar)view.findViewById(R.id.collage_second_border_corner_seek_bar);
        corner.setMax(100);
        corner.setOnSeekBarChangeListener(this);
        SeekBar shadow = (SeekBar)view.findViewById(R.id.collage_second_border_shadow_seek_bar);
        shadow.setMax(100);
        shadow.setOnSeekBarChangeListener(this);

        CollageLayer borderHost = this.getBorderHost();
        if (borderHost != null) {
            this.originalBorder = borderHost.getBorderWidth();
            this.originalCorner = borderHost.getBorderRadius();
            this.originalShadow = borderHost.getDropShadow();
            // Each bar uses the same offset and alt pair here as in its toValue call in
            // onProgressChanged, so a bar maps back to the value it shows.
            border.setProgress(toProgress(borderHost.getBorderWidth(), borderHost.getOffsetX(), borderHost.getOffsetY()));
            corner.setProgress(toProgress(borderHost.getBorderRadius(), borderHost.getDefaultDropShadow(), borderHost.getCollageHeightAlt()));
            shadow.setProgress(toProgress(borderHost.getDropShadow(), borderHost.getDefaultBorderRadius(), borderHost.getDefaultOffset()));
        } else {
            this.originalBorder = 0.0f;
            this.originalCorner = 0.0f;
            this.originalShadow = 0.0f;
        }

        View cancel = view.findViewById(R.id.collage_second_border_cancel);
        cancel.setOnClickListener(new BorderCancelListener2(this));

        View done = view.findViewById(R.id.collage_second_border_done);
        done.setOnClickListener(new BorderDoneListener2(this));
    }
    public final void hide(FrameLayout container) {
        container.removeView(view);
        view = null;
        this.originalBorder = 0.0f;
        this.originalCorner = 0.0f;
        this.originalShadow = 0.0f;
    }
    /**
     * Restores all three values and commits them before closing; with a null callback nothing is
     * restored, and with no layer it only closes.
     */
    public final void getHost() {
        EditorCallback callback = host.getHost();
        if (callback == null) return;
        CollageLayer collageLayer = this.getBorderHost();
        if (collageLayer != null) {
            collageLayer.setBorderWidth(this.originalBorder);
            collageLayer.setBorderRadius(this.originalCorner);
            collageLayer.setDropShadow(this.originalShadow);
            host.commit();
        }
        callback.onClose();
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String.format("onProgressChanged, progress: %d, fromUser: %b", progress, fromUser);
        // Only user drags change the layer; the setProgress calls in show run after the listeners
        // are set and arrive here with fromUser false.
        if (!fromUser) return;
        CollageLayer collageLayer = this.getBorderHost();
        if (collageLayer == null) return;
        if (seekBar.getId() == R.id.collage_second_border_border_seek_bar) {
            float v = toValue(progress, collageLayer.getOffsetX(), collageLayer.getOffsetY());
            // Writes only when the mapped value differs from the layer's current one.
            if (v != collageLayer.getBorderWidth()) {
                collageLayer.setBorderWidth(v);
            }
        } else if (seekBar.getId() == R.id.collage_second_border_corner_seek_bar) {
            float v = toValue(progress, collageLayer.getDefaultDropShadow(), collageLayer.getCollageHeightAlt());
            if (v != collageLayer.getBorderRadius()) {
                collageLayer.setBorderRadius(v);
            }
        } else if (seekBar.getId() == R.id.collage_second_border_shadow_seek_bar) {
            float v = toValue(progress, collageLayer.getDefaultBorderRadius(), collageLayer.getDefaultOffset());
            if (v != collageLayer.getDropShadow()) {
                collageLayer.setDropShadow(v);
                // Of the three branches, only the shadow one calls host.commit() after setting the
                // value.
                this.host.commit();
            }
        }
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // We do nothing here
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // We do nothing here
    }
    private CollageLayer getBorderHost() {
        return ((CollageWorkspace)this.host).getCollageLayout();
    }
    /**
     * Maps a value to progress over delta = offset - alt. For example, with offset 20 and alt 4,
     * delta is 16, so v 12 gives 50. Any value above offset gives 100.
     */
    private static int toProgress(float v, float offset, float alt) {
        float delta = offset - alt;
        int p = 100;
        // A value below alt gives a negative progress, e.g. v 2 with offset 20 and alt 4 gives
        // (int)(100 * -2 / 16) = -12, which SeekBar.setProgress clamps to 0.
        if (v <= offset) {
            p = (int)(100.0f*(v - alt)/delta);
        }
        return p;
    }
    /**
     * Inverse of toProgress over the same delta: progress 25 with offset 20 and alt 4 gives 16 *
     * 0.25 + 4 = 8, and progress 100 gives offset itself.
     */
    private static float toValue(int progress, float offset, float alt) {
        float delta = offset - alt;
        float p = (progress/100.0f);
        return delta*p + alt;
    }
}
