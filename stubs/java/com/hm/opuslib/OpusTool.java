// Stand-in for the band SDK's native Opus decoder (com.hm.opuslib.OpusTool), on the pure-Java
// Opus decoder Concentus: the watch's voice frames are 16 kHz mono Opus.
package com.hm.opuslib;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

public class OpusTool {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;

    private OpusDecoder decoder;

    public void init() throws OpusException {
        decoder = new OpusDecoder(SAMPLE_RATE, CHANNELS);
    }

    /**
     * Decodes one Opus frame into pcm and returns the samples written; 0 when the frame cannot be
     * decoded or init has not run.
     */
    public int decodeBytes(byte[] opus, short[] pcm) {
        if (decoder == null) {
            return 0;
        }
        try {
            return decoder.decode(opus, 0, opus.length, pcm, 0, pcm.length, false);
        } catch (OpusException e) {
            return 0;
        }
    }

    public void deinit() {
        decoder = null;
    }
}
