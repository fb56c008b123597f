/*
 * Bottom-bar sub-panel that tints and fades the selected image sticker on the host's sticker
 * layer. show saves whether the sticker's colour filter is on and what its colour is. It then sets
 * a 0 to 100 alpha seek bar from that colour's alpha and fills a horizontal colour list that has a
 * header view. Picking a list colour, dragging the seek bar or pressing the header changes the
 * sticker at once and redraws the layer. Cancel, done and header clicks all go through
 * handleAction: cancel runs getHost to write the saved state back, and done just closes.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import carbon.Analytics;
import nono.camera.adapter.ColorAdapter;
import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.NoCropPanel;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.Sticker;
import nono.camera.sticker.StickerOverlay;

import snap.foto.editor.doggy.face.collage.R;

public final class ColorPanel extends PanelBase2 implements View.OnClickListener,
        OnSeekBarChangeListener, t {

    /**
     * Records whether the selected sticker's colour filter was enabled on open. getHost uses it to
     * choose between restoring the tint or only the alpha.
     */
    private boolean colorTransparent;

    /**
     * Saved colour, which is -1 when there is no image sticker. As an int, -1 is 0xFFFFFFFF, so
     * Color.alpha gives 255 and the seek bar starts at whatever progress Analytics maps 255 to.
     */
    private int color;

    public ColorPanel(BaseEditorTool provider) {
        super(provider);
    }

    @Override
    public final void show(FrameLayout parent) {
        Context context = this.host.getContext();
        LayoutInflater local = LayoutInflater.from(context);
        view = local.inflate(R.layout.no_crop_second_quote, parent, false);
        parent.addView(view, new FrameLayout.LayoutParams(-1, ScreenMetrics.editorBottomBarSecondHeight));

        StickerOverlay model = getColorModel();
        // If the layer exists but no image sticker is selected, both fields fall back to the same
        // defaults as when there is no layer.
        if (model != null) {
            Sticker sticker = model.getSelected();
            if (sticker != null && (sticker instanceof ImageSticker2)) {
                ImageSticker2 imageSticker = (ImageSticker2) sticker;
                this.colorTransparent = imageSticker.isColorFilterEnabled();
                this.color = imageSticker.getColor();
            } else {
                this.colorTransparent = false;
                this.color = -1;
            }
        } else {
            this.colorTransparent = false;
            this.color = -1;
        }

        SeekBar seekBar = (SeekBar) view
                .findViewById(R.id.no_crop_second_quote_seek_bar);
        seekBar.setMax(100);
        seekBar.setProgress(Analytics.alphaToProgress(Color.alpha(color)));

        HListView listView = (HListView) view
                .findViewById(R.id.no_crop_second_quote_color_list);

        ImageView header = (ImageView) local.inflate(
                R.layout.color_header, listView, false);
        header.setImageResource(R.drawable.ic_color_header);
        // The header gets its own click listener below (this panel's onClick), which reaches
        // handleAction with the header's view id.
        listView.b(header);
        listView.a(new ColorAdapter(context));

        header.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        listView.a(this);

        view.findViewById(R.id.no_crop_second_quote_cancel)
                .setOnClickListener(new ColorCancelListener(this));

        view.findViewById(R.id.no_crop_second_quote_done).setOnClickListener(
                new ColorDoneListener(this));
    }

    @Override
    public final void hide(FrameLayout parent) {
        parent.removeView(this.view);
        this.view = null;
    }

    /**
     * Undo path, reached from cancel. If the filter was on, it re-enables the filter with the
     * saved tint. Otherwise it disables the filter and restores only the saved alpha; for example,
     * colour 0x80FF0000 gives alpha 128. Either way the layer is redrawn before closing.
     */
    public final void getHost() {
        EditorCallback callback = this.host.getHost();
        if (callback != null) {
            StickerOverlay model = getColorModel();
            if (model != null) {
                Sticker sticker = model.getSelected();
                if (sticker != null && (sticker instanceof ImageSticker2)) {
                    ImageSticker2 imageSticker = (ImageSticker2) sticker;
                    if (this.colorTransparent) {
                        imageSticker
                                .setColorFilterEnabled(true);
                        imageSticker.setTintColor(this.color);
                        model.invalidateView();
                    } else {
                        imageSticker
                                .setColorFilterEnabled(false);
                        imageSticker
                                .setColorAlpha(Color.alpha(this.color));
                        model.invalidateView();
                    }
                    callback.onClose();
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        handleAction(v.getId());
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only user drags change the sticker. The alpha comes from Analytics.progressToAlpha, and
        // the layer is invalidated so the new opacity shows.
        if (fromUser) {
            StickerOverlay model = getColorModel();
            if (model != null) {
                Sticker sticker = model.getSelected();
                if (sticker != null && (sticker instanceof ImageSticker2)) {
                    ((ImageSticker2) sticker)
                            .setColorAlpha(Analytics.progressToAlpha(progress));
                    model.invalidateView();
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

    @Override
    public final void a(q adapterView, int position) {
        if (adapterView != null) {
            Object color = adapterView.g(position);
            if (color != null && (color instanceof Integer)) {
                int i = ((Integer) color).intValue();
                StickerOverlay model = getColorModel();
                if (model != null) {
                    Sticker sticker = model.getSelected();
                    if (sticker != null && (sticker instanceof ImageSticker2)) {
                        ((ImageSticker2) sticker).setTintColor(i);
                        model.invalidateView();
                    }
                }
            }
        }
    }

    /**
     * Every sticker read and write in this panel goes through the host's sticker layer. When that
     * is null, each sticker edit is skipped.
     */
    private StickerOverlay getColorModel() {
        return ((NoCropPanel) this.host).getStickerLayer();
    }

    /**
     * Shared dispatcher for the cancel, done and header ids. Any other id falls through to default
     * and does nothing.
     */
    void handleAction(int actionId) {
        switch (actionId) {
        case R.id.no_crop_second_quote_cancel:
            getHost();
            return;
        case R.id.no_crop_second_quote_done:
            EditorCallback hostCallback = this.host.getHost();
            if (hostCallback != null) {
                hostCallback.onClose();
                return;
            }
            return;
        // The header turns the colour filter off on the selected image sticker without closing the
        // panel, then redraws the layer.
        case R.id.color_header:
            StickerOverlay model = getColorModel();
            if (model != null) {
                Sticker sticker = model.getSelected();
                if (sticker != null && (sticker instanceof ImageSticker2)) {
                    ((ImageSticker2) sticker)
                            .setColorFilterEnabled(false);
                    model.invalidateView();
                }
            }
            return;
        default:
            return;
        }
    }
}
