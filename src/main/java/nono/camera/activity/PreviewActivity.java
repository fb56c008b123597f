/*
 * Shows a preview of one sticker package named by the "package_name" extra and drives a single
 * action button through error, loading, install, activate and activated states. A loader fetches
 * the package info, and its result fills a header image, a title and a grid of sticker previews
 * four to a row; on failure a snack bar appears whose action restarts the loader. Each resume
 * recomputes the button from two things: whether the companion app is installed, and what the
 * sticker provider holds for the package. The green install and activate states schedule a ripple
 * animation through the handler with message 1, which the other states and onPause cancel.
 */
package nono.camera.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.rey.material.widget.SnackBar;

import java.util.HashMap;

import nono.camera.anim.ButtonAnimator;
import nono.camera.catalog.PackageSticker;
import nono.camera.provider.ProviderContract;
import nono.camera.task.StickerInfoLoader;
import nono.camera.task.StickerLoadTask;
import nono.camera.util.Utils;
import nono.camera.view.PullScrollView;

import snap.foto.editor.doggy.face.collage.R;

public class PreviewActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, SnackBar.OnActionClickListener {

	/**
	 * Loader id shared by initLoader, restartLoader and the switches in onCreateLoader and
	 * onLoadFinished.
	 */
	private static final int PC_LOADER_STICKER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carbon.Analytics.logEvent(this, "preview_enter");
		carbon.Analytics.trackEvent(this, "preview_enter", "enter", null);
		handler = new PreviewActivityHandler(this);
		// The empty default stands until an extra replaces it; applyPackageState returns early on
		// an empty name, so without the extra the button depends on the loaded package name.
		stickerPackage = "";
		Intent extra = getIntent();
		if (extra != null) {
			Bundle b = extra.getExtras();
			if (b != null)
				stickerPackage = b.getString("package_name", "");
		}

		String.format("preview package sticker: %s", stickerPackage);
		headImage = (ImageView) findViewById(R.id.preview_head_image);
		scrollView = (PullScrollView) findViewById(R.id.preview_content);

		scrollHeadImage = (ImageView) findViewById(R.id.scroll_head);
		scrollTitle = (TextView) findViewById(R.id.scroll_title);
		scrollContent = (LinearLayout) findViewById(R.id.preview_scroll_content);

		scrollView.setHeaderView(headImage);

		buttonRipple = (MaterialRippleLayout) findViewById(R.id.preview_button_ripple);
		buttonRipple.setOnClickListener(new PreviewClickListener(this));
		buttonText = (TextView) findViewById(R.id.preview_button);

		snackBar = (SnackBar) findViewById(R.id.preview_snack_bar);
		snackBar.actionClickListener(this);

		// Starts from error so the button is never blank; initLoader calls onCreateLoader, which
		// switches to loading, only when no loader with this id exists yet, otherwise the existing
		// loader's result is delivered.
		setButtonState(BS_ERROR);
		getLoaderManager().initLoader(PC_LOADER_STICKER, null, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks on every resume, so returning from the store or the activation screen updates
		// the button without reloading the package info.
		applyPackageState(stickerPackage);

		// A new StickerLoadTask starts only when the previous one is not still running, so
		// repeated resumes do not stack tasks.
		if (!Utils.isAsyncTaskRunning(loadTask)) {
			loadTask = new StickerLoadTask(this);
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending ripple message and any running animation while the screen is hidden;
		// applyPackageState in onResume schedules it again for green states.
		stopRipple();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_preview;
	}

	@Override
	public Loader onCreateLoader(int loaderId, Bundle bundle) {
		Loader loader = null;

		switch (loaderId) {
		case PC_LOADER_STICKER:
			// Set here so the button shows loading both on the first load and on every restart
			// from the snack bar.
			setButtonState(BS_LOADING);
			loader = new StickerInfoLoader(this, stickerPackage);
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		switch (loader.getId()) {
		case PC_LOADER_STICKER:
			// A null result and a result missing any of the five required fields both get the
			// error state and a snack bar whose action id 0 matches AID_TRY_AGAIN.
			stickerInfo = (PackageSticker) data;
			if (stickerInfo == null) {
				setButtonState(BS_ERROR);
				snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
				break;
			}
			
			if (TextUtils.isEmpty(stickerInfo.packageName) ||
					TextUtils.isEmpty(stickerInfo.featureImage600x600) ||
					TextUtils.isEmpty(stickerInfo.packageTitle) ||
					TextUtils.isEmpty(stickerInfo.prefixPreviewStickers) ||
					TextUtils.isEmpty(stickerInfo.packageIdList)) {
				setButtonState(BS_ERROR);
				snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
				break;
			}

			// Past the check above all five fields are non-empty, so the header, grid and title
			// below are all filled.
			if (!TextUtils.isEmpty(stickerInfo.featureImage600x600)) {
				com.bumptech.glide.Glide.with(this)
				.load(stickerInfo.featureImage600x600)
				.centerCrop()
				.placeholder(R.drawable.ic_loading_600x600)
				.crossFade()
				.into(headImage);
			}

			if (!TextUtils.isEmpty(stickerInfo.prefixPreviewStickers) && !TextUtils.isEmpty(stickerInfo.packageIdList)) {
				String[] ids = Utils.convertStringToArray(stickerInfo.packageIdList);
				// The first id doubles as the image above the title, using the same prefix + "/" +
				// id + ".png" form as the grid cells.
				String url = stickerInfo.prefixPreviewStickers + "/" + ids[0] + ".png";
				com.bumptech.glide.Glide.with(this)
				.load(url)
				.fitCenter()
				.crossFade()
				.into(scrollHeadImage);


				LayoutInflater mInflater = LayoutInflater.from(this);
				int height = getResources().getDimensionPixelSize(R.dimen.preview_list_item_height);

				// create rows
				for (int i = 0; i < ids.length;) {
					LinearLayout root = (LinearLayout) mInflater.inflate(R.layout.preview_list_item, null);

					// col 1
					ImageView image1 = (ImageView) root.findViewById(R.id.preview_list_item_preview_1);
					if (i < ids.length) {
						String url1 = stickerInfo.prefixPreviewStickers + "/" + ids[i++] + ".png";
						com.bumptech.glide.Glide.with(this)
						.load(url1)
						.fitCenter()
						.crossFade()
						.into(image1);
					} else {
						// INVISIBLE rather than GONE keeps the empty cell's space, so a partial
						// last row stays aligned with the full rows above.
						image1.setVisibility(View.INVISIBLE);
					}

					// col 2
					ImageView image2 = (ImageView) root.findViewById(R.id.preview_list_item_preview_2);
					if (i < ids.length) {
						String url2 = stickerInfo.prefixPreviewStickers + "/" + ids[i++] + ".png";
						com.bumptech.glide.Glide.with(this)
						.load(url2)
						.fitCenter()
						.crossFade()
						.into(image2);
					} else {
						image2.setVisibility(View.INVISIBLE);
					}

					// col 3
					ImageView image3 = (ImageView) root.findViewById(R.id.preview_list_item_preview_3);
					if (i < ids.length) {
						String url3 = stickerInfo.prefixPreviewStickers + "/" + ids[i++] + ".png";
						com.bumptech.glide.Glide.with(this)
						.load(url3)
						.fitCenter()
						.crossFade()
						.into(image3);
					} else {
						image3.setVisibility(View.INVISIBLE);
					}

					// col 4
					ImageView image4 = (ImageView) root.findViewById(R.id.preview_list_item_preview_4);
					if (i < ids.length) {
						String url4 = stickerInfo.prefixPreviewStickers + "/" + ids[i++] + ".png";
						com.bumptech.glide.Glide.with(this)
						.load(url4)
						.fitCenter()
						.crossFade()
						.into(image4);
					} else {
						image4.setVisibility(View.INVISIBLE);
					}

					// Each row gets full width and the fixed height read from
					// preview_list_item_height.
					scrollContent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
				}
			}

			if (!TextUtils.isEmpty(stickerInfo.packageTitle)) {
				scrollTitle.setText(stickerInfo.packageTitle);
			}

			// Uses the name from the loaded info rather than the extra, so the button follows what
			// the loader returned.
			applyPackageState(stickerInfo.packageName);
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {}

	/*
	 * Handle actions
	 */

	private static final int BS_ERROR = 0;
	/**
	 * Values shared by setButtonState and handleButtonClick; BS_LOADING has no click action.
	 */
	private static final int BS_LOADING = 1;
	private static final int BS_INSTALL = 2;
	private static final int BS_ACTIVATE = 3;
	private static final int BS_ACTIVATED = 4;

	/**
	 * Combines three flags. "installed" means the app "emoji.stickers.camera.stickers." + package
	 * is present. "downloaded" means the provider has a row for the package. "deleted" means
	 * that row's column 6 (deleted) equals 1.
	 */
	private final void applyPackageState(String stickerPackage) {
		if (TextUtils.isEmpty(stickerPackage))
			return;

		boolean installed = Utils.isAppInstalled(this, "emoji.stickers.camera.stickers." + stickerPackage);
		boolean downloaded = false;
		boolean deleted = false;
		try {
			Cursor c = getContentResolver().query(
					ProviderContract.stickerUri, 
					ProviderContract.STICKER_COLUMNS, 
					"package_name=?", 
					new String[] { stickerPackage }, 
					null);
			// A null cursor leaves both flags false, the same as an empty result.
			if (c != null) {
				if (c.getCount() == 0) {
					downloaded = false;
					deleted = false;
				} else {
					// Only the first matching row is read; any further rows for the same package
					// are ignored.
					c.moveToFirst();
					downloaded = true;
					// Reads column index 6 of stickerColumns, the deleted flag. Only the value 1
					// counts as deleted.
					int get = c.getInt(6);
					if (get == 1) {
						deleted = true;
					} else {
						deleted = false;
					}
				}
			}
			if (c != null)
				c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure of the query sets error and skips the state table below.
			setButtonState(BS_ERROR);
			return;
		}

		// Installed with a row that is not deleted gives activated; installed with no row or a
		// deleted row gives activate; not installed but with a row that is not deleted gives
		// activated; every other case gives install.
		if (installed) {
			if (downloaded) {
				if (deleted) {
					setButtonState(BS_ACTIVATE);
				} else {
					setButtonState(BS_ACTIVATED);
				}
			} else {
				setButtonState(BS_ACTIVATE);
			}
		} else {
			if (downloaded && !deleted) {
				setButtonState(BS_ACTIVATED);
			} else {
				setButtonState(BS_INSTALL);
			}
		}
	}

	/** Runs the action that matches the current button state. */
	static void handleButtonClick(PreviewActivity activity) {
		// Reads the package-private buttonState and stickerPackage of the given activity; a click
		// while loading matches no case and does nothing.
		switch (activity.buttonState) {
		case BS_ERROR:
			// The error state offers a retry dialog; the reload itself is left to
			// PreviewReloadCallback.
			new MaterialDialog.Builder(activity).content(R.string.error_desc).positiveText(R.string.retry).onPositive(new PreviewReloadCallback(activity)).show();
			break;
		case BS_INSTALL: {
			String appPackage = "emoji.stickers.camera.stickers." + activity.stickerPackage;
			// The store page is for the same app package name that applyPackageState tests with
			// isAppInstalled, so after installing, the next onResume finds it installed.
			Utils.searchMarket(activity,
					"market://details?id=" + appPackage + "&referrer=utm_source%3DSnap%26utm_medium%3Dcpi", true);
			HashMap params = new HashMap<>();
			params.put("action", "install");
			carbon.Analytics.logEvent(activity, "preview_click", params);
			carbon.Analytics.trackEvent(activity, "preview_click", "click", "install");
			break;
		}
		case BS_ACTIVATE: {
			String appPackage = "emoji.stickers.camera.stickers." + activity.stickerPackage;
			Intent intent = new Intent();
			// Explicit component inside the companion app; if that app or activity is missing,
			// startActivity throws, the exception is only printed, and the analytics below still
			// record the click.
			intent.setClassName(appPackage, "nono.camera.activity.ActivateActivity");
			intent.putExtra("from", activity.getPackageName());
			try {
				activity.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			HashMap params = new HashMap<>();
			params.put("action", "activate");
			carbon.Analytics.logEvent(activity, "preview_click", params);
			carbon.Analytics.trackEvent(activity, "preview_click", "click", "activate");
			break;
		}
		case BS_ACTIVATED:
			try {
				// The dialog is informational only; any exception while building or showing it is
				// swallowed.
				new MaterialDialog.Builder(activity).content(R.string.activated_desc).positiveText(R.string.ok).show();
			} catch (Exception ex) {
			}
			break;
		}
	}

	/**
	 * Matches the actionId(0) set on the snack bar in onLoadFinished.
	 */
	private static final int AID_TRY_AGAIN = 0;

	@Override
	public final void onActionClick(SnackBar sb, int aid) {
		String.format("onActionClick, action id: %d", aid);
		switch (aid) {
		case AID_TRY_AGAIN:
			// restartLoader drops the old loader and calls onCreateLoader again, which sets the
			// loading state.
			getLoaderManager().restartLoader(PC_LOADER_STICKER, null, this);
			break;
		}
	}

	/*
	 * Handle button
	 */

	private void setButtonState(int state) {
		// Calls made before both views are found are ignored without touching buttonState, so
		// buttonState always matches what the button shows.
		if (buttonRipple != null && buttonText != null) {
			buttonState = state;
			switch (state) {
			case BS_ERROR:
				buttonRipple.setBackgroundResource(R.drawable.bg_btn_gray);
				buttonText.setText(R.string.error);
				stopRipple();
				break;
			case BS_LOADING:
				buttonRipple.setBackgroundResource(R.drawable.bg_btn_gray);
				buttonText.setText(R.string.loading);
				stopRipple();
				break;
			case BS_INSTALL:
				buttonRipple.setBackgroundResource(R.drawable.bg_btn_green);
				buttonText.setText(R.string.install);
				// Green states that invite a tap get the ripple; the gray states stop it.
				scheduleRipple();
				break;
			case BS_ACTIVATE:
				buttonRipple.setBackgroundResource(R.drawable.bg_btn_green);
				buttonText.setText(R.string.activate);
				scheduleRipple();
				break;
			case BS_ACTIVATED:
				buttonRipple.setBackgroundResource(R.drawable.bg_btn_gray);
				buttonText.setText(R.string.activated);
				stopRipple();
				break;
			}
		}
	}

	/**
	 * Plays a 1.5 second ButtonAnimator effect on the button and keeps its handle in
	 * rippleAnimator so stopRipple can end it; does nothing before buttonRipple is found.
	 */
	static void startRipple(PreviewActivity activity) {
		if (activity.buttonRipple != null) {
			activity.rippleAnimator = com.daimajia.androidanimations.library.YoYo.with(new ButtonAnimator()).duration(1500L).playOn(activity.buttonRipple);
		}
	}

	private final void scheduleRipple() {
		// Checking for a pending message 1 keeps repeated state changes from queuing several
		// starts; the first one fires 300 ms later.
		if (!handler.hasMessages(1)) {
			handler.sendEmptyMessageDelayed(1, 300);
		}
	}

	private final void stopRipple() {
		// Removes the pending start first so a delayed message cannot restart the animation right
		// after it is stopped.
		handler.removeMessages(1);
		if (rippleAnimator != null && rippleAnimator.isRunning()) {
			rippleAnimator.stop(true);
		}
	}

	/*
	 * Variables
	 */

	int buttonState;
	/**
	 * Package-private, like buttonState, so the static startRipple and handleButtonClick can reach
	 * them through the activity argument.
	 */
	com.daimajia.androidanimations.library.YoYo.YoYoString rippleAnimator;
	MaterialRippleLayout buttonRipple;

	private PreviewActivityHandler handler;
	private StickerLoadTask loadTask;
	private PackageSticker stickerInfo;
	/**
	 * Package name from the intent extra, or empty; handleButtonClick also reads it to build the
	 * companion app name.
	 */
	String stickerPackage;

	private PullScrollView scrollView;
	private ImageView headImage;
	private ImageView scrollHeadImage;
	private TextView scrollTitle;
	private LinearLayout scrollContent;

	private TextView buttonText;
	private SnackBar snackBar;
}
