/*
 * Bottom-bar sub-panel that chooses how the content layer sits in the frame: fit, full, left or
 * right. show sets the button states from the layer's current mode, saves the layer's mode and
 * matrix, and wires four placement buttons plus cancel and done. Each placement button applies its
 * mode to the host at once and calls bindRipples to refresh the states. Cancel runs getHost to put
 * back the saved values; done closes and keeps the live choice. hide clears the saved values.
 */
package nono.camera.editor.panel;

import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.NoCropPanel;
import nono.camera.sticker.MaskedLayer;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public final class FitPanel extends PanelBase2 {

    // 0: fit, 1: full, 2: left, 3: right, 4: free matrix
    private int fitMode;

    /**
     * Layer matrix saved on open. It is used only when the saved mode is 4, where getHost
     * reapplies this matrix instead of a preset mode.
     */
    private Matrix savedMatrix;

    public FitPanel(NoCropPanel provider) {
        super(provider);
        this.fitMode = 0;
        this.savedMatrix = null;
    }

    @Override
    public final void show(FrameLayout parent) {
        view = LayoutInflater.from(this.host.getContext()).inflate(
                R.layout.no_crop_second_fit, parent, false);
        parent.addView(view, new FrameLayout.LayoutParams(-1, ScreenMetrics.editorBottomBarSecondHeight));
        // Runs before the values are saved below, so the initial button states come straight from
        // the layer, not from fitMode.
        bindRipples(view);

        MaskedLayer layer = getFitModel();
        if (layer != null) {
            this.fitMode = layer.getMode();
            this.savedMatrix = layer.getMatrix();
        } else {
            this.fitMode = 0;
            this.savedMatrix = null;
        }

        view.findViewById(R.id.no_crop_second_fit_fit_ripple).setOnClickListener(
                new FitFitClickListener(this));

        view.findViewById(R.id.no_crop_second_fit_full_ripple).setOnClickListener(
                new FitFullClickListener(this));

        view.findViewById(R.id.no_crop_second_fit_left_ripple).setOnClickListener(
                new FitLeftClickListener(this));

        view.findViewById(R.id.no_crop_second_fit_right_ripple).setOnClickListener(
                new FitRightClickListener(this));

        view.findViewById(R.id.no_crop_second_fit_cancel).setOnClickListener(
                new FitCancelClickListener(this));

        view.findViewById(R.id.no_crop_second_fit_done).setOnClickListener(
                new FitDoneClickListener(this));
    }

    public final void hide(FrameLayout parent) {
        parent.removeView(this.view);
        this.view = null;
        this.fitMode = 0;
        this.savedMatrix = null;
    }

    private MaskedLayer getFitModel() {
        return ((NoCropPanel) this.host).getContentLayer();
    }

    /**
     * Reads the mode from the layer each time rather than from fitMode, so it reflects the live
     * choice. Mode 4 matches none of 0 to 3, so false is passed for all four buttons. Does nothing
     * when the view or the layer is null.
     */
    void bindRipples(View view) {
        if (view != null) {
            MaskedLayer layer = getFitModel();
            if (layer != null) {
                int mode = layer.getMode();
                Utils.bindRippleWithStateDrawable(
                        (MaterialRippleLayout) view.findViewById(R.id.no_crop_second_fit_fit_ripple),
                        R.drawable.ic_fit_fit,
                        mode == 0);

                Utils.bindRippleWithStateDrawable(
                        (MaterialRippleLayout) view.findViewById(R.id.no_crop_second_fit_full_ripple),
                        R.drawable.ic_fit_full,
                        mode == 1);

                Utils.bindRippleWithStateDrawable(
                        (MaterialRippleLayout) view.findViewById(R.id.no_crop_second_fit_left_ripple),
                        R.drawable.ic_fit_left,
                        mode == 2);

                Utils.bindRippleWithStateDrawable(
                        (MaterialRippleLayout) view.findViewById(R.id.no_crop_second_fit_right_ripple),
                        R.drawable.ic_fit_right,
                        mode == 3);
            }
        }
    }

    /**
     * Undo path. Example: the panel opened in mode 2 and the user tapped full, so the layer is now
     * 1; since 2 differs from 1, mode 2 is applied again. A saved mode 4 reapplies savedMatrix
     * instead, which is skipped if it is null. Equal modes, or no layer, restore nothing. The
     * panel closes whenever a callback exists.
     */
    public final void getHost() {
        boolean hasChanged = false;
        EditorCallback callback = this.host.getHost();
        NoCropPanel adapter = (NoCropPanel) this.host;
        if (callback != null) {
            MaskedLayer layer = getFitModel();
            if (layer != null) {
                if (this.fitMode != layer.getMode()) {
                    hasChanged = true;
                }
            }

            if (hasChanged) {
                if (this.fitMode == 4) {
                    if (this.savedMatrix != null) {
                        adapter.applyContentMatrix(this.savedMatrix);
                    }
                } else {
                    adapter.applyContentMode(this.fitMode);
                }
            }
            callback.onClose();
        }
    }
}
