/*
 * Encodes a VirtualDisplay into an MP4 file on a thread of its own. start launches the thread.
 * record builds the encoder format from the ScreenSize, points the display at the encoder's input
 * surface, opens the muxer and then loops in drain. quit only sets a volatile flag, which drain
 * turns into an end-of-stream signal. Once the encoder has sent its last buffer, everything is
 * released in the finally block and onStop reports the first error, if any. All callbacks run on
 * the recording thread.
 */
package com.xiaomi.wearable.data.sportmodel.recorder;

import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records a virtual display into an MP4 file: the display draws into the input surface of a video
 * encoder set up from the ScreenSize, and a thread writes the encoded frames with a muxer until
 * quit. The audio settings are not used (the route video has no sound).
 */
public class ScreenRecorder {

    public interface RecorderCallback {
        void onStart();

        /** presentationTimeUs of the frame just written. */
        void onRecording(long presentationTimeUs);

        /** Recording ended; error is null when it ended by quit. */
        void onStop(Throwable error);
    }

    private final ScreenSize video;
    private final VirtualDisplay display;
    private final String path;
    private RecorderCallback callback;
    /**
     * Volatile because quit() writes it on the caller's thread while drain reads it on the
     * recording thread.
     */
    private volatile boolean quit;
    private Thread thread;

    public ScreenRecorder(ScreenSize video, ScreenSize audio, VirtualDisplay display, String path) {
        this.video = video;
        this.display = display;
        this.path = path;
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public String getSavedPath() {
        return path;
    }

    public void start() {
        // Each call starts a new thread over the same display and path.
        thread = new Thread(this::record, "ScreenRecorder");
        thread.start();
    }

    /** Ends the recording; the file is complete once the callback's onStop has run. */
    public void quit() {
        quit = true;
    }

    private void record() {
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        Surface surface = null;
        Throwable error = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(video.mimeType, video.width, video.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, video.bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, video.frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, video.iFrameInterval);
            if (video.profileLevel != null) {
                format.setInteger(MediaFormat.KEY_PROFILE, video.profileLevel.profile);
            }
            encoder = video.codecName != null ? MediaCodec.createByCodecName(video.codecName)
                    : MediaCodec.createEncoderByType(video.mimeType);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure and before start, in the order
            // MediaCodec requires.
            surface = encoder.createInputSurface();
            encoder.start();
            // The display starts drawing into the encoder only once the encoder is running.
            display.setSurface(surface);
            // The muxer opens here, but it is started in drain only when the encoder reports its
            // output format.
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (callback != null) {
                callback.onStart();
            }
            drain(encoder, muxer);
        } catch (IOException | RuntimeException e) {
            error = e;
        } finally {
            // Detaches the display first so it does not keep drawing into a surface that is
            // released below.
            display.setSurface(null);
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                try {
                    // Throws when the muxer was never started, for example when quit came before
                    // any output format. That error is reported unless an earlier one was already
                    // kept.
                    muxer.stop();
                } catch (IllegalStateException e) {
                    if (error == null) {
                        error = e;
                    }
                }
                muxer.release();
            }
        }
        if (callback != null) {
            // Runs after every resource is released, so the file at path is final when onStop is
            // called.
            callback.onStop(error);
        }
    }

    private void drain(MediaCodec encoder, MediaMuxer muxer) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        boolean endSignalled = false;
        while (true) {
            // The end of input is signalled once; the loop then keeps draining until the encoder
            // returns the buffer flagged end of stream.
            if (quit && !endSignalled) {
                encoder.signalEndOfInputStream();
                endSignalled = true;
            }
            // A 10000 µs (10 ms) timeout means that quit is checked again at least every 10 ms,
            // even when no frames arrive.
            int index = encoder.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // There is one video track, added and started on the first format change; the
                // format's codec data goes into the track here.
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                // Codec config buffers are skipped because their data is already in the track
                // format. Buffers that arrive before the track exists are dropped.
                if (data != null && track >= 0 && !config && info.size > 0) {
                    muxer.writeSampleData(track, data, info);
                    if (callback != null) {
                        callback.onRecording(info.presentationTimeUs);
                    }
                }
                // Every dequeued buffer is returned to the encoder, whether written or not. The
                // end-of-stream check comes after this, so the last buffer is released too.
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
