package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.node.q;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import lib.common.util.Optional;

public class Template {

    /**
     * Both fields are required but not set by the no-argument constructor, so they stay null until
     * the setters or the two-argument constructor fill them.
     */
    public static class Image {

        @Required
        private String description;

        @Required
        private List<ImageSource> sources;

        public Image() {
        }

        /**
         * Keeps the given list reference rather than a copy, so later changes to that list show
         * through this object.
         */
        public Image(String description,
                List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

        @Required
        public String getDescription() {
            return this.description;
        }

        @Required
        public List<ImageSource> getSources() {
            return this.sources;
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Stores the caller's list as is. Changes the caller makes to it afterwards are visible
         * here.
         */
        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }
    }

    /**
     * Every field is optional and starts empty. Each setter marks its field present, and there is
     * no setter that clears a field again.
     */
    public static class DisplayCommon {

        private Optional<FullScreen> full_screen;

        private Optional<DisplayMode> display_mode;

        private Optional<Feedback> feedback;

        public DisplayCommon() {
            this.full_screen = Optional.empty();
            this.display_mode = Optional.empty();
            this.feedback = Optional.empty();
        }

        public Optional<DisplayMode> getDisplayMode() {
            return this.display_mode;
        }

        public Optional<Feedback> getFeedback() {
            return this.feedback;
        }

        public Optional<FullScreen> getFullScreen() {
            return this.full_screen;
        }

        public DisplayCommon setDisplayMode(DisplayMode display_mode) {
            this.display_mode = Optional.of(display_mode);
            return this;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = Optional.of(feedback);
            return this;
        }

        public DisplayCommon setFullScreen(FullScreen full_screen) {
            this.full_screen = Optional.of(full_screen);
            return this;
        }
    }

    /**
     * background_color starts empty in both constructors. Only the boolean is required.
     */
    public static class CustomBackground {

        private Optional<BackgroundColor> background_color;

        /**
         * dark_mode is a primitive, so an object from the no-argument constructor reports false
         * until setDarkMode is called; an unset value cannot be told apart from an explicit false.
         */
        @Required
        private boolean dark_mode;

        public CustomBackground() {
            this.background_color = Optional.empty();
        }

        public CustomBackground(boolean dark_mode) {
            this.background_color = Optional.empty();
            this.dark_mode = dark_mode;
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return this.background_color;
        }

        @Required
        public boolean isDarkMode() {
            return this.dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.of(background_color);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }
    }

    /**
     * Instruction payload registered as "Application" in the "Template" namespace. skill_icon and
     * apps are required. background, display and recommend_apps start empty and become present
     * only through their setters.
     */
    @NamespaceName(name = "Application", namespace = "Template")
    public static class Application implements InstructionPayload {

        private Optional<CustomBackground> background;

        @Required
        private Image skill_icon;

        @Required
        private List<AppEntity> apps;

        private Optional<DisplayCommon> display;

        private Optional<List<AppEntity>> recommend_apps;

        public Application() {
            this.background = Optional.empty();
            this.display = Optional.empty();
            this.recommend_apps = Optional.empty();
        }

        /**
         * The optional fields are still reset to empty here because this constructor does not call
         * the no-argument one.
         */
        public Application(Image skill_icon,
                List<AppEntity> apps) {
            this.background = Optional.empty();
            this.display = Optional.empty();
            this.recommend_apps = Optional.empty();
            this.skill_icon = skill_icon;
            this.apps = apps;
        }

        @Required
        public List<AppEntity> getApps() {
            return this.apps;
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }

        public Optional<List<AppEntity>> getRecommendApps() {
            return this.recommend_apps;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        /**
         * Stores the list reference directly. Nothing here checks it for null or for being empty.
         */
        @Required
        public Application setApps(List<AppEntity> apps) {
            this.apps = apps;
            return this;
        }

        public Application setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public Application setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        /**
         * Wraps the caller's list without copying it, so the list can still change after it has
         * been set.
         */
        public Application setRecommendApps(List<AppEntity> recommend_apps) {
            this.recommend_apps = Optional.of(recommend_apps);
            return this;
        }

        @Required
        public Application setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    }

    public static class AppVersion {

        /**
         * Both version fields are primitives and start at 0 after the no-argument constructor, so
         * 0 cannot be told apart from a value that was never set. Nothing here checks that min is
         * not above latest.
         */
        @Required
        private int min;

        @Required
        private int latest;

        public AppVersion() {
        }

        public AppVersion(int min, int latest) {
            this.min = min;
            this.latest = latest;
        }

        @Required
        public int getLatest() {
            return this.latest;
        }

        @Required
        public int getMin() {
            return this.min;
        }

        @Required
        public AppVersion setLatest(int latest) {
            this.latest = latest;
            return this;
        }

        @Required
        public AppVersion setMin(int min) {
            this.min = min;
            return this;
        }
    }

    /**
     * The app and control fields are required and stay null after the no-argument constructor. ads
     * is optional and starts empty.
     */
    public static class AppEntity {

        private Optional<AppAds> ads;

        @Required
        private AndroidApp app;

        @Required
        private AppControl control;

        public AppEntity() {
            this.ads = Optional.empty();
        }

        public AppEntity(AndroidApp app, AppControl control) {
            this.ads = Optional.empty();
            this.app = app;
            this.control = control;
        }

        public Optional<AppAds> getAds() {
            return this.ads;
        }

        @Required
        public AndroidApp getApp() {
            return this.app;
        }

        @Required
        public AppControl getControl() {
            return this.control;
        }

        public AppEntity setAds(AppAds ads) {
            this.ads = Optional.of(ads);
            return this;
        }

        @Required
        public AppEntity setApp(AndroidApp app) {
            this.app = app;
            return this;
        }

        @Required
        public AppEntity setControl(AppControl control) {
            this.control = control;
            return this;
        }
    }

    /**
     * type and name are required. launcher, app_sign and nonce are optional and start empty in
     * both constructors.
     */
    public static class AppControl {

        @Required
        private String type;

        @Required
        private String name;

        private Optional<Launcher> launcher;

        private Optional<String> app_sign;

        private Optional<String> nonce;

        public AppControl() {
            this.launcher = Optional.empty();
            this.app_sign = Optional.empty();
            this.nonce = Optional.empty();
        }

        public AppControl(String type, String name) {
            this.launcher = Optional.empty();
            this.app_sign = Optional.empty();
            this.nonce = Optional.empty();
            this.type = type;
            this.name = name;
        }

        public Optional<String> getAppSign() {
            return this.app_sign;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public Optional<String> getNonce() {
            return this.nonce;
        }

        @Required
        public String getType() {
            return this.type;
        }

        public AppControl setAppSign(String app_sign) {
            this.app_sign = Optional.of(app_sign);
            return this;
        }

        public AppControl setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        @Required
        public AppControl setName(String name) {
            this.name = name;
            return this;
        }

        public AppControl setNonce(String nonce) {
            this.nonce = Optional.of(nonce);
            return this;
        }

        @Required
        public AppControl setType(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Advertising data for one app entry. Eleven fields are required. The four optional ones are
     * ex, app_ref, landing_page_url and float_card_url, and they start empty.
     */
    public static class AppAds {

        private Optional<String> ex;

        /**
         * with_ads is a primitive and reads false until set. The seven monitor URL lists below
         * have no default and stay null after the no-argument constructor until each setter is
         * called.
         */
        @Required
        private boolean with_ads;

        private Optional<String> app_ref;

        @Required
        private String ext_apk_channel;

        @Required
        private List<String> view_monitor_urls;

        @Required
        private List<String> click_monitor_urls;

        @Required
        private List<String> launch_monitor_urls;

        @Required
        private List<String> start_download_monitor_urls;

        @Required
        private List<String> finish_download_monitor_urls;

        @Required
        private List<String> start_install_monitor_urls;

        @Required
        private List<String> finish_install_monitor_urls;

        private Optional<String> landing_page_url;

        private Optional<String> float_card_url;

        public AppAds() {
            this.ex = Optional.empty();
            this.app_ref = Optional.empty();
            this.landing_page_url = Optional.empty();
            this.float_card_url = Optional.empty();
        }

        /**
         * The lists are stored as the references passed in, so callers share them with this
         * object. The constructor does no null or empty checks.
         */
        public AppAds(boolean with_ads, String ext_apk_channel, List<String> view_monitor_urls,
                List<String> click_monitor_urls, List<String> launch_monitor_urls,
                List<String> start_download_monitor_urls,
                List<String> finish_download_monitor_urls,
                List<String> start_install_monitor_urls,
                List<String> finish_install_monitor_urls) {
            // The optional fields are set to empty first, because this constructor does not
            // delegate to the no-argument one.
            this.ex = Optional.empty();
            this.app_ref = Optional.empty();
            this.landing_page_url = Optional.empty();
            this.float_card_url = Optional.empty();
            this.with_ads = with_ads;
            this.ext_apk_channel = ext_apk_channel;
            this.view_monitor_urls = view_monitor_urls;
            this.click_monitor_urls = click_monitor_urls;
            this.launch_monitor_urls = launch_monitor_urls;
            this.start_download_monitor_urls = start_download_monitor_urls;
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            this.start_install_monitor_urls = start_install_monitor_urls;
            this.finish_install_monitor_urls = finish_install_monitor_urls;
        }

        public Optional<String> getAppRef() {
            return this.app_ref;
        }

        @Required
        public List<String> getClickMonitorUrls() {
            return this.click_monitor_urls;
        }

        public Optional<String> getEx() {
            return this.ex;
        }

        @Required
        public String getExtApkChannel() {
            return this.ext_apk_channel;
        }

        @Required
        public List<String> getFinishDownloadMonitorUrls() {
            return this.finish_download_monitor_urls;
        }

        @Required
        public List<String> getFinishInstallMonitorUrls() {
            return this.finish_install_monitor_urls;
        }

        public Optional<String> getFloatCardUrl() {
            return this.float_card_url;
        }

        public Optional<String> getLandingPageUrl() {
            return this.landing_page_url;
        }

        @Required
        public List<String> getLaunchMonitorUrls() {
            return this.launch_monitor_urls;
        }

        @Required
        public List<String> getStartDownloadMonitorUrls() {
            return this.start_download_monitor_urls;
        }

        @Required
        public List<String> getStartInstallMonitorUrls() {
            return this.start_install_monitor_urls;
        }

        @Required
        public List<String> getViewMonitorUrls() {
            return this.view_monitor_urls;
        }

        @Required
        public boolean isWithAds() {
            return this.with_ads;
        }

        public AppAds setAppRef(String app_ref) {
            this.app_ref = Optional.of(app_ref);
            return this;
        }

        @Required
        public AppAds setClickMonitorUrls(List<String> click_monitor_urls) {
            this.click_monitor_urls = click_monitor_urls;
            return this;
        }

        public AppAds setEx(String ex) {
            this.ex = Optional.of(ex);
            return this;
        }

        @Required
        public AppAds setExtApkChannel(String ext_apk_channel) {
            this.ext_apk_channel = ext_apk_channel;
            return this;
        }

        @Required
        public AppAds setFinishDownloadMonitorUrls(List<String> finish_download_monitor_urls) {
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            return this;
        }

        @Required
        public AppAds setFinishInstallMonitorUrls(List<String> finish_install_monitor_urls) {
            this.finish_install_monitor_urls = finish_install_monitor_urls;
            return this;
        }

        public AppAds setFloatCardUrl(String float_card_url) {
            this.float_card_url = Optional.of(float_card_url);
            return this;
        }

        public AppAds setLandingPageUrl(String landing_page_url) {
            this.landing_page_url = Optional.of(landing_page_url);
            return this;
        }

        @Required
        public AppAds setLaunchMonitorUrls(List<String> launch_monitor_urls) {
            this.launch_monitor_urls = launch_monitor_urls;
            return this;
        }

        @Required
        public AppAds setStartDownloadMonitorUrls(List<String> start_download_monitor_urls) {
            this.start_download_monitor_urls = start_download_monitor_urls;
            return this;
        }

        @Required
        public AppAds setStartInstallMonitorUrls(List<String> start_install_monitor_urls) {
            this.start_install_monitor_urls = start_install_monitor_urls;
            return this;
        }

        @Required
        public AppAds setViewMonitorUrls(List<String> view_monitor_urls) {
            this.view_monitor_urls = view_monitor_urls;
            return this;
        }

        @Required
        public AppAds setWithAds(boolean with_ads) {
            this.with_ads = with_ads;
            return this;
        }
    }

    /**
     * Only key_code is required. description and task start empty.
     */
    public static class AndroidKeyCode {

        /**
         * key_code is a primitive and reads 0 until set, so an unset code cannot be told apart
         * from an explicit 0.
         */
        @Required
        private int key_code;

        private Optional<String> description;

        private Optional<Task> task;

        public AndroidKeyCode() {
            this.description = Optional.empty();
            this.task = Optional.empty();
        }

        public AndroidKeyCode(int key_code) {
            this.description = Optional.empty();
            this.task = Optional.empty();
            this.key_code = key_code;
        }

        public Optional<String> getDescription() {
            return this.description;
        }

        @Required
        public int getKeyCode() {
            return this.key_code;
        }

        public Optional<Task> getTask() {
            return this.task;
        }

        public AndroidKeyCode setDescription(String description) {
            this.description = Optional.of(description);
            return this;
        }

        @Required
        public AndroidKeyCode setKeyCode(int key_code) {
            this.key_code = key_code;
            return this;
        }

        public AndroidKeyCode setTask(Task task) {
            this.task = Optional.of(task);
            return this;
        }
    }

    /**
     * type, pkg_name and uri are required and stay null after the no-argument constructor. The six
     * optional fields all start empty.
     */
    public static class AndroidIntent {

        @Required
        private String type;

        @Required
        private String pkg_name;

        @Required
        private String uri;

        private Optional<String> permission;

        private Optional<OnError> on_error;

        private Optional<Integer> min_version;

        /**
         * Holds a params object of type q. It stays empty until setParams is called.
         */
        private Optional<q> params;

        private Optional<Task> task;

        private Optional<CustomBackground> background;

        public AndroidIntent() {
            this.permission = Optional.empty();
            this.on_error = Optional.empty();
            this.min_version = Optional.empty();
            this.params = Optional.empty();
            this.task = Optional.empty();
            this.background = Optional.empty();
        }

        /**
         * Sets every optional field to empty before the required ones, the same as the no-argument
         * constructor, because there is no delegation between the two.
         */
        public AndroidIntent(String type, String pkg_name, String uri) {
            this.permission = Optional.empty();
            this.on_error = Optional.empty();
            this.min_version = Optional.empty();
            this.params = Optional.empty();
            this.task = Optional.empty();
            this.background = Optional.empty();
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }

        public Optional<Integer> getMinVersion() {
            return this.min_version;
        }

        public Optional<OnError> getOnError() {
            return this.on_error;
        }

        public Optional<q> getParams() {
            return this.params;
        }

        public Optional<String> getPermission() {
            return this.permission;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        public Optional<Task> getTask() {
            return this.task;
        }

        @Required
        public String getType() {
            return this.type;
        }

        @Required
        public String getUri() {
            return this.uri;
        }

        public AndroidIntent setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        /**
         * Takes a primitive int and boxes it into the Optional, so callers cannot pass null here;
         * the field only goes from empty to present.
         */
        public AndroidIntent setMinVersion(int min_version) {
            this.min_version = Optional.of(min_version);
            return this;
        }

        public AndroidIntent setOnError(OnError on_error) {
            this.on_error = Optional.of(on_error);
            return this;
        }

        /**
         * Stores the given params object as the optional value exactly as passed.
         */
        public AndroidIntent setParams(q params) {
            this.params = Optional.of(params);
            return this;
        }

        public AndroidIntent setPermission(String permission) {
            this.permission = Optional.of(permission);
            return this;
        }

        @Required
        public AndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        public AndroidIntent setTask(Task task) {
            this.task = Optional.of(task);
            return this;
        }

        @Required
        public AndroidIntent setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public AndroidIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }
    }

    /**
     * name, pkg_name and icon are required. The other five fields are optional and start empty.
     */
    public static class AndroidApp {

        @Required
        private String name;

        private Optional<String> slogan;

        @Required
        private String pkg_name;

        @Required
        private Image icon;

        private Optional<String> tag;

        private Optional<Float> rating_score;

        private Optional<Integer> apk_size;

        private Optional<AppVersion> version;

        public AndroidApp() {
            this.slogan = Optional.empty();
            this.tag = Optional.empty();
            this.rating_score = Optional.empty();
            this.apk_size = Optional.empty();
            this.version = Optional.empty();
        }

        /**
         * The optional fields are reset here because this constructor does not call the
         * no-argument one.
         */
        public AndroidApp(String name, String pkg_name, Image icon) {
            this.slogan = Optional.empty();
            this.tag = Optional.empty();
            this.rating_score = Optional.empty();
            this.apk_size = Optional.empty();
            this.version = Optional.empty();
            this.name = name;
            this.pkg_name = pkg_name;
            this.icon = icon;
        }

        public Optional<Integer> getApkSize() {
            return this.apk_size;
        }

        @Required
        public Image getIcon() {
            return this.icon;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        public Optional<Float> getRatingScore() {
            return this.rating_score;
        }

        public Optional<String> getSlogan() {
            return this.slogan;
        }

        public Optional<String> getTag() {
            return this.tag;
        }

        public Optional<AppVersion> getVersion() {
            return this.version;
        }

        /**
         * The int is boxed into the Optional. No range or sign check is applied to the size.
         */
        public AndroidApp setApkSize(int apk_size) {
            this.apk_size = Optional.of(apk_size);
            return this;
        }

        @Required
        public AndroidApp setIcon(Image icon) {
            this.icon = icon;
            return this;
        }

        @Required
        public AndroidApp setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public AndroidApp setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        /**
         * The float is boxed into the Optional. No range is enforced on the score.
         */
        public AndroidApp setRatingScore(float rating_score) {
            this.rating_score = Optional.of(rating_score);
            return this;
        }

        public AndroidApp setSlogan(String slogan) {
            this.slogan = Optional.of(slogan);
            return this;
        }

        public AndroidApp setTag(String tag) {
            this.tag = Optional.of(tag);
            return this;
        }

        public AndroidApp setVersion(AppVersion version) {
            this.version = Optional.of(version);
            return this;
        }
    }

    /**
     * One poem entry. Only meaning is optional. The other five fields are required and stay null
     * after the no-argument constructor.
     */
    public static class AncientPoemData {

        @Required
        private String name;

        @Required
        private List<String> authors;

        @Required
        private String verse;

        private Optional<String> meaning;

        @Required
        private String audio_id;

        @Required
        private String dynasty;

        public AncientPoemData() {
            this.meaning = Optional.empty();
        }

        /**
         * The authors list is kept by reference, not copied. meaning always starts empty and can
         * be set only through setMeaning.
         */
        public AncientPoemData(String name, List<String> authors, String verse, String audio_id,
                String dynasty) {
            this.meaning = Optional.empty();
            this.name = name;
            this.authors = authors;
            this.verse = verse;
            this.audio_id = audio_id;
            this.dynasty = dynasty;
        }

        @Required
        public String getAudioId() {
            return this.audio_id;
        }

        @Required
        public List<String> getAuthors() {
            return this.authors;
        }

        @Required
        public String getDynasty() {
            return this.dynasty;
        }

        public Optional<String> getMeaning() {
            return this.meaning;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public String getVerse() {
            return this.verse;
        }

        @Required
        public AncientPoemData setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Required
        public AncientPoemData setAuthors(List<String> authors) {
            this.authors = authors;
            return this;
        }

        @Required
        public AncientPoemData setDynasty(String dynasty) {
            this.dynasty = dynasty;
            return this;
        }

        public AncientPoemData setMeaning(String meaning) {
            this.meaning = Optional.of(meaning);
            return this;
        }

        @Required
        public AncientPoemData setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public AncientPoemData setVerse(String verse) {
            this.verse = verse;
            return this;
        }
    }

    /**
     * Instruction payload registered as "AncientPoem" in the "Template" namespace. It carries a
     * single required list of poems.
     */
    @NamespaceName(name = "AncientPoem", namespace = "Template")
    public static class AncientPoem implements InstructionPayload {

        @Required
        private List<AncientPoemData> poems;

        public AncientPoem() {
        }

        /**
         * Keeps the caller's list reference. A null or empty list is accepted without any check.
         */
        public AncientPoem(List<AncientPoemData> poems) {
            this.poems = poems;
        }

        @Required
        public List<AncientPoemData> getPoems() {
            return this.poems;
        }

        @Required
        public AncientPoem setPoems(List<AncientPoemData> poems) {
            this.poems = poems;
            return this;
        }
    }

    /**
     * Both alignments are optional free-form strings. No set of allowed values is enforced here.
     */
    public static class Align {

        private Optional<String> h_align;

        private Optional<String> v_align;

        public Align() {
            this.h_align = Optional.empty();
            this.v_align = Optional.empty();
        }

        public Optional<String> getHAlign() {
            return this.h_align;
        }

        public Optional<String> getVAlign() {
            return this.v_align;
        }

        public Align setHAlign(String h_align) {
            this.h_align = Optional.of(h_align);
            return this;
        }

        public Align setVAlign(String v_align) {
            this.v_align = Optional.of(v_align);
            return this;
        }
    }

    /**
     * One alarm entry. id, type and datetime are required. The ten other fields are optional and
     * start empty. Date and time values are kept as plain strings with no parsing or validation,
     * so nothing here checks that end_datetime comes after datetime.
     */
    public static class AlarmItem {

        private Optional<Alerts.AlertCircleType> circle;

        private Optional<String> circle_extra;

        private Optional<String> event;

        private Optional<String> reminder;

        private Optional<Integer> repeat_ringing;

        private Optional<String> offset;

        private Optional<Integer> advance_reminder;

        private Optional<Alerts.Ringtone> ringtone;

        @Required
        private String id;

        @Required
        private Alerts.AlertType type;

        private Optional<String> time_reminder;

        @Required
        private String datetime;

        private Optional<String> end_datetime;

        public AlarmItem() {
            this.circle = Optional.empty();
            this.circle_extra = Optional.empty();
            this.event = Optional.empty();
            this.reminder = Optional.empty();
            this.repeat_ringing = Optional.empty();
            this.offset = Optional.empty();
            this.advance_reminder = Optional.empty();
            this.ringtone = Optional.empty();
            this.time_reminder = Optional.empty();
            this.end_datetime = Optional.empty();
        }

        /**
         * Sets all ten optional fields to empty and then assigns the three required ones. No check
         * is made on id, type or the format of datetime.
         */
        public AlarmItem(String id, Alerts.AlertType type, String datetime) {
            this.circle = Optional.empty();
            this.circle_extra = Optional.empty();
            this.event = Optional.empty();
            this.reminder = Optional.empty();
            this.repeat_ringing = Optional.empty();
            this.offset = Optional.empty();
            this.advance_reminder = Optional.empty();
            this.ringtone = Optional.empty();
            this.time_reminder = Optional.empty();
            this.end_datetime = Optional.empty();
            this.id = id;
            this.type = type;
            this.datetime = datetime;
        }

        public Optional<Integer> getAdvanceReminder() {
            return this.advance_reminder;
        }

        public Optional<Alerts.AlertCircleType> getCircle() {
            return this.circle;
        }

        public Optional<String> getCircleExtra() {
            return this.circle_extra;
        }

        @Required
        public String getDatetime() {
            return this.datetime;
        }

        public Optional<String> getEndDatetime() {
            return this.end_datetime;
        }

        public Optional<String> getEvent() {
            return this.event;
        }

        @Required
        public String getId() {
            return this.id;
        }

        public Optional<String> getOffset() {
            return this.offset;
        }

        public Optional<String> getReminder() {
            return this.reminder;
        }

        public Optional<Integer> getRepeatRinging() {
            return this.repeat_ringing;
        }

        public Optional<Alerts.Ringtone> getRingtone() {
            return this.ringtone;
        }

        public Optional<String> getTimeReminder() {
            return this.time_reminder;
        }

        @Required
        public Alerts.AlertType getType() {
            return this.type;
        }

        /**
         * The int is boxed into the Optional with no range check. Like every optional setter in
         * this class, there is no way to reset it back to empty.
         */
        public AlarmItem setAdvanceReminder(int advance_reminder) {
            this.advance_reminder = Optional.of(advance_reminder);
            return this;
        }

        public AlarmItem setCircle(Alerts.AlertCircleType circle) {
            this.circle = Optional.of(circle);
            return this;
        }

        public AlarmItem setCircleExtra(String circle_extra) {
            this.circle_extra = Optional.of(circle_extra);
            return this;
        }

        @Required
        public AlarmItem setDatetime(String datetime) {
            this.datetime = datetime;
            return this;
        }

        public AlarmItem setEndDatetime(String end_datetime) {
            this.end_datetime = Optional.of(end_datetime);
            return this;
        }

        public AlarmItem setEvent(String event) {
            this.event = Optional.of(event);
            return this;
        }

        @Required
        public AlarmItem setId(String id) {
            this.id = id;
            return this;
        }

        public AlarmItem setOffset(String offset) {
            this.offset = Optional.of(offset);
            return this;
        }

        public AlarmItem setReminder(String reminder) {
            this.reminder = Optional.of(reminder);
            return this;
        }

        /**
         * The int is boxed into the Optional with no range check. Zero and negative values are
         * stored as given.
         */
        public AlarmItem setRepeatRinging(int repeat_ringing) {
            this.repeat_ringing = Optional.of(repeat_ringing);
            return this;
        }

        public AlarmItem setRingtone(Alerts.Ringtone ringtone) {
            this.ringtone = Optional.of(ringtone);
            return this;
        }

        public AlarmItem setTimeReminder(String time_reminder) {
            this.time_reminder = Optional.of(time_reminder);
            return this;
        }

        @Required
        public AlarmItem setType(Alerts.AlertType type) {
            this.type = type;
            return this;
        }
    }
}
