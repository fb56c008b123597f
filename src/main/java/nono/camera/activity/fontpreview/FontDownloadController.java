/*
 * Holds the state shared by the preview's download flow: the activity, the current download task
 * and its progress dialog, which the click, cancel and task classes read and replace directly.
 * addDownloadButton inflates the download panel into the detail layout and wires its click
 * listener, and setDownloadState switches the button between its downloaded and download looks.
 */
package nono.camera.activity.fontpreview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import nono.camera.activity.FontPreviewActivity;

import snap.foto.editor.doggy.face.collage.R;

public final class FontDownloadController {
	FontDownloadTask downloadTask;
	MaterialDialog progressDialog;

	FontPreviewActivity activity;

	public FontDownloadController(FontPreviewActivity activity) {
		this.activity = activity;
		downloadTask = null;
		progressDialog = null;
	}

	public final void addDownloadButton() {
		LinearLayout detailRoot = (LinearLayout) activity
				.findViewById(R.id.font_preview_detail_root);
		if (detailRoot != null) {
			LinearLayout downloadButtonRoot = (LinearLayout) LayoutInflater
					.from(activity).inflate(
							R.layout.activity_font_preview_download,
							detailRoot, false);
			// The panel starts hidden, and the detail screen reveals it only after valid font info
			// has loaded.
			downloadButtonRoot.setVisibility(View.GONE);
			// Inserted at the like view's index, so the panel sits just above it; if that view is
			// missing, indexOfChild gives -1 and addView appends at the end.
			detailRoot.addView(
					downloadButtonRoot,
					detailRoot.indexOfChild(detailRoot
							.findViewById(R.id.font_preview_detail_facebook_like)),
					new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
			downloadButtonRoot.findViewById(
					R.id.font_preview_download_button_ripple)
					.setOnClickListener(new DownloadClickListener(this));
		}
	}

	public final void setDownloadState(boolean showButtonText) {
		TextView downloadButton = (TextView) activity
				.findViewById(R.id.font_preview_download_button);
		if (downloadButton != null) {
			if (showButtonText) {
				downloadButton.setText(R.string.downloaded);
				downloadButton.setBackgroundResource(R.drawable.bg_btn_gray);
			} else {
				downloadButton.setText(R.string.download);
				downloadButton.setBackgroundResource(R.drawable.bg_btn_green);
			}
		}
	}

}
