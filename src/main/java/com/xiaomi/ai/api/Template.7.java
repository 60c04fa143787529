package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import common.util.option.Optional;

public class Template {
    public static class BackgroundColor {

        /**
         * Required fields are plain references with no default. A BackgroundColor built with the
         * no-argument constructor holds null type and colors until the setters run.
         */
        @Required
        private BackgroundColorType type;
        @Required
        private List<Integer> colors;
        /**
         * Stays empty unless setGradientOrientation is called. It is presumably only meaningful
         * with a GRADIENT type, but nothing here enforces that.
         */
        private Optional<GradientOrientationType> gradient_orientation = Optional.empty();

        /**
         * No-argument constructor for deserialization. Required fields stay unset until their
         * setters are called.
         */
        public BackgroundColor() {

        }

        public BackgroundColor(BackgroundColorType type, List<Integer> colors) {

            this.type = type;
            this.colors = colors;
        }

        @Required
        public BackgroundColor setType(BackgroundColorType type) {
            this.type = type;
            return this;
        }

        @Required
        public BackgroundColorType getType() {
            return this.type;
        }

        @Required
        public BackgroundColor setColors(List<Integer> colors) {
            this.colors = colors;
            return this;
        }

        @Required
        public List<Integer> getColors() {
            return this.colors;
        }

        /**
         * Optional.of is used rather than a nullable wrapper, so passing null here depends on how
         * common.util.option.Optional treats a null argument.
         */
        public BackgroundColor setGradientOrientation(GradientOrientationType gradient_orientation) {
            // Calling the setter again replaces the previous value. There is no way to clear an
            // optional back to empty through this API.
            this.gradient_orientation = Optional.of(gradient_orientation);
            return this;
        }

        public Optional<GradientOrientationType> getGradientOrientation() {
            return gradient_orientation;
        }
    }

    public static class Title {

        @Required
        private String main_title;
        @Required
        private String sub_title;

        private Optional<Launcher> launcher = Optional.empty();

        /**
         * Left empty for deserializers. main_title and sub_title are null until set.
         */
        public Title() {

        }

        public Title(String main_title, String sub_title) {

            this.main_title = main_title;
            this.sub_title = sub_title;
        }

        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public String getMainTitle() {
            return this.main_title;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        @Required
        public String getSubTitle() {
            return this.sub_title;
        }

        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    public static class Image {

        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        /**
         * description and sources are null after this constructor; callers must set both before
         * the object counts as complete.
         */
        public Image() {

        }

        public Image(String description, List<ImageSource> sources) {

            this.description = description;
            this.sources = sources;
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public String getDescription() {
            return this.description;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        @Required
        public List<ImageSource> getSources() {
            return this.sources;
        }
    }

    /**
     * All members are optional, so an instance with nothing set is valid, and the implicit default
     * constructor is the only one.
     */
    public static class FullScreen {

        private Optional<Launcher> action = Optional.empty();
        private Optional<String> task = Optional.empty();
        /**
         * The list is wrapped as given. Later changes to the caller's list remain visible through
         * getMoreItems.
         */
        private Optional<List<ListsItem>> more_items = Optional.empty();

        public FullScreen setAction(Launcher action) {
            this.action = Optional.of(action);
            return this;
        }

        public Optional<Launcher> getAction() {
            return this.action;
        }

        public FullScreen setTask(String task) {
            this.task = Optional.of(task);
            return this;
        }

        public Optional<String> getTask() {
            return this.task;
        }

        public FullScreen setMoreItems(List<ListsItem> more_items) {
            this.more_items = Optional.of(more_items);
            return this;
        }

        public Optional<List<ListsItem>> getMoreItems() {
            return this.more_items;
        }
    }

    public enum GradientOrientationType {

        @JsonEnumDefaultValue
        TOPRIGHT_BOTTOMLEFT (0),
        TOPLEFT_BOTTOMRIGHT (1),
        TOP_BOTTOM (2),
        LEFT_RIGHT (3);
        /**
         * The stray semicolon after the constant list is an empty declaration and has no effect.
         */
        ;

        /**
         * The id is carried alongside the constant and is not its ordinal. Reordering the
         * constants changes ordinal() but leaves getId() unchanged, so code that needs a stable
         * number should use getId().
         */
        private int id;

        GradientOrientationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    public enum DisplayMode {

        /**
         * Unknown display modes fall back to SMALL when the mapper enables reading unknown enum
         * values as the default.
         */
        @JsonEnumDefaultValue
        SMALL (0),
        FULL (1);
        ;

        private int id;

        DisplayMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum DisplayControlType {

        /**
         * UNKNOWN carries id -1 and is the fallback for unrecognised values, so the defined
         * behaviours keep ids 0 and 1.
         */
        @JsonEnumDefaultValue
        UNKNOWN (-1),
        DISAPPEAR_BY_TTS_FINISHED (0),
        DISAPPEAR_BY_FIRST_AUDIO_FINISHED (1);
        ;

        private int id;

        DisplayControlType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum BackgroundColorType {

        /**
         * Unknown background types fall back to GRADIENT, so a missing or new type is treated as
         * gradient rather than pure.
         */
        @JsonEnumDefaultValue
        GRADIENT (0),
        PURE (1);
        ;

        private int id;

        BackgroundColorType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * Instruction payload registered under namespace "Template", name "DynamicDialogFlow". Only
     * skill_icon is required; title may stay empty.
     */
    @NamespaceName(name = "DynamicDialogFlow", namespace = "Template")
    public static class DynamicDialogFlow implements InstructionPayload {

        private Optional<Title> title = Optional.empty();
        @Required
        private Image skill_icon;

        public DynamicDialogFlow() {

        }

        public DynamicDialogFlow(Image skill_icon) {

            this.skill_icon = skill_icon;
        }

        public DynamicDialogFlow setTitle(Title title) {
            this.title = Optional.of(title);
            return this;
        }

        public Optional<Title> getTitle() {
            return this.title;
        }

        @Required
        public DynamicDialogFlow setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }
    }

    /**
     * Every setting is optional; an empty duration or type means the sender leaves that choice to
     * the receiver.
     */
    public static class DisplayControl {

        private Optional<Integer> duration = Optional.empty();
        private Optional<DisplayControlType> type = Optional.empty();

        /**
         * The int is boxed into an Optional<Integer>. No range check is made, so zero or negative
         * durations pass through unchanged.
         */
        public DisplayControl setDuration(int duration) {
            this.duration = Optional.of(duration);
            return this;
        }

        public Optional<Integer> getDuration() {
            return this.duration;
        }

        public DisplayControl setType(DisplayControlType type) {
            this.type = Optional.of(type);
            return this;
        }

        public Optional<DisplayControlType> getType() {
            return this.type;
        }
    }

    /**
     * Shared display options reused by DeviceList and BuslineInfo.
     */
    public static class DisplayCommon {

        private Optional<FullScreen> full_screen = Optional.empty();
        private Optional<DisplayMode> display_mode = Optional.empty();
        private Optional<Feedback> feedback = Optional.empty();

        public DisplayCommon setFullScreen(FullScreen full_screen) {
            this.full_screen = Optional.of(full_screen);
            return this;
        }

        public Optional<FullScreen> getFullScreen() {
            return this.full_screen;
        }

        public DisplayCommon setDisplayMode(DisplayMode display_mode) {
            this.display_mode = Optional.of(display_mode);
            return this;
        }

        public Optional<DisplayMode> getDisplayMode() {
            return this.display_mode;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = Optional.of(feedback);
            return this;
        }

        public Optional<Feedback> getFeedback() {
            return this.feedback;
        }
    }

    /**
     * The instruction payload for a device list. items and show_index are required; background,
     * icon and display are optional.
     */
    @NamespaceName(name = "DeviceList", namespace = "Template")
    public static class DeviceList implements InstructionPayload {

        @Required
        private List<DeviceItem> items;
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        /**
         * A primitive boolean, so it defaults to false when unset, and an unset value looks the
         * same as an explicit false.
         */
        @Required
        private boolean show_index;
        private Optional<DisplayCommon> display = Optional.empty();

        public DeviceList() {

        }

        /**
         * Sets only the two required members. The optional ones keep their empty defaults.
         */
        public DeviceList(List<DeviceItem> items, boolean show_index) {

            this.items = items;
            this.show_index = show_index;
        }

        @Required
        public DeviceList setItems(List<DeviceItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public List<DeviceItem> getItems() {
            return this.items;
        }

        public DeviceList setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }

        public DeviceList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.of(skill_icon);
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }

        @Required
        public DeviceList setShowIndex(boolean show_index) {
            this.show_index = show_index;
            return this;
        }

        @Required
        public boolean isShowIndex() {
            return this.show_index;
        }

        public DeviceList setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
    }

    /**
     * Only title is required. images, launcher and info default to empty.
     */
    public static class DeviceItem {

        private Optional<List<Image>> images = Optional.empty();
        @Required
        private Title title;
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<DeviceInfoV1> info = Optional.empty();

        public DeviceItem() {

        }

        public DeviceItem(Title title) {

            this.title = title;
        }

        public DeviceItem setImages(List<Image> images) {
            this.images = Optional.of(images);
            return this;
        }

        public Optional<List<Image>> getImages() {
            return this.images;
        }

        @Required
        public DeviceItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        public DeviceItem setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public DeviceItem setInfo(DeviceInfoV1 info) {
            this.info = Optional.of(info);
            return this;
        }

        public Optional<DeviceInfoV1> getInfo() {
            return this.info;
        }
    }

    /**
     * device_id and category are required; room is optional.
     */
    public static class DeviceInfoV1 {

        @Required
        private String device_id;
        @Required
        private String category;
        private Optional<String> room = Optional.empty();

        public DeviceInfoV1() {

        }

        public DeviceInfoV1(String device_id, String category) {

            this.device_id = device_id;
            this.category = category;
        }

        @Required
        public DeviceInfoV1 setDeviceId(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Required
        public String getDeviceId() {
            return this.device_id;
        }

        @Required
        public DeviceInfoV1 setCategory(String category) {
            this.category = category;
            return this;
        }

        @Required
        public String getCategory() {
            return this.category;
        }

        public DeviceInfoV1 setRoom(String room) {
            this.room = Optional.of(room);
            return this;
        }

        public Optional<String> getRoom() {
            return this.room;
        }
    }

    /**
     * An event payload, unlike the instruction payloads in this file, carrying only a required id.
     */
    @NamespaceName(name = "Details", namespace = "Template")
    public static class Details implements EventPayload {

        @Required
        private String id;

        public Details() {

        }

        public Details(String id) {
            this.id = id;
        }

        @Required
        public Details setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public String getId() {
            return this.id;
        }
    }

    public static class CustomBackground {

        private Optional<BackgroundColor> background_color = Optional.empty();
        /**
         * A primitive boolean, so an unset dark_mode reads as false.
         */
        @Required
        private boolean dark_mode;

        public CustomBackground() {

        }

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.of(background_color);
            return this;
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return this.background_color;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

        @Required
        public boolean isDarkMode() {
            return this.dark_mode;
        }
    }

    /**
     * The text is required. Either button launcher may be left empty.
     */
    @NamespaceName(name = "ConfirmCancelBox", namespace = "Template")
    public static class ConfirmCancelBox implements InstructionPayload {

        @Required
        private String text;
        private Optional<Launcher> confirm = Optional.empty();
        private Optional<Launcher> cancel = Optional.empty();

        public ConfirmCancelBox() {

        }

        public ConfirmCancelBox(String text) {
            this.text = text;
        }

        @Required
        public ConfirmCancelBox setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        public ConfirmCancelBox setConfirm(Launcher confirm) {
            this.confirm = Optional.of(confirm);
            return this;
        }

        public Optional<Launcher> getConfirm() {
            return this.confirm;
        }

        public ConfirmCancelBox setCancel(Launcher cancel) {
            this.cancel = Optional.of(cancel);
            return this;
        }

        public Optional<Launcher> getCancel() {
            return this.cancel;
        }
    }

    public static class ClickAlbum {

        @Required
        private List<Image> images;
        private Optional<Launcher> launcher = Optional.empty();

        public ClickAlbum() {

        }

        public ClickAlbum(List<Image> images) {
            this.images = images;
        }

        @Required
        public ClickAlbum setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        @Required
        public List<Image> getImages() {
            return this.images;
        }

        public ClickAlbum setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    /**
     * tags uses Video.VideoSearchTags, a type from a sibling model class.
     */
    public static class CineasteWithTag {

        @Required
        private Cineaste cineaste;
        @Required
        private List<Video.VideoSearchTags> tags;

        public CineasteWithTag() {

        }

        public CineasteWithTag(Cineaste cineaste, List<Video.VideoSearchTags> tags) {
            this.cineaste = cineaste;
            this.tags = tags;
        }

        @Required
        public CineasteWithTag setCineaste(Cineaste cineaste) {
            this.cineaste = cineaste;
            return this;
        }

        @Required
        public Cineaste getCineaste() {
            return this.cineaste;
        }

        @Required
        public CineasteWithTag setTags(List<Video.VideoSearchTags> tags) {
            this.tags = tags;
            return this;
        }

        @Required
        public List<Video.VideoSearchTags> getTags() {
            return this.tags;
        }
    }

    /**
     * name, id and avatar are required; meta_id is optional and separate from id.
     */
    public static class Cineaste {

        @Required
        private String name;
        @Required
        private String id;
        @Required
        private Image avatar;
        private Optional<String> meta_id = Optional.empty();

        public Cineaste() {

        }

        public Cineaste(String name, String id, Image avatar) {
            this.name = name;
            this.id = id;
            this.avatar = avatar;
        }

        @Required
        public Cineaste setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public Cineaste setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public String getId() {
            return this.id;
        }

        @Required
        public Cineaste setAvatar(Image avatar) {
            this.avatar = avatar;
            return this;
        }

        @Required
        public Image getAvatar() {
            return this.avatar;
        }

        public Cineaste setMetaId(String meta_id) {
            this.meta_id = Optional.of(meta_id);
            return this;
        }

        public Optional<String> getMetaId() {
            return this.meta_id;
        }
    }

    /**
     * Both text and launcher are required here, while most other launchers in this file are
     * optional.
     */
    public static class Button {

        @Required
        private String text;
        @Required
        private Launcher launcher;

        public Button() {

        }

        public Button(String text, Launcher launcher) {
            this.text = text;
            this.launcher = launcher;
        }

        @Required
        public Button setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getText() {
            return this.text;
        }

        @Required
        public Button setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public Launcher getLauncher() {
            return this.launcher;
        }
    }

    /**
     * The instruction payload for bus line information; lines, bus_name and current_station are
     * required.
     */
    @NamespaceName(name = "BuslineInfo", namespace = "Template")
    public static class BuslineInfo implements InstructionPayload {

        /**
         * Uses Maps.Busline elements, a type from a sibling model class.
         */
        @Required
        private List<Maps.Busline> lines;
        @Required
        private String bus_name;
        @Required
        private String current_station;
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();

        public BuslineInfo() {

        }

        public BuslineInfo(List<Maps.Busline> lines, String bus_name, String current_station) {

            this.lines = lines;
            this.bus_name = bus_name;
            this.current_station = current_station;
        }

        @Required
        public BuslineInfo setLines(List<Maps.Busline> lines) {
            this.lines = lines;
            return this;
        }

        @Required
        public List<Maps.Busline> getLines() {
            return this.lines;
        }

        @Required
        public BuslineInfo setBusName(String bus_name) {
            this.bus_name = bus_name;
            return this;
        }

        @Required
        public String getBusName() {
            return this.bus_name;
        }

        @Required
        public BuslineInfo setCurrentStation(String current_station) {
            this.current_station = current_station;
            return this;
        }

        @Required
        public String getCurrentStation() {
            return this.current_station;
        }

        public BuslineInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.of(skill_icon);
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }

        public BuslineInfo setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
    }

    public static class AudioProvider {

        @Required
        private String name;
        @Required
        private Image logo;
        private Optional<Launcher> launcher = Optional.empty();

        public AudioProvider() {

        }

        public AudioProvider(String name, Image logo) {

            this.name = name;
            this.logo = logo;
        }

        @Required
        public AudioProvider setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public AudioProvider setLogo(Image logo) {
            this.logo = logo;
            return this;
        }

        @Required
        public Image getLogo() {
            return this.logo;
        }

        public AudioProvider setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    /**
     * Eight required fields, all set by the full constructor. artist_id is an int while the other
     * ids are strings, so an unset artist_id reads as 0.
     */
    public static class AudioInfo {

        @Required
        private String audio_id;
        @Required
        private String audio_name;
        @Required
        private String artist_name;
        @Required
        private int artist_id;
        @Required
        private String album_name;
        @Required
        private String album_id;
        @Required
        private Image cover;
        /**
         * The required controls list is stored as passed and may be empty; no check is made on its
         * contents.
         */
        @Required
        private List<String> controls;
        private Optional<String> lyric_url = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        /**
         * Boxed Boolean inside an Optional, so an empty value means "unknown" and stays distinct
         * from false.
         */
        private Optional<Boolean> is_vip = Optional.empty();
        private Optional<Boolean> is_original = Optional.empty();
        private Optional<EntityInfo> entity_info = Optional.empty();

        public AudioInfo() {

        }

        public AudioInfo(String audio_id, String audio_name, String artist_name, int artist_id, String album_name, String album_id, Image cover, List<String> controls) {

            this.audio_id = audio_id;
            this.audio_name = audio_name;
            this.artist_name = artist_name;
            this.artist_id = artist_id;
            this.album_name = album_name;
            this.album_id = album_id;
            this.cover = cover;
            this.controls = controls;
        }

        @Required
        public AudioInfo setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Required
        public String getAudioId() {
            return this.audio_id;
        }

        @Required
        public AudioInfo setAudioName(String audio_name) {
            this.audio_name = audio_name;
            return this;
        }

        @Required
        public String getAudioName() {
            return this.audio_name;
        }

        @Required
        public AudioInfo setArtistName(String artist_name) {
            this.artist_name = artist_name;
            return this;
        }

        @Required
        public String getArtistName() {
            return this.artist_name;
        }

        @Required
        public AudioInfo setArtistId(int artist_id) {
            this.artist_id = artist_id;
            return this;
        }

        @Required
        public int getArtistId() {
            return this.artist_id;
        }

        @Required
        public AudioInfo setAlbumName(String album_name) {
            this.album_name = album_name;
            return this;
        }

        @Required
        public String getAlbumName() {
            return this.album_name;
        }

        @Required
        public AudioInfo setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        @Required
        public String getAlbumId() {
            return this.album_id;
        }

        @Required
        public AudioInfo setCover(Image cover) {
            this.cover = cover;
            return this;
        }

        @Required
        public Image getCover() {
            return this.cover;
        }

        @Required
        public AudioInfo setControls(List<String> controls) {
            this.controls = controls;
            return this;
        }

        @Required
        public List<String> getControls() {
            return this.controls;
        }

        public AudioInfo setLyricUrl(String lyric_url) {
            this.lyric_url = Optional.of(lyric_url);
            return this;
        }

        public Optional<String> getLyricUrl() {
            return this.lyric_url;
        }

        public AudioInfo setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public AudioInfo setIsVip(boolean is_vip) {
            this.is_vip = Optional.of(is_vip);
            return this;
        }

        /**
         * Returns Optional<Boolean> despite the is-prefix, so callers must unwrap it and handle
         * the empty case.
         */
        public Optional<Boolean> isVip() {
            return this.is_vip;
        }

        public AudioInfo setIsOriginal(boolean is_original) {
            this.is_original = Optional.of(is_original);
            return this;
        }

        public Optional<Boolean> isOriginal() {
            return this.is_original;
        }

        public AudioInfo setEntityInfo(EntityInfo entity_info) {
            this.entity_info = Optional.of(entity_info);
            return this;
        }

        public Optional<EntityInfo> getEntityInfo() {
            return this.entity_info;
        }
    }

    /**
     * The attachment instruction payload. Its constructor takes id before type, in the reverse of
     * the field order.
     */
    @NamespaceName(name = "Attachment", namespace = "Template")
    public static class Attachment implements InstructionPayload {

        @Required
        private AttachmentType type;
        @Required
        private String id;
        private Optional<FeedbackAttachment> feedback = Optional.empty();

        public Attachment() {

        }

        /**
         * Argument order is (id, type). Swapping them will not compile because the types differ,
         * but keep this order in mind when reading call sites.
         */
        public Attachment(String id, AttachmentType type) {

            this.id = id;
            this.type = type;
        }

        @Required
        public Attachment setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public String getId() {
            return this.id;
        }

        @Required
        public Attachment setType(AttachmentType type) {
            this.type = type;
            return this;
        }

        @Required
        public AttachmentType getType() {
            return this.type;
        }

        public Attachment setFeedback(FeedbackAttachment feedback) {
            this.feedback = Optional.of(feedback);
            return this;
        }

        public Optional<FeedbackAttachment> getFeedback() {
            return this.feedback;
        }
    }

}
