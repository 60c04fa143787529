/*
 * Streams voice audio from the watch to the speech service. Opus frames arrive per session id
 * through onAudioData. They are queued to a worker thread that decodes them to 16-bit PCM and
 * forwards them with transport.postData after a Recognize event has been posted. startSession
 * replaces the session thread. If the transport is idle it starts the transport and leaves the
 * thread unstarted until handleResult(true) calls beginRecognition; if it is ready, recognition
 * begins at once. When the worker ends it posts an end marker unless the session was stopped, and
 * on the main thread RecognizeStreamFinished is sent, linked to eventId.
 */
package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import android.os.Handler;
import android.os.Looper;

import com.hm.opuslib.OpusTool;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import app.bluetooth.connect.DeviceManager;
import normezo.device.sync.NormezoWearDevice;

public class XiaoAiRecognizer {
    private static final String LOG_TAG = "e";
    /**
     * The current session thread, replaced whenever a session starts; it is volatile so reads
     * outside the lock, such as in the main-thread callback, see the latest thread.
     */
    private volatile AudioStreamThread session;
    private AivsController transport;
    /**
     * Id of the last Recognize event posted; end-of-stream events are built with it.
     */
    private String eventId;
    private Handler mainHandler;

    XiaoAiRecognizer(AivsController transport) {
        this.transport = transport;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shutting down the old thread sets its stopped flag, so it posts no end marker. If the
     * transport is neither idle nor ready, the new thread stays unstarted, and frames that arrive
     * still queue in it because an unstarted thread is not interrupted.
     */
    private void startSession(String sessionId) {
        synchronized (this) {
            if (this.session != null) {
                this.session.shutdown();
                this.session = null;
            }

            this.session = new AudioStreamThread(sessionId);
            this.transport.clearPendingInstructions();
            if (this.transport.isIdle()) {
                this.transport.start();
            } else if (this.transport.isReady()) {
                this.beginRecognition(sessionId);
            }

        }
    }

    // Applies unity gain and clamps each sample to the signed 16-bit range.
    private void clipSamples(short[] buffer, int length) {
        for (int i = 0; i < length; ++i) {
            int sample = buffer[i] * 1;
            // With a gain of 1 only the value -32768 changes, becoming -32767; every other sample
            // passes unchanged.
            if (sample > 32767) {
                sample = 32767;
            } else if (sample < -32767) {
                sample = -32767;
            }

            buffer[i] = (short) sample;
        }

    }

    private boolean postRecognizeEvent(String sessionId, SpeechRecognizer.PostBack postBack) {
        // The Recognize event carries a RequestControl context that lists TTS as disabled.
        List<Execution.RequestControlType> disabledTypes = new LinkedList();
        disabledTypes.add(Execution.RequestControlType.TTS);
        Execution.RequestControl control = new Execution.RequestControl();
        control.setDisabled(disabledTypes);
        SpeechRecognizer.Recognize payload = new SpeechRecognizer.Recognize();
        if (postBack != null) {
            payload.setPostBack(postBack);
            LogUtils2.logInfo(LOG_TAG, "startAsrTtsNlp has postBack");
        }

        Event event = APIUtils.buildEvent(payload);
        event.addContext(APIUtils.buildContext(control));
        // On failure eventId keeps its previous value and the caller reports the error.
        if (!this.transport.postEvent(event)) {
            LogUtils2.logError(LOG_TAG, "startAsrTtsNlp: postEvent failed");
            return false;
        } else {
            this.eventId = event.getId();
            return true;
        }
    }

    private void beginRecognition(String sessionId) {
        this.transport.interrupt();
        if (!this.postRecognizeEvent(sessionId, (SpeechRecognizer.PostBack) null)) {
            this.notifyError(40010008);
            this.stopSession();
        } else {
            // The thread starts only after the Recognize event has been posted, so queued audio
            // always follows that event.
            this.session.start();
        }
    }

    private void feedAudio(String sessionId, byte[] frame) {
        synchronized (this) {
            // Frames for another session id, or for a session that has finished, are dropped
            // silently.
            if (this.session != null && this.session.sessionId.equals(sessionId) && !this.session.finished) {
                this.session.enqueue(frame);
            }

        }
    }

    // Packs 16-bit samples as little-endian bytes.
    private byte[] pcmToBytes(short[] pcm, int samples) {
        // Two bytes per sample: for example, 0x1234 becomes 0x34 then 0x12, and -1 becomes 0xFF,
        // 0xFF.
        byte[] out = new byte[samples << 1];
        for (int i = 0; i < samples; ++i) {
            out[i * 2] = (byte) pcm[i];
            out[i * 2 + 1] = (byte) (pcm[i] >> 8);
        }

        return out;
    }

    private void finishStream(String sessionId) {
        // The id check and the finished flag mean a session that has already been released sends
        // no second RecognizeStreamFinished.
        if (this.session != null && this.session.sessionId.equals(sessionId) && !this.session.finished) {
            this.session.release();
            Event done = APIUtils.buildEvent(new SpeechRecognizer.RecognizeStreamFinished(), null, this.eventId);
            this.transport.postEvent(done);
        }

    }

    /**
     * Shutdown sets stopped before releasing, so the thread ends without an end marker; this
     * method takes no lock.
     */
    void stopSession() {
        if (this.session != null) {
            this.session.shutdown();
            this.session = null;
        }

    }

    public void notifyError(int errorCode) {
        // The error goes to the device model registered under the session id, and only while the
        // session is not stopped.
        if (this.session != null && !this.session.stopped) {
            ((NormezoWearDevice) DeviceManager.getInstance().getDeviceModel(this.session.sessionId)).sendVoiceError(errorCode);
        }

    }

    /**
     * Keeps the session id but replaces the thread; the old thread's queued frames are cleared by
     * its release. Unlike beginRecognition, it does not call transport.interrupt first.
     */
    void restartWithPostBack(final SpeechRecognizer.PostBack postBack) {
        if (this.session != null) {
            String sessionId = this.session.sessionId;
            this.session.shutdown();
            this.session = null;
            this.session = new AudioStreamThread(sessionId);
            if (!this.postRecognizeEvent(sessionId, postBack)) {
                this.notifyError(40010008);
                this.stopSession();
            } else {
                this.session.start();
            }
        }

    }

    void onAudioData(String sessionId, byte[] data) {
        if (this.transport != null && data != null) {
            // A new session starts when there is none, when the current thread has been
            // interrupted (released or shut down), or when the id differs.
            if (this.session != null && !this.session.isInterrupted() && this.session.sessionId.equals(sessionId)) {
                this.feedAudio(sessionId, data);
            } else {
                this.startSession(sessionId);
            }
        }

    }

    /**
     * Runs under the same lock as startSession, so it acts on the session that startSession
     * created.
     */
    void handleResult(boolean success) {
        synchronized (this) {
            if (this.session != null && !this.session.stopped && this.transport != null) {
                if (success) {
                    this.beginRecognition(this.session.sessionId);
                } else {
                    this.notifyError(40010008);
                    this.stopSession();
                }
            }

        }
    }

    String getActiveId() {
        return this.isSessionActive() ? this.session.sessionId : null;
    }

    /**
     * A finished but not stopped session still counts as active.
     */
    boolean isSessionActive() {
        return this.session != null && !this.session.stopped;
    }

    /**
     * Same as finishStream but without the session id check.
     */
    void finishRecognition() {
        if (this.session != null && !this.session.finished) {
            this.session.release();
            Event done = APIUtils.buildEvent(new SpeechRecognizer.RecognizeStreamFinished(), null, this.eventId);
            this.transport.postEvent(done);
        }

    }

    class AudioStreamThread extends Thread {
        /**
         * Created by the worker each time the queue is empty; enqueue and interrupt count it down
         * to wake the worker. It is volatile so the producer side sees the latest latch.
         */
        volatile CountDownLatch dataLatch;
        ConcurrentLinkedQueue<byte[]> pendingFrames = new ConcurrentLinkedQueue<>();
        OpusTool decoder = new OpusTool();
        byte[] lastFrame = new byte[0];
        String sessionId;
        /**
         * stopped means shut down, which suppresses the end marker and error reports; finished
         * means the decoder is released, so no frame is accepted or decoded.
         */
        boolean stopped;
        boolean finished;

        AudioStreamThread(String sessionId) {
            this.sessionId = sessionId;
            initDecoder();
        }

        private byte[] decode(byte[] opus) {
            // Holds up to 1024 samples per frame; decodeBytes' return value is used as the sample
            // count.
            short[] pcm = new short[1024];
            int samples;
            // release frees the decoder under the same lock, so a frame is never decoded on a
            // freed decoder; once finished, nothing is decoded.
            synchronized (decoder) {
                samples = finished ? 0 : decoder.decodeBytes(opus, pcm);
            }
            // When finished, the count is 0 and an empty byte array is returned.
            XiaoAiRecognizer.this.clipSamples(pcm, samples);
            return XiaoAiRecognizer.this.pcmToBytes(pcm, samples);
        }

        private void enqueue(byte[] data) {
            if (this.finished) {
                return;
            }
            this.pendingFrames.offer(data);
            // Before the worker first waits, the latch is null; the frame stays queued and is
            // taken at the next poll.
            if (this.dataLatch != null) {
                this.dataLatch.countDown();
            }
        }

        private void initDecoder() {
            try {
                // An init failure is only printed; the thread is still created and used.
                this.decoder.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private byte[] pollFrame() {
            return this.pendingFrames.poll();
        }

        public void shutdown() {
            // Set before the interrupt, so the thread sees it and posts no end-of-stream marker.
            this.stopped = true;
            // After a release, finished is true, so the decoder is not released twice.
            if (!this.finished) {
                this.release();
            }
        }

        void release() {
            // Interrupting first wakes the worker and clears the queue; finished is set before
            // deinit under the decoder lock, so decode returns no samples afterwards.
            this.interrupt();
            try {
                this.finished = true;
                synchronized (this.decoder) {
                    this.decoder.deinit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void interrupt() {
            try {
                super.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Counting down releases a worker blocked in await, and clearing the queue discards
            // audio that has not been decoded yet.
            if (this.dataLatch != null) {
                this.dataLatch.countDown();
            }
            this.pendingFrames.clear();
        }

        @Override
        public void run() {
            try {
                // The loop ends on interrupt or when postData fails. The finally block posts the
                // end-of-stream marker unless the session was shut down: a stopped or replaced
                // session's marker would end the next stream.
                while (!interrupted()) {
                    lastFrame = pollFrame();
                    if (lastFrame != null && lastFrame.length > 0) {
                        byte[] decodedData = decode(lastFrame);
                        // A false return from postData ends the loop, and the finally block then
                        // runs.
                        if (!XiaoAiRecognizer.this.transport.postData(decodedData, 0, decodedData.length, false)) {
                            break;
                        }
                    } else {
                        // Wait until new audio arrives or the thread is interrupted.
                        dataLatch = new CountDownLatch(1);
                        // An interrupt during the wait throws here and goes through catch to
                        // finally.
                        dataLatch.await();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (!this.stopped) {
                    // The end-of-stream marker is a null buffer with the final flag set.
                    XiaoAiRecognizer.this.transport.postData((byte[]) null, 0, 0, true);
                }
                // The check makes the callback of a replaced thread do nothing. If the loop ended
                // because postData failed, finished is still false, so finishStream releases and
                // sends RecognizeStreamFinished; after a release it does nothing.
                XiaoAiRecognizer.this.mainHandler.post(() -> {
                    if (this == XiaoAiRecognizer.this.session) {
                        XiaoAiRecognizer.this.finishStream(this.sessionId);
                    }
                });
            }

        }
    }
}
