/*
 * Bottom-bar sub-panel that edits the border width and corner radius of the host's content
 * MaskedLayer. show saves both values from the layer and sets two seek bars, each ranging 0 to
 * 100, to them. Drags write to the layer at once, so the preview follows the finger. Cancel goes
 * through getHost, which writes the saved values back before closing; done simply closes.
 */
package nono.camera.editor.panel;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.NoCropPanel;
import nono.camera.sticker.MaskedLayer;

import snap.foto.editor.doggy.face.collage.R;

public final class BorderPanel extends PanelBase2 implements
        OnSeekBarChangeListener {

    /**
     * Width saved when the panel opens, used by getHost to undo drags. It is 0 when there is no
     * content layer.
     */
    private int borderWidth;

    /**
     * Corner radius saved on open for the same undo. It is also 0 without a layer.
     */
    private int cornerRadius;

    public BorderPanel(BaseEditorTool provider) {
        super(provider);
    }

    @Override
    public final void show(FrameLayout parent) {
        view = LayoutInflater.from(this.host.getContext()).inflate(
                R.layout.no_crop_second_border, parent, false);
        parent.addView(view, new FrameLayout.LayoutParams(-1, ScreenMetrics.editorBottomBarSecondHeight));

        MaskedLayer layer = getBorderModel();
        if (layer != null) {
            this.borderWidth = layer.getBorderWidth();
            this.cornerRadius = layer.getBorderRadius();
        } else {
            this.borderWidth = 0;
            this.cornerRadius = 0;
        }

        view.findViewById(R.id.no_crop_second_border_cancel).setOnClickListener(
                new BorderCancelListener(this));

        view.findViewById(R.id.no_crop_second_border_done).setOnClickListener(
                new BorderDoneListener(this));

        SeekBar borderSeekBar = (SeekBar) view
                .findViewById(R.id.no_crop_second_border_border_seek_bar);
        borderSeekBar.setMax(100);
        borderSeekBar.setProgress(this.borderWidth);
        borderSeekBar.setOnSeekBarChangeListener(this);

        SeekBar cornerSeekBar = (SeekBar) view
                .findViewById(R.id.no_crop_second_border_corner_seek_bar);
        cornerSeekBar.setMax(100);
        cornerSeekBar.setProgress(this.cornerRadius);
        cornerSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public final void hide(FrameLayout parent) {
        parent.removeView(this.view);
        this.view = null;
    }

    /**
     * Reached from the cancel button. Example: the panel opened at width 20 and the user dragged
     * to 60; getHost sets 20 again and commits before closing. With no callback, nothing is
     * restored or closed.
     */
    public final void getHost() {
        EditorCallback callback = this.host.getHost();
        if (callback != null) {
            MaskedLayer layer = getBorderModel();
            if (layer != null) {
                layer.setBorderWidth(this.borderWidth);
                this.host.commit();
                layer.setBorderRadius(this.cornerRadius);
            }
            callback.onClose();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        String.format(
                "onProgressChanged, progress: %d, fromUser: %b", progress,
                fromUser);

        if (fromUser) {
            MaskedLayer layer = getBorderModel();
            if (layer != null) {
                // Both seek bars share this listener, so the view id picks which property changes.
                // A drag to the value the layer already holds writes nothing, and only a width
                // change calls host.commit.
                if (seekBar.getId() == R.id.no_crop_second_border_border_seek_bar) {
                    if (layer.getBorderWidth() != progress) {
                        layer.setBorderWidth(progress);
                        this.host.commit();
                    }
                } else if (seekBar.getId() == R.id.no_crop_second_border_corner_seek_bar
                        && layer.getBorderRadius() != progress) {
                    layer.setBorderRadius(progress);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The saved values and the live edits both act on this same layer, the host's content layer.
     * It returns null when the host has none.
     */
    private MaskedLayer getBorderModel() {
        return ((NoCropPanel) this.host).getContentLayer();
    }
}
