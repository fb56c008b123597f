/*
 * Lists typography styles for the current sticker and swaps or removes its style on a tap. show
 * uses panelView itself as the list, with a TypographyAdapter highlighting the sticker's template
 * index. a(q, int) resets the typography when the highlighted row is tapped again. Otherwise it
 * replaces the sticker with a new one in the tapped style, with the same text and center, and then
 * calls syncSelection. Both paths log the style label to Analytics. The activity must be a
 * StickerEditor.
 */
package nono.camera.editor.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import carbon.Analytics;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import java.util.HashMap;
import java.util.Map;

import nono.camera.editor.menu.BaseEditor;
import nono.camera.editor.menu.StickerEditor;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TypographySticker;
import nono.camera.typography.StyleEntry;

import snap.foto.editor.doggy.face.collage.R;

public final class TypographyMenu extends BasePanel implements t {
    public TypographyMenu(BaseEditor activity) {
        super(activity);
    }
    public final void show(FrameLayout container) {
        LayoutInflater inflater = LayoutInflater.from(activity.getContext());
        panelView = inflater.inflate(R.layout.tg_editor_second_menu_typography, container, false);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(panelView, params);
        StickerOverlay stickerOverlay = getEditState();
        // Defaults to the first style when there is no overlay or no sticker.
        int selectedIndex = 0;
        if (stickerOverlay != null) {
            TypographySticker sticker = stickerOverlay.getTypographySticker();
            if (sticker != null) {
                selectedIndex = sticker.getTemplateIndex();
            }
        }
        // The layout's root must be an HListView, or this cast throws.
        HListView lv = (HListView)panelView;
        lv.a(new TypographyAdapter(this, selectedIndex));
        lv.a(new ColorDrawable(Color.TRANSPARENT));
        lv.a(this);
    }
    public final void hide(FrameLayout container) {
        container.removeAllViews();
        panelView = null;
    }
    @Override
    public final void a(q parent, int position) {
        String.format("click on typography: %d", position);
        StickerOverlay editState = getEditState();
        // With no overlay or no sticker, nothing changes and no analytics event is sent.
        if (editState == null) return;
        TypographySticker sticker = editState.getTypographySticker();
        if (sticker == null) return;
        // Clears the anchor before either branch, even when a null content later returns early.
        editState.clearAnchor();
        TypographyAdapter adapter = (TypographyAdapter)
                (((HListView)panelView).z());
        StyleEntry toStyle = (StyleEntry) adapter.getItem(position);
        // Tapping the highlighted style again removes the typography; syncSelection is not called
        // on this path, so the highlight is left as it is here.
        if (position == adapter.getSelectedIndex()) {
            // Toggle removal
            editState.resetTypography();
            editState.invalidateView();
        } else {
            String content = sticker.getContent();
            // A sticker without text is left in place, and no event is logged.
            if (content == null) return;
            // The center is read before removal so the replacement lands on the same spot.
            float centerX = sticker.getPositionX();
            float centerY = sticker.getPositionY();
            // Remove the old sticker first
            editState.removeSticker(sticker);
            // Put the new sticker with the same content
            editState.addTypographySticker(activity.getContext(), toStyle, content, centerX, centerY);
            editState.invalidateView();
            // Sync up selection state
            this.syncSelection();
        }
        // Tracking
        Map<String, String> param = new HashMap<>();
        // Logged for both branches with the tapped style's label, even when the tap removed the
        // style.
        param.put("target", toStyle.label);
        Analytics.logEvent(activity.getContext(), "tg_editor_typography_click", param);
        Analytics.trackEvent((Activity)activity.getContext(), "tg_editor_typography_click",
                "click", toStyle.label);
    }
    private StickerOverlay getEditState() {
        return ((StickerEditor)activity).getStickers();
    }
    public final void syncSelection() {
        // Does nothing while the panel is hidden, since panelView is null then.
        if (panelView == null) return;
        StickerOverlay stickerOverlay = getEditState();
        int selected = 0;
        if (stickerOverlay != null) {
            TypographySticker sticker = stickerOverlay.getTypographySticker();
            if (sticker != null) {
                selected = sticker.getTemplateIndex();
            }
        }
        TypographyAdapter adapter = (TypographyAdapter)
                (((HListView)panelView).z());
        // Updates only on a change to avoid a needless redraw; e.g. a sticker at template 3 with
        // the adapter on 1 moves the highlight to 3, while a missing sticker moves it to 0.
        if (selected != adapter.getSelectedIndex()) {
            adapter.setSelectedIndex(selected);
        }
    }
}
