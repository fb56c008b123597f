/*
 * Click handler that sends the editor's saved image through an image ACTION_SEND intent aimed at
 * one app package, or shows a long toast when that package is not installed. Nothing happens until
 * the EditorResult's savedUri is set and non-empty.
 */
package nono.camera.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

final class PinterestShareClickListener implements View.OnClickListener {
    private EditorResult result;

    PinterestShareClickListener(EditorResult result) {
        this.result = result;
    }

    public final void onClick(View v) {
        if (result.savedUri != null && !TextUtils.isEmpty(result.savedUri.toString())) {
            Context context = result.getContext();

            if (Utils.isAppInstalled(context, "com.pinterest")) {
                Uri unifiedUri = result.savedUri;

                Intent shareIntent = new Intent();
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setAction("android.intent.action.SEND");
                // setPackage limits delivery to activities of that package.
                shareIntent.setPackage("com.pinterest");
                shareIntent.putExtra("android.intent.extra.STREAM", unifiedUri);
                shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.tag_emojicam));
                shareIntent.setType("image/*");

                context.startActivity(shareIntent);
            } else {
                Toast.makeText(context, R.string.pinterest_not_installed, Toast.LENGTH_LONG).show();
            }

            // Runs after either branch, so a click is logged as share_click with target pinterest
            // even when only the toast was shown.
            Map<String, String> params = new HashMap<String, String>();
            params.put("target", "pinterest");
            carbon.Analytics.logEvent(result.getContext(), "share_click", params);

            // The cast needs the result view's context to be an Activity.
            carbon.Analytics.trackEvent((Activity) result.getContext(), "share_click", "click", "pinterest");
        }
    }
}
