// Stand-in for the Umeng feedback SDK (its Opus audio recorder), which can't be had here: with no
// Opus codec (OpusTool.isSupported() is false) a recording never starts.
package com.umeng.fb.audio;

import android.content.Context;

import com.umeng.fb.opus.OpusTool;

public class AudioRecorder {
    private boolean recording;

    public static AudioRecorder getInstance(Context context) {
        return new AudioRecorder();
    }

    public boolean start(String recordId) {
        recording = OpusTool.isSupported();
        return recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean stop() {
        recording = false;
        return false;
    }

    public void discard() {
        recording = false;
    }

    public float getDuration() {
        return 0F;
    }

    public long getRecordedSize() {
        return 0;
    }
}
