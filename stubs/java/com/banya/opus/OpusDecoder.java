package com.banya.opus;

import io.github.jaredmdobson.concentus.OpusException;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native Opus decoder library that voice frames from the watch go through, on
 * the pure-Java Opus decoder Concentus. a() opens a decoder and returns its handle, a(handle,
 * data, length) decodes packets of the given packet size into 16-bit little-endian PCM, a(handle)
 * closes it.
 */
public class OpusDecoder {
    private final int sampleRate;
    private final int channels;
    private final int frameBytes;
    private final int packetSize;
    private final Map<Integer, io.github.jaredmdobson.concentus.OpusDecoder> decoders = new HashMap<>();
    private int nextHandle;

    public OpusDecoder(int sampleRate, int channels, int frameBytes, int packetSize) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.frameBytes = frameBytes;
        this.packetSize = packetSize;
    }

    public synchronized int a() throws OpusException {
        decoders.put(nextHandle, new io.github.jaredmdobson.concentus.OpusDecoder(sampleRate, channels));
        return nextHandle++;
    }

    public synchronized byte[] a(int handle, byte[] data, int length) throws OpusException {
        io.github.jaredmdobson.concentus.OpusDecoder decoder = decoders.get(handle);
        if (decoder == null) {
            return null;
        }
        int samples = frameBytes / 2 / channels;
        byte[] pcm = new byte[frameBytes];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset + packetSize <= length; offset += packetSize) {
            int decoded = decoder.decode(data, offset, packetSize, pcm, 0, samples, false);
            out.write(pcm, 0, decoded * 2 * channels);
        }
        return out.toByteArray();
    }

    public synchronized void a(int handle) {
        decoders.remove(handle);
    }
}
