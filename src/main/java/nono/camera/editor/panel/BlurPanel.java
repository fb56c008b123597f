/*
 * Bottom-bar sub-panel that adjusts the host's background layer, which is either blurred or a
 * solid colour. show inflates the layout, saves the mode, radius and colour from the host's
 * BackgroundLayer, and wires the seek bar and the cancel and done listeners. Each user drag on the
 * seek bar applies a blur of that strength straight to the host, so edits show live. Cancel runs
 * getHost, which reapplies the saved values before closing. Done closes and keeps the live result.
 * hide drops the view and resets the saved values.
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
import nono.camera.sticker.BackgroundLayer;

import snap.foto.editor.doggy.face.collage.R;

public final class BlurPanel extends PanelBase2 implements
        OnSeekBarChangeListener {

    // 0: blurred background, 1: solid colour background
    private int blurMode;

    /**
     * Seek bar position for blur strength, in the range 0 to 10. It is 4 when no background layer
     * exists.
     */
    private int blurProgress = 4;

    /**
     * Holds the colour read from the layer in show, which cancel reapplies in colour mode. It is
     * -1 when there is no layer.
     */
    private int blurSavedProgress = -1;

    public BlurPanel(BaseEditorTool provider) {
        super(provider);
    }

    @Override
    public final void show(FrameLayout parent) {
        view = LayoutInflater.from(this.host.getContext()).inflate(
                R.layout.no_crop_second_blur, parent, false);
        parent.addView(view, new FrameLayout.LayoutParams(-1, ScreenMetrics.editorBottomBarSecondHeight));

        BackgroundLayer layer = ((NoCropPanel) this.host).getBackgroundLayer();
        if (layer != null) {
            this.blurMode = layer.getMode();
            this.blurProgress = layer.getRadius();
            this.blurSavedProgress = layer.getColor();

            if (this.blurMode == 1) {
                ((NoCropPanel) this.host)
                        .applyBackgroundToModeBlur(this.blurProgress);
            }
        } else {
            this.blurMode = 0;
            this.blurProgress = 4;
            this.blurSavedProgress = -1;
        }

        view.findViewById(R.id.no_crop_second_blur_cancel)
                .setOnClickListener(new BlurCancelListener(this));

        view.findViewById(R.id.no_crop_second_blur_done).setOnClickListener(
                new BlurDoneListener(this));

        SeekBar blurSeekBar = (SeekBar) view
                .findViewById(R.id.no_crop_second_blur_seek_bar);
        blurSeekBar.setMax(10);
        blurSeekBar.setProgress(this.blurProgress);
        blurSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public final void hide(FrameLayout parent) {
        parent.removeView(this.view);
        this.view = null;
        this.blurMode = 0;
        this.blurProgress = 4;
        this.blurSavedProgress = -1;
    }

    public final void getHost() {
        EditorCallback callback = this.host.getHost();
        if (callback != null) {
            NoCropPanel adapter = (NoCropPanel) this.host;

            // Restores according to the saved mode. Example: the panel opened in mode 0 with
            // radius 4 and the user dragged to 9; cancel reapplies blur 4 before closing.
            if (this.blurMode == 0) {
                adapter.applyBackgroundToModeBlur(this.blurProgress);
            } else if (this.blurMode == 1) {
                adapter.applyBackgroundToModeColor(this.blurSavedProgress);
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
            ((NoCropPanel) this.host).applyBackgroundToModeBlur(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
