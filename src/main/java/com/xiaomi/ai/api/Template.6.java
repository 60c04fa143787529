package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.i;
import com.fasterxml.jackson.databind.node.q;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import m4.l.f.a;

/**
 * Holds the payload types for the "Template" namespace. Each class marked with NamespaceName is an
 * instruction payload. The other classes are parts nested inside those payloads.
 */
public class Template {

    /**
     * Title of a card. Both titles are Required, while the launcher is optional.
     */
    public static class Title {

        /**
         * Every optional field in this file starts as a.c() and is only replaced through its
         * setter with a.b(value). Any new optional field should follow the same pattern so the
         * getters never return a bare null reference.
         */
        private a<Launcher> launcher = a.c();
        @Required
        private String main_title;
        @Required
        private String sub_title;

        /**
         * The no-argument constructor leaves the Required fields null. Callers must set them
         * before the object is used as a payload.
         */
        public Title() {
        }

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
         * Each setter returns this so calls can be chained. Optional setters take the plain value
         * and wrap it with a.b, so callers never build the wrapper themselves.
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

    /**
     * A piece of text with optional color, background color and html. Only text is Required.
     */
    public static class RichText {

        private a<String> color = a.c();
        private a<String> bg_color = a.c();
        private a<String> html = a.c();
        @Required
        private String text;

        public RichText() {
        }

        public RichText(String text) {
            this.text = text;
        }

        public a<String> getBgColor() {
            return bg_color;
        }

        public a<String> getColor() {
            return color;
        }

        public a<String> getHtml() {
            return html;
        }

        @Required
        public String getText() {
            return text;
        }

        public RichText setBgColor(String bg_color) {
            this.bg_color = a.b(bg_color);
            return this;
        }

        public RichText setColor(String color) {
            this.color = a.b(color);
            return this;
        }

        public RichText setHtml(String html) {
            this.html = a.b(html);
            return this;
        }

        @Required
        public RichText setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Display options shared by General, General2 and H5Page. Every field is optional, so this
     * class has only the implicit constructor.
     */
    public static class DisplayCommon {

        // 是否开启全屏
        private a<FullScreen> full_screen = a.c();
        // 显示模式
        private a<DisplayMode> display_mode = a.c();
        // 反馈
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

    /**
     * 背景自定义
     */
    public static class CustomBackground {

        // 背景色
        private a<BackgroundColor> background_color = a.c();
        // 是否支持暗黑模式
        @Required
        private boolean dark_mode;

        /**
         * With this constructor dark_mode starts as false, the Java default for boolean, since a
         * primitive cannot be left unset.
         */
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
     * Each constant keeps a fixed integer id. That id, not the ordinal, should stay stable when
     * constants are added or reordered.
     */
    public enum H5ParamType {
        /**
         * UNKNOWN carries the annotation i and is the only constant with a negative id, -1. The
         * others count up from 0: TRANSLATION is 0, DICTIONARIES 1 and TRANSLATION_V2 2.
         */
        @i
        UNKNOWN(-1),
        /**
         * 翻译模式
         */
        TRANSLATION(0),
        /**
         * 词典模式
         */
        DICTIONARIES(1),

        /**
         * The trailing comma and semicolon end the constant list. New constants go before the
         * semicolon and need an id not yet used.
         */
        TRANSLATION_V2(2),;

        private int id;

        private H5ParamType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum H5PageLoadType {
        /**
         * URL, with id 0, carries the same annotation i that UNKNOWN carries in H5ParamType.
         */
        @i
        URL(0),
        DATA(1),;

        private int id;

        private H5PageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Has a single constant, COMPOSITION, with id 0.
     */
    public enum GeneralUIType {
        @i
        COMPOSITION(0),;

        private int id;

        private GeneralUIType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * General card payload. title, text, skill_icon and images are Required and are set together
     * by the four-argument constructor. Everything else is optional.
     */
    @NamespaceName(name = "General", namespace = "Template")
    public static class General implements InstructionPayload {

        @Required
        private Title title;
        @Required
        private String text;
        @Required
        private Image skill_icon;
        @Required
        private List<Image> images;
        private a<Launcher> launcher = a.c();
        private a<List<AbstractItem>> abstracts = a.c();
        private a<GeneralDisplayType> type = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        private a<GeneralUIType> ui_type = a.c();

        public General() {
        }

        /**
         * The lists passed in are stored as given. Changes the caller makes to them afterwards
         * show up in this payload.
         */
        public General(Title title, String text, Image skill_icon, List<Image> images) {
            this.title = title;
            this.text = text;
            this.skill_icon = skill_icon;
            this.images = images;
        }

        public a<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<Image> getImages() {
            return images;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public a<GeneralDisplayType> getType() {
            return type;
        }

        public a<GeneralUIType> getUiType() {
            return ui_type;
        }

        public General setAbstracts(List<AbstractItem> abstracts) {
            this.abstracts = a.b(abstracts);
            return this;
        }

        public General setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public General setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        /**
         * Required fields are assigned directly, without a.b, so passing null here leaves the
         * field null.
         */
        @Required
        public General setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        public General setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public General setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public General setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public General setTitle(Title title) {
            this.title = title;
            return this;
        }

        public General setType(GeneralDisplayType type) {
            this.type = a.b(type);
            return this;
        }

        public General setUiType(GeneralUIType ui_type) {
            this.ui_type = a.b(ui_type);
            return this;
        }
    }

    /**
     * Variant of General that uses RichText for the main title, the subtitles and the texts. It
     * has no abstracts, type or ui_type fields.
     */
    @NamespaceName(name = "General2", namespace = "Template")
    public static class General2 implements InstructionPayload {

        @Required
        private RichText main_title;
        @Required
        private List<RichText> sub_titles;
        @Required
        private List<RichText> texts;
        @Required
        private Image skill_icon;
        private a<Launcher> launcher = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();

        public General2() {
        }

        public General2(RichText main_title, List<RichText> sub_titles,
                        List<RichText> texts, Image skill_icon) {
            this.main_title = main_title;
            this.sub_titles = sub_titles;
            this.texts = texts;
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

        @Required
        public RichText getMainTitle() {
            return main_title;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public List<RichText> getSubTitles() {
            return sub_titles;
        }

        @Required
        public List<RichText> getTexts() {
            return texts;
        }

        public General2 setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public General2 setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public General2 setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public General2 setMainTitle(RichText main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public General2 setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public General2 setSubTitles(List<RichText> sub_titles) {
            this.sub_titles = sub_titles;
            return this;
        }

        @Required
        public General2 setTexts(List<RichText> texts) {
            this.texts = texts;
            return this;
        }
    }

    /**
     * Payload for a web page card. load_url and load_html are both optional, and nothing in this
     * class ties either of them to load_type. Callers must keep the three consistent.
     */
    @NamespaceName(name = "H5Page", namespace = "Template")
    public static class H5Page implements InstructionPayload {

        private a<String> load_url = a.c();
        private a<String> load_html = a.c();
        private a<DisplayCommon> display = a.c();
        @Required
        private H5PageLoadType load_type;
        /**
         * A primitive int, so an H5Page built with the no-argument constructor has a timeout of 0
         * until setTimeoutInMilli is called.
         */
        @Required
        private int timeout_in_milli;
        @Required
        private ErrorDetail error_prompt;
        @Required
        private Image skill_icon;
        @Required
        private q param;
        @Required
        private H5ParamType param_type;

        public H5Page() {
        }

        /**
         * Sets all six Required fields at once. load_url, load_html and display stay at their
         * a.c() defaults.
         */
        public H5Page(H5PageLoadType load_type, int timeout_in_milli,
                      ErrorDetail error_prompt, Image skill_icon, q param,
                      H5ParamType param_type) {
            this.load_type = load_type;
            this.timeout_in_milli = timeout_in_milli;
            this.error_prompt = error_prompt;
            this.skill_icon = skill_icon;
            this.param = param;
            this.param_type = param_type;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public ErrorDetail getErrorPrompt() {
            return error_prompt;
        }

        public a<String> getLoadHtml() {
            return load_html;
        }

        @Required
        public H5PageLoadType getLoadType() {
            return load_type;
        }

        public a<String> getLoadUrl() {
            return load_url;
        }

        @Required
        public q getParam() {
            return param;
        }

        @Required
        public H5ParamType getParamType() {
            return param_type;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public int getTimeoutInMilli() {
            return timeout_in_milli;
        }

        public H5Page setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        @Required
        public H5Page setErrorPrompt(ErrorDetail error_prompt) {
            this.error_prompt = error_prompt;
            return this;
        }

        public H5Page setLoadHtml(String load_html) {
            this.load_html = a.b(load_html);
            return this;
        }

        @Required
        public H5Page setLoadType(H5PageLoadType load_type) {
            this.load_type = load_type;
            return this;
        }

        public H5Page setLoadUrl(String load_url) {
            this.load_url = a.b(load_url);
            return this;
        }

        @Required
        public H5Page setParam(q param) {
            this.param = param;
            return this;
        }

        @Required
        public H5Page setParamType(H5ParamType param_type) {
            this.param_type = param_type;
            return this;
        }

        @Required
        public H5Page setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public H5Page setTimeoutInMilli(int timeout_in_milli) {
            this.timeout_in_milli = timeout_in_milli;
            return this;
        }
    }

    /**
     * Refresh payload that carries only a param_type and its param. It holds no load or display
     * settings.
     */
    @NamespaceName(name = "H5RefreshCard", namespace = "Template")
    public static class H5RefreshCard implements InstructionPayload {

        @Required
        private H5ParamType param_type;
        @Required
        private q param;

        public H5RefreshCard() {
        }

        public H5RefreshCard(H5ParamType param_type, q param) {
            this.param_type = param_type;
            this.param = param;
        }

        @Required
        public q getParam() {
            return param;
        }

        @Required
        public H5ParamType getParamType() {
            return param_type;
        }

        @Required
        public H5RefreshCard setParam(q param) {
            this.param = param;
            return this;
        }

        @Required
        public H5RefreshCard setParamType(H5ParamType param_type) {
            this.param_type = param_type;
            return this;
        }
    }

    /**
     * An image is a Required description plus a Required list of sources.
     */
    public static class Image {

        @Required
        private String description;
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
     * Only url is Required. The other fields are optional and default to a.c().
     */
    public static class ImageSource {

        @Required
        private String url;
        private a<Integer> id = a.c();
        private a<String> bg_url = a.c();
        private a<String> size = a.c();
        private a<Integer> width = a.c();
        private a<Integer> height = a.c();
        private a<Boolean> authentication = a.c();
        private a<String> token = a.c();
        private a<String> md5 = a.c();

        public ImageSource() {
        }

        public ImageSource(String url) {
            this.url = url;
        }

        public a<String> getBgUrl() {
            return bg_url;
        }

        public a<Integer> getHeight() {
            return height;
        }

        public a<Integer> getId() {
            return id;
        }

        public a<String> getMd5() {
            return md5;
        }

        public a<String> getSize() {
            return size;
        }

        public a<String> getToken() {
            return token;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public a<Integer> getWidth() {
            return width;
        }

        /**
         * Named with "is" like a boolean getter, but it returns the wrapped value rather than a
         * primitive boolean.
         */
        public a<Boolean> isAuthentication() {
            return authentication;
        }

        /**
         * Takes a primitive boolean, so this setter can never store a null value. The same holds
         * for setHeight, setId and setWidth with int.
         */
        public ImageSource setAuthentication(boolean authentication) {
            this.authentication = a.b(authentication);
            return this;
        }

        public ImageSource setBgUrl(String bg_url) {
            this.bg_url = a.b(bg_url);
            return this;
        }

        public ImageSource setHeight(int height) {
            this.height = a.b(height);
            return this;
        }

        /**
         * Boxes explicitly with Integer.valueOf. setHeight and setWidth get the same Integer
         * through autoboxing.
         */
        public ImageSource setId(int id) {
            this.id = a.b(Integer.valueOf(id));
            return this;
        }

        public ImageSource setMd5(String md5) {
            this.md5 = a.b(md5);
            return this;
        }

        public ImageSource setSize(String size) {
            this.size = a.b(size);
            return this;
        }

        public ImageSource setToken(String token) {
            this.token = a.b(token);
            return this;
        }

        @Required
        public ImageSource setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageSource setWidth(int width) {
            this.width = a.b(width);
            return this;
        }
    }

    /**
     * Image card with a Required image and an optional title.
     */
    @NamespaceName(name = "ImageCard", namespace = "Template")
    public static class ImageCard implements InstructionPayload {

        private a<Title> title = a.c();
        @Required
        private Image image;

        public ImageCard() {
        }

        public ImageCard(Image image) {
            this.image = image;
        }

        @Required
        public Image getImage() {
            return image;
        }

        public a<Title> getTitle() {
            return title;
        }

        @Required
        public ImageCard setImage(Image image) {
            this.image = image;
            return this;
        }

        public ImageCard setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }
    }

    /**
     * List embedded in a card. items and direction are Required, while title and launcher are
     * optional.
     */
    public static class EmbeddedList {

        @Required
        private List<ListsItem> items;
        @Required
        private DirectionDef direction;
        private a<Title> title = a.c();
        private a<Launcher> launcher = a.c();

        public EmbeddedList() {
        }

        public EmbeddedList(List<ListsItem> items, DirectionDef direction) {
            this.items = items;
            this.direction = direction;
        }

        @Required
        public DirectionDef getDirection() {
            return direction;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<Title> getTitle() {
            return title;
        }

        @Required
        public EmbeddedList setDirection(DirectionDef direction) {
            this.direction = direction;
            return this;
        }

        @Required
        public EmbeddedList setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public EmbeddedList setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public EmbeddedList setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }
    }

    /**
     * Error shown to the user: a Required description and an optional audio_url.
     */
    public static class ErrorDetail {

        @Required
        private String description;
        private a<String> audio_url = a.c();

        public ErrorDetail() {
        }

        public ErrorDetail(String description) {
            this.description = description;
        }

        public a<String> getAudioUrl() {
            return audio_url;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public ErrorDetail setAudioUrl(String audio_url) {
            this.audio_url = a.b(audio_url);
            return this;
        }

        @Required
        public ErrorDetail setDescription(String description) {
            this.description = description;
            return this;
        }
    }

    public static class EntityInfo {

        @Required
        private String id;

        public EntityInfo() {
        }

        public EntityInfo(String id) {
            this.id = id;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public EntityInfo setId(String id) {
            this.id = id;
            return this;
        }
    }

    /**
     * Like and unlike feedback. The three prompt texts are Required, and the two response texts
     * are optional.
     */
    public static class Feedback {

        @Required
        private String prompt_text;
        @Required
        private String like_text;
        @Required
        private String unlike_text;
        private a<String> like_response_text = a.c();
        private a<String> unlike_response_text = a.c();

        public Feedback() {
        }

        public Feedback(String prompt_text, String like_text, String unlike_text) {
            this.prompt_text = prompt_text;
            this.like_text = like_text;
            this.unlike_text = unlike_text;
        }

        public a<String> getLikeResponseText() {
            return like_response_text;
        }

        @Required
        public String getLikeText() {
            return like_text;
        }

        @Required
        public String getPromptText() {
            return prompt_text;
        }

        public a<String> getUnlikeResponseText() {
            return unlike_response_text;
        }

        @Required
        public String getUnlikeText() {
            return unlike_text;
        }

        public Feedback setLikeResponseText(String like_response_text) {
            this.like_response_text = a.b(like_response_text);
            return this;
        }

        @Required
        public Feedback setLikeText(String like_text) {
            this.like_text = like_text;
            return this;
        }

        @Required
        public Feedback setPromptText(String prompt_text) {
            this.prompt_text = prompt_text;
            return this;
        }

        public Feedback setUnlikeResponseText(String unlike_response_text) {
            this.unlike_response_text = a.b(unlike_response_text);
            return this;
        }

        @Required
        public Feedback setUnlikeText(String unlike_text) {
            this.unlike_text = unlike_text;
            return this;
        }
    }

    /**
     * Unlike Feedback, the Required fields here are prompt, like and dislike_response, while
     * dislike itself is optional. The constructor follows that split.
     */
    public static class FeedbackAttachment {

        @Required
        private String prompt;
        @Required
        private String like;
        @Required
        private String dislike_response;
        private a<String> dislike = a.c();
        private a<String> like_response = a.c();

        public FeedbackAttachment() {
        }

        public FeedbackAttachment(String prompt, String like, String dislike_response) {
            this.prompt = prompt;
            this.like = like;
            this.dislike_response = dislike_response;
        }

        public a<String> getDislike() {
            return dislike;
        }

        @Required
        public String getDislikeResponse() {
            return dislike_response;
        }

        @Required
        public String getLike() {
            return like;
        }

        public a<String> getLikeResponse() {
            return like_response;
        }

        @Required
        public String getPrompt() {
            return prompt;
        }

        public FeedbackAttachment setDislike(String dislike) {
            this.dislike = a.b(dislike);
            return this;
        }

        @Required
        public FeedbackAttachment setDislikeResponse(String dislike_response) {
            this.dislike_response = dislike_response;
            return this;
        }

        @Required
        public FeedbackAttachment setLike(String like) {
            this.like = like;
            return this;
        }

        public FeedbackAttachment setLikeResponse(String like_response) {
            this.like_response = a.b(like_response);
            return this;
        }

        @Required
        public FeedbackAttachment setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }
    }

    /**
     * Full screen settings. Every field is optional, so this class has only the implicit
     * constructor.
     */
    public static class FullScreen {

        private a<Launcher> action = a.c();
        private a<String> task = a.c();
        private a<List<ListsItem>> more_items = a.c();

        public a<Launcher> getAction() {
            return action;
        }

        public a<List<ListsItem>> getMoreItems() {
            return more_items;
        }

        public a<String> getTask() {
            return task;
        }

        public FullScreen setAction(Launcher action) {
            this.action = a.b(action);
            return this;
        }

        public FullScreen setMoreItems(List<ListsItem> more_items) {
            this.more_items = a.b(more_items);
            return this;
        }

        public FullScreen setTask(String task) {
            this.task = a.b(task);
            return this;
        }
    }

    /**
     * Describes a launch target. Every field is optional, and nothing in this class limits how
     * many of them are set at once.
     */
    public static class Launcher {

        private a<String> url = a.c();
        private a<AndroidIntent> intent = a.c();
        private a<QuickAppLaunchInfo> quick_app = a.c();
        private a<Nlp.InvokeNlpRequest> next_request = a.c();
        private a<Common.GeneralQuickAppInfo> general_quick_app = a.c();
        /**
         * This field is typed with the Jackson node class a, written out in full so that it cannot
         * be confused with the imported m4.l.f.a.
         */
        private a<com.fasterxml.jackson.databind.node.a> instructions = a.c();

        public a<Common.GeneralQuickAppInfo> getGeneralQuickApp() {
            return general_quick_app;
        }

        public a<com.fasterxml.jackson.databind.node.a> getInstructions() {
            return instructions;
        }

        public a<AndroidIntent> getIntent() {
            return intent;
        }

        public a<Nlp.InvokeNlpRequest> getNextRequest() {
            return next_request;
        }

        public a<QuickAppLaunchInfo> getQuickApp() {
            return quick_app;
        }

        public a<String> getUrl() {
            return url;
        }

        public Launcher setGeneralQuickApp(Common.GeneralQuickAppInfo general_quick_app) {
            this.general_quick_app = a.b(general_quick_app);
            return this;
        }

        public Launcher setInstructions(com.fasterxml.jackson.databind.node.a instructions) {
            this.instructions = a.b(instructions);
            return this;
        }

        public Launcher setIntent(AndroidIntent intent) {
            this.intent = a.b(intent);
            return this;
        }

        public Launcher setNextRequest(Nlp.InvokeNlpRequest next_request) {
            this.next_request = a.b(next_request);
            return this;
        }

        public Launcher setQuickApp(QuickAppLaunchInfo quick_app) {
            this.quick_app = a.b(quick_app);
            return this;
        }

        public Launcher setUrl(String url) {
            this.url = a.b(url);
            return this;
        }
    }
}
