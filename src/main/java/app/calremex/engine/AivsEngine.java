/*
 * Bridges a cloud speech-assistant SDK engine and a connected wearable. It gets tokens for the
 * SDK, starts the engine on a background thread, and turns each SDK instruction into a Root
 * message tagged with a version number. Roots built from instructions are queued through
 * EngineHandler on the handler's thread. On Dialog.Finish they go out as one batch via
 * VoiceSessionManager, and the session is then released unless an expect-speech root was in the
 * batch. Speech, toast, recognition, stop-capture and truncation results skip the queue and are
 * sent straight away, while SDK errors are turned into device error codes on the same handler
 * thread.
 */
package app.calremex.engine;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.android.capability.ErrorCapability;
import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.utils.DeviceUtils;
import com.xiaomi.ai.api.Alerts;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.BrightnessController;
import com.xiaomi.ai.api.CustomDirective;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.Speaker;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.http.resp.UserCredentialsIssuedTokenResp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wearable.media.sync.MusicSyncManager;
import app.bluetooth.connect.DeviceManager;
import app.http.HttpHelper;
import app.prefs.UserInfoManager;
import proto.payload.WearProto.Box;
import proto.payload.WearProto.Choice;
import proto.payload.WearProto.Code;
import proto.payload.WearProto.Config;
import proto.payload.WearProto.Count;
import proto.payload.WearProto.Credentials;
import proto.payload.WearProto.Detail;
import proto.payload.WearProto.Entry2;
import proto.payload.WearProto.Entry2.EntryList;
import proto.payload.WearProto.Flag;
import proto.payload.WearProto.Flagged;
import proto.payload.WearProto.Holder;
import proto.payload.WearProto.Identity;
import proto.payload.WearProto.Info;
import proto.payload.WearProto.Label;
import proto.payload.WearProto.Level2;
import proto.payload.WearProto.Link;
import proto.payload.WearProto.Meta;
import proto.payload.WearProto.Name;
import proto.payload.WearProto.Name.NameList;
import proto.payload.WearProto.Option;
import proto.payload.WearProto.Owner;
import proto.payload.WearProto.Pair2;
import proto.payload.WearProto.Plan;
import proto.payload.WearProto.Plan2;
import proto.payload.WearProto.Record;
import proto.payload.WearProto.Ref2;
import proto.payload.WearProto.Reference;
import proto.payload.WearProto.Root;
import proto.payload.WearProto.Root.RootList;
import proto.payload.WearProto.Route;
import proto.payload.WearProto.Setting;
import proto.payload.WearProto.Slot;
import proto.payload.WearProto.Spec;
import proto.payload.WearProto.Status2;
import proto.payload.WearProto.Tag2;
import proto.payload.WearProto.Text;
import proto.payload.WearProto.Title;
import proto.payload.WearProto.Toggle;
import proto.payload.WearProto.Value;
import proto.payload.WearProto.Wrapper;
import proto.payload.WearProto.Wrapper.WrapperList;

/**
 * Instances come only from getInstance, since the constructor is private. That gives one engine
 * wrapper per appId, with its own handler, session manager and instruction queue.
 */
public class AivsEngine {

    /**
     * Log tag passed to every LogUtils2 call in this class and in its inner handler and
     * capabilities.
     */
    private static final String TAG = "e";

    static final int BUFFER_SIZE = 3072;

    /**
     * Tokens are written under TOKEN_PREF_KEY followed by the appId, so each appId keeps its own
     * entry in this single preferences file. clearAccessTokens wipes the whole file at once.
     */
    private static final String PREFS_NAME = "wearable_aivs_user_data";
    private static final String TOKEN_PREF_KEY = "key_aivs_access_token";
    /**
     * The state moves 0 to 1 in start(), then to 2 or back to 0 from the start thread, and back to
     * 0 in releaseEngine. isIdle and isReady only compare against these values.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 2;
    private static final int STATE_STARTING = 1;
    /**
     * Limit for spoken text and toast text before they are sent. For example, a 350-character
     * reply is cut to its first 300 characters.
     */
    private static final int MAX_TEXT_LENGTH = 300;

    /**
     * Created lazily and only touched under the AivsEngine.class lock. It is keyed by appId alone,
     * so a second getInstance call with the same appId but a different secret or userId returns
     * the first instance unchanged.
     */
    private static Map<String, AivsEngine> instances;

    private final String appId;
    private final String clientSecret;
    /**
     * Registered on every new engine in start(). It is the entry point through which the SDK hands
     * this class each instruction.
     */
    private final InstructionCapability instructionCapability = new InstructionCapabilityImpl();
    private final String userId;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it runs on the Looper
     * of whichever thread first called getInstance for this appId. Queue changes made by
     * handleMessage therefore all happen on that one thread.
     */
    private final EngineHandler handler;
    /**
     * Outgoing side of the bridge. Every built Root, error code and stream-finished signal reaches
     * the device through this object, and it is given this engine so it can call back.
     */
    private final VoiceSessionManager listener;
    /**
     * Rebuilt by initConfig on each start and set to null by releaseEngine. initEngine adds the
     * auth keys to it, so initConfig must run first.
     */
    private AivsConfig config;
    private ErrorCapability errorCapability = new ErrorCapabilityImpl();
    /**
     * 0: idle
     * 1: starting
     * 2: ready
     */
    private volatile int state = STATE_IDLE;
    /**
     * Roots gathered during one dialog, in the order their instructions arrived. They are sent and
     * cleared on MSG_FLUSH, and cleared without sending on MSG_ERROR, on an inactive session, or
     * through clearPendingInstructions.
     */
    private List<Root> pendingInstructions = new ArrayList<>();
    /**
     * Replaced by start(), set to null by releaseEngine or by a failed start. The start thread
     * compares this reference against its own copy to tell whether it is still the current engine.
     */
    private Engine engine;
    /**
     * Read once at construction. It is reused for the SDK client info and for the account login in
     * fetchAccessToken.
     */
    private String deviceId;

    /**
     * Only getInstance calls this. The handler and session manager are created here and kept
     * across later start and release cycles.
     */
    private AivsEngine(String appId, String clientSecret, String userId) {
        this.appId = appId;
        this.clientSecret = clientSecret;
        this.userId = userId;
        deviceId = DeviceUtils.getDeviceId(WearableApplication.getInstance());
        handler = new EngineHandler();
        listener = new VoiceSessionManager(this);
    }

    /**
     * Maps the SDK unit to the device code: ABSOLUTE gives 1, PERCENT gives 0, and any other
     * constant gives -1. A null argument throws NullPointerException from the enum switch.
     */
    private int convertUnitDef(Speaker.UnitDef unitDef) {
        switch (unitDef) {
            case ABSOLUTE:
                return 1;
            case PERCENT:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Maps the SDK volume type to the device code. For example, RING gives 1 and NOTIFICATION
     * gives 2, while UNKNOWN or any other unlisted type gives -1.
     */
    private int convertVolumeType(Speaker.VolumeType type) {
        switch (type) {
            case XIAOAI_VOICE_ASSISTANT:
                return 3;
            case ALARM:
                return 4;
            case MEDIA:
                return 0;
            case RING:
                return 1;
            case NOTIFICATION:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Copies the key to text and the value to hint. Both pass through normalizeText, so a null key
     * or value becomes an empty string.
     */
    private Label convertAbstractItem(Template.AbstractItem abstractItem) {
        Label label = new Label();
        label.text = normalizeText(abstractItem.getK());
        label.hint = normalizeText(abstractItem.getV());
        return label;
    }

    /**
     * Builds the version 263 alert root. Id and datetime are always copied after unicode decoding,
     * while circle, circle extra and offset are copied only when b() on their wrapper returns
     * true, so absent ones stay at their defaults.
     */
    private Root buildSetAlert(Instruction instruction) {
        Alerts.SetAlert setAlert = (Alerts.SetAlert) instruction.getPayload();
        Spec spec = new Spec();
        spec.name = normalizeText(setAlert.getId());
        spec.kind = setAlert.getType().getId();
        spec.description = normalizeText(setAlert.getDatetime());
        if (setAlert.getCircle().b()) {
            spec.limit = setAlert.getCircle().a().getId();
        }
        if (setAlert.getCircleExtra().b()) {
            spec.note = normalizeText(setAlert.getCircleExtra().a());
        }
        if (setAlert.getOffset().b()) {
            spec.tag = normalizeText(setAlert.getOffset().a());
        }
        Root root = new Root();
        root.version = 263;
        root.spec = spec;
        return root;
    }

    /**
     * Copies the value string as-is, without normalizeText, along with the timestamp.
     * buildDeliverAlertIntention calls it for up to three date-time slots.
     */
    private Value convertDateTime(Alerts.AlertDateTime alertDateTime) {
        Value value = new Value();
        value.name = alertDateTime.getValue();
        value.count = alertDateTime.getTimestamp();
        return value;
    }

    /**
     * Both titles pass through normalizeText, so a null subtitle, as buildGeneral2 passes, becomes
     * an empty secondary string.
     */
    private Text convertTitle(Template.Title title) {
        Text text = new Text();
        text.primary = normalizeText(title.getMainTitle());
        text.secondary = normalizeText(title.getSubTitle());
        return text;
    }

    /**
     * The text is copied raw, so escapes in it are not decoded and null stays null. Only color,
     * mapped to type, and background color, mapped to value, are normalized, and only when b() on
     * their wrapper returns true.
     */
    private Entry2 convertRichText(Template.RichText richText) {
        Entry2 entry2 = new Entry2();
        entry2.name = richText.getText();
        if (richText.getColor().b()) {
            entry2.type = normalizeText(richText.getColor().a());
        }
        if (richText.getBgColor().b()) {
            entry2.value = normalizeText(richText.getBgColor().a());
        }
        return entry2;
    }

    /**
     * Uses the same class lock as releaseAll and the start thread's state update, so creating an
     * instance never interleaves with a release sweep.
     */
    public static AivsEngine getInstance(String appId, String secret, String userId) {
        synchronized (AivsEngine.class) {
            if (instances == null) {
                instances = new HashMap<>();
            }
            AivsEngine engine = instances.get(appId);
            if (engine == null) {
                engine = new AivsEngine(appId, secret, userId);
                instances.put(appId, engine);
            }
            return engine;
        }
    }

    /**
     * Stores the whole token response as JSON so onGetToken can later read both the access and the
     * refresh token. apply() updates memory at once and writes to disk asynchronously.
     */
    private static void saveAccessToken(String clientId, String token) {
        SharedPreferences settings = WearableApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOKEN_PREF_KEY + clientId, token);
        editor.apply();
    }

    /**
     * Client info carries only the device id. initEngine passes it to Engine.create.
     */
    private Settings.ClientInfo buildClientInfo(String deviceId) {
        Settings.ClientInfo clientInfo = new Settings.ClientInfo();
        clientInfo.setDeviceId(deviceId);
        return clientInfo;
    }

    /**
     * The payload is not read. The stop-alert root carries nothing but version 272.
     */
    private Root buildStopAlert(Instruction instruction) {
        Root root = new Root();
        root.version = 272;
        return root;
    }

    /**
     * 空文本返回 ""，否则解码其中的 unicode 转义序列
     */
    private String normalizeText(String text) {
        // TextUtils.isEmpty is also true for null, so SDK getters that return null still yield a
        // non-null string here.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return decodeUnicodeEscapes(text);
    }

    /**
     * Only the first app's package name is sent. With an empty app list this returns null, and
     * process() then queues nothing for the instruction.
     */
    private Root buildOperateApp(Instruction instruction) {
        Application.Operate operate = (Application.Operate) instruction.getPayload();
        if (operate.getApps().size() > 0) {
            Setting setting = new Setting();
            setting.scope = operate.getOperation().getId();
            setting.key = normalizeText(operate.getKeyword());
            setting.value = normalizeText(operate.getApps().get(0).getPkgName());
            Root root = new Root();
            root.version = 270;
            root.setting = setting;
            return root;
        }
        return null;
    }

    /**
     * Returns an empty string when nothing has been saved for this appId. onGetToken treats that
     * as having no cached token.
     */
    private static String loadAccessToken(String clientId) {
        SharedPreferences settings = WearableApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(TOKEN_PREF_KEY + clientId, "");
    }

    /**
     * Sends the brightness delta unchanged in a version 268 count root.
     */
    private Root buildAdjustBrightness(Instruction instruction) {
        BrightnessController.AdjustBrightness adjustBrightness
                = (BrightnessController.AdjustBrightness) instruction.getPayload();
        Count count = new Count();
        count.total = adjustBrightness.getBrightnessDelta();
        Root countStep = new Root();
        countStep.version = 268;
        countStep.count = count;
        return countStep;
    }

    /**
     * Expects a compact year-month-day string. Any parse failure, including null or mismatched
     * input, is caught and yields null, which makes buildWeather skip the weekday field.
     */
    @SuppressLint("SimpleDateFormat")
    private static Date parseDate(String day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = null;
        try {
            date = dateFormat.parse(day);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return date;
    }

    /**
     * Type, operation and operate-all are always copied. Circle, circle extra, event, filter type
     * and time are copied only when b() on their wrapper is true. Circle extra and event go in
     * raw, without normalizeText. The time block fills up to three date-time slots: single, start
     * and end.
     */
    private Root buildDeliverAlertIntention(Instruction instruction) {
        Alerts.DeliverAlertIntention deliverAlertIntention
                = (Alerts.DeliverAlertIntention) instruction.getPayload();
        Config config = new Config();
        config.mode = deliverAlertIntention.getType().getId();
        config.level = deliverAlertIntention.getOperation().getId();
        config.enabled = deliverAlertIntention.isOperateAll();
        if (deliverAlertIntention.getCircle().b()) {
            config.flags = deliverAlertIntention.getCircle().a().getId();
        }
        if (deliverAlertIntention.getCircleExtra().b()) {
            config.label = deliverAlertIntention.getCircleExtra().a();
        }
        if (deliverAlertIntention.getEvent().b()) {
            config.hint = deliverAlertIntention.getEvent().a();
        }
        if (deliverAlertIntention.getFilterType().b()) {
            config.order = deliverAlertIntention.getFilterType().a().getId();
        }
        if (deliverAlertIntention.getTime().b()) {
            Detail detail = new Detail();
            detail.kind = deliverAlertIntention.getTime().a().getType().getId();
            detail.label = deliverAlertIntention.getTime().a().getToken();
            if (deliverAlertIntention.getTime().a().getDatetime().b()) {
                detail.first = convertDateTime(deliverAlertIntention.getTime().a().getDatetime().a());
            }
            if (deliverAlertIntention.getTime().a().getStartDatetime().b()) {
                detail.second = convertDateTime(deliverAlertIntention.getTime().a().getStartDatetime().a());
            }
            if (deliverAlertIntention.getTime().a().getEndDatetime().b()) {
                detail.third = convertDateTime(deliverAlertIntention.getTime().a().getEndDatetime().a());
            }
            config.detail = detail;
        }
        Root reminder = new Root();
        reminder.version = 271;
        reminder.config = config;
        return reminder;
    }

    /**
     * Blocks the calling thread on the latch until the refresh call ends through onError or
     * onComplete, with onNext copying fields into the local response. If no access token came
     * back, whether from an error, no emission or an interrupt, it falls back to a full login
     * through fetchAccessToken. On success the new pair replaces the cached JSON. The appId must
     * parse as a long, or this throws.
     */
    private String refreshAccessToken(String refreshToken) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        UserCredentialsIssuedTokenResp tokenResp = new UserCredentialsIssuedTokenResp();
        HttpHelper.refreshToken(Long.parseLong(appId), clientSecret, userId, refreshToken)
                .subscribe(new Observer<UserCredentialsIssuedTokenResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserCredentialsIssuedTokenResp resp) {
                        tokenResp.access_token = resp.access_token;
                        tokenResp.refresh_token = resp.refresh_token;
                        tokenResp.expires_in = resp.expires_in;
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
        // Falling back here means an expired or rejected refresh token still ends in a fresh login
        // instead of returning null to the SDK.
        if (TextUtils.isEmpty(tokenResp.access_token)) {
            return fetchAccessToken();
        } else {
            saveAccessToken(appId, new Gson().toJson(tokenResp));
            return tokenResp.access_token;
        }

    }

    /**
     * Reads intent.pkg_name and intent.uri from the directive JSON. A missing directive or intent
     * object gives null, so nothing is queued, while a missing field inside intent just becomes an
     * empty string.
     */
    private Root buildExecuteDeviceSkill(Instruction instruction) {
        CustomDirective.ExecuteDeviceSkill skill = (CustomDirective.ExecuteDeviceSkill) instruction.getPayload();
        ObjectNode root = skill.getDirective();
        if (root == null) {
            return null;
        }
        final Holder holder = new Holder();
        Tag2 tag2 = new Tag2();
        JsonNode intent = root.get("intent");
        if (intent == null) {
            return null;
        }
        final JsonNode pkgName = intent.get("pkg_name");
        final JsonNode uri = intent.get("uri");
        tag2.name = pkgName != null ? normalizeText(pkgName.asText()) : "";
        tag2.value = uri != null ? normalizeText(uri.asText()) : "";
        holder.tag = tag2;
        Root root2 = new Root();
        root2.version = 284;
        root2.detail = holder;
        return root2;
    }

    private static String decodeUnicodeEscapes(String str) {

        Matcher matcher = Pattern.compile("(\\\\u(\\p{XDigit}{4}))").matcher(str);

        while (matcher.find()) {
            String hexString = matcher.group(2);
            char ch;
            if (hexString != null) {
                ch = (char) Integer.parseInt(hexString, 16);
            } else {
                return str;
            }

            String fullString = matcher.group(1);
            if (fullString != null) {
                str = str.replace(fullString, "" + ch);
            } else {
                return str;
            }
        }
        return str;
    }

    /**
     * A version 266 root is produced only when an intent is present; otherwise null is returned
     * and nothing is queued. The package name and uri are both normalized.
     */
    private Root buildLaunchApp(Instruction instruction) {
        Launcher.LaunchApp launchApp = (Launcher.LaunchApp) instruction.getPayload();
        if (launchApp.getIntent().b()) {
            Owner owner = new Owner();
            Tag2 tag = new Tag2();
            tag.name = normalizeText(launchApp.getIntent().a().getPkgName());
            tag.value = normalizeText(launchApp.getIntent().a().getUri());
            owner.tag = tag;
            Root root = new Root();
            root.version = 266;
            root.owner = owner;
            return root;
        }
        return null;
    }

    /**
     * Looks up the model of the device in the current session. If there is no session id, no
     * model, or a model without media, it returns a bare version 273 root whatever the command.
     * Otherwise it forwards a control code to MusicSyncManager and stores its result in level.
     * Play and ContinuePlaying both send code 0.
     */
    private Root buildPlaybackController(Instruction instruction) {
        String deviceId = listener.getSessionId();
        boolean isXiaoAi = !TextUtils.isEmpty(deviceId)
                && DeviceManager.getInstance().getDeviceModel(deviceId) != null
                && DeviceManager.getInstance().getDeviceModel(deviceId).hasMedia();
        Root root = new Root();
        root.version = 273;
        if (!isXiaoAi) {
            return root;
        }
        // A command name not listed below leaves version 273 and no level, the same as the
        // no-media case.
        switch (instruction.getFullName()) {
            case "PlaybackController.Play":
                root.version = 275;
                root.level = MusicSyncManager.getInstance().dispatchControl(0);
                break;
            case "PlaybackController.Next":
                root.version = 277;
                root.level = MusicSyncManager.getInstance().dispatchControl(4);
                break;
            case "PlaybackController.ContinuePlaying":
                root.version = 279;
                root.level = MusicSyncManager.getInstance().dispatchControl(0);
                break;
            case "PlaybackController.Prev":
                root.version = 278;
                root.level = MusicSyncManager.getInstance().dispatchControl(3);
                break;
            case "PlaybackController.Stop":
                root.version = 274;
                root.level = MusicSyncManager.getInstance().dispatchControl(2);
                break;
            case "PlaybackController.Pause":
                root.version = 276;
                root.level = MusicSyncManager.getInstance().dispatchControl(1);
                break;
            default:
                break;
        }
        return root;
    }

    /**
     * Builds a fresh config on every start. The settings here cover environment, voice activity
     * detection, PCM audio encoded by the client, keep-alive and the user agent.
     */
    private void initConfig() {
        config = new AivsConfig();
        config.putInt("aivs.env", 0);
        config.putInt("asr.vad_type", 1);
        config.putString("asr.codec", "PCM");
        config.putBoolean("asr.encoded_by_client", true);
        config.putInt("connection.keep_alive_type", 1);
        config.putString("connection.user_agent", "WatchCompanion_App");
    }

    /**
     * Each of the three commands always yields a root carrying the raw SDK values. The media-side
     * volume change, stored in level, runs only when the session device has media. Any other
     * Speaker instruction returns null, so nothing is queued.
     */
    private Root buildSpeakerVolume(Instruction instruction) {
        String deviceId = listener.getSessionId();
        boolean isXiaoAi = !TextUtils.isEmpty(deviceId)
                && DeviceManager.getInstance().getDeviceModel(deviceId) != null
                && DeviceManager.getInstance().getDeviceModel(deviceId).hasMedia();
        Root root = null;
        switch (instruction.getFullName()) {
            case "Speaker.AdjustVolume":
                Speaker.AdjustVolume adjustVolume = (Speaker.AdjustVolume) instruction.getPayload();
                Root adjustVolChange = new Root();
                adjustVolChange.version = 282;
                adjustVolChange.mode = new Level2();
                adjustVolChange.mode.minLevel = adjustVolume.getVolumeDelta();
                adjustVolChange.mode.maxLevel = convertVolumeType(adjustVolume.getType());
                adjustVolChange.mode.defaultLevel = convertUnitDef(adjustVolume.getUnit());
                // Local media volume is touched only for UNKNOWN or MEDIA types. For example, a
                // delta of -10 calls stepVolume(false), and a delta of 0 counts as a step up
                // because the test is >= 0.
                if (isXiaoAi
                        && (adjustVolume.getType() == Speaker.VolumeType.UNKNOWN
                        || adjustVolume.getType() == Speaker.VolumeType.MEDIA)) {
                    adjustVolChange.level = MusicSyncManager.getInstance().stepVolume(adjustVolume.getVolumeDelta() >= 0);
                }
                root = adjustVolChange;
                break;
            case "Speaker.SetMute":
                Speaker.SetMute setMute = (Speaker.SetMute) instruction.getPayload();
                Root setMuteRoot = new Root();
                setMuteRoot.version = 280;
                setMuteRoot.flag = new Flag();
                setMuteRoot.flag.on = setMute.isMute();
                // Mute reaches local media whatever the volume type, unlike the adjust and set
                // branches.
                if (isXiaoAi) {
                    setMuteRoot.level = MusicSyncManager.getInstance().jumpVolume(setMute.isMute());
                }
                root = setMuteRoot;
                break;
            case "Speaker.SetVolume":
                Speaker.SetVolume setVolume = (Speaker.SetVolume) instruction.getPayload();
                Root setVolumeRoot = new Root();
                setVolumeRoot.version = 281;
                setVolumeRoot.option = new Option();
                setVolumeRoot.option.mode = setVolume.getVolume();
                setVolumeRoot.option.level = convertVolumeType(setVolume.getType());
                setVolumeRoot.option.priority = convertUnitDef(setVolume.getUnit());
                // The once flag is copied only when b() on its wrapper is true; otherwise active
                // keeps its default.
                if (setVolume.isOnce().b()) {
                    setVolumeRoot.option.active = setVolume.isOnce().a();
                }
                if (isXiaoAi
                        && (setVolume.getType() == Speaker.VolumeType.UNKNOWN
                        || setVolume.getType() == Speaker.VolumeType.MEDIA)) {
                    // The second argument is true only for PERCENT, so an ABSOLUTE volume is
                    // passed with false.
                    setVolumeRoot.level = MusicSyncManager.getInstance()
                            .setVolume(setVolume.getVolume(), setVolume.getUnit() == Speaker.UnitDef.PERCENT);
                }
                root = setVolumeRoot;
                break;
            default:
                break;
        }
        return root;
    }

    /**
     * Clears every key in the preferences file, so cached tokens for all appIds are dropped, not
     * just one.
     */
    private static void clearAccessTokens() {
        SharedPreferences settings= WearableApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Releases each instance under the class lock but leaves them all in the map. A later
     * getInstance for the same appId returns the same object, which can be started again. Tokens
     * are cleared after the lock is dropped.
     */
    public static void releaseAll() {
        synchronized (AivsEngine.class) {
            if (instances != null) {
                for (String key : instances.keySet()) {
                    AivsEngine engine = instances.get(key);
                    if (engine != null) {
                        engine.releaseEngine();
                    }
                }
            }
        }
        clearAccessTokens();
    }

    /**
     * Handles the three recognizer instructions this bridge supports. Anything else is only
     * logged.
     */
    private void processSpeechRecognizer(Instruction instruction) {
        switch (instruction.getFullName()) {
            case "SpeechRecognizer.RecognizeResult": {
                SpeechRecognizer.RecognizeResult recognizeResult = (SpeechRecognizer.RecognizeResult)
                        instruction.getPayload();
                List<SpeechRecognizer.RecognizeResultItem> recognizeResultItemList = recognizeResult.getResults();
                LogUtils2.logInfo(TAG, "RecognizeResult isFinal:" + recognizeResult.isFinal());
                if (recognizeResultItemList != null) {
                    for (SpeechRecognizer.RecognizeResultItem item : recognizeResultItemList) {
                        LogUtils2.logInfo(TAG, "RecognizeResultL:" + item.getText());
                    }
                }
                // Partial results are only logged and nothing is sent for them. For a final
                // result, MSG_RESET is queued to the handler while sendCommand runs right away, so
                // the version 2 result reaches the device before the stream-finished signal.
                if (recognizeResult.isFinal()) {
                    handler.obtainMessage(EngineHandler.MSG_RESET).sendToTarget();
                    Root updateSettings = new Root();
                    updateSettings.version = 2;
                    Flagged settings = new Flagged();
                    settings.active = recognizeResult.isFinal();
                    NameList list = new NameList();
                    settings.details = list;
                    if (recognizeResultItemList != null) {
                        // The array length follows the result list. For example, two alternatives
                        // give two Names in the same order, each with its text unicode-decoded.
                        list.items = new Name[recognizeResultItemList.size()];
                        for (int i = 0; i < recognizeResultItemList.size(); i++) {
                            Name item = new Name();
                            item.value = normalizeText(recognizeResultItemList.get(i).getText());
                            settings.details.items[i] = item;
                        }
                    } else {
                        list.items = new Name[0];
                    }
                    updateSettings.settings = settings;
                    listener.sendCommand(updateSettings);
                }
            }
            break;
            // Ends the stream through the handler and sends the version 3 stop command at once. It
            // is not queued for the batch.
            case "SpeechRecognizer.StopCapture": {
                handler.obtainMessage(EngineHandler.MSG_RESET).sendToTarget();
                Root stopCapture = new Root();
                stopCapture.version = 3;
                listener.sendCommand(stopCapture);
            }
            break;
            // The version 265 root is queued, not sent, so the Dialog.Finish flush sees it and
            // keeps the session open. The session is then restarted with the post-back value, or
            // null when b() on the post-back wrapper is false.
            case "SpeechRecognizer.ExpectSpeech": {
                Root root = new Root();
                root.version = 265;
                handler.sendMessage(handler.obtainMessage(EngineHandler.MSG_ADD_INSTRUCTION, root));
                SpeechRecognizer.ExpectSpeech expectSpeech = (SpeechRecognizer.ExpectSpeech) instruction.getPayload();
                listener.restartSession(expectSpeech.getPostBack().b() ? expectSpeech.getPostBack().a() : null);
            }
            break;
            default:
                LogUtils2.logInfo(TAG, "processSpeechRecognizer: unhandled name:" + instruction.getFullName());
                break;
        }
    }

    /**
     * Logs in with the stored user id and this device id, blocking until the call ends. It returns
     * null without a network call when no user id is stored, and null when the login produced no
     * access token. On success the response JSON replaces the cached one. The user id must parse
     * as a long.
     */
    private String fetchAccessToken() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        UserCredentialsIssuedTokenResp tokenResp = new UserCredentialsIssuedTokenResp();
        String userId = UserInfoManager.getInstance().getUserId();
        if (userId == null) {
            return null;
        }
        long uid = Long.parseLong(userId);
        HttpHelper.loginByAccount(Long.parseLong(appId), clientSecret, uid, deviceId, false)
                .subscribe(new Observer<UserCredentialsIssuedTokenResp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserCredentialsIssuedTokenResp resp) {
                        tokenResp.access_token = resp.access_token;
                        tokenResp.refresh_token = resp.refresh_token;
                        tokenResp.expires_in = resp.expires_in;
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
        if (!TextUtils.isEmpty(tokenResp.access_token)) {
            saveAccessToken(appId, new Gson().toJson(tokenResp));
            return tokenResp.access_token;
        } else {
            return null;
        }
    }

    /**
     * The spoken text is unicode-decoded, cut to MAX_TEXT_LENGTH and sent at once as a version 264
     * root. It does not wait for the dialog batch.
     */
    private void processSpeak(Instruction instruction) {
        SpeechSynthesizer.Speak speak = (SpeechSynthesizer.Speak) instruction.getPayload();
        Title title = new Title();
        String speakText = normalizeText(speak.getText());
        if (speakText.length() > MAX_TEXT_LENGTH) {
            speakText = speakText.substring(0, MAX_TEXT_LENGTH);
        }
        title.text = speakText;
        Root subTitle = new Root();
        subTitle.version = 264;
        subTitle.extra = title;
        listener.sendCommand(subTitle);
    }

    /**
     * Name goes to name and value to path, both normalized, in a version 269 root.
     */
    private Root buildSetProperty(Instruction instruction) {
        Sys.SetProperty setProperty = (Sys.SetProperty) instruction.getPayload();
        Reference theme = new Reference();
        theme.name = normalizeText(setProperty.getName());
        theme.path = normalizeText(setProperty.getValue());
        Root root = new Root();
        root.version = 269;
        root.reference = theme;
        return root;
    }

    /**
     * Needs config from initConfig, since it adds the client id, secret and token mode before
     * creating the engine. Of the auth callbacks, only onGetToken returns a value; the other two
     * always return null.
     */
    private void initEngine() {
        config.putString("auth.client_id", appId);
        config.putString("auth.oauth.client_secret", clientSecret);
        config.putInt("auth.req_token_mode", 1);
        engine = Engine.create(WearableApplication.getInstance(), config, buildClientInfo(deviceId), 1);
        AuthCapability authCapability = new AuthCapability() {

            @Override
            public AuthorizationTokens onGetAuthorizationTokens() {
                return null;
            }

            @Override
            public String onGetOAuthCode() {
                return null;
            }

            // Decision order: a cached access token is returned while expired is false. If expired
            // is true and a refresh token is cached, the refresh path runs. Every other case does
            // a full login. For example, with no cached JSON, or with an expired token but no
            // refresh token, this goes straight to fetchAccessToken.
            @Override
            public String onGetToken(int index, boolean expired) {
                String clientId = appId;
                String accessToken = loadAccessToken(clientId);
                UserCredentialsIssuedTokenResp tokenResp = null;
                if (!TextUtils.isEmpty(accessToken)) {
                    tokenResp = new Gson().fromJson(accessToken, UserCredentialsIssuedTokenResp.class);
                }
                if (tokenResp != null && !TextUtils.isEmpty(tokenResp.access_token) && !expired) {
                    return tokenResp.access_token;
                }
                if (tokenResp != null && !TextUtils.isEmpty(tokenResp.refresh_token) && expired) {
                    return refreshAccessToken(tokenResp.refresh_token);
                }
                return fetchAccessToken();
            }
        };
        engine.registerCapability(authCapability);
    }

    /**
     * Caps the card at 5 items and sets enabled when there are more. For example, 7 devices give
     * enabled true and an array of 5 holding items 0 to 4, while 3 devices give enabled false and
     * 3 items.
     */
    private Root buildDeviceList(Instruction instruction) {
        Template.DeviceList deviceList = (Template.DeviceList) instruction.getPayload();
        Toggle wrapperList = new Toggle();
        wrapperList.enabled = deviceList.getItems().size() > 5;
        wrapperList.hidden = deviceList.isShowIndex();
        wrapperList.payload = new WrapperList();
        wrapperList.payload.items = new Wrapper[Math.min(deviceList.getItems().size(), 5)];
        for (int i = 0; i < deviceList.getItems().size() && i < wrapperList.payload.items.length; i++) {
            Wrapper wrapper = new Wrapper();
            wrapper.item = convertTitle(deviceList.getItems().get(i).getTitle());
            wrapperList.payload.items[i] = wrapper;
        }
        Root skillCard = new Root();
        skillCard.version = 283;
        skillCard.toggle = wrapperList;
        return skillCard;
    }

    /**
     * Drops the engine and config, releases the session, and removes every pending handler message
     * and callback, including a queued finishSession. The state then returns to idle.
     * pendingInstructions is not cleared here.
     */
    private void releaseEngine() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
        if (config != null) {
            config = null;
        }
        listener.release();
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
    }

    /**
     * Title, text and skill-icon description are always copied. The abstracts list becomes a label
     * group only when b() on its wrapper is true, with the group size equal to the abstracts
     * count.
     */
    private Root buildGeneral(Instruction instruction) {
        Template.General general = (Template.General) instruction.getPayload();
        Plan2 header = new Plan2();
        header.header = convertTitle(general.getTitle());
        header.name = normalizeText(general.getText());
        if (general.getAbstracts().b()) {
            Label.LabelList group = new Label.LabelList();
            group.items = new Label[general.getAbstracts().a().size()];
            for (int i = 0; i < general.getAbstracts().a().size(); i++) {
                group.items[i] = convertAbstractItem(general.getAbstracts().a().get(i));
            }
            header.group = group;
        }
        header.note = normalizeText(general.getSkillIcon().getDescription());
        Root root = new Root();
        root.version = 257;
        root.header = header;
        return root;
    }

    /**
     * The main title is wrapped with a null subtitle, so convertTitle gives an empty secondary
     * string. The subtitle and text lists map one to one, in order, into the from and to entry
     * arrays.
     */
    private Root buildGeneral2(Instruction instruction) {
        Template.General2 general2 = (Template.General2) instruction.getPayload();
        Plan plan = new Plan();
        plan.start = convertTitle(new Template.Title(general2.getMainTitle().getText(), null));
        plan.from = new EntryList();
        plan.to = new EntryList();
        plan.from.items = new Entry2[general2.getSubTitles().size()];
        plan.to.items = new Entry2[general2.getTexts().size()];
        for (int i = 0; i < general2.getSubTitles().size(); i++) {
            plan.from.items[i] = convertRichText(general2.getSubTitles().get(i));
        }
        for (int i = 0; i < general2.getTexts().size(); i++) {
            plan.to.items[i] = convertRichText(general2.getTexts().get(i));
        }
        plan.summary = normalizeText(general2.getSkillIcon().getDescription());
        Root root = new Root();
        root.version = 258;
        root.plan = plan;
        return root;
    }

    /**
     * Each list item becomes an Info with its title, text and, when present, icon description. The
     * list title header is set only when b() on its wrapper is true.
     */
    private Root buildLists(Instruction instruction) {
        Template.Lists lists = (Template.Lists) instruction.getPayload();
        Link link = new Link();
        link.url = normalizeText(lists.getSkillIcon().getDescription());
        Info.InfoList infoList = new Info.InfoList();
        infoList.items = new Info[lists.getItems().size()];
        for (int i = 0; i < lists.getItems().size(); i++) {
            Info info = new Info();
            info.header = convertTitle(lists.getItems().get(i).getTitle());
            info.title = normalizeText(lists.getItems().get(i).getText());
            if (lists.getItems().get(i).getSkillIcon().b()) {
                info.body = normalizeText(lists.getItems().get(i).getSkillIcon().a().getDescription());
            }
            infoList.items[i] = info;
        }
        link.target = infoList;
        if (lists.getTitle().b()) {
            link.header = convertTitle(lists.getTitle().a());
        }
        Root root = new Root();
        root.version = 261;
        root.link = link;
        return root;
    }

    /**
     * At most one play item is sent: count is min(size, 1), so it is 0 for an empty list and 1
     * otherwise. Kind falls back to -1 when the type is absent.
     */
    private Root buildPlayInfo(Instruction instruction) {
        Template.PlayInfo playInfo = (Template.PlayInfo) instruction.getPayload();
        Choice option = new Choice();
        option.kind = playInfo.getType().b() ? playInfo.getType().a().getId() : -1;
        if (playInfo.getSkillIcon().b()) {
            option.label = normalizeText(playInfo.getSkillIcon().a().getDescription());
        }
        Status2.StatusList option1 = new Status2.StatusList();
        int count = Math.min(playInfo.getItems().size(), 1);
        option1.items = new Status2[count];
        for (int i = 0; i < count; i++) {
            Template.PlayInfoItem item = playInfo.getItems().get(i);
            Status2 statusItem = new Status2();
            statusItem.header = convertTitle(item.getTitle());
            if (item.getDurationInMs().b()) {
                statusItem.code = item.getDurationInMs().a();
            }
            if (item.getText().b()) {
                statusItem.message = normalizeText(item.getText().a());
            }
            option1.items[i] = statusItem;
        }
        option.option = option1;
        Root root = new Root();
        root.version = 260;
        root.choice = option;
        return root;
    }

    /**
     * Title and icon description are always set. Status and type are copied only when b() on their
     * wrappers is true.
     */
    private Root buildSwitchPanel(Instruction instruction) {
        Template.SwitchPanel switchPanel = (Template.SwitchPanel) instruction.getPayload();
        Slot switchPanel1 = new Slot();
        switchPanel1.header = convertTitle(switchPanel.getTitle());
        switchPanel1.name = normalizeText(switchPanel.getSkillIcon().getDescription());
        if (switchPanel.getStatus().b()) {
            switchPanel1.label = normalizeText(switchPanel.getStatus().a());
        }
        if (switchPanel.getType().b()) {
            switchPanel1.index = switchPanel.getType().a().getId();
        }
        Root root = new Root();
        root.version = 262;
        root.slot = switchPanel1;
        return root;
    }

    /**
     * Titles always fill the start list. Items fill the end list only when b() on their wrapper is
     * true. Each Box gets its status body only when present, so absent statuses leave body at its
     * default.
     */
    private Root buildSwitchPanelList(Instruction instruction) {
        Template.SwitchPanelList switchPanelList = (Template.SwitchPanelList) instruction.getPayload();
        Route route = new Route();
        Box.BoxList start = new Box.BoxList();
        start.items = new Box[switchPanelList.getTitles().size()];
        for (int i = 0; i < switchPanelList.getTitles().size(); i++) {
            Box box = new Box();
            box.header = convertTitle(switchPanelList.getTitles().get(i).getTitle());
            if (switchPanelList.getTitles().get(i).getStatus().b()) {
                box.body = normalizeText(switchPanelList.getTitles().get(i).getStatus().a());
            }
            start.items[i] = box;
        }
        route.start = start;
        route.path = normalizeText(switchPanelList.getSkillIcon().getDescription());
        if (switchPanelList.getType().b()) {
            route.method = switchPanelList.getType().a().getId();
        }
        if (switchPanelList.getItems().b()) {
            Box.BoxList end = new Box.BoxList();
            end.items = new Box[switchPanelList.getItems().a().size()];
            for (int i = 0; i < switchPanelList.getItems().a().size(); i++) {
                Box box = new Box();
                box.header = convertTitle(switchPanelList.getItems().a().get(i).getTitle());
                if (switchPanelList.getItems().a().get(i).getStatus().b()) {
                    box.body = normalizeText(switchPanelList.getItems().a().get(i).getStatus().a());
                }
                end.items[i] = box;
            }
            route.end = end;
        }
        Root root = new Root();
        root.version = 267;
        root.route = route;
        return root;
    }

    /**
     * The toast text is decoded, cut to MAX_TEXT_LENGTH, logged and sent immediately as a version
     * 256 root, bypassing the queue.
     */
    private void processToast(Instruction instruction) {
        Template.Toast templateToast = (Template.Toast) instruction.getPayload();
        Code toast = new Code();
        String text = normalizeText(templateToast.getText());
        if (text.length() > MAX_TEXT_LENGTH) {
            text = text.substring(0, MAX_TEXT_LENGTH);
        }
        toast.value = text;
        LogUtils2.logInfo(TAG, "templateToast.text:" + toast.value);
        Root root = new Root();
        root.version = 256;
        root.meta = toast;
        listener.sendCommand(root);
    }

    /**
     * Each weather entry becomes one Record, in the same order. The weekday label is filled only
     * when parseDate succeeds. Optional fields such as air quality, temperatures, icon, weather
     * code and wind are copied only when b() on their wrappers is true, so a card can carry a mix
     * of filled and default fields.
     */
    private Root buildWeather(Instruction instruction) {
        Template.Weather weather = (Template.Weather) instruction.getPayload();
        Ref2 weatherCard = new Ref2();
        weatherCard.entries = new Record.RecordList();
        weatherCard.entries.items = new Record[weather.getWeather().size()];
        for (int i = 0; i < weather.getWeather().size(); i++) {
            Template.WeatherItem weatherItem = weather.getWeather().get(i);
            Record weatherCardInfo = new Record();
            weatherCardInfo.id = normalizeText(weatherItem.getDate());
            Date date = parseDate(weatherItem.getDate());
            if (date != null) {
                weatherCardInfo.extra = PaceFormatter.formatWeekday(date.getTime());
            }
            weatherCardInfo.kind = normalizeText(weatherItem.getLocation());
            if (weatherItem.getAqi().b()) {
                weatherCardInfo.title = normalizeText(weatherItem.getAqi().a());
            }
            if (weatherItem.getCurrentTemperature().b()) {
                weatherCardInfo.description = normalizeText(weatherItem.getCurrentTemperature().a());
            }
            if (weatherItem.getHighTemperature().b()) {
                weatherCardInfo.url = normalizeText(weatherItem.getHighTemperature().a());
            }
            if (weatherItem.getLowTemperature().b()) {
                weatherCardInfo.path = normalizeText(weatherItem.getLowTemperature().a());
            }
            if (weatherItem.getIcon().b()) {
                weatherCardInfo.mime = normalizeText(weatherItem.getIcon().a().getDescription());
            }
            if (weatherItem.getWeatherCode().b()) {
                Meta code = new Meta();
                if (weatherItem.getWeatherCode().a().getCurrent().b()) {
                    code.key = normalizeText(weatherItem.getWeatherCode().a().getCurrent().a());
                }
                if (weatherItem.getWeatherCode().a().getFrom().b()) {
                    code.value = normalizeText(weatherItem.getWeatherCode().a().getFrom().a());
                }
                if (weatherItem.getWeatherCode().a().getTo().b()) {
                    code.unit = normalizeText(weatherItem.getWeatherCode().a().getTo().a());
                }
                weatherCardInfo.meta = code;
            }
            if (weatherItem.getWind().b()) {
                // Wind direction texts go into the credentials part and wind speed texts into the
                // identity part. Each part is created only when its own wrapper reports b() true.
                Pair2 credentials = new Pair2();
                if (weatherItem.getWind().a().getDirection().b()) {
                    Template.WeatherWindDirection direction = weatherItem.getWind().a().getDirection().a();
                    credentials.credentials = new Credentials();
                    credentials.credentials.username = normalizeText(direction.getText());
                    if (direction.getCurrent().b()) {
                        credentials.credentials.password = normalizeText(direction.getCurrent().a());
                    }
                    if (direction.getFrom().b()) {
                        credentials.credentials.token = normalizeText(direction.getFrom().a());
                    }
                    if (direction.getTo().b()) {
                        credentials.credentials.session = normalizeText(direction.getTo().a());
                    }
                }
                if (weatherItem.getWind().a().getSpeed().b()) {
                    Template.WeatherWindSpeed speed = weatherItem.getWind().a().getSpeed().a();
                    credentials.identity = new Identity();
                    credentials.identity.first = normalizeText(speed.getText());
                    if (speed.getCurrent().b()) {
                        credentials.identity.middle = normalizeText(speed.getCurrent().a());
                    }
                    if (speed.getFrom().b()) {
                        credentials.identity.last = normalizeText(speed.getFrom().a());
                    }
                    if (speed.getTo().b()) {
                        credentials.identity.suffix = normalizeText(speed.getTo().a());
                    }
                }
                weatherCardInfo.pair = credentials;
            }
            weatherCard.entries.items[i] = weatherCardInfo;
        }
        weatherCard.name = normalizeText(weather.getSkillIcon().getDescription());
        Root card = new Root();
        card.version = 259;
        card.bundle = weatherCard;
        return card;
    }

    /**
     * Drops queued roots without sending them. It runs on the caller's thread, not through the
     * handler.
     */
    void clearPendingInstructions() {
        pendingInstructions.clear();
    }

    /**
     * Forwards raw bytes from the device to the session manager unchanged.
     */
    public void sendData(String deviceId, byte[] data) {
        listener.dispatchData(deviceId, data);
    }

    /**
     * Returns false while there is no engine: before start, after a failed start, or after
     * release.
     */
    boolean postEvent(Event event) {
        return engine != null && engine.postEvent(event);
    }

    /**
     * Like postEvent, this returns false while there is no engine. Otherwise the result comes from
     * the SDK's postData.
     */
    boolean postAudioData(byte[] data, int size, int size1, boolean isFinal) {
        return engine != null && engine.postData(data, size, size1, isFinal);
    }

    /**
     * An old engine is released before rebuilding, but the session and handler are left alone. The
     * state becomes starting, and the blocking SDK start runs off the calling thread.
     */
    public void start() {
        Logger.setLogLevel(2);
        if (engine != null) {
            engine.release();
            engine = null;
        }
        state = STATE_STARTING;
        initConfig();
        initEngine();
        engine.registerCapability(instructionCapability);
        engine.registerCapability(errorCapability);
        // This local copy lets the start thread detect that release or another start replaced the
        // engine while SDK start was running.
        final Engine startingEngine = engine;
        new Thread(() -> {
            boolean started = false;
            try {
                started = startingEngine.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shares the class lock with releaseAll, so a release sweep cannot null the engine
            // between this identity check and the state update.
            synchronized (AivsEngine.class) {
                if (engine != startingEngine) {
                    // Released or replaced while starting; that owner has set the state.
                    return;
                }
                // On failure the engine is released and nulled so postEvent and postAudioData
                // return false, and the state goes back to idle so isIdle reports true and a
                // caller can start again.
                if (!started) {
                    engine.release();
                    engine = null;
                    LogUtils2.logDebug(TAG, "Engine start failed, retry");
                }
                state = started ? STATE_READY : STATE_IDLE;
            }
            boolean finalStarted = started;
            // The session learns the outcome on the handler thread. This post is skipped entirely
            // when the engine was replaced, because of the early return above.
            handler.post(() -> listener.finishSession(finalStarted));
        }).start();
    }

    void interrupt() {
        if (engine != null) {
            engine.interrupt();
        }
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    boolean isReady() {
        return state == STATE_READY;
    }

    /**
     * Runs on the Looper bound at construction. Messages that break out of the switch fall through
     * to listener.release at the end, while those that return keep the session open.
     */
    @SuppressLint("HandlerLeak")
    public class EngineHandler extends Handler {

        static final int MSG_ERROR = -1;
        static final int MSG_RESET = 1;
        static final int MSG_ADD_INSTRUCTION = 2;
        static final int MSG_FLUSH = 3;

        @Override
        public void handleMessage(Message msg) {
            // After clearing the queue, the SDK error code is mapped to a device code and the
            // stream is finished. The break then releases the session. For example, 401 sends 81,
            // while any unlisted code such as 500 sends 80.
            switch (msg.what) {
                case MSG_ERROR:
                    pendingInstructions.clear();
                    LogUtils2.logDebug(TAG, "error code:" + msg.obj);
                    // msg.obj must be an Integer; ErrorCapabilityImpl supplies the boxed SDK error
                    // code.
                    switch ((Integer) msg.obj) {
                        case 401:
                            listener.sendErrorCode(81);
                            break;
                        case 50010004:
                            listener.sendErrorCode(112);
                            break;
                        case 50010005:
                            listener.sendErrorCode(113);
                            break;
                        default:
                            listener.sendErrorCode(80);
                            break;
                    }
                    listener.sendStreamFinished();
                    break;
                // Only finishes the stream. Returning here leaves the session open for the rest of
                // the dialog.
                case MSG_RESET:
                    listener.sendStreamFinished();
                    return;
                case MSG_ADD_INSTRUCTION:
                    pendingInstructions.add((Root) msg.obj);
                    return;
                // On an inactive session the queue is discarded and nothing is sent. Otherwise the
                // finishing root is appended last and the batch keeps arrival order. For example,
                // a queue of [265, 259] plus finish sends [265, 259, 4], sets needBegin, and
                // returns without releasing.
                case MSG_FLUSH: {
                    if (!listener.isSessionActive()) {
                        pendingInstructions.clear();
                        return;
                    }
                    pendingInstructions.add((Root) msg.obj);
                    RootList batch = new RootList();
                    batch.items = new Root[pendingInstructions.size()];
                    boolean needBegin = false;
                    for (int i = 0; i < pendingInstructions.size(); ++i) {
                        batch.items[i] = pendingInstructions.get(i);
                        if (pendingInstructions.get(i).version == 265) {
                            needBegin = true;
                        }
                    }
                    pendingInstructions.clear();
                    LogUtils2.logInfo(TAG, "send Instructions");
                    for (Root root : batch.items) {
                        LogUtils2.logInfo(TAG, "Instruction:" + root.version);
                    }
                    listener.sendBatchFrames(batch);
                    // keep the session open when more speech is expected
                    if (needBegin) {
                        return;
                    }
                }
                break;
                default:
                    return;
            }
            // Reached only after MSG_ERROR, or after a flush whose batch held no version 265 root.
            listener.release();
        }
    }

    /**
     * Does no handling itself: it forwards the error code to the handler so queue clearing and
     * session release happen on the handler's thread.
     */
    private final class ErrorCapabilityImpl extends ErrorCapability {
        @Override
        public void onError(AivsError aivsError) {
            LogUtils2.logDebug("ErrorCapabilityImpl",
                    aivsError.getErrorCode() + ":" + aivsError.getErrorMessage());
            handler.obtainMessage(EngineHandler.MSG_ERROR, aivsError.getErrorCode())
                    .sendToTarget();

        }
    }

    /**
     * Every path returns true. Built roots are queued through the handler in arrival order, while
     * some handlers send their own commands directly.
     */
    private final class InstructionCapabilityImpl extends InstructionCapability {
        @Override
        public boolean process(Instruction instruction) {
            LogUtils2.logInfo(TAG, "Instruction:" + instruction.getFullName() + "|DialogId:"
                    + instruction.getDialogId() + "|Id:" + instruction.getId());
            Root root = null;
            switch (instruction.getNamespace()) {
                case "Dialog":
                    // Only Dialog.Finish triggers a flush, carrying the version 4 root that the
                    // batch always ends with. Other Dialog instructions are accepted and ignored.
                    if (instruction.getFullName().equals("Dialog.Finish")) {
                        Root finish = new Root();
                        finish.version = 4;
                        handler.sendMessage(handler.obtainMessage(EngineHandler.MSG_FLUSH, finish));
                    }
                    return true;
                case "SpeechRecognizer": {
                    processSpeechRecognizer(instruction);
                }
                break;
                case "SpeechSynthesizer":
                    if (instruction.getFullName().equals("SpeechSynthesizer.Speak")) {
                        processSpeak(instruction);
                    }
                    break;
                case "Template":
                    switch (instruction.getFullName()) {
                        case "Template.Toast":
                            processToast(instruction);
                            break;
                        case "Template.PlayInfo":
                            root = buildPlayInfo(instruction);
                            break;
                        case "Template.General":
                            root = buildGeneral(instruction);
                            break;
                        case "Template.General2":
                            root = buildGeneral2(instruction);
                            break;
                        case "Template.Lists":
                            root = buildLists(instruction);
                            break;
                        case "Template.SwitchPanel":
                            root = buildSwitchPanel(instruction);
                            break;
                        case "Template.SwitchPanelList":
                            root = buildSwitchPanelList(instruction);
                            break;
                        case "Template.Weather":
                            root = buildWeather(instruction);
                            break;
                        case "Template.DeviceList":
                            root = buildDeviceList(instruction);
                            break;
                        default:
                            break;
                    }
                    break;
                case "Alerts":
                    switch (instruction.getFullName()) {
                        case "Alerts.DeliverAlertIntention":
                            root = buildDeliverAlertIntention(instruction);
                            break;
                        case "Alerts.SetAlert":
                            root = buildSetAlert(instruction);
                            break;
                        case "Alerts.StopAlert":
                            root = buildStopAlert(instruction);
                            break;
                        default:
                            break;
                    }
                    break;
                case "Speaker":
                    root = buildSpeakerVolume(instruction);
                    break;
                case "PlaybackController":
                    root = buildPlaybackController(instruction);
                    break;
                case "System":
                    if (instruction.getFullName().equals("System.TruncationNotification")) {
                        // Finishes the stream through the handler and sends the version 5 command
                        // immediately. Returning skips the queueing step below.
                        handler.obtainMessage(EngineHandler.MSG_RESET, instruction.getDialogId().a()).sendToTarget();
                        Root terminateDialog = new Root();
                        terminateDialog.version = 5;
                        listener.sendCommand(terminateDialog);
                        return true;
                    } else if (instruction.getFullName().equals("System.SetProperty")) {
                        root = buildSetProperty(instruction);
                    }
                case "Launcher":
                    if (instruction.getFullName().equals("Launcher.LaunchApp")) {
                        root = buildLaunchApp(instruction);
                    }
                    break;
                case "CustomDirective":
                    if (instruction.getFullName().equals("CustomDirective.ExecuteDeviceSkill")) {
                        root = buildExecuteDeviceSkill(instruction);
                    }
                    break;
                case "BrightnessController":
                    if (instruction.getFullName().equals("BrightnessController.AdjustBrightness")) {
                        root = buildAdjustBrightness(instruction);
                    }
                    break;
                case "Application":
                    if (instruction.getFullName().equals("Application.Operate")) {
                        root = buildOperateApp(instruction);
                    }
                    break;
                default:
                    break;
            }
            // A null root, from an unsupported name, a directly sent result or a build that found
            // no data, queues nothing. Otherwise the root waits in pendingInstructions until the
            // Dialog.Finish flush.
            if (root != null) {
                handler.sendMessage(handler.obtainMessage(EngineHandler.MSG_ADD_INSTRUCTION, root));
            }
            return true;
        }
    }

}
