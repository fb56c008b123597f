/*
 * Shows a bottom-bar panel of five content modes, 0 to 4, for the PhotoEditor host, and pairs each
 * mode with a background: white colour for modes 0 and 2, and blur level 4 for modes 1, 3 and 4.
 * show inflates the layout, records the content layer's current mode in savedFit and wires every
 * button to handleClick. Each mode button applies its pair and then runs bindButtons again, so the
 * highlight follows the layer's mode. Done closes as is, while cancel goes through getHost, which
 * puts back savedFit and its matching background before closing.
 */
package nono.camera.editor.panel;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.PhotoEditor;
import nono.camera.sticker.ContentLayer;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The constructor takes only a PhotoEditor, and handleClick, getHost and getController all cast
 * host back to that type.
 */
public final class FitPanel2 extends PanelBase2 {

    public FitPanel2(PhotoEditor editor) {
        super(editor);
    }

    public void show(FrameLayout holder) {
        // Inflating against the holder with attachToRoot false gives the layout FrameLayout
        // params, and the explicit params below then fix the full width and the bar height.
        this.view = LayoutInflater.from(host.getContext()).inflate(R.layout.photo_edit_second_fit, holder, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenMetrics.editorBottomBarSecondHeight);
        holder.addView(this.view, params);

        // Marks the button of the layer's existing mode before any click, so the panel opens
        // showing the current state; with no content layer no button is marked.
        bindButtons(this.view);

        // remember
        ContentLayer ctrler = getController();
        // The snapshot has to be taken before any button can be clicked, because getHost compares
        // against it to decide whether cancel has anything to undo; with no layer it falls back to
        // mode 0.
        if (null != ctrler) {
            savedFit = ctrler.getMode();
        } else {
            savedFit = 0;
        }

        // Each listener only forwards its own view id, so all behaviour lives in handleClick's
        // switch.
        this.view.findViewById(R.id.photo_edit_second_fit_original_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_original_ripple);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_fit_fit_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_fit_ripple);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_fit_full_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_full_ripple);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_fit_left_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_left_ripple);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_fit_right_ripple)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_right_ripple);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_fit_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_cancel);
                    }
                });

        this.view.findViewById(R.id.photo_edit_second_fit_done)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(R.id.photo_edit_second_fit_done);
                    }
                });
    }

    /**
     * Dropping the view makes a later bindButtons call return early; savedFit is reset here and
     * captured again by the next show.
     */
    public void hide(FrameLayout holder) {
        holder.removeView(this.view);
        this.view = null;
        savedFit = 0;
    }

    /**
     * Each mode button calls applyContentMode before the background call and then re-binds. For
     * example, the fit button sets mode 1 with blur 4, after which bindButtons reads mode 1 back
     * from the layer and marks only the fit button.
     */
    private void handleClick(int id) {
        PhotoEditor editor = (PhotoEditor) host;
        switch (id) {
            case R.id.photo_edit_second_fit_original_ripple: {
                editor.applyContentMode(0);
                editor.applyBackgroundToModeColor(Color.WHITE);
                bindButtons(this.view);
            } break;
            case R.id.photo_edit_second_fit_fit_ripple: {
                editor.applyContentMode(1);
                editor.applyBackgroundToModeBlur(4);
                bindButtons(this.view);
            } break;
            case R.id.photo_edit_second_fit_full_ripple: {
                editor.applyContentMode(2);
                editor.applyBackgroundToModeColor(Color.WHITE);
                bindButtons(this.view);
            } break;
            case R.id.photo_edit_second_fit_left_ripple: {
                editor.applyContentMode(3);
                editor.applyBackgroundToModeBlur(4);
                bindButtons(this.view);
            } break;
            case R.id.photo_edit_second_fit_right_ripple: {
                editor.applyContentMode(4);
                editor.applyBackgroundToModeBlur(4);
                bindButtons(this.view);
            } break;
            // Cancel shares getHost's restore path.
            case R.id.photo_edit_second_fit_cancel: {
                getHost();
            } break;
            // Done keeps the current mode and only closes; without a host callback the panel stays
            // open.
            case R.id.photo_edit_second_fit_done: {
                EditorCallback callback = host.getHost();
                if (null != callback) {
                    callback.onClose();
                }
            } break;
        }
    }

    /**
     * Undoes this panel's edits and closes. When the host returns no callback, nothing is restored
     * and nothing closes. The restore runs only when the layer's mode differs from savedFit. For
     * example, if the panel opened at mode 1 and is left at mode 3, it applies mode 1 and, since 1
     * is neither 0 nor 2, blur 4, which is the same pair the fit button sets.
     */
    @Override
    public void getHost() {
        EditorCallback callback = this.host.getHost();
        PhotoEditor editor = (PhotoEditor) host;
        if (null != callback) {
            ContentLayer ctrler = getController();
            boolean dirty = false;
            if (null != ctrler) {
                dirty = savedFit != ctrler.getMode();
            } else {
                dirty = false;
            }
            if (dirty) {
                editor.applyContentMode(savedFit);
                if (0 == savedFit
                        || 2 == savedFit) {
                    editor.applyBackgroundToModeColor(Color.WHITE);
                } else {
                    editor.applyBackgroundToModeBlur(4);
                }
            }
            callback.onClose();
        }
    }

    private ContentLayer getController() {
        PhotoEditor editor = (PhotoEditor) host;
        return editor.getContentLayer();
    }

    private int savedFit = 0;

    /**
     * Sets each of the five ripples' drawable state from whether its mode equals the layer's
     * current mode, so at most one button is marked and a mode outside 0 to 4 marks none. It
     * returns early when the view is gone or there is no content layer.
     */
    private void bindButtons(View holder) {
        if (null == holder) { return; }
        ContentLayer ctrler = getController();
        if (null == ctrler) { return; }
        int edited = ctrler.getMode();

        Utils.bindRippleWithStateDrawable((MaterialRippleLayout) holder.findViewById(R.id.photo_edit_second_fit_original_ripple),
                R.drawable.ic_fit_original,
                0 == edited);

        Utils.bindRippleWithStateDrawable((MaterialRippleLayout) holder.findViewById(R.id.photo_edit_second_fit_fit_ripple),
                R.drawable.ic_fit_fit,
                1 == edited);

        Utils.bindRippleWithStateDrawable((MaterialRippleLayout) holder.findViewById(R.id.photo_edit_second_fit_full_ripple),
                R.drawable.ic_fit_full,
                2 == edited);

        Utils.bindRippleWithStateDrawable((MaterialRippleLayout) holder.findViewById(R.id.photo_edit_second_fit_left_ripple),
                R.drawable.ic_fit_left,
                3 == edited);

        Utils.bindRippleWithStateDrawable((MaterialRippleLayout) holder.findViewById(R.id.photo_edit_second_fit_right_ripple),
                R.drawable.ic_fit_right,
                4 == edited);
    }

}
