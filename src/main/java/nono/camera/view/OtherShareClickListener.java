/*
 * Click handler that offers the editor's saved image to any app accepting an image ACTION_SEND
 * intent, then records a share_click event with target other through both analytics calls. Nothing
 * happens until the EditorResult's savedUri is set and non-empty.
 */
package nono.camera.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import snap.foto.editor.doggy.face.collage.R;

final class OtherShareClickListener implements View.OnClickListener {
    private EditorResult result;

    OtherShareClickListener(EditorResult result) {
        this.result = result;
    }

    public final void onClick(View view) {
        if (result.savedUri != null && !TextUtils.isEmpty(result.savedUri.toString())) {
            Context context = result.getContext();

            Uri unifiedUri = result.savedUri;

            Intent shareIntent = new Intent();
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.STREAM", unifiedUri);
            shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.tag_emojicam));
            shareIntent.setType("image/*");

            // With no package set, the system picks or asks which app receives the intent.
            context.startActivity(shareIntent);

            Map<String, String> params = new HashMap<String, String>();
            params.put("target", "other");
            carbon.Analytics.logEvent(result.getContext(), "share_click", params);

            // The cast needs the result view's context to be an Activity.
            carbon.Analytics.trackEvent((Activity) result.getContext(), "share_click", "click", "other");
        }
    }
}
