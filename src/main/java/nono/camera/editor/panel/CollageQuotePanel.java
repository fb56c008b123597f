/*
 * Bottom panel that edits the tint and opacity of the selected image sticker in the collage's
 * sticker layer. show() inflates the layout, snapshots the sticker's color-filter flag and color
 * into useColor and selectedColor, and wires the seek bar, color list, color header and buttons
 * back to this panel. Seek bar drags change the sticker's alpha, list picks change its tint, and
 * the header turns the color filter off, each followed by a redraw of the layer. Cancel goes
 * through getHost(), which writes the snapshot back before closing, while Done closes and keeps
 * the edits.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import it.sephiroth.android.library.widget.HListView;
import nono.camera.adapter.ColorAdapter;
import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.CollageWorkspace;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerOverlay;

import snap.foto.editor.doggy.face.collage.R;

public final class CollageQuotePanel extends PanelBase2 implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, it.sephiroth.android.library.widget.t {
    /**
     * Whether the sticker's color filter was on when the panel opened; getHost() uses it to choose
     * which state to restore on cancel.
     */
    private boolean useColor;
    /**
     * Sticker color captured when the panel opens, or opaque white when there is no sticker layer;
     * its alpha also sets the starting seek bar position.
     */
    private int selectedColor;

    public CollageQuotePanel(BaseEditorTool host) {
        super(host);
    }

    @Override
    public void show(FrameLayout slot) {
        final Context context = host.getContext();

        view = LayoutInflater.from(context).inflate(R.layout.collage_second_quote, slot, false);
        // -1 is MATCH_PARENT, so the panel spans the slot's full width at the shared second-bar
        // height.
        slot.addView(view, new FrameLayout.LayoutParams(-1, ScreenMetrics.editorBottomBarSecondHeight));

        StickerOverlay layer = getPanelItem();

        // Remember the sticker's current color state so that cancel can restore it
        if (layer != null) {
            Sticker selected = layer.getSelected();

            if (null != selected) {
                // Only an ImageSticker2 has its color-filter flag and color captured into the
                // snapshot fields.
                if (selected instanceof ImageSticker2) {
                    ImageSticker2 sticker = (ImageSticker2) selected;
                    useColor = sticker.isColorFilterEnabled();
                    selectedColor = sticker.getColor();
                }
            }
        } else {
            useColor = false;
            selectedColor = 0xffffffff;
        }

        SeekBar seekBar = view.findViewById(R.id.collage_second_quote_seek_bar);
        seekBar.setMax(100);
        // Converts the color's alpha into a seek bar position
        seekBar.setProgress(carbon.Analytics.alphaToProgress(Color.alpha(selectedColor)));

        HListView colorListView = view.findViewById(R.id.collage_second_quote_color_list);
        // Inflated with the list as parent only to get matching layout params; attachToRoot is
        // false, so the view is not added here.
        View headerView = LayoutInflater.from(context).inflate(R.layout.color_header, colorListView, false);
        ((ImageView) headerView).setImageResource(R.drawable.ic_color_header);
        colorListView.b(headerView);
        colorListView.a(new ColorAdapter(context));

        // The header, seek bar and color list all report back to this panel, so their handlers
        // share the same sticker lookup through getPanelItem().
        headerView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        colorListView.a(this);

        // Cancel and Done use their own listener objects, which call back into this panel or its
        // host.
        view.findViewById(R.id.collage_second_quote_cancel)
                .setOnClickListener(new CancelClickListener2(this));

        view.findViewById(R.id.collage_second_quote_done)
                .setOnClickListener(new DoneClickListener2(this));
    }

    @Override
    public void hide(FrameLayout slot) {
        // Clearing the reference after removal means the next show() inflates and wires a fresh
        // view.
        slot.removeView(view);
        view = null;
    }

    /** Restores the sticker's saved color state and closes the panel. */
    @Override
    public void getHost() {
        EditorCallback done = host.getHost();

        // With no editor callback nothing is restored or closed, and the sticker keeps its edited
        // color.
        if (done == null) {
            return;
        }

        StickerOverlay layer = getPanelItem();

        if (layer != null) {
            Sticker selected = layer.getSelected();

            if (null != selected) {
                if (selected instanceof ImageSticker2) {
                    ImageSticker2 sticker = (ImageSticker2) selected;

                    // A filter that was on at open is switched back on and given the saved color
                    // as its tint again.
                    if (useColor) {
                        sticker.setColorFilterEnabled(true);
                        sticker.setTintColor(selectedColor);
                        layer.invalidateView();
                    } else {
                        // A filter that was off is turned off again, but the saved alpha is still
                        // put back, because seek bar drags change alpha even without a tint.
                        sticker.setColorFilterEnabled(false);
                        sticker.setColorAlpha(Color.alpha(selectedColor));
                        layer.invalidateView();
                    }

                    // Closing happens after the restore and the redraw, so the host sees the
                    // sticker's original color.
                    done.onClose();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        performAction(v.getId());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as setProgress in show(), arrive with fromUser false and are
        // skipped, so opening the panel does not alter the sticker.
        if (!fromUser) return;

        StickerOverlay layer = getPanelItem();

        if (layer != null) {
            Sticker selected = layer.getSelected();

            if (null != selected) {
                if (selected instanceof ImageSticker2) {
                    ImageSticker2 sticker = (ImageSticker2) selected;
                    // Converts the seek bar position back into an alpha value
                    sticker.setColorAlpha(carbon.Analytics.progressToAlpha(progress));
                    layer.invalidateView();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Handles a pick from the color list; the item at that position is used only when it is an
     * Integer color, and anything else is ignored.
     */
    @Override
    public void a(it.sephiroth.android.library.widget.q adapterView, int position) {
        if (null != adapterView) {
            Object item = adapterView.g(position);

            if (item != null && item instanceof Integer) {
                int color = (Integer) item;

                StickerOverlay layer = getPanelItem();

                if (layer != null) {
                    Sticker selected = layer.getSelected();

                    if (null != selected) {
                        if (selected instanceof ImageSticker2) {
                            ImageSticker2 sticker = (ImageSticker2) selected;
                            sticker.setTintColor(color);
                            layer.invalidateView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Casts the host to CollageWorkspace, so this panel works only under a CollageWorkspace host;
     * any other host makes the cast throw ClassCastException.
     */
    private StickerOverlay getPanelItem() {
        return ((CollageWorkspace) host).getStickerLayer();
    }

    /**
     * Dispatches by view id: cancel restores the saved color through getHost(), done closes and
     * keeps the edits, and the color header clears the sticker's tint.
     */
    private void performAction(int id) {
        switch (id) {
            case R.id.collage_second_quote_cancel:
                getHost();
                break;
            case R.id.collage_second_quote_done:
                EditorCallback done = host.getHost();
                if (done != null) done.onClose();
                break;
            case R.id.color_header:
                StickerOverlay layer = getPanelItem();

                if (layer != null) {
                    Sticker selected = layer.getSelected();

                    if (null != selected) {
                        if (selected instanceof ImageSticker2) {
                            ImageSticker2 sticker = (ImageSticker2) selected;

                            // Turning the filter off removes the tint without touching the
                            // snapshot fields, so a later cancel can still restore the original
                            // state.
                            sticker.setColorFilterEnabled(false);
                            layer.invalidateView();
                        }
                    }
                }
                break;
        }
    }
}
