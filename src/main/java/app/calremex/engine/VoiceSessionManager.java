/*
 * Bridges voice sessions from BLE devices to a speech recognizer driven by AivsEngine. Incoming
 * bytes go through dispatchData, which splits them into CommandParser frames: a status frame opens
 * a session, data frames feed Opus audio into that session's SessionThread, and stop or end frames
 * close the stream. At most one session is held at a time, keyed by the device id that also
 * selects the DeviceModel2 for replies; a different device asking while one is active is refused.
 * Replies built as WearProto.Root lists are stamped with the session's type byte and sent back
 * through BleDeviceModel.sendVoiceData.
 */
package app.calremex.engine;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.banya.opus.OpusDecoder;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import proto.payload.WearProto;

class VoiceSessionManager {
    private static final String TAG = "AivsSpeechRecognizerManager";

    @NonNull
    private final AivsEngine listener;
    /**
     * Bound to the main looper; SessionThread posts its end-of-stream cleanup here, so the check
     * against session and the stop run on the main thread.
     */
    private final Handler handler;
    private volatile SessionThread session;
    /**
     * Id of the latest recognize event posted by startRecognizeEvent or startNlpRecognize;
     * sendStreamFinished attaches it to the stream-finished event.
     */
    private String eventId;

    /**
     * Device ids whose last session ended with a TYPE_END frame; the next startRecognizeEvent for
     * that id removes the entry and sends a RenewSession context instead of a postBack.
     */
    private Map<String, Boolean> renewFlags = new HashMap<>();

    /**
     * Consumer thread for one session: it drains pending, passes each buffer through the decoder
     * and hands the result to listener.postAudioData. stopped means no more audio is taken and the
     * decoder handle is given up; finished also makes isSessionActive false, so a stopped session
     * can still carry replies until finish runs.
     */
    private class SessionThread extends Thread {

        final String sessionId;
        final byte type;

        /**
         * Filled by enqueue on the dispatch side and drained by run; latch wakes run after it has
         * found the queue empty.
         */
        ConcurrentLinkedQueue<byte[]> pending = new ConcurrentLinkedQueue<>();
        volatile CountDownLatch latch;
        boolean stopped;
        boolean finished;

        OpusDecoder decoder = new OpusDecoder(16000, 1, 640 , 80);
        /**
         * -1 means no usable handle; set from decoder.a() in initDecoder and reset to -1 in
         * cancel.
         */
        int decoderHandle = -1;

        SessionThread(String sessionId, byte type) {
            this.sessionId = sessionId;
            this.type = type;
            initDecoder();
        }

        /**
         * Returns null when stopped, when no handle can be obtained even after one retry of
         * initDecoder, or when the decoder call throws; run skips such buffers.
         */
        private byte[] decode(byte[] data) {
            try {
                // cancel takes the same lock, so the handle cannot be reset to -1 while a decoder
                // call with it is running.
                synchronized (decoder) {
                    if (stopped) {
                        return null;
                    }
                    if (decoderHandle >= 0) {
                        return decoder.a(decoderHandle, data, data.length);
                    } else {
                        initDecoder();
                        if (decoderHandle >= 0) {
                            return decoder.a(decoderHandle, data, data.length);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Drops buffers once stopped; otherwise queues the buffer and releases a run loop waiting
         * on latch.
         */
        private void enqueue(byte[] buffer) {
            if (stopped) {
                return;
            }
            pending.offer(buffer);
            if (latch != null) {
                latch.countDown();
            }
        }

        private void initDecoder() {
            try {
                decoderHandle = decoder.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private byte[] pollData() {
            return pending.poll();
        }

        /**
         * Ends the session for good: the thread is cancelled if it was not already, and finished
         * makes isSessionActive false.
         */
        void finish() {
            if (!stopped) {
                cancel();
            }
            finished = true;
        }

        /**
         * interrupt() runs first so the loop and any latch wait end and the queue is emptied
         * before the decoder handle is given up.
         */
        void cancel() {
            interrupt();
            stopped = true;
            try {
                synchronized (decoder) {
                    if (decoderHandle >= 0) {
                        decoder.a(decoderHandle);
                        decoderHandle = -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Besides the thread interrupt, counts down latch so a waiting run wakes, and clears
         * pending so queued audio is discarded.
         */
        @Override
        public void interrupt() {
            try {
                super.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (latch != null) {
                latch.countDown();
            }
            pending.clear();
        }

        /**
         * Loops until interrupted, until postAudioData returns false, or until an exception is
         * thrown; an empty queue makes it wait on a fresh single-count latch that enqueue or
         * interrupt releases.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    if (Thread.interrupted()) {
                        break;
                    }

                    byte[] buf = pollData();
                    if (buf != null && buf.length > 0) {
                        byte[] pcm = decode(buf);
                        if (pcm == null) {
                            continue;
                        }
                        if (!listener.postAudioData(pcm, 0, pcm.length, false)) {
                            break;
                        }
                    } else {
                        // A new latch is needed for each wait because a CountDownLatch cannot be
                        // reset once it reaches zero.
                        latch = new CountDownLatch(1);
                        latch.await();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // However the loop ends, the listener gets a final call with the end flag set and
                // no data.
                listener.postAudioData(null, 0, 0, true);
                handler.post(()->{
                    // A thread that has already been replaced does not stop the session that
                    // replaced it.
                    if (this == session) {
                        stopIfCurrent(sessionId);
                    }
                });
            }
        }
    }

    VoiceSessionManager(@NonNull AivsEngine listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Acts only when the held session belongs to sessionId, so stop frames from another device are
     * ignored.
     */
    private void stopIfCurrent(String sessionId) {
        if (session != null) {
            if (session.sessionId.equals(sessionId)) {
                sendStreamFinished();
            }
        }
    }

    /**
     * Interrupts the listener, posts the recognize event, and only then starts the already-built
     * thread; if posting fails the device gets a Root with version 80 and the session is released
     * before the thread ever runs.
     */
    private void startRecognize(String sessionId) {
        listener.interrupt();
        boolean result = startRecognizeEvent(sessionId, null);
        if (!result) {
            sendErrorCode(80);
            release();
            return;
        }
        session.start();
    }

    /**
     * If the listener is idle it is started and the thread stays unstarted until
     * finishSession(true) calls startRecognize; if ready, recognition starts at once; in any other
     * state the new session is only stored.
     */
    private void startNewSession(String sessionId, byte type) {
        synchronized (this) {
            // rejectIfBusy returns true when the request may proceed, so false means another
            // device already holds the session.
            if (!rejectIfBusy(sessionId, type))
                return;
            // A repeated status frame from the same device replaces its own session, finishing the
            // old thread first.
            if (session != null) {
                session.finish();
                session = null;
            }
            session = new SessionThread(sessionId, type);
            listener.clearPendingInstructions();
            if (listener.isIdle()) {
                listener.start();
            } else if (listener.isReady()) {
                startRecognize(sessionId);
            }
        }
    }

    /**
     * Replies go only to devices whose model is a BleDeviceModel; any other model, or none, drops
     * the message.
     */
    private void sendToDevice(String sessionId, WearProto.Root.RootList roots) {
        DeviceModel2 dm = DeviceManager.getInstance().getDeviceModel(sessionId);
        if (dm instanceof BleDeviceModel) {
            // 数据过大，改发版本号给手表处理
            final int maxLength = (3 * 1024);  // 3K过大的数据不发
            // Example: a list serializing to 4000 bytes exceeds 3 * 1024 = 3072 and is replaced by
            // one Root with version 83 and the first item's flags; 3072 bytes or fewer is sent
            // unchanged.
            if (roots.getSerializedSize() > maxLength) {
                WearProto.Root root = new WearProto.Root();
                root.version = 83;
                if (roots.items != null && roots.items.length > 0) {
                    // copy flags from the first root in the list
                    root.flags = roots.items[0].flags;
                }
                roots = new WearProto.Root.RootList();
                roots.items = new WearProto.Root[1];
                roots.items[0] = root;
            }
            ((BleDeviceModel) dm).sendVoiceData(roots);
        }
    }

    /**
     * The code travels in the Root's version field, with flags set to the session type; nothing is
     * sent without an active session.
     */
    void sendErrorCode(int code) {
        if (isSessionActive()) {
            WearProto.Root root = new WearProto.Root();
            root.version = code;
            root.flags = session.type;
            WearProto.Root.RootList roots = new WearProto.Root.RootList();
            roots.items = new WearProto.Root[1];
            roots.items[0] = root;
            sendToDevice(session.sessionId, roots);
        }
    }

    /**
     * Sends version 82 to the requesting device, not the active one, tagged with the requested
     * type.
     */
    private boolean rejectIfBusy(String sessionId, byte type) {
        String activeSessionId = getSessionId();
        if (activeSessionId != null && !activeSessionId.equals(sessionId)) {
            WearProto.Root root = new WearProto.Root();
            root.version = 82;
            root.flags = type;
            WearProto.Root.RootList roots = new WearProto.Root.RootList();
            roots.items = new WearProto.Root[1];
            roots.items[0] = root;
            sendToDevice(sessionId, roots);
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no session is held; otherwise finishes it and clears the field, so
     * isSessionActive turns false.
     */
    void release() {
        if (session != null) {
            session.finish();
            session = null;
        }
    }

    /**
     * Null when no session is held or it has been finished.
     */
    String getSessionId() {
        return isSessionActive() ? session.sessionId : null;
    }

    /**
     * Keeps the device id and type but swaps in a new SessionThread, then posts a recognize event
     * carrying postBack; the new thread starts only if that post succeeds. Does nothing without a
     * held session.
     */
    void restartSession(SpeechRecognizer.PostBack postBack) {
        if (session != null) {
            String sessionId = session.sessionId;
            byte type = session.type;
            session.finish();
            session = null;
            //re-start
            session = new SessionThread(sessionId, type);

            boolean result = startRecognizeEvent(sessionId, postBack);
            if (!result) {
                sendErrorCode(80);
                release();
                return;
            }
            session.start();
        }
    }

    /**
     * 打开session事件
     */
    private boolean startRecognizeEvent(String sessionId, SpeechRecognizer.PostBack postBack) {
        // remove consumes the flag, so one TYPE_END frame leads to at most one RenewSession
        // context.
        Boolean renewFlag = renewFlags.remove(sessionId);

        // client info
        Settings.ClientInfo clientInfo = new Settings.ClientInfo();
        clientInfo.setMiotDid(sessionId);
        General.RequestState requestState = new General.RequestState();
        requestState.setClientInfo(clientInfo);

        List<Execution.RequestControlType> disableList = new LinkedList<>();
        // TTS is disabled for every recognize event built here.
        disableList.add(Execution.RequestControlType.TTS);
        Execution.RequestControl requestControl = new Execution.RequestControl();
        requestControl.setDisabled(disableList);

        // events
        SpeechRecognizer.Recognize recognize = new SpeechRecognizer.Recognize();
        // postBack is dropped when a renew flag was consumed, so a renewed session sends only the
        // RenewSession context.
        if (renewFlag == null || !renewFlag) {
            if (postBack != null) {
                recognize.setPostBack(postBack);
                LogUtils2.logInfo(TAG, "startAsrTtsNlp has postBack");
            }
        }

        Event recognizeEvent = APIUtils.buildEvent(recognize);
        recognizeEvent.addContext(APIUtils.buildContext(requestControl));
        recognizeEvent.addContext(APIUtils.buildContext(requestState));
        if (renewFlag != null && renewFlag) {
            General.RenewSession renewSession = new General.RenewSession();
            recognizeEvent.addContext(APIUtils.buildContext(renewSession));
            LogUtils2.logInfo(TAG, "startAsrTtsNlp renewSession");
        }

        boolean result = listener.postEvent(recognizeEvent);
        if (!result) {
            LogUtils2.logDebug(TAG, "startAsrTtsNlp: postEvent failed");
            return false;
        }
        eventId = recognizeEvent.getId();
        return true;
    }

    /**
     * Frames are handled in the order they appear in data; null data is ignored.
     */
    void dispatchData(String sessionId, byte[] data) {
        if (data != null) {
            List<CommandParser.Frame> frames = CommandParser.Frame.parse(data);
            for (CommandParser.Frame frame : frames) {
                handleCommand(sessionId, frame);
            }
        }
    }

    private void handleCommand(String sessionId, CommandParser.Frame frame) {
        LogUtils2.logInfo(TAG, "receive command:" + frame.type);
        switch (frame.type) {
            // Only a one-byte payload opens a session; that byte becomes the session type stamped
            // onto every reply.
            case CommandParser.Frame.TYPE_STATUS:
                if (frame.payload != null && frame.payload.length == 1) {
                    startNewSession(sessionId, frame.payload[0]);
                }
                break;
            case CommandParser.Frame.TYPE_DATA:
                appendData(sessionId, frame.payload);
                break;
            case CommandParser.Frame.TYPE_STOP:
                stopIfCurrent(sessionId);
                break;
            // Marks the device for session renewal, sends stream finished if this device holds the
            // session, then interrupts the listener; release is not limited to sessionId and
            // clears whichever session is held.
            case CommandParser.Frame.TYPE_END:
                renewFlags.put(sessionId, true);
                stopIfCurrent(sessionId);
                listener.interrupt();
                release();
                break;
        }
    }

    /**
     * Overwrites root.flags with the session type and sends it as a one-item list; ignored without
     * an active session.
     */
    void sendCommand(WearProto.Root root) {
        if (isSessionActive()) {
            root.flags = session.type;
            WearProto.Root.RootList roots = new WearProto.Root.RootList();
            roots.items = new WearProto.Root[1];
            roots.items[0] = root;
            sendToDevice(session.sessionId, roots);
        }
    }

    /**
     * Changes every Root in roots in place; the list may still be swapped for the version 83 Root
     * if it is too large.
     */
    void sendBatchFrames(WearProto.Root.RootList roots) {
        if (isSessionActive()) {
            for (WearProto.Root root : roots.items) {
                root.flags = session.type;
            }
            sendToDevice(session.sessionId, roots);
        }
    }

    /**
     * Only the first call after a stream starts has an effect: cancel sets stopped, so later stop
     * frames or thread endings send no second finished event, and the session itself stays held.
     */
    void sendStreamFinished() {
        if (session != null) {
            if (!session.stopped) {
                session.cancel();
                Event whisperFinishEvent = APIUtils.buildEvent(new SpeechRecognizer.RecognizeStreamFinished(), null, eventId);
                listener.postEvent(whisperFinishEvent);
            }
        }
    }

    /**
     * Continues a session that startNewSession left waiting: true starts recognition, false
     * reports version 80 and releases the session.
     */
    void finishSession(boolean success) {
        synchronized (this) {
            if (isSessionActive()) {
                if (success) {
                    startRecognize(session.sessionId);
                } else {
                    sendErrorCode(80);
                    release();
                }
            }
        }
    }

    /**
     * Audio from a device that does not hold the session is dropped; the lock shared with
     * startNewSession keeps data from being queued while the session is being swapped.
     */
    private void appendData(String sessionId, byte[] data) {
        synchronized (this) {
            if (session != null) {
                if (session.sessionId.equals(sessionId)) {
                    session.enqueue(data);
                }
            }
        }
    }

    /**
     * 只做语音识别，不需要 NLP 和 TTS 的识别事件
     */
    private boolean startNlpRecognize() {
        List<Execution.RequestControlType> disableList = new LinkedList<>();
        disableList.add(Execution.RequestControlType.TTS);
        disableList.add(Execution.RequestControlType.NLP);
        Execution.RequestControl requestControl = new Execution.RequestControl();
        requestControl.setDisabled(disableList);

        Event recognizeEvent = APIUtils.buildEvent(new SpeechRecognizer.Recognize());
        recognizeEvent.addContext(APIUtils.buildContext(requestControl));

        boolean result = listener.postEvent(recognizeEvent);
        if (!result) {
            LogUtils2.logDebug(TAG, "startAsrTtsNlp: postEvent failed");
            return false;
        }
        eventId = recognizeEvent.getId();
        return true;
    }

    /**
     * A session that has been cancelled but not finished still counts as active.
     */
    boolean isSessionActive() {
        return session != null && !session.finished;
    }
}
