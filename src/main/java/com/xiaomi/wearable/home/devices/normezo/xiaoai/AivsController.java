/*
 * Connects a speech engine to the active wearable, keeping one controller per app key and user
 * pair. Engine instructions arrive through instructionCapability, which either runs them at once
 * through dispatchInstruction or posts them to EventHandler. Each instruction is then turned into
 * a device command, such as a caption, a list, an alarm, a weather report, brightness or music
 * control. The controller also obtains, refreshes and caches OAuth tokens for the engine in shared
 * preferences. start must run before postEvent or postData can reach an engine, since both return
 * false while engine is null. releaseAll tears down every engine and wipes all stored tokens.
 */
package com.xiaomi.wearable.home.devices.normezo.xiaoai;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.normezo.bluetooth.profile.channel.module.voice.content.ListContent;
import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.android.capability.ErrorCapability;
import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.BrightnessController;
import com.xiaomi.ai.api.CustomDirective;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.voice.Image;
import com.xiaomi.hm.health.bt.sdk.voice.ImageSource;
import com.xiaomi.hm.health.bt.sdk.voice.QuietMode;
import com.xiaomi.hm.health.bt.sdk.voice.WeatherItem;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.bluetooth.connect.DeviceManager;
import normezo.device.sync.NormezoWearDevice;
import app.prefs.UserInfoManager;
import app.http.HttpHelper;

/**
 * Bridges the AIVS speech engine to a Normezo wearable. Engine callbacks arrive on engine threads
 * and are handed to EventHandler as messages. Instructions are collected there and are sent to the
 * device only when Dialog.Finish flushes them, so that a whole reply reaches the watch as one
 * batch.
 */
public class AivsController {
    private static final String TAG = "d";

    /**
     * Captions longer than 200 characters are cut, so a 230-character reply sends only its first
     * 200 characters.
     */
    private static final int MAX_CAPTION_LENGTH = 200;
    /**
     * Recognized query text beyond 50 characters is cut before it goes to the device.
     */
    private static final int MAX_SPEECH_TEXT_LENGTH = 50;
    /**
     * Limits the Toast text copied into each weather item's description.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 100;

    /**
     * Lifecycle values held in state: startEngine sets STARTING, and its worker thread moves to
     * READY or back to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_STARTING = 1;
    private static final int STATE_READY = 2;

    /**
     * Stored keys are this prefix plus appKey + userId, and the value is the token response
     * serialized with Gson.
     */
    private static final String ACCESS_TOKEN_KEY_PREFIX = "key_normezo_aivs_access_token";

    /**
     * Controllers cached by the string appKey + userId; created lazily and guarded by the class
     * lock in getInstance and releaseAll.
     */
    private static Map<String, AivsController> instances;
    /**
     * Written into the engine config as aivs.env on every start; 0 unless changed.
     */
    private int environment = 0;

    /**
     * Volatile because the start worker thread writes it while callers poll isIdle and isReady
     * from other threads.
     */
    private volatile int state = STATE_IDLE;
    private String appKey;
    private String clientSecret;
    private String ownerId;
    private String userId;
    private AivsConfig config;

    /**
     * Instructions queued by MSG_INSTRUCTION, waiting for the MSG_FLUSH that a Dialog.Finish
     * triggers.
     */
    private List<Instruction> pendingInstructions = new ArrayList<>();
    /**
     * Filled lazily from a string array resource by getCommandList.
     */
    private List<String> commandList = new ArrayList<>();
    /**
     * Maps a dialog id string to that dialog's Template.Toast instruction; only Toasts are put
     * here, which is what makes the Template.Toast casts in processInstructions and
     * sendWeatherForecast hold.
     */
    private Map<String, Instruction> dialogInstructions = new HashMap<>();
    private XiaoAiRecognizer voiceSession;

    private EventHandler eventHandler;

    private Engine engine;

    private AivsController(String appKey, String clientSecret, String ownerId, String userId) {
        this.appKey = appKey;
        this.clientSecret = clientSecret;
        this.ownerId = ownerId;
        // new Handler() binds to the Looper of the constructing thread, so getInstance must first
        // be called on a thread that has one, and all handler messages run there in posting order.
        eventHandler = new EventHandler();
        this.userId = userId;
        voiceSession = new XiaoAiRecognizer(this);
    }

    /**
     * Returns the cached controller for appKey + userId, creating it on first use. Later calls
     * with the same key get the first instance, and their clientSecret and ownerId are ignored.
     */
    public static AivsController getInstance(String appKey, String clientSecret, String ownerId, String userId) {
        synchronized (AivsController.class) {
            if (instances == null) {
                instances = new HashMap<>();
            }
            AivsController controller = instances.get(appKey + userId);
            if (controller == null) {
                controller = new AivsController(appKey, clientSecret, ownerId, userId);
                instances.put(appKey + userId, controller);
            }
            return controller;
        }
    }

    /**
     * Routes SpeechRecognizer instructions. Non-final results are only logged. Final results and
     * StopCapture post MSG_INTERRUPT and are processed at once, bypassing the queue. ExpectSpeech
     * is queued for the flush and also restarts the voice session. Any other name is dropped.
     */
    private void processSpeechRecognizer(Instruction instruction) {
        switch (instruction.getFullName()) {
            case "SpeechRecognizer.RecognizeResult":
                SpeechRecognizer.RecognizeResult recognizeResult = (SpeechRecognizer.RecognizeResult) instruction.getPayload();
                List<SpeechRecognizer.RecognizeResultItem> resultItems = recognizeResult.getResults();
                LogUtils2.logDebug(TAG, "RecognizeResult isFinal:" + recognizeResult.isFinal());
                if (resultItems != null) {
                    for (SpeechRecognizer.RecognizeResultItem item : resultItems) {
                        LogUtils2.logDebug(TAG, "RecognizeResultL:" + item.getText());
                    }
                }
                if (!recognizeResult.isFinal()) {
                    return;
                }
                // a final result is handled like StopCapture
            case "SpeechRecognizer.StopCapture":
                eventHandler.obtainMessage(EventHandler.MSG_INTERRUPT).sendToTarget();
                break;
            case "SpeechRecognizer.ExpectSpeech":
                // Queued rather than run now so that the MSG_FLUSH handler can see it in the batch
                // and keep the session open.
                eventHandler.sendMessage(eventHandler.obtainMessage(EventHandler.MSG_INSTRUCTION, instruction));
                SpeechRecognizer.ExpectSpeech expectSpeech = (SpeechRecognizer.ExpectSpeech) instruction.getPayload();
                // Passes the post-back from the payload when its b() check holds, otherwise null.
                voiceSession.restartWithPostBack(expectSpeech.getPostBack().b()
                        ? expectSpeech.getPostBack().a() : null);
                // Returns so the shared dispatchInstruction call below does not also run
                // ExpectSpeech immediately.
                return;
            default:
                LogUtils2.logDebug(TAG, "processSpeechRecognizer: unhandled name:" + instruction.getFullName());
                return;
        }
        dispatchInstruction(instruction);
    }

    /**
     * Turns each instruction into a device command, in list order. Nothing is sent when the voice
     * session is inactive or no device model is found for the session's active id. Names without a
     * case here are skipped.
     */
    private void processInstructions(final List<Instruction> instructions) {
        if (!voiceSession.isSessionActive()) {
            return;
        }
        if (getDevice() == null) {
            return;
        }
        for (Instruction instruction : instructions) {
            LogUtils2.logInfo(TAG + ":process instruction:" + instruction.getFullName());
            // Reset for every instruction so one instruction's caption never carries into the
            // next.
            String caption = "";
            switch (instruction.getFullName()) {
                case "Dialog.Finish":
                    // Ends the dialog's Toast bookkeeping. Because MSG_FLUSH appends Dialog.Finish
                    // last, Template.General and Template.Weather earlier in the same batch still
                    // find their Toast before this clears the whole map.
                    if (instruction.getDialogId().b() && !TextUtils.isEmpty(instruction
                            .getDialogId().toString())) {
                        dialogInstructions.clear();
                    }
                    break;
                case "SpeechRecognizer.ExpectSpeech":
                    getDevice().continueVoiceCommand();
                    break;
                case "SpeechRecognizer.StopCapture":
                    getDevice().stopVoiceCommand();
                    break;
                case "SpeechRecognizer.RecognizeResult":
                    SpeechRecognizer.RecognizeResult recognizeResult = (SpeechRecognizer.RecognizeResult) instruction.getPayload();
                    List<SpeechRecognizer.RecognizeResultItem> resultItems = recognizeResult.getResults();
                    // Empty result items are not sent as text; the device gets the no-content
                    // signal only when the result is final.
                    for (SpeechRecognizer.RecognizeResultItem item : resultItems) {
                        if (TextUtils.isEmpty(item.getText())) {
                            if (recognizeResult.isFinal()) {
                                getDevice().sendVoiceAsrNoContent();
                            }
                            continue;
                        }
                        String speechText = item.getText();
                        if (speechText.length() > MAX_SPEECH_TEXT_LENGTH) {
                            speechText = speechText.substring(0, MAX_SPEECH_TEXT_LENGTH);
                        }
                        getDevice().sendVoiceQuerySpeechText(speechText, recognizeResult.isFinal());
                    }
                    break;
                case "Template.Toast":
                    caption = ((Template.Toast) instruction.getPayload()).getText();
                    sendCaption(caption);
                    break;
                case "Template.PlayInfo":
                    Template.PlayInfo playInfo = (Template.PlayInfo) instruction.getPayload();
                    if (playInfo.getItems().size() > 0) {
                        Template.PlayInfoItem playInfoItem = playInfo.getItems().get(0);
                        // Only the first item is shown, as three lines. For example, main title
                        // "Song", subtitle "Artist" and text failing the b() check give
                        // "Song\nArtist\n".
                        caption = playInfoItem.getTitle().getMainTitle() + "\n" + playInfoItem.getTitle().getSubTitle() + "\n"
                                + (playInfoItem.getText().b() ? playInfoItem.getText().a() : "");
                        sendCaption(caption);
                    }
                    break;
                case "Template.Lists":
                    Template.Lists lists = (Template.Lists) instruction.getPayload();
                    ArrayList<ListContent.Item> listsVoiceItems = new ArrayList<>();
                    for (Template.ListsItem item : lists.getItems()) {
                        // Each list row takes the item's main title and text, with an empty third
                        // field.
                        listsVoiceItems.add(new ListContent.Item(item.getTitle().getMainTitle(), item.getText(), ""));
                    }
                    // Uses the main title when the optional title's b() check holds, otherwise an
                    // empty title.
                    String listsTitle = lists.getTitle().b() ? lists.getTitle().a().getMainTitle() : "";
                    getDevice().sendVoiceRenderListCommand(listsTitle, listsVoiceItems);
                    break;
                case "Template.DeviceList":
                    Template.DeviceList deviceList = (Template.DeviceList) instruction.getPayload();
                    ArrayList<ListContent.Item> deviceListVoiceItems = new ArrayList<>();
                    for (Template.DeviceItem item : deviceList.getItems()) {
                        String deviceDetail = "";
                        if (item.getInfo().b()) {
                            deviceDetail = item.getInfo().a().getCategory();
                            // The room, when present, is prefixed without a separator. For
                            // example, room "Bedroom" and category "Light" give "BedroomLight",
                            // while a missing room gives just "Light".
                            deviceDetail = (item.getInfo().a().getRoom().b() ? item.getInfo().a().getRoom().a() : "") + deviceDetail;
                        }
                        deviceListVoiceItems.add(new ListContent.Item(item.getTitle().getMainTitle(), deviceDetail, ""));
                    }
                    String deviceListTitle = "";
                    getDevice().sendVoiceRenderListCommand(deviceListTitle, deviceListVoiceItems);
                    break;
                case "Template.General":
                    caption = ((Template.General) instruction.getPayload()).getText();
                    // When the same dialog produced a Toast, its text is put in front of the
                    // General text. For example, "Sunny. " plus "High of 20" is sent as one
                    // caption.
                    if (dialogInstructions.containsKey(instruction.getDialogId().toString())) {
                        caption = ((Template.Toast) dialogInstructions.get(instruction.getDialogId().toString()).getPayload()).getText() + caption;
                    }
                    sendCaption(caption);
                    break;
                case "PlaybackController.Play":
                    getDevice().sendVoiceMusicPlay();
                    break;
                case "PlaybackController.Pause":
                    getDevice().sendVoiceMusicPause();
                    break;
                case "PlaybackController.Prev":
                    getDevice().sendVoiceMusicPREV();
                    break;
                case "PlaybackController.Next":
                    getDevice().sendVoiceMusicNext();
                    break;
                case "Alerts.DeliverAlertIntention":
                    deliverAlert(instruction);
                    break;
                case "Alerts.SetAlert":
                    setAlert(instruction);
                    break;
                case "Launcher.LaunchApp":
                    Launcher.LaunchApp launchApp = (Launcher.LaunchApp) instruction.getPayload();
                    // Only the "watch.findphone" package maps to a device command; any other
                    // package is ignored.
                    String pkgName = launchApp.getIntent().get().getPkgName();
                    switch (pkgName) {
                        case "watch.findphone":
                            getDevice().sendVoiceFindPhoneCommand();
                            break;
                        default:
                            break;
                    }
                    break;
                case "Template.Weather":
                    sendWeatherForecast(instruction);
                    break;
                case "System.SetProperty":
                    Sys.SetProperty property = (Sys.SetProperty) instruction.getPayload();
                    // Only the MUTE_MODE property is acted on, and only its four known values map
                    // to quiet-mode commands; anything else is dropped.
                    if (property.getName().equals("MUTE_MODE")) {
                        switch (property.getValue()) {
                            case "OFF":
                                getDevice().sendVoiceQuietModeCommand(QuietMode.OFF);
                                break;
                            case "ON":
                                getDevice().sendVoiceQuietModeCommand(QuietMode.ON);
                                break;
                            case "SWITCH":
                                getDevice().sendVoiceQuietModeCommand(QuietMode.SWITCH);
                                break;
                            case "NO_OPERATION":
                                getDevice().sendVoiceQuietModeCommand(QuietMode.NO_OPERATION);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "BrightnessController.AdjustBrightness":
                    BrightnessController.AdjustBrightness brightness = (BrightnessController.AdjustBrightness) instruction.getPayload();
                    getDevice().sendVoiceDeltaBrightnessCommand(brightness.getBrightnessDelta());
                    break;
                case "BrightnessController.SetBrightness":
                    BrightnessController.SetBrightness setBrightness = (BrightnessController.SetBrightness) instruction.getPayload();
                    getDevice().sendVoicePercentBrightnessCommand(setBrightness.getBrightness());
                    break;
                case "CustomDirective.ExecuteDeviceSkill":
                    CustomDirective.ExecuteDeviceSkill executeDeviceSkill = (CustomDirective.ExecuteDeviceSkill) instruction.getPayload();
                    // Sends the text of the directive's "intent" field as the custom skill to run.
                    getDevice().sendVoiceExeCustomSkillCommand(executeDeviceSkill.getDirective().get("intent").asText());
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The same id fills both the device id and the device did fields; startEngine passes userId
     * here.
     */
    private Settings.ClientInfo buildClientInfo(String deviceId) {
        Settings.ClientInfo clientInfo = new Settings.ClientInfo();
        clientInfo.setDeviceId(deviceId);
        clientInfo.setMiotDid(deviceId);
        clientInfo.setCapabilitiesVersion(2);
        return clientInfo;
    }

    /**
     * Runs one instruction at once instead of queuing it for the Dialog.Finish flush.
     */
    private void dispatchInstruction(Instruction instruction) {
        // AIVS Dialog finished, ignore any instructions
        if (voiceSession.isSessionActive()) {
            List<Instruction> instructions = new ArrayList<>();
            instructions.add(instruction);
            processInstructions(instructions);
        }
    }

    /**
     * Entry point for every engine instruction; it returns true for all of them. Each is either
     * handled at once or wrapped as MSG_INSTRUCTION, so that it joins pendingInstructions on the
     * handler thread before the later MSG_FLUSH.
     */
    private InstructionCapability instructionCapability = new InstructionCapability() {
        @Override
        public boolean process(Instruction instruction) {
            LogUtils2.logDebug(TAG, "Instruction:" + instruction.getFullName() + "|DialogId:" + instruction.getDialogId() + "|Id:"
                    + instruction.getId());
            // instructions kept here are queued until Dialog.Finish arrives
            Instruction queuedInstruction = null;
            switch (instruction.getNamespace()) {
                case "SpeechRecognizer":
                    processSpeechRecognizer(instruction);
                    break;
                case "CustomDirective":
                case "PlaybackController":
                case "Speaker":
                    queuedInstruction = instruction;
                    break;
                case "Template":
                    switch (instruction.getFullName()) {
                        case "Template.Toast":
                            // 在会话进行中才将消息添加到dialogInstructions
                            if (voiceSession.isSessionActive() && instruction.getDialogId().b()) {
                                // Stored so that later General or Weather instructions of the same
                                // dialog can reuse the Toast text, and also shown right away as a
                                // caption.
                                dialogInstructions.put(instruction.getDialogId().toString(), instruction);
                            }
                            dispatchInstruction(instruction);
                            break;
                        case "Template.General":
                        case "Template.General2":
                        case "Template.PlayInfo":
                        case "Template.SwitchPanel":
                        case "Template.DeviceList":
                        case "Template.Lists":
                        case "Template.Weather":
                        case "Template.SwitchPanelList":
                            queuedInstruction = instruction;
                            break;
                        default:
                            break;
                    }
                    break;
                case "Alerts":
                    switch (instruction.getFullName()) {
                        case "Alerts.SetAlert":
                        case "Alerts.DeliverAlertIntention":
                        case "Alerts.StopAlert":
                            queuedInstruction = instruction;
                            break;
                        default:
                            break;
                    }
                    break;
                case "Dialog":
                    if (instruction.getFullName().equals("Dialog.Finish")) {
                        // The Finish instruction itself travels with MSG_FLUSH. Messages are
                        // handled in order, so every instruction queued earlier is already pending
                        // when the flush runs.
                        eventHandler.sendMessage(eventHandler.obtainMessage(
                                EventHandler.MSG_FLUSH, instruction));
                    }
                    return true;
                case "System":
                    if (instruction.getFullName().equals("System.TruncationNotification")) {
                        // Ends recognition on the handler thread, passing the dialog id's a()
                        // value as the message object.
                        eventHandler.obtainMessage(EventHandler.MSG_INTERRUPT,
                                instruction.getDialogId().a()).sendToTarget();
                        dispatchInstruction(instruction);
                        return true;
                    } else if (instruction.getFullName().equals("System.SetProperty")) {
                        queuedInstruction = instruction;
                    }
                    break;
                case "SpeechSynthesizer":
                    if (instruction.getFullName().equals("SpeechSynthesizer.Speak")) {
                        dispatchInstruction(instruction);
                    }
                    break;
                case "Launcher":
                    if (instruction.getFullName().equals("Launcher.LaunchApp")) {
                        queuedInstruction = instruction;
                    }
                    break;
                case "BrightnessController":
                    if (instruction.getFullName().equals("BrightnessController.AdjustBrightness")
                            || instruction.getFullName().equals("BrightnessController.SetBrightness")) {
                        queuedInstruction = instruction;
                    }
                    break;
                case "Application":
                    if (instruction.getFullName().equals("Application.Operate")) {
                        queuedInstruction = instruction;
                    }
                    break;
                default:
                    break;
            }
            // A single post covers every queued case; instructions handled or dropped above leave
            // this null.
            if (queuedInstruction != null) {
                eventHandler.sendMessage(eventHandler.obtainMessage(
                        EventHandler.MSG_INSTRUCTION, queuedInstruction));
            }
            return true;
        }
    };

    /**
     * Returns the stored JSON for the key, or "" when nothing is stored.
     */
    private static String getAccessToken(String key) {
        SharedPreferences userInfo = WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", Context.MODE_PRIVATE);
        return userInfo.getString(AivsController.ACCESS_TOKEN_KEY_PREFIX + key, "");
    }

    private static void storeAccessToken(String key, String accessToken) {
        SharedPreferences userInfo = WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString(AivsController.ACCESS_TOKEN_KEY_PREFIX + key, accessToken);
        // apply writes to disk asynchronously, but later reads through SharedPreferences in this
        // process already see the new value.
        editor.apply();
    }

    private static void clearAccessTokens() {
        SharedPreferences userInfo = WearableApplication.getInstance().getSharedPreferences("wearable_normezo_aivs_user_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        // Clears the whole preference file, so the tokens of every controller go, not just this
        // one's.
        editor.clear();
        editor.apply();
    }

    /**
     * Releases each cached engine while holding the class lock, then wipes all tokens. The
     * controllers stay in the map, so getInstance returns them again and start can bring them
     * back.
     */
    public static void releaseAll() {
        synchronized (AivsController.class) {
            if (instances != null) {
                for (String key : instances.keySet()) {
                    instances.get(key).releaseEngine();
                }
            }
        }
        clearAccessTokens();
    }

    private NormezoDevice getDevice() {
        return getDeviceService().getNormezoDevice();
    }

    private NormezoWearDevice getDeviceService() {
        // The device model is looked up by the voice session's active id and cast to the
        // wear-device type that carries the device used for all voice commands.
        return (NormezoWearDevice) DeviceManager.getInstance().getDeviceModel(voiceSession.getActiveId());
    }

    private ErrorCapability errorCapability = new ErrorCapability() {
        @Override
        public void onError(AivsError error) {
            LogUtils2.logError("ErrorCapabilityImpl", error.getErrorCode() + ":" + error.getErrorMessage());
            // Writing null for a SharedPreferences key removes it, so the next onGetToken finds no
            // cache and fetches a new token instead of reusing the rejected one.
            if (error.getErrorCode() == 401) {
                // refresh Ticket
                storeAccessToken(appKey + userId, null);
            }
            // The code is boxed as an Integer so the handler can cast msg.obj back to int.
            eventHandler.obtainMessage(EventHandler.MSG_ERROR,
                    error.getErrorCode()).sendToTarget();
        }
    };

    /**
     * Blocks the calling thread on the latch until the refresh request completes or fails. onNext
     * copies the response into a local holder. On success the new token is stored and returned;
     * when no access token came back, it falls back to a full fetch.
     */
    private String refreshAccessToken(String refreshToken) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        UserCredentialsIssuedTokenResp tokenInfo = new UserCredentialsIssuedTokenResp();
        HttpHelper.refreshToken(Long.parseLong(appKey),
                clientSecret, ownerId, refreshToken)
                .subscribe(new Observer<UserCredentialsIssuedTokenResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(UserCredentialsIssuedTokenResp resp) {
                        tokenInfo.access_token = resp.access_token;
                        tokenInfo.refresh_token = resp.refresh_token;
                        tokenInfo.expires_in = resp.expires_in;
                    }

                    @Override
                    public void onError(Throwable e) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        countDownLatch.countDown();
                    }
                });
        try {
            // On interruption the wait ends early, and the result depends on whatever onNext had
            // filled by then.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(tokenInfo.access_token)) {
            storeAccessToken(appKey + userId, new Gson().toJson(tokenInfo));
            return tokenInfo.access_token;
        } else {
            return fetchAccessToken();
        }
    }

    /**
     * Issues a new token for the logged-in app user and blocks on the latch just as the refresh
     * does. It returns null when no user id is known or no access token arrives.
     */
    private String fetchAccessToken() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        UserCredentialsIssuedTokenResp tokenInfo = new UserCredentialsIssuedTokenResp();
        String owner = UserInfoManager.getInstance().getUserId();
        if (owner == null) {
            return null;
        }
        // This local ownerId, parsed from the current user id, is what the login uses, rather than
        // the ownerId field.
        long ownerId = Long.parseLong(owner);
        HttpHelper.loginByAccount(Long.parseLong(appKey), clientSecret, ownerId, userId, true)
                .subscribe(new Observer<UserCredentialsIssuedTokenResp>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(UserCredentialsIssuedTokenResp resp) {
                        tokenInfo.access_token = resp.access_token;
                        tokenInfo.refresh_token = resp.refresh_token;
                        tokenInfo.expires_in = resp.expires_in;
                    }

                    @Override
                    public void onError(Throwable e) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        countDownLatch.countDown();
                    }
                });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(tokenInfo.access_token)) {
            storeAccessToken(appKey + userId, new Gson().toJson(tokenInfo));
            return tokenInfo.access_token;
        }
        return null;
    }

    /**
     * Requires config to be already created, as startEngine does just before. It adds the client
     * id, secret and token-mode settings, creates the engine, then registers the token provider.
     */
    private void setupEngine() {
        config.putBoolean("auth.oauth.upload_miot_did", true);
        config.putBoolean("auth.support_multiply_client_id", true);
        config.putString("auth.client_id", appKey);
        config.putString("auth.oauth.client_secret", clientSecret);
        config.putInt("auth.req_token_mode", 1);

        engine = Engine.create(WearableApplication.getInstance(), config,
                buildClientInfo(userId), 1);

        AuthCapability authCapability = new AuthCapability() {

            @Override
            public String onGetOAuthCode() {
                return null;
            }

            // Chooses the token source. A cached access token is returned when no refresh is asked
            // for. A refresh request with a cached refresh token refreshes. Every other case,
            // including refresh with no refresh token or no cache at all, fetches anew. This runs
            // the blocking network helpers on whatever thread the engine calls it from.
            @Override
            public String onGetToken(int scope, boolean refresh) {
                String accessTokenCache = getAccessToken(appKey + userId);
                UserCredentialsIssuedTokenResp accessToken = null;
                if (!TextUtils.isEmpty(accessTokenCache)) {
                    accessToken =
                            new Gson().fromJson(accessTokenCache,
                                    UserCredentialsIssuedTokenResp.class);
                }

                if (accessToken != null && !TextUtils.isEmpty(accessToken.access_token) && !refresh) {
                    return accessToken.access_token;
                }

                if (accessToken != null && !TextUtils.isEmpty(accessToken.refresh_token) && refresh) {
                    return refreshAccessToken(accessToken.refresh_token);
                }

                return fetchAccessToken();
            }

            @Override
            public AuthCapability.AuthorizationTokens onGetAuthorizationTokens() {
                return null;
            }
        };
        engine.registerCapability(authCapability);
    }

    /**
     * Drops the engine and its config, stops the voice session and returns to idle; safe to call
     * when already released because each step checks or overwrites.
     */
    private void releaseEngine() {
        if (engine != null) {
            engine.release();
            engine = null;
        }

        if (config != null) {
            config = null;
        }
        voiceSession.stopSession();
        state = STATE_IDLE;
    }

    /**
     * Replaces any running engine with a freshly configured one and starts it on a new thread. The
     * thread reports the result to the voice session on the handler thread, then to the optional
     * callback on the worker thread itself.
     */
    private void startEngine(WeakReference<StartCallback> cb) {
        Logger.setLogLevel(2);

        if (engine != null) {
            engine.release();
            engine = null;
        }
        state = STATE_STARTING;
        config = new AivsConfig();
        config.putInt("aivs.env", environment);
        config.putInt("asr.vad_type", 1);
        config.putInt("connection.keep_alive_type", 1);
        config.putString("connection.user_agent", "XiaomiWear_App");
        setupEngine();

        engine.registerCapability(instructionCapability);
        engine.registerCapability(errorCapability);
        // Captured so the worker can tell later whether a newer startEngine or releaseEngine has
        // replaced this engine in the meantime.
        final Engine startingEngine = engine;
        new Thread(() -> {
            boolean result = false;
            try {
                result = startingEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When another start or a release has swapped the engine, this thread leaves engine
            // and state alone, so a stale failure cannot null out or reset a newer engine.
            boolean current = engine == startingEngine;
            if (!result) {
                if (current) {
                    startingEngine.release();
                    engine = null;
                }
                LogUtils2.logError(TAG, "Engine start failed, retry");
            } else {
                LogUtils2.logInfo("NormezoAivsQuerySearch Authorization received");
            }
            final boolean finalResult = result;
            if (current) {
                state = finalResult ? STATE_READY : STATE_IDLE;
            }
            eventHandler.post(() -> {
                voiceSession.handleResult(finalResult);
            });
            // The weak reference lets the callback owner be collected while start runs; a cleared
            // reference just skips the notification.
            if (cb != null && cb.get() != null) {
                cb.get().onStarted(result);
            }
        }).start();
    }

    /**
     * Drops queued instructions without sending them; the list is otherwise used on the handler
     * thread, so callers should be on that thread too.
     */
    void clearPendingInstructions() {
        pendingInstructions.clear();
    }

    /**
     * Audio is handed to the voice session with its id, and the session decides when to post it to
     * the engine.
     */
    public void sendAudio(String id, byte[] audio) {
        voiceSession.onAudioData(id, audio);
    }

    /**
     * The cached access token of this controller, or null when none is stored.
     */
    public String getAccessToken() {
        String cache = getAccessToken(appKey + userId);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        UserCredentialsIssuedTokenResp token = new Gson().fromJson(cache, UserCredentialsIssuedTokenResp.class);
        return token == null ? null : token.access_token;
    }

    public boolean isTokenValid() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * A token is due when none is cached; the stored response keeps no issue time to age it by.
     */
    public boolean shouldRefreshToken() {
        return !isTokenValid();
    }

    /**
     * Refreshes with the cached refresh token, or issues a new token, off the calling thread (both
     * calls block).
     */
    public void refreshToken() {
        // Runs on a new thread because both token paths block on a latch until the network call
        // ends.
        new Thread(() -> {
            String cache = getAccessToken(appKey + userId);
            UserCredentialsIssuedTokenResp token = TextUtils.isEmpty(cache) ? null
                    : new Gson().fromJson(cache, UserCredentialsIssuedTokenResp.class);
            if (token != null && !TextUtils.isEmpty(token.refresh_token)) {
                refreshAccessToken(token.refresh_token);
            } else {
                fetchAccessToken();
            }
        }).start();
    }

    /**
     * Returns false when no engine exists, as before start or after a release or failed start;
     * otherwise it returns the engine's own result.
     */
    boolean postEvent(Event event) {
        if (engine != null) {
            return engine.postEvent(event);
        } else {
            return false;
        }
    }

    /**
     * Forwards a slice of data, offset and size, with last marking the final chunk; returns false
     * when no engine exists.
     */
    boolean postData(byte[] data, int offset, int size, boolean last) {
        if (engine != null) {
            return engine.postData(data, offset, size, last);
        } else {
            return false;
        }
    }

    /**
     * Maps the alert type and operation ids to a device command. Reminder commands and the alarm
     * delete carry a localized string resource. Combinations without a branch, such as a timer
     * query, send nothing.
     */
    private void deliverAlert(Instruction instruction) {
        Alerts.DeliverAlertIntention deliverAlertIntention = (Alerts.DeliverAlertIntention) instruction.getPayload();
        int type = deliverAlertIntention.getType().getId();
        int operation = deliverAlertIntention.getOperation().getId();

        if (type == Alerts.AlertType.ALARM.getId()) {
            if (operation == Alerts.AlertOperation.QUERY.getId()) {
                getDevice().sendVoiceQueryAlarmCommand();

            } else if (operation == Alerts.AlertOperation.CLOSE.getId()) {
                getDevice().sendVoiceCloseAlarmCommand();

            } else if (operation == Alerts.AlertOperation.OPEN.getId()) {
                getDevice().sendVoiceOpenAlarmCommand();

            } else if (operation == Alerts.AlertOperation.DELETE.getId()) {
                getDevice().sendVoiceDeleteAlarmCommand(WearableApplication.getInstance().getString(R.string.normezo_aivs_operate_on_app));

            }
        } else if (type == Alerts.AlertType.REMINDER.getId()) {
            if (operation == Alerts.AlertOperation.QUERY.getId()) {
                getDevice().sendVoiceQueryReminderCommand(WearableApplication.getInstance().getString(R.string.normezo_aivs_operate_on_app));

            } else if (operation == Alerts.AlertOperation.OPEN.getId()) {
                getDevice().sendVoiceOpenReminderCommand(WearableApplication.getInstance().getString(R.string.normezo_aivs_operate_on_app));

            } else if (operation == Alerts.AlertOperation.DELETE.getId()) {
                getDevice().sendVoiceDeleteReminderCommand(WearableApplication.getInstance().getString(R.string.normezo_aivs_operate_on_app));

            } else if (operation == Alerts.AlertOperation.CLOSE.getId()) {
                getDevice().sendVoiceCloseReminderCommand(WearableApplication.getInstance().getString(R.string.normezo_aivs_operate_on_app));
            }
        } else if (type == Alerts.AlertType.TIMER.getId()) {
            if (operation == Alerts.AlertOperation.OPEN.getId()) {
                getDevice().sendVoiceOpenTimerCommand();
            } else if (operation == Alerts.AlertOperation.DELETE.getId()) {
                boolean result = getDevice().sendVoiceDeleteTimerCommand();
                LogUtils2.logInfo(TAG + ":NormezoDevice deliverAlert:TIMER:result:" + result);
            }

        }

    }

    /**
     * Sends a new alarm, reminder or timer to the device. Optional fields default to "" and circle
     * to -1 when their b() check fails. Alarms and reminders use the alert id, time and repeat
     * values; timers use the offset and a localized limit string.
     */
    private void setAlert(Instruction instruction) {
        Alerts.SetAlert setAlert = (Alerts.SetAlert) instruction.getPayload();
        int type = setAlert.getType().getId();
        String alertToken = setAlert.getId();
        String dateTime = setAlert.getDatetime();
        String circleExtra = setAlert.getCircleExtra().b() ? setAlert.getCircleExtra().a() : "";
        int circle = setAlert.getCircle().b() ? setAlert.getCircle().a().getId() : -1;
        String event = setAlert.getEvent().b() ? setAlert.getEvent().a() : "";
        String offset = setAlert.getOffset().b() ? setAlert.getOffset().a() : "";

        if (type == Alerts.AlertType.ALARM.getId()) {
            boolean result = getDevice().sendVoiceSetAlarmCommand(alertToken, dateTime, circleExtra, circle);
            LogUtils2.logInfo(TAG + "NormezoDevice setAlert:ALARM:result:" + result);
        } else if (type == Alerts.AlertType.REMINDER.getId()) {
            boolean result = getDevice().sendVoiceSetReminderCommand(alertToken, dateTime, circleExtra, event, circle);
            LogUtils2.logInfo(TAG + "NormezoDevice setAlert:REMINDER:result:" + result);
        } else if (type == Alerts.AlertType.TIMER.getId()) {
            boolean result = getDevice().sendVoiceSetTimerCommand(offset, WearableApplication.getInstance().getString(R.string.normezo_aivs_timer_limit));
            LogUtils2.logInfo(TAG + "NormezoDevice setAlert:TIMER:result:" + result);
        }
    }

    /**
     * Builds one device weather item per forecast entry, copying the optional temperatures, air
     * quality value and icon sources only when their b() checks hold. All items are then sent in a
     * single command.
     */
    private void sendWeatherForecast(Instruction instruction) {
        Template.Weather template = (Template.Weather) instruction.getPayload();
        List<WeatherItem> weatherItems = new ArrayList<>();
        for (Template.WeatherItem item : template.getWeather()) {
            WeatherItem weatherItem = new WeatherItem();
            weatherItem.date = item.getDate();
            weatherItem.location = item.getLocation();
            if (item.getAqi().b()) {
                weatherItem.aqi = item.getAqi().a();
            }
            if (item.getCurrentTemperature().b()) {
                weatherItem.cTemperature = item.getCurrentTemperature().a();
            }
            if (item.getHighTemperature().b()) {
                weatherItem.hTemperature = item.getHighTemperature().a();
            }
            if (item.getLowTemperature().b()) {
                weatherItem.lTemperature = item.getLowTemperature().a();
            }
            // Every item gets the same description, the dialog's Toast text cut to 100 characters.
            if (instruction.getDialogId().b() && dialogInstructions.containsKey(instruction.getDialogId().toString())) {
                String description = ((Template.Toast) dialogInstructions.get(instruction.getDialogId().toString()).getPayload()).getText();
                if (description.length() > MAX_DESCRIPTION_LENGTH) {
                    description = description.substring(0, MAX_DESCRIPTION_LENGTH);
                }
                weatherItem.description = description;
            }
            if (item.getIcon().b()) {
                Image image = new Image();
                if (item.getIcon().b()) {
                    List<ImageSource> imageSources = new ArrayList<>();
                    for (Template.ImageSource source : item.getIcon().a().getSources()) {
                        ImageSource imageSource = new ImageSource();
                        imageSource.url = source.getUrl();
                        if (source.getBgUrl().b()) {
                            imageSource.darkBackgroundUrl = source.getBgUrl().a();
                        }
                        if (source.getHeight().b()) {
                            imageSource.heightPixels = source.getHeight().a();
                        }
                        if (source.getWidth().b()) {
                            imageSource.widthPixels = source.getWidth().a();
                        }
                        if (source.getSize().b()) {
                            imageSource.size = source.getSize().a();
                        }
                        imageSources.add(imageSource);
                    }
                    image.sources = imageSources;
                }
                image.contentDescription = item.getIcon().a().getDescription();
                weatherItem.image = image;
                weatherItems.add(weatherItem);
            }
        }
        boolean result = getDevice().sendVoiceWeatherForecastCommand(weatherItems);
        LogUtils2.logInfo(TAG + "NormezoDevice Template:Weather:result:" + result);
    }

    /**
     * Loads the command list from resources the first time, or again while it is empty.
     * Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
     */
    public List<String> getCommandList() {
        if (commandList == null || commandList.size() == 0) {
            commandList = Arrays.asList(WearableApplication.getInstance().getResources().getStringArray(R.array.normezo_ai_command_list));
        }
        return commandList;
    }

    /**
     * Skips null or empty captions and cuts longer ones to MAX_CAPTION_LENGTH before sending them
     * to the device.
     */
    private void sendCaption(String caption) {
        if (TextUtils.isEmpty(caption)) {
            return;
        }
        if (caption.length() > MAX_CAPTION_LENGTH) {
            caption = caption.substring(0, MAX_CAPTION_LENGTH);
        }
        getDevice().sendVoiceCaption(caption);
    }

    public void start() {
        // Starts without a callback; progress is visible only through isIdle, isReady and the
        // voice session's result.
        startEngine(null);
    }

    /**
     * Does nothing when no engine exists.
     */
    void interrupt() {
        if (engine != null) {
            engine.interrupt();
        }
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    public boolean isReady() {
        return state == STATE_READY;
    }


    /**
     * Serializes engine events on the Looper thread that created the controller. Errors drop the
     * queued batch and end the session. Interrupts only finish recognition. Instructions are
     * queued. A flush sends the queued batch as one.
     */
    public class EventHandler extends Handler {
        static final int MSG_ERROR = -1;
        static final int MSG_INTERRUPT = 1;
        static final int MSG_INSTRUCTION = 2;
        static final int MSG_FLUSH = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    // Queued instructions belong to the failed exchange, so they are dropped
                    // before the session is told of the error.
                    pendingInstructions.clear();
                    LogUtils2.logError(TAG, "error code:" + msg.obj);
                    voiceSession.notifyError((int) msg.obj);
                    voiceSession.finishRecognition();
                    voiceSession.stopSession();
                    break;
                case MSG_INTERRUPT:
                    voiceSession.finishRecognition();
                    break;
                case MSG_INSTRUCTION:
                    pendingInstructions.add((Instruction) msg.obj);
                    break;
                case MSG_FLUSH:
                    // A flush after the session ended discards the batch, so late replies never
                    // reach the device.
                    if (!voiceSession.isSessionActive()) {
                        pendingInstructions.clear();
                        break;
                    }
                    // Appended last, so Dialog.Finish is processed after the dialog's other
                    // instructions.
                    pendingInstructions.add((Instruction) msg.obj);
                    boolean containsExpectSpeech = false;
                    for (int i = 0; i < pendingInstructions.size(); i++) {
                        Instruction instruction = pendingInstructions.get(i);
                        LogUtils2.logDebug(TAG, "add Instruction:" + instruction.getFullName());
                        if (instruction.getFullName().equals("SpeechRecognizer.ExpectSpeech")) {
                            containsExpectSpeech = true;
                        }
                    }
                    LogUtils2.logDebug(TAG, "send Instructions");
                    processInstructions(pendingInstructions);
                    pendingInstructions.clear();
                    // An ExpectSpeech in the batch means the assistant awaits a follow-up, so the
                    // session stays open for the next turn; otherwise the exchange ends here.
                    if (!containsExpectSpeech) {
                        voiceSession.stopSession();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the result of a start; onStarted runs on the start worker thread, not the handler
     * thread.
     */
    public interface StartCallback {
        void onStarted(boolean result);
    }
}
