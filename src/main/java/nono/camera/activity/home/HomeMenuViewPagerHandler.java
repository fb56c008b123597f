/*
 * Hosts the home menu pager and turns results from the camera and pickers into editor launches.
 * The camera output path is set before capture, saved and restored across instance state, and read
 * in onActivityResult. Each handled request starts EditorActivity or TGEditorActivity with an edit
 * session name. That name is reused when the file is already part of an edit session; otherwise a
 * new one is made. A failed or cancelled capture purges the session its path belonged to.
 */
package nono.camera.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.io.File;

import nono.camera.activity.EditorActivity;
import nono.camera.activity.HomeActivity;
import nono.camera.activity.TGEditorActivity;
import nono.camera.adapter.MainPagerAdapter;
import nono.camera.util.EditSessionUtils;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public class HomeMenuViewPagerHandler {
  private static final String TAG = "HomeMenuViewPagerHandler";
  private static final String ARG_CAPTURE_PHOTO_PATH = "capture_photo_path";

  public static final int REQUEST_CAMERA = 0;
  public static final int REQUEST_EDIT_PHOTO = 1;
  public static final int REQUEST_NO_CROP = 2;
  public static final int REQUEST_COLLAGE = 3;
  public static final int REQUEST_TYPOGRAPHY = 4;

  private HomeActivity mHome;

  private ViewPager mViewPager;

  private String mCapturePhotoPath;

  public HomeMenuViewPagerHandler(HomeActivity home) {
    mHome = home;
    mCapturePhotoPath = null;
  }

  public void onCreate() {
    initViews();
    // Message 3 is posted at 1 s and message 2 at 2 s, so 3 is handled first.
    mHome.sendMessageDelayed(3, 1000L);
    mHome.sendMessageDelayed(2, 2000L);
  }

  public void onDestroy() {
    try {
      mViewPager.setAdapter(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    mCapturePhotoPath = null;

    LinearLayout root = (LinearLayout) mHome.findViewById(R.id.home_root);
    if (root != null) {
      root.removeView(mViewPager);
    }

    mViewPager = null;

  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The empty default means a missing key leaves mCapturePhotoPath as it was.
      String cacheCapturePhotoPath = savedInstanceState.getString(ARG_CAPTURE_PHOTO_PATH, "");
      if (!TextUtils.isEmpty(cacheCapturePhotoPath)) {
        mCapturePhotoPath = cacheCapturePhotoPath;
      }
    }
  }

  public void onSaveInstanceState(Bundle outState) {
    // Only a non-empty path is saved, matching the non-empty check on restore.
    if (!TextUtils.isEmpty(mCapturePhotoPath) && outState != null) {
      outState.putString(ARG_CAPTURE_PHOTO_PATH, mCapturePhotoPath);
    }
  }

  /**
   * Returns true for the five request codes handled here, even when nothing is launched; false
   * lets the caller handle any other code.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    Uri uri;
    Intent intent;
    // Stays true unless a capture succeeds, so any other camera outcome purges the session.
    boolean need_purge_session = true;
    new StringBuilder("on activity result, request: ").append(requestCode).append(", result: ").append(resultCode);

    switch (requestCode) {
      case REQUEST_CAMERA:
        new StringBuilder("capture photo path: ").append(mCapturePhotoPath);

        // On success the captured file opens in the editor under the session parsed from its own
        // path.
        if (resultCode == HomeActivity.RESULT_OK && !TextUtils.isEmpty(mCapturePhotoPath)) {
          need_purge_session = false;
          uri = Uri.fromFile(new File(mCapturePhotoPath));
          intent = new Intent(mHome, EditorActivity.class);
          intent.setAction("snap.foto.editor.doggy.face.collage.editor.EditPhoto");
          intent.setData(uri);
          intent.putExtra("edit_session", EditSessionUtils.parseEditSessionNameFromUnitPath(mHome, mCapturePhotoPath));
          mHome.startActivity(intent);
        }

        // On cancel, failure or an empty path, the session the path belongs to is purged, but only
        // if the path is a session unit.
        if (need_purge_session) {
          if (EditSessionUtils.isEditSessionUnit(mHome, mCapturePhotoPath)) {
            String session_name = EditSessionUtils.parseEditSessionNameFromUnitPath(mHome, mCapturePhotoPath);
            EditSessionUtils.purgeSession(mHome, session_name);
          }
        }

        // Cleared in every camera outcome so a later result cannot reuse a stale path.
        mCapturePhotoPath = null;
        return true;
      case REQUEST_EDIT_PHOTO:
        if (resultCode == HomeActivity.RESULT_OK) {
          uri = data.getData();
          if (uri != null) {
            new StringBuilder("edit photo uri: ").append(uri);
            intent = new Intent(mHome, EditorActivity.class);
            intent.setAction("snap.foto.editor.doggy.face.collage.editor.EditPhoto");
            intent.setData(uri);
            String path = Utils.convertUriToFilePath(mHome, uri);
            // A picked file inside a session keeps editing that session; any other file starts a
            // new session name.
            if (EditSessionUtils.isEditSessionUnit(mHome, path)) {
              intent.putExtra("edit_session", EditSessionUtils.parseEditSessionNameFromUnitPath(mHome, path));
            } else {
              intent.putExtra("edit_session", EditSessionUtils.newEditSessionName());
            }
            mHome.startActivity(intent);
          }
        }
        return true;
      case REQUEST_NO_CROP:
        if (resultCode == HomeActivity.RESULT_OK) {
          uri = data.getData();
          if (uri != null) {
            new StringBuilder("no crop uri: ").append(uri);
            intent = new Intent(mHome, EditorActivity.class);
            intent.setAction("snap.foto.editor.doggy.face.collage.editor.NoCrop");
            intent.setData(uri);
            String path = Utils.convertUriToFilePath(mHome, uri);
            if (EditSessionUtils.isEditSessionUnit(mHome, path)) {
              intent.putExtra("edit_session", EditSessionUtils.parseEditSessionNameFromUnitPath(mHome, path));
            } else {
              intent.putExtra("edit_session", EditSessionUtils.newEditSessionName());
            }
            mHome.startActivity(intent);
          }
        }
        return true;
      case REQUEST_COLLAGE:
        if (resultCode == HomeActivity.RESULT_OK) {
          // A collage always gets a new session, and the selected paths are passed on as a string
          // array.
          String[] pickFilePaths = data.getStringArrayExtra("selected_paths");
          if (pickFilePaths != null) {
            new StringBuilder("multi select file count: ").append(pickFilePaths.length);

            intent = new Intent(mHome, EditorActivity.class);
            intent.setAction("snap.foto.editor.doggy.face.collage.editor.Collage");
            intent.putExtra("collage_paths", pickFilePaths);
            intent.putExtra("edit_session", EditSessionUtils.newEditSessionName());
            mHome.startActivity(intent);
          }
        }
        return true;
      case REQUEST_TYPOGRAPHY:
        if (resultCode == HomeActivity.RESULT_OK) {
          uri = data.getData();
          if (uri != null) {
            new StringBuilder("typography uri: ").append(uri);
            // Typography uses TGEditorActivity and sets no intent action, unlike the editor
            // launches above.
            intent = new Intent(mHome, TGEditorActivity.class);
            intent.setData(uri);
            String path = Utils.convertUriToFilePath(mHome, uri);
            if (EditSessionUtils.isEditSessionUnit(mHome, path)) {
              intent.putExtra("edit_session", EditSessionUtils.parseEditSessionNameFromUnitPath(mHome, path));
            } else {
              intent.putExtra("edit_session", EditSessionUtils.newEditSessionName());
            }
            mHome.startActivity(intent);
          }
        }
        return true;
      default:
        return false;
    }
  }

  public void setCapturePhotoPath(String path) {
    mCapturePhotoPath = path;
  }

  /**
   * Animated slide; does nothing if the pager is missing or already on that page.
   */
  public void slideToMenu0() {
    if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
      mViewPager.setCurrentItem(0, true);
    }
  }

  public void slideToMenu1() {
    if (mViewPager != null && mViewPager.getCurrentItem() != 1) {
      mViewPager.setCurrentItem(1, true);
    }
  }

  private void initViews() {
    LinearLayout root = (LinearLayout) mHome.findViewById(R.id.home_root);
    if (root != null) {
      // The inflated pager is the added view itself, which lets onDestroy remove it from root
      // directly.
      mViewPager = (ViewPager) LayoutInflater.from(mHome).inflate(R.layout.activity_home_menu_view_pager, root, false);

      root.addView(mViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

      MainPagerAdapter adapter = new MainPagerAdapter(mHome.getSupportFragmentManager());
      mViewPager.setAdapter(adapter);
    }
  }

}
