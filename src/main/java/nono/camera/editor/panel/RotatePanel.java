/*
 * Lets the NoCropPanel host rotate, flip, zoom and nudge its masked content layer one step at a
 * time, and lets cancel undo all of those steps. show records the layer's mode and a copy of its
 * matrix, then wires each button to handleClick. Every transform first sets the layer to mode 4
 * and then changes it by a fixed step, so any edit leaves the layer in that mode. Done closes as
 * is, while cancel goes through getHost, which restores either the saved matrix or the saved mode
 * before closing.
 */
package nono.camera.editor.panel;

import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.NoCropPanel;
import nono.camera.sticker.MaskedLayer;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The constructor takes only a NoCropPanel, and getEditor and getHost cast host back to that type.
 */
public final class RotatePanel extends PanelBase2 {

    public RotatePanel(NoCropPanel host) {
        super(host);
    }

    public void show(FrameLayout holder) {
        // Inflated without attaching, then added below with full width and the shared bar height.
        this.view = LayoutInflater.from(host.getContext()).inflate(R.layout.no_crop_second_rotate, holder, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenMetrics.editorBottomBarSecondHeight);
        holder.addView(this.view, params);

        // remember
        MaskedLayer layer = getEditor();
        // The matrix is copied value by value into a new Matrix, so the snapshot stays independent
        // of the object getMatrix returned even if that object changes later. Without a layer, or
        // without a matrix, the snapshot holds no matrix, and mode 0 when the layer itself is
        // missing.
        if (layer != null) {
            savedMode = layer.getMode();
            Matrix current = layer.getMatrix();
            if (current != null) {
                float[] array = new float[9];
                current.getValues(array);
                savedMatrix = new Matrix();
                savedMatrix.setValues(array);
            } else {
                savedMatrix = null;
            }
        } else {
            savedMode = 0;
            savedMatrix = null;
        }

        // Each listener only forwards its own id; all the behaviour is in handleClick.
        this.view.findViewById(R.id.no_crop_second_rotate_rotate90_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_rotate90_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_flip_left_right_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_flip_left_right_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_flip_up_down_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_flip_up_down_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_zoom_in_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_zoom_in_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_zoom_out_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_zoom_out_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_left_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_left_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_right_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_right_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_up_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_up_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_down_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_down_ripple);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_cancel);
                    }
                });

        this.view.findViewById(R.id.no_crop_second_rotate_done)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.no_crop_second_rotate_done);
                    }
                });
    }

    /**
     * Drops the view and clears both snapshot fields; show captures them again next time.
     */
    public void hide(FrameLayout holder) {
        holder.removeView(this.view);
        this.view = null;
        savedMode = 0;
        savedMatrix = null;
    }

    /**
     * Each transform button fetches the layer again and does nothing without one. Mode 4 is set
     * before every transform, so after any edit the layer reports mode 4. The steps are fixed per
     * click, and the zoom factors 1.04 and 0.96 are not reciprocals: 1.04 × 0.96 = 0.9984, so a
     * zoom in followed by a zoom out does not give back exactly 1.
     */
    private void handleClick(int id) {
        switch (id) {
            case R.id.no_crop_second_rotate_rotate90_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.rotate(90f);
                }
            } break;
            case R.id.no_crop_second_rotate_flip_left_right_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.flipHorizontal();
                }
            } break;
            case R.id.no_crop_second_rotate_flip_up_down_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.flipVertical();
                }
            } break;
            case R.id.no_crop_second_rotate_zoom_in_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.scale(1.04f);
                }
            } break;
            case R.id.no_crop_second_rotate_zoom_out_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.scale(0.96f);
                }
            } break;
            // Nudges move a fixed 10 units per click, negative for left and up, positive for right
            // and down.
            case R.id.no_crop_second_rotate_left_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.translate(-10f, 0f);
                }
            } break;
            case R.id.no_crop_second_rotate_right_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.translate(10f, 0f);
                }
            } break;
            case R.id.no_crop_second_rotate_up_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.translate(0f, -10f);
                }
            } break;
            case R.id.no_crop_second_rotate_down_ripple: {
                MaskedLayer layer = getEditor();
                if (null != layer) {
                    layer.setMode(4);
                    layer.translate(0f, 10f);
                }
            } break;
            // Cancel uses getHost's restore path.
            case R.id.no_crop_second_rotate_cancel: {
                getHost();
            } break;
            // Done keeps the transformed layer and only closes; with no host callback the panel
            // stays open.
            case R.id.no_crop_second_rotate_done: {
                EditorCallback callback = host.getHost();
                if (null != callback) {
                    callback.onClose();
                }
            } break;
        }
    }

    /**
     * Package-private accessor. show and every transform read the layer through it, so a null
     * result makes each of them skip.
     */
    final MaskedLayer getEditor() {
        NoCropPanel panel = (NoCropPanel) host;
        return panel.getContentLayer();
    }

    /**
     * Undoes this panel's edits and closes. If the panel opened in mode 4, the saved matrix copy
     * is reapplied, or nothing is reapplied when no matrix was captured. For any other saved mode,
     * only that mode is reapplied: for example, opened at mode 1 and rotated twice, cancel calls
     * applyContentMode(1). With no host callback, nothing is restored and nothing closes.
     */
    public void getHost() {
        EditorCallback callback = this.host.getHost();
        NoCropPanel panel = (NoCropPanel) this.host;
        if (null != callback) {
            if (4 == savedMode) {
                if (null != savedMatrix) {
                    panel.applyContentMatrix(savedMatrix);
                }
            } else {
                panel.applyContentMode(savedMode);
            }
            callback.onClose();
        }
    }

    /**
     * Snapshot captured in show, read only by getHost and cleared by hide; savedMatrix is set only
     * when the layer had a matrix.
     */
    private int savedMode = 0;
    private Matrix savedMatrix = null;
}
