/*
 * Text input screen built from an EditTextWorkspace and an EditTextMenu, each adding its views
 * after the action bar is hidden. getEditText exposes the workspace's current input and returns an
 * empty string once onDestroy has cleared the workspace.
 */
package nono.camera.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import nono.camera.activity.edittext.EditTextMenu;
import nono.camera.activity.edittext.EditTextWorkspace;

import snap.foto.editor.doggy.face.collage.R;

public class TGEditTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		carbon.Analytics.logEvent(this, "tg_edit_text_enter");
		carbon.Analytics.trackEvent(this, "tg_edit_text_enter", "enter", null);
		editor = new EditTextWorkspace(this);
		textHelper = new EditTextMenu(this);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		LinearLayout rootView = (LinearLayout) findViewById(R.id.tg_edit_text_root);
		if (rootView != null) {
			// The cast requires the root's parent to be a FrameLayout; the top margin is zeroed so
			// the content starts at the top once the action bar is hidden.
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) rootView.getLayoutParams();
			if (p != null) {
				p.topMargin = 0;
				rootView.setLayoutParams(p);
			}
		}

		// The workspace is added before the menu.
		editor.addWorkspace();
		textHelper.addMenu();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_tg_edit_text;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		editor = null;
		textHelper = null;
		LinearLayout rootView = (LinearLayout) findViewById(R.id.tg_edit_text_root);
		if (rootView != null)
			rootView.removeAllViews();
	}

	public final String getEditText() {
		return editor != null ? editor.getInputText() : "";
	}

	private EditTextWorkspace editor;
	private EditTextMenu textHelper;
}
