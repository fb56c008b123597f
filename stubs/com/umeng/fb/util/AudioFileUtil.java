// Stand-in for the Umeng feedback SDK (its audio files), which can't be had here: recordings are
// files named by their record id in the app's umeng_fb_audio folder.
package com.umeng.fb.util;

import android.content.Context;

import java.io.File;

public class AudioFileUtil {
    public static File getAudioDir(Context context) {
        return new File(context.getFilesDir(), "umeng_fb_audio");
    }

    public static void deleteAudioFile(Context context, String recordId) {
        new File(getAudioDir(context), recordId).delete();
    }

    public static void clearAudioFiles(Context context) {
        File[] files = getAudioDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
