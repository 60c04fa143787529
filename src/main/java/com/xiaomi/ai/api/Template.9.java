package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import m4.l.f.a;

public class Template {

    public static class Title {

        /**
         * Optional fields start as `a.c()` rather than null, so a getter never returns null for a
         * field that was never set. Callers have to check the wrapper itself and not compare it
         * with null.
         */
        private a<Launcher> launcher = a.c();
        @Required
        private String main_title;
        @Required
        private String sub_title;

        public Title() {
        }

        /**
         * Takes the two required values. The optional launcher keeps its `a.c()` default.
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        @Required
        public String getSubTitle() {
            return sub_title;
        }

        /**
         * This wraps the value with `a.b(...)`. Setting it replaces the wrapper. There is no
         * setter that puts the field back to the `a.c()` state.
         */
        public Title setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

    }


    public static class LocalTarget {

        /**
         * Only the name is required. The identifier stays at `a.c()` until setIdentifier is
         * called.
         */
        private a<String> identifier = a.c();
        @Required
        private String name;

        public LocalTarget() {
        }

        public LocalTarget(String name) {
            this.name = name;
        }

        public a<String> getIdentifier() {
            return identifier;
        }

        @Required
        public String getName() {
            return name;
        }

        public LocalTarget setIdentifier(String identifier) {
            this.identifier = a.b(identifier);
            return this;
        }

        @Required
        public LocalTarget setName(String name) {
            this.name = name;
            return this;
        }

    }


    public static class Image {

        @Required
        private String description;
        /**
         * The list is stored by reference as passed, so changing the caller's list afterwards also
         * changes this Image. The code does not check for null or an empty list.
         */
        @Required
        private List<ImageSource> sources;

        public Image() {
        }

        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

        @Required
        public String getDescription() {
            return description;
        }

        @Required
        public List<ImageSource> getSources() {
            return sources;
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

    }


    /**
     * Every member is optional and there is no constructor with arguments. A fresh instance has
     * all three fields at `a.c()`.
     */
    public static class DisplayCommon {

        private a<FullScreen> full_screen = a.c();
        private a<DisplayMode> display_mode = a.c();
        private a<Feedback> feedback = a.c();

        public a<DisplayMode> getDisplayMode() {
            return display_mode;
        }

        public a<Feedback> getFeedback() {
            return feedback;
        }

        public a<FullScreen> getFullScreen() {
            return full_screen;
        }

        public DisplayCommon setDisplayMode(DisplayMode display_mode) {
            this.display_mode = a.b(display_mode);
            return this;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = a.b(feedback);
            return this;
        }

        public DisplayCommon setFullScreen(FullScreen full_screen) {
            this.full_screen = a.b(full_screen);
            return this;
        }

    }


    public static class CustomBackground {

        private a<BackgroundColor> background_color = a.c();
        @Required
        private boolean dark_mode;

        public CustomBackground() {
        }

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }

        public a<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = a.b(background_color);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

    }

    /**
     * The annotation ties this payload to the name "Alarm" in the "Template" namespace. Changing
     * either string changes how the instruction is identified.
     */
    @NamespaceName(name = "Alarm", namespace = "Template")
    public static class Alarm implements InstructionPayload {

        @Required
        private AlarmOperation operation;
        /**
         * The items list is stored by reference without a copy. The code does not check it for
         * null or emptiness, and it places no link between the operation and the number of items.
         */
        @Required
        private List<AlarmItem> items;

        public Alarm() {
        }

        public Alarm(AlarmOperation operation, List<AlarmItem> items) {
            this.operation = operation;
            this.items = items;
        }

        @Required
        public List<AlarmItem> getItems() {
            return items;
        }

        @Required
        public AlarmOperation getOperation() {
            return operation;
        }

        @Required
        public Alarm setItems(List<AlarmItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public Alarm setOperation(AlarmOperation operation) {
            this.operation = operation;
            return this;
        }

    }

    /**
     * Template.AdjustProgress:调整某个档位的进度
     */
    @NamespaceName(name = "AdjustProgress", namespace = "Template")
    public static class AdjustProgress implements InstructionPayload {

        /**
         * Eight members in total. Only title and skill_icon are required, and the other six start
         * at `a.c()`.
         */
        private a<Image> left_icon = a.c();
        private a<Image> right_icon = a.c();
        private a<Launcher> launcher = a.c();
        private a<LocalTarget> target = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required
        private Title title;
        @Required
        private Image skill_icon;

        public AdjustProgress() {
        }

        /**
         * Fills the two required members. Icons, launcher, target, background and display stay
         * unset until their setters are called.
         */
        public AdjustProgress(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<Image> getLeftIcon() {
            return left_icon;
        }

        public a<Image> getRightIcon() {
            return right_icon;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public a<LocalTarget> getTarget() {
            return target;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public AdjustProgress setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public AdjustProgress setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public AdjustProgress setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public AdjustProgress setLeftIcon(Image left_icon) {
            this.left_icon = a.b(left_icon);
            return this;
        }

        public AdjustProgress setRightIcon(Image right_icon) {
            this.right_icon = a.b(right_icon);
            return this;
        }

        @Required
        public AdjustProgress setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public AdjustProgress setTarget(LocalTarget target) {
            this.target = a.b(target);
            return this;
        }

        @Required
        public AdjustProgress setTitle(Title title) {
            this.title = title;
            return this;
        }
    }


    public static class AbstractItem {

        /**
         * Deprecated but still carried as an optional member. It starts at `a.c()` and only
         * changes through setEntity.
         */
        @Deprecated
        private a<String> entity= a.c();
        /**
         * k and v are the required pair of this item, and both start null when the no-argument
         * constructor is used.
         */
        @Required
        private String k;
        @Required
        private String v;

        public AbstractItem() {
        }

        public AbstractItem(String k, String v) {
            this.k = k;
            this.v = v;
        }

        @Deprecated
        public a<String> getEntity() {
            return entity;
        }

        @Required
        public String getK() {
            return k;
        }

        @Required
        public String getV() {
            return v;
        }

        @Deprecated
        public AbstractItem setEntity(String entity){
            this.entity = a.b(entity);
            return this;
        }

        @Required
        public AbstractItem setK(String k) {
            this.k = k;
            return this;
        }

        @Required
        public AbstractItem setV(String v) {
            this.v = v;
            return this;
        }

    }


    /**
     * All four colours are optional plain strings. The code does not check their format.
     */
    public static class AIShortcutColor {

        private a<String> for_text = a.c();
        private a<String> for_bg = a.c();
        private a<String> for_border = a.c();
        private a<String> for_icon_border = a.c();

        public a<String> getForBg() {
            return for_bg;
        }

        public a<String> getForBorder() {
            return for_border;
        }

        public a<String> getForIconBorder() {
            return for_icon_border;
        }

        public a<String> getForText() {
            return for_text;
        }

        public AIShortcutColor setForBg(String for_bg) {
            this.for_bg = a.b(for_bg);
            return this;
        }

        public AIShortcutColor setForBorder(String for_border) {
            this.for_border = a.b(for_border);
            return this;
        }

        public AIShortcutColor setForIconBorder(String for_icon_border) {
            this.for_icon_border = a.b(for_icon_border);
            return this;
        }

        public AIShortcutColor setForText(String for_text) {
            this.for_text = a.b(for_text);
            return this;
        }

    }


    /**
     * Four members are required here: pkg_name, text, icon and invoke_nlp_request. The optional
     * bg_image and color start at `a.c()`.
     */
    @NamespaceName(name = "AIShortcut", namespace = "Template")
    public static class AIShortcut implements InstructionPayload {

        private a<Image> bg_image = a.c();
        private a<AIShortcutColor> color = a.c();
        @Required
        private String pkg_name;
        @Required
        private String text;
        @Required
        private Image icon;
        @Required
        private Nlp.InvokeNlpRequest invoke_nlp_request;

        public AIShortcut() {
        }

        /**
         * Takes every required member in order. The optional background image and colour are left
         * unset.
         */
        public AIShortcut(String pkg_name, String text, Image icon, Nlp.InvokeNlpRequest invoke_nlp_request) {
            this.pkg_name = pkg_name;
            this.text = text;
            this.icon = icon;
            this.invoke_nlp_request = invoke_nlp_request;
        }

        public a<Image> getBgImage() {
            return bg_image;
        }

        public a<AIShortcutColor> getColor() {
            return color;
        }

        @Required
        public Image getIcon() {
            return icon;
        }

        @Required
        public Nlp.InvokeNlpRequest getInvokeNlpRequest() {
            return invoke_nlp_request;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public String getText() {
            return text;
        }

        public AIShortcut setBgImage(Image bg_image) {
            this.bg_image = a.b(bg_image);
            return this;
        }

        public AIShortcut setColor(AIShortcutColor color) {
            this.color = a.b(color);
            return this;
        }

        @Required
        public AIShortcut setIcon(Image icon) {
            this.icon = icon;
            return this;
        }

        @Required
        public AIShortcut setInvokeNlpRequest(Nlp.InvokeNlpRequest invoke_nlp_request) {
            this.invoke_nlp_request = invoke_nlp_request;
            return this;
        }

        @Required
        public AIShortcut setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public AIShortcut setText(String text) {
            this.text = text;
            return this;
        }

    }


    public enum  AlarmOperation {
        @JsonEnumDefaultValue UNKNOWN(-1),
        CREATE(0),
        QUERY(1),
        OPEN(2),
        CLOSE(3),
        PAUSE(4),
        PROCEED(5),
        DELETE(6),
        STOP(7);

        /**
         * The numeric id is separate from ordinal(). For example, CREATE has ordinal 1 but id 0
         * because UNKNOWN comes first. Keep existing ids when adding or reordering constants.
         */
        private int id;

        AlarmOperation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The only constant is also the default, so with the default-value feature on, any unknown
     * name reads as FEEDBACK.
     */
    public enum AttachmentType {
        @JsonEnumDefaultValue FEEDBACK(0);

        private int id;

        AttachmentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * GRADIENT is the fallback for unknown values here. There is no UNKNOWN constant, so an
     * unrecognised name becomes a real colour type.
     */
    public enum BackgroundColorType {
        @JsonEnumDefaultValue GRADIENT(0),
        PURE(1);

        private int id;
        BackgroundColorType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum DirectionDef {
        @JsonEnumDefaultValue UNKNOWN(-1),
        VERTICAL(0),
        HORIZONTAL(1);

        private int id;
        DirectionDef(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum DisplayControlType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        DISAPPEAR_BY_TTS_FINISHED(0),
        DISAPPEAR_BY_FIRST_AUDIO_FINISHED(1);

        private int id;
        DisplayControlType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * SMALL is the fallback, so with the default-value feature on, an unrecognised mode shows in
     * the small form.
     */
    public enum DisplayMode {
        @JsonEnumDefaultValue SMALL(0),
        FULL(1);

        private int id;
        DisplayMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum GeneralDisplayType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        BILLBOARD(0),
        MULTI_IMAGE_1(1),
        MULTI_IMAGE_2(2);

        private int id;
        GeneralDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The single constant COMPOSITION also serves as the default.
     */
    public enum GeneralUIType {
        @JsonEnumDefaultValue COMPOSITION(0);

        private int id;

        GeneralUIType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * TOPRIGHT_BOTTOMLEFT, with id 0, is the fallback orientation.
     */
    public enum GradientOrientationType {
        @JsonEnumDefaultValue TOPRIGHT_BOTTOMLEFT(0),
        TOPLEFT_BOTTOMRIGHT(1),
        TOP_BOTTOM(2),
        LEFT_RIGHT(3);

        private int id;
        GradientOrientationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * URL is the fallback load type.
     */
    public enum H5PageLoadType {
        @JsonEnumDefaultValue URL(0),
        DATA(1);

        private int id;
        H5PageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum H5ParamType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        TRANSLATION(0),
        DICTIONARIES(1),
        TRANSLATION_V2(2);

        private int id;
        H5ParamType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ListsItemDisplayType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        RIGHT_IMAGE(0),
        LEFT_IMAGE(1);

        private int id;
        ListsItemDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * QABOT_COMPOSITION is the fallback, and there is no UNKNOWN constant.
     */
    public enum ListsType {
        @JsonEnumDefaultValue QABOT_COMPOSITION(0),
        POEM_VERSE(1);

        private int id;
        ListsType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum PlayInfoItemDisplayType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        HORIZONTAL(0),
        VERTICAL(1),
        VERTICAL_LESS(2),
        DETAIL_TITLE_CENTER(3);

        private int id;
        PlayInfoItemDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum PlayInfoType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        JOKE(0),
        POEM(1),
        MUSIC(2),
        STATION(3),
        VOICE_NEWS(4),
        SOUND(5),
        TRANSLATION(6);

        private int id;
        PlayInfoType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * SONG_SEARCH is the fallback rather than OTHER, even though OTHER exists with id 4.
     */
    public enum QueryType {
        @JsonEnumDefaultValue SONG_SEARCH(0),
        SONG_RECOMMENDATION(1),
        TAG_SEARCH(2),
        ARTIST_SEARCH(3),
        OTHER(4);

        private int id;
        QueryType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ResolveWordsType {
        @JsonEnumDefaultValue DETAILS(0),
        MORE_HOMOPHONES(1);

        private int id;
        ResolveWordsType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * ACCURATE, the first level with id 0, is the fallback. An unrecognised level therefore reads
     * as an accurate hit.
     */
    public enum SearchHitLevel {
        @JsonEnumDefaultValue ACCURATE(0),
        FALLBACK_OPT_INTENTION(1),
        FALLBACK_FUZZY(2),
        FALLBACK_LESS_SLOT(3),
        FALLBACK_RANDOM(4),
        HOT_RECOMMEND(5),
        ERROR_RANDOM(6);

        private int id;
        SearchHitLevel(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum SwitchPanelType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        DEFAULT(0),
        COUNTDOWN(1);

        private int id;
        SwitchPanelType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum TableType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        NBA_STANDINGS(0),
        WORLD_CUP_STANDINGS(1),
        WORLD_CUP_SQUAD_LISTS(2),
        WORLD_CUP_BEST_GOALSCORERS(3);

        private int id;
        TableType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * REFRESH is the fallback, so an unknown load type never becomes APPEND or QUIT.
     */
    public enum TaskLoadType {
        @JsonEnumDefaultValue REFRESH(0),
        APPEND(1),
        QUIT(2);

        private int id;
        TaskLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * TOP is the only position and the default.
     */
    public enum ToastPosition {
        @JsonEnumDefaultValue TOP(0);

        private int id;
        ToastPosition(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * DEFAULT, with id 0, is both the fallback and a named role.
     */
    public enum VideoActorRole {
        @JsonEnumDefaultValue DEFAULT(0),
        DIRECTOR(1),
        MAIN_ACTOR(2),
        ACTOR(3),
        PRODUCER(4);

        private int id;
        VideoActorRole(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * LONG is the fallback length type.
     */
    public enum VideoLengthType {
        @JsonEnumDefaultValue LONG(0),
        SHORT(1);

        private int id;
        VideoLengthType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * OFFLINE is the fallback, so an unknown status reads as offline.
     */
    public enum VideoShowStatus {
        @JsonEnumDefaultValue OFFLINE(0),
        PRE_ONLINE(1),
        ONLINE(2),
        PRE_SALE(3),
        FINISHED(4),
        NOT_FINISHED(5);

        private int id;
        VideoShowStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * POLYSEMY is the fallback event type.
     */
    public enum WikiEventType {
        @JsonEnumDefaultValue POLYSEMY(0),
        ENTITY(1);

        private int id;
        WikiEventType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
