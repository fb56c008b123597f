/*
 * Shows the shared color layout with its title set to shadow, a seek bar with a maximum of 100 and
 * a ColorAdapter list, both wired to this menu. show adds the view so it fills the container. hide
 * removes every child of the container and clears panelView. The activity is used here only for
 * its context.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import nono.camera.adapter.ColorAdapter;
import nono.camera.editor.menu.BaseEditor;

import snap.foto.editor.doggy.face.collage.R;

public final class ShadowColorMenu extends BasePanel
        implements SeekBar.OnSeekBarChangeListener, t {
    public ShadowColorMenu(BaseEditor activity) {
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
        title.setText(R.string.shadow);
        SeekBar seekbar = (SeekBar)panelView.findViewById(R.id.tg_editor_second_menu_color_opacity_seek_bar);
        seekbar.setMax(100);
        // Uses the same view ids as OpacityColorMenu, since both menus inflate
        // tg_editor_second_menu_color.
        seekbar.setOnSeekBarChangeListener(this);

        HListView panel = (HListView) panelView.findViewById(R.id.tg_editor_second_menu_color_panel);
        ColorAdapter adapter = new ColorAdapter(context);
        panel.a(adapter);
        panel.a(this);
    }
    public final void hide(FrameLayout container) {
        // Clears the whole container, not just this panel's view.
        container.removeAllViews();
        panelView = null;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // We do nothing here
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
        // We do nothing here
    }
}
