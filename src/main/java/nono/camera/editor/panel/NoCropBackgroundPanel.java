/*
 * Background sub-panel of the no-crop editor: a horizontal color list applies colors live, Cancel
 * restores the background that was active when the panel opened, and Done keeps the current one.
 * show saves the host's BackgroundLayer mode, radius and color into fields that getHost later
 * replays. hide resets those fields to the defaults used when no layer exists. The host must be a
 * NoCropPanel, since show, getHost and a each cast it.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import nono.camera.adapter.ColorAdapter;
import nono.camera.application.ScreenMetrics;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.NoCropPanel;
import nono.camera.sticker.BackgroundLayer;

import snap.foto.editor.doggy.face.collage.R;

public final class NoCropBackgroundPanel extends PanelBase2 implements t {
	/**
	 * Blur radius saved from the layer, replayed when the saved mode is 0.
	 */
	private int savedPosition;
	private int savedColor;
	/**
	 * Mode saved at show: on cancel, 0 restores blur, 1 restores color, and any other value
	 * restores nothing.
	 */
	private int mode;

	public NoCropBackgroundPanel(BaseEditorTool host) {
		super(host);
	}

	public final void show(FrameLayout view) {
		Context context = host.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.no_crop_second_background, view, false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.editorBottomBarSecondHeight);
		view.addView(this.view, params);

		BackgroundLayer background = ((NoCropPanel) host).getBackgroundLayer();
		if (background != null) {
			mode = background.getMode();
			savedPosition = background.getRadius();
			savedColor = background.getColor();
			// A layer in mode 0 switches to color mode with its saved color at once, while
			// savedPosition keeps the blur radius for cancel.
			if (mode == 0) {
				((NoCropPanel) host).applyBackgroundToModeColor(savedColor);
			}
		} else {
			// Defaults when there is no layer: color mode, radius 4, white; hide resets to the
			// same values.
			mode = 1;
			savedPosition = 4;
			savedColor = Color.WHITE;
		}

		HListView colorList = (HListView) this.view.findViewById(R.id.no_crop_second_background_color_list);
		colorList.b(inflater.inflate(R.layout.color_header, colorList, false));
		colorList.a(new ColorAdapter(context));
		colorList.a(this);
		this.view.findViewById(R.id.no_crop_second_background_cancel).setOnClickListener(new CancelClickListener(this));
		this.view.findViewById(R.id.no_crop_second_background_done).setOnClickListener(new DoneClickListener(this));
	}

	public final void hide(FrameLayout view) {
		view.removeView(this.view);
		this.view = null;
		savedPosition = 4;
		savedColor = Color.WHITE;
		mode = 1;
	}
	
	// Restores the background that was active when the panel opened, then closes it.
	public final void getHost()
	{
	  EditorCallback host = this.host.getHost();
	  if (host != null)
	  {
	    NoCropPanel panel = (NoCropPanel) this.host;
	    if (mode == 0) panel.applyBackgroundToModeBlur(savedPosition);
	    else
	    if (mode == 1) panel.applyBackgroundToModeColor(savedColor);
	    // Closes even when the saved mode matched neither branch.
	    host.onClose();
	  }
	}

	@Override
	public final void a(q parent, int position) {
		if (parent != null) {
			Object clickItem = parent.g(position);
			// Only Integer items are applied as colors; other items are ignored.
			if (clickItem != null && clickItem instanceof Integer) {
				int color = (Integer) clickItem;
				String.format("onItemClick, position: %d, color: %d", position, color);
				((NoCropPanel) host).applyBackgroundToModeColor(color);
			}
		}
	}
}
