// Stand-in for the Umeng feedback SDK (its image helper), which can't be had here: checks that a
// picked item decodes as an image and copies it into the app's umeng_fb_image folder under the
// reply id, then hands the id to the conversation screen (message 4) to send as an image reply.
package com.umeng.fb.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;

import com.umeng.fb.ui.ConversationFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageHelper {
    public static File getImageFile(Context context, String id) {
        return new File(new File(context.getFilesDir(), "umeng_fb_image"), id);
    }

    public static boolean isImage(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean saveImage(Context context, Uri uri, String id) {
        File file = getImageFile(context, id);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            return false;
        }
        Message message = Message.obtain();
        message.what = 4;
        message.obj = id;
        ConversationFragment.getHandler().sendMessage(message);
        return true;
    }
}
