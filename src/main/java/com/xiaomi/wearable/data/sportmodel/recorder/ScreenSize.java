/*
 * Holds the fixed encoding settings for one recording. ScreenRecorder reads these fields to build
 * the encoder's MediaFormat and to choose the encoder.
 */
package com.xiaomi.wearable.data.sportmodel.recorder;

import android.media.MediaCodecInfo;

/**
 * What a screen recording is encoded with: frame size, bit rate, frame rate, key frame interval
 * (seconds), the encoder's name, the MIME type and, when one is asked for, the codec profile.
 */
public class ScreenSize {
    public final int width;
    public final int height;
    public final int bitRate;
    public final int frameRate;
    public final int iFrameInterval;
    /**
     * When null, the recorder asks for any encoder of mimeType instead of this named one.
     */
    public final String codecName;
    public final String mimeType;
    /**
     * When null, no KEY_PROFILE is set and the encoder chooses.
     */
    public final MediaCodecInfo.CodecProfileLevel profileLevel;

    public ScreenSize(int width, int height, int bitRate, int frameRate, int iFrameInterval, String codecName,
                      String mimeType, MediaCodecInfo.CodecProfileLevel profileLevel) {
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.profileLevel = profileLevel;
    }
}
