/*
 * Edits the current typography sticker's opacity with a seek bar running 0 to 100, and its outline
 * color with a color list. Each edit goes to the sticker returned by the StickerEditor's overlay
 * and is followed by invalidateView so the overlay redraws. When there is no overlay or no
 * sticker, the edit is dropped. The activity passed in must be a StickerEditor, since getEditState
 * casts to it.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import carbon.Analytics;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import nono.camera.adapter.ColorAdapter;
import nono.camera.editor.menu.BaseEditor;
import nono.camera.editor.menu.StickerEditor;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TypographySticker;

import snap.foto.editor.doggy.face.collage.R;

public final class OpacityColorMenu extends BasePanel
        implements SeekBar.OnSeekBarChangeListener, t {
    public OpacityColorMenu(BaseEditor activity) {
        super(activity);
    }
    public final void show(FrameLayout container) {
        Context context = activity.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        panelView = inflater.inflate(R.layout.tg_editor_second_menu_color, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(panelView, params);

        TextView title = (TextView)panelView.findViewById(R.id.tg_editor_second_menu_color_opacity_title);
        title.setText(R.string.opacity);
        SeekBar seekbar = (SeekBar)panelView.findViewById(R.id.tg_editor_second_menu_color_opacity_seek_bar);
        seekbar.setMax(100);
        // Starts at full opacity when there is no sticker; otherwise it converts the sticker's
        // alpha with Analytics.alphaToProgress.
        int progress = 100;
        StickerOverlay stickerOverlay = getEditState();
        if (stickerOverlay != null) {
            TypographySticker sticker = stickerOverlay.getTypographySticker();
            if (sticker != null) {
                progress = Analytics.alphaToProgress(sticker.getAlpha());
            }
        }
        // Progress is set before the listener is attached, so this initial value does not reach
        // onProgressChanged.
        seekbar.setProgress(progress);
        seekbar.setOnSeekBarChangeListener(this);

        HListView panel = (HListView) panelView.findViewById(R.id.tg_editor_second_menu_color_panel);
        ColorAdapter adapter = new ColorAdapter(context);
        panel.a(adapter);
        panel.a(this);
    }
    public final void hide(FrameLayout container) {
        // Removes every child of the container, not only panelView, so anything else in it is
        // removed too.
        container.removeAllViews();
        panelView = null;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String.format("onProgressChanged, progress: %d, fromUser: %b", progress, fromUser);
        // Only user drags change the sticker.
        if (fromUser) {
            StickerOverlay stickerOverlay = getEditState();
            if (stickerOverlay != null) {
                int alpha = Analytics.progressToAlpha(progress);
                TypographySticker sticker = stickerOverlay.getTypographySticker();
                if (sticker != null) {
                    sticker.setAlpha(alpha);
                    stickerOverlay.invalidateView();
                }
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
    @Override
    public final void a(q parent, int position) {
        if (parent == null) return;
        Object colorObj = parent.g(position);
        // Only Integer items are applied; null or any other type leaves the sticker unchanged.
        if (colorObj == null || !(colorObj instanceof Integer)) return;
        int color = (int) colorObj;
        String.format("onItemClick, position: %d, color: %d", position, color);
        StickerOverlay stickerOverlay = getEditState();
        if (stickerOverlay != null) {
            TypographySticker sticker = stickerOverlay.getTypographySticker();
            if (sticker != null) {
                // A color pick sets the outline color, not the fill, and leaves the opacity bar
                // untouched.
                sticker.setOutlineColor(color);
                stickerOverlay.invalidateView();
            }
        }
    }
    /**
     * Throws ClassCastException if activity is not a StickerEditor; the result may be null, and
     * callers here check for that.
     */
    private StickerOverlay getEditState() {
        return ((StickerEditor)activity).getStickers();
    }
}
