/*
 * Builds the font preview detail screen and fills it from a loader. initView reads the package
 * name from the launching intent, inflates the scrolling detail layout, sizes the feature image,
 * wires the like and snack bar actions, starts loader 0 and logs an analytics event. When loading
 * finishes, missing or incomplete font info shows a retry snack bar. Valid info fills the title,
 * image, file size and download panel.
 */
package nono.camera.activity.fontpreview;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rey.material.widget.SnackBar;

import java.util.HashMap;

import carbon.Analytics;
import nono.camera.activity.FontPreviewActivity;
import nono.camera.application.ScreenMetrics;
import nono.camera.catalog.PackageFont;
import nono.camera.task.FontPackageLoader;

import snap.foto.editor.doggy.face.collage.R;

public final class FontPreviewDetail implements LoaderManager.LoaderCallbacks,
		SnackBar.OnActionClickListener {
	private String packageName;
	private PackageFont fontInfo;

	FontPreviewActivity activity;

	public FontPreviewDetail(FontPreviewActivity activity) {
		this.activity = activity;
	}

	public final void initView() {
		// 从intent里获取package名字
		packageName = "";
		Intent intent = activity.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("package_name")) {
					packageName = bundle
							.getString("package_name");
				}
			}
		}
		String.format("preview package font: %s", packageName);
		// 添加详情布局
		FrameLayout rootLayout = (FrameLayout) activity
				.findViewById(R.id.font_preview_root);
		ScrollView scrollView = (ScrollView) LayoutInflater.from(activity)
				.inflate(R.layout.activity_font_preview_detail, rootLayout,
						false);
		// Added at index 0, so the scroll view is drawn beneath the root frame's other children,
		// such as the snack bar.
		rootLayout.addView(scrollView, 0, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 调整layout
		int imageHeight = (int) (ScreenMetrics.screenWidth * 240.0f / 540.0f);
		ImageView featureImage = (ImageView) scrollView
				.findViewById(R.id.font_preview_detail_image);
		LayoutParams layoutParams = featureImage.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = imageHeight;
			featureImage.setLayoutParams(layoutParams);
		}
		// 点击事件
		scrollView.findViewById(R.id.font_preview_detail_facebook_like)
				.setOnClickListener(new FacebookLikeListener(this));
		((SnackBar) rootLayout.findViewById(R.id.font_preview_snack_bar))
				.actionClickListener(this);
		// 加载数据
		activity.getLoaderManager().initLoader(0, null, this);
		// 统计
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("package", packageName);
		Analytics.logEvent(activity, "font_preview_enter", params);
		Analytics.trackEvent(activity, "font_preview_enter", "enter", packageName);
	}

	@Override
	public final Loader onCreateLoader(int id, Bundle bundle) {
		Loader loader = null;
		switch (id) {
		case 0:
			// Only id 0 is handled, and any other id gets a null loader.
			loader = new FontPackageLoader(activity, packageName);
			break;
		}
		return loader;
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		switch (loader.getId()) {
		case 0:
			fontInfo = (PackageFont) data;
			SnackBar snackBar = (SnackBar) activity
					.findViewById(R.id.font_preview_snack_bar);
			// A null result and an entry missing a required field both show the same snack bar
			// with action id 0, which onActionClick treats as a retry.
			if (fontInfo == null) {
				snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();

			} else {
				if (!isFontInfoValid(fontInfo)) {
					snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
					return;
				}
				PackageFont pkg = this.fontInfo;
				if (pkg != null) {
					// 显示标题
					activity.getToolbar().setTitle(pkg.packageTitle);
					// 读取LinearLayout
					LinearLayout layout = (LinearLayout) activity
							.findViewById(R.id.font_preview_detail_root);
					// 显示大图
					ImageView featureImage = (ImageView) layout
							.findViewById(R.id.font_preview_detail_image);
					String imageUrl = pkg.featureImage540x240;
					if (!TextUtils.isEmpty(imageUrl)) {
						// Glide shows the loading placeholder until the image arrives, then crops
						// the image to fill the sized view.
						Glide.with(
								activity)
								.load(imageUrl)
								.centerCrop()
								.placeholder(R.drawable.ic_loading_540x240)
								.crossFade().into(featureImage);
					}
					// 显示标题和包大小
					TextView title = (TextView) layout
							.findViewById(R.id.font_preview_detail_title);
					title.setText(pkg.packageTitle);
					TextView size = (TextView) layout
							.findViewById(R.id.font_preview_detail_file_size);
					size.setText(String.format(
							activity.getString(R.string.file_size),
							pkg.fontFileSize));
					// 显示按钮
					View downloadPanel = layout
							.findViewById(R.id.font_preview_download_root);
					// The panel exists only if the controller's addDownloadButton ran before
					// loading finished. It is inflated hidden and revealed here.
					if (downloadPanel != null) {
						downloadPanel.setVisibility(View.VISIBLE);
					}
					layout.findViewById(R.id.font_preview_detail_facebook_like)
							.setVisibility(View.VISIBLE);
				}
				activity.syncPanel();
			}
			break;
		}
	}

	/**
	 * Requires all five text fields, including the feature image URL, while the click listener
	 * checks only four before downloading.
	 */
	private boolean isFontInfoValid(PackageFont fontInfo) {
		return !TextUtils.isEmpty(fontInfo.packageName)
				&& !TextUtils.isEmpty(fontInfo.packageTitle)
				&& !TextUtils.isEmpty(fontInfo.featureImage540x240)
				&& !TextUtils.isEmpty(fontInfo.iconFile)
				&& !TextUtils.isEmpty(fontInfo.fontFile);
	}

	@Override
	public final void onLoaderReset(Loader loader) {
	}

	@Override
	public final void onActionClick(SnackBar sb, int id) {
		String.format("onActionClick, action id: %d", id);
		switch (id) {
		case 0:// 网络重试
			// Discards the previous load and calls onCreateLoader again with id 0, repeating the
			// fetch for the same package name.
			activity.getLoaderManager().restartLoader(0, null, this);
			break;
		}
	}

	/**
	 * Null until a load finishes. It may hold incomplete info, because fontInfo is stored before
	 * validation.
	 */
	public final PackageFont getFontInfo() {
		return fontInfo;
	}
}
