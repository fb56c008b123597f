/*
 * Sends the image EditorResult has saved to the KakaoTalk app when this button is tapped. onClick
 * builds a SEND intent for that single package, carrying result.savedUri as the stream and a
 * caption string. A tap does nothing until the URI is set.
 */
package nono.camera.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

final class KakaotalkShareClickListener implements View.OnClickListener {
    private EditorResult result;

    KakaotalkShareClickListener(EditorResult result) {
        this.result = result;
    }

    public final void onClick(View v) {
        // Nothing happens until a saved image URI exists and is non-empty.
        if (result.savedUri != null && !TextUtils.isEmpty(result.savedUri.toString())) {
            Context context = result.getContext();

            // Sends only to the com.kakao.talk package; when it is absent a toast is shown instead.
            if (Utils.isAppInstalled(context, "com.kakao.talk")) {
                Uri unifiedUri = result.savedUri;

                Intent shareIntent = new Intent();
                // Needed for startActivity to work from a context that may not be an Activity.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setPackage("com.kakao.talk");
                shareIntent.putExtra("android.intent.extra.STREAM", unifiedUri);
                // The receiving app may show or ignore this caption; the image travels in the
                // stream extra.
                shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.tag_emojicam));
                shareIntent.setType("image/*");

                context.startActivity(shareIntent);
            } else {
                Toast.makeText(context, R.string.kakaotalk_not_installed, Toast.LENGTH_LONG).show();
            }
        }
    }
}
