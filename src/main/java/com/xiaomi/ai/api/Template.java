package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import support.lang.util.OptionalValue;

public class Template {

    public static class Title {
        @Required
        private String main_title;
        @Required
        private String sub_title;
        /**
         * Optional fields start as OptionalValue.empty() instead of null, so a getter never
         * returns null for an unset optional field. Callers test for presence rather than checking
         * for null.
         */
        private OptionalValue<Launcher> launcher = OptionalValue.empty();

        public Title() {
        }

        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public String getSubTitle() {
            return sub_title;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public OptionalValue<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * Setters for optional fields wrap the argument with OptionalValue.of. Whether passing
         * null here is rejected or stored depends on OptionalValue.of, so it is better not to pass
         * null to clear a field. No setter in these classes resets a field back to empty.
         */
        public Title setLauncher(Launcher launcher) {
            this.launcher = OptionalValue.of(launcher);
            return this;
        }
    }

    public static class Pronunciation {
        @Required
        private List<String> text;
        private OptionalValue<String> url = OptionalValue.empty();

        public Pronunciation() {
        }

        /**
         * The list is stored by reference, so later changes to the caller's list show through this
         * object. An empty list still counts as set.
         */
        public Pronunciation(List<String> text) {
            this.text = text;
        }

        @Required
        public List<String> getText() {
            return text;
        }

        @Required
        public Pronunciation setText(List<String> text) {
            this.text = text;
            return this;
        }

        public OptionalValue<String> getUrl() {
            return url;
        }

        public Pronunciation setUrl(String url) {
            this.url = OptionalValue.of(url);
            return this;
        }
    }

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
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public List<ImageSource> getSources() {
            return sources;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }
    }

    public static class FullScreen {
        /**
         * Every field of this class is optional, so an instance created with the implicit
         * constructor is valid and simply empty.
         */
        private OptionalValue<Launcher> action = OptionalValue.empty();
        private OptionalValue<String> task = OptionalValue.empty();
        private OptionalValue<List<ListsItem>> more_items = OptionalValue.empty();

        public OptionalValue<Launcher> getAction() {
            return action;
        }

        public FullScreen setAction(Launcher action) {
            this.action = OptionalValue.of(action);
            return this;
        }

        public OptionalValue<String> getTask() {
            return task;
        }

        public FullScreen setTask(String task) {
            this.task = OptionalValue.of(task);
            return this;
        }

        public OptionalValue<List<ListsItem>> getMoreItems() {
            return more_items;
        }

        public FullScreen setMoreItems(List<ListsItem> more_items) {
            this.more_items = OptionalValue.of(more_items);
            return this;
        }
    }

    public static class DisplayCommon {
        private OptionalValue<FullScreen> full_screen = OptionalValue.empty();
        private OptionalValue<DisplayMode> display_mode = OptionalValue.empty();
        private OptionalValue<Feedback> feedback = OptionalValue.empty();

        public OptionalValue<FullScreen> getFullScreen() {
            return full_screen;
        }

        public DisplayCommon setFullScreen(FullScreen full_screen) {
            this.full_screen = OptionalValue.of(full_screen);
            return this;
        }

        public OptionalValue<DisplayMode> getDisplayMode() {
            return display_mode;
        }

        public DisplayCommon setDisplayMode(DisplayMode display_mode) {
            this.display_mode = OptionalValue.of(display_mode);
            return this;
        }

        public OptionalValue<Feedback> getFeedback() {
            return feedback;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = OptionalValue.of(feedback);
            return this;
        }
    }

    public static class CustomBackground {
        @Required
        private boolean dark_mode;
        private OptionalValue<BackgroundColor> background_color = OptionalValue.empty();

        public CustomBackground() {
        }

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

        public OptionalValue<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = OptionalValue.of(background_color);
            return this;
        }
    }

    public static class AbstractItem {
        /**
         * This field is deprecated but is still stored and returned, so data that carries it keeps
         * working. New code uses k and v.
         */
        @Deprecated
        private OptionalValue<String> entity = OptionalValue.empty();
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
        public OptionalValue<String> getEntity() {
            return entity;
        }

        @Deprecated
        public AbstractItem setEntity(String entity) {
            this.entity = OptionalValue.of(entity);
            return this;
        }

        @Required
        public String getK() {
            return k;
        }

        @Required
        public AbstractItem setK(String k) {
            this.k = k;
            return this;
        }

        @Required
        public String getV() {
            return v;
        }

        @Required
        public AbstractItem setV(String v) {
            this.v = v;
            return this;
        }
    }

    public enum WikiEventType {
        @JsonEnumDefaultValue
        POLYSEMY(0),
        ENTITY(1);

        /**
         * The id numbers follow declaration order, POLYSEMY being 0 and ENTITY being 1, but
         * nothing ties the two together. A constant inserted or reordered here needs its id chosen
         * on purpose.
         */
        private int id;

        private WikiEventType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The name and namespace together identify this event. Changing either one changes how it is
     * matched outside this class.
     */
    @NamespaceName(name = "WikiEvent", namespace = "Template")
    public static class WikiEvent implements EventPayload {
        @Required
        private WikiEventType category;
        private OptionalValue<String> text = OptionalValue.empty();
        private OptionalValue<String> sid = OptionalValue.empty();
        private OptionalValue<String> mentions = OptionalValue.empty();

        public WikiEvent() {
        }

        public WikiEvent(WikiEventType category) {
            this.category = category;
        }

        @Required
        public WikiEventType getCategory() {
            return category;
        }

        @Required
        public WikiEvent setCategory(WikiEventType category) {
            this.category = category;
            return this;
        }

        public OptionalValue<String> getText() {
            return text;
        }

        public WikiEvent setText(String text) {
            this.text = OptionalValue.of(text);
            return this;
        }

        public OptionalValue<String> getSid() {
            return sid;
        }

        public WikiEvent setSid(String sid) {
            this.sid = OptionalValue.of(sid);
            return this;
        }

        public OptionalValue<String> getMentions() {
            return mentions;
        }

        public WikiEvent setMentions(String mentions) {
            this.mentions = OptionalValue.of(mentions);
            return this;
        }
    }

    /**
     * In WikiMoreDetail this type serves both as the required base entry and as each element of
     * the optional items list.
     */
    public static class WikiMoreItem {
        @Required
        private String desc;
        private OptionalValue<String> sid = OptionalValue.empty();
        private OptionalValue<String> mentions = OptionalValue.empty();

        public WikiMoreItem() {
        }

        public WikiMoreItem(String desc) {
            this.desc = desc;
        }

        @Required
        public String getDesc() {
            return desc;
        }

        @Required
        public WikiMoreItem setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public OptionalValue<String> getSid() {
            return sid;
        }

        public WikiMoreItem setSid(String sid) {
            this.sid = OptionalValue.of(sid);
            return this;
        }

        public OptionalValue<String> getMentions() {
            return mentions;
        }

        public WikiMoreItem setMentions(String mentions) {
            this.mentions = OptionalValue.of(mentions);
            return this;
        }
    }

    public static class WikiMoreDetail {
        @Required
        private WikiMoreItem base;
        private OptionalValue<List<WikiMoreItem>> items = OptionalValue.empty();

        public WikiMoreDetail() {
        }

        public WikiMoreDetail(WikiMoreItem base) {
            this.base = base;
        }

        @Required
        public WikiMoreItem getBase() {
            return base;
        }

        @Required
        public WikiMoreDetail setBase(WikiMoreItem base) {
            this.base = base;
            return this;
        }

        public OptionalValue<List<WikiMoreItem>> getItems() {
            return items;
        }

        public WikiMoreDetail setItems(List<WikiMoreItem> items) {
            this.items = OptionalValue.of(items);
            return this;
        }
    }

    public static class WeatherItem {
        @Required
        private String date;
        @Required
        private String location;
        private OptionalValue<String> low_temperature = OptionalValue.empty();
        private OptionalValue<String> high_temperature = OptionalValue.empty();
        private OptionalValue<String> current_temperature = OptionalValue.empty();
        private OptionalValue<String> aqi = OptionalValue.empty();
        private OptionalValue<Image> icon = OptionalValue.empty();
        private OptionalValue<WeatherCode> weather_code = OptionalValue.empty();
        private OptionalValue<WeatherWind> wind = OptionalValue.empty();

        public WeatherItem() {
        }

        public WeatherItem(String date, String location) {
            this.date = date;
            this.location = location;
        }

        @Required
        public String getDate() {
            return date;
        }

        @Required
        public WeatherItem setDate(String date) {
            this.date = date;
            return this;
        }

        @Required
        public String getLocation() {
            return location;
        }

        @Required
        public WeatherItem setLocation(String location) {
            this.location = location;
            return this;
        }

        public OptionalValue<String> getLowTemperature() {
            return low_temperature;
        }

        public WeatherItem setLowTemperature(String low_temperature) {
            this.low_temperature = OptionalValue.of(low_temperature);
            return this;
        }

        public OptionalValue<String> getHighTemperature() {
            return high_temperature;
        }

        public WeatherItem setHighTemperature(String high_temperature) {
            this.high_temperature = OptionalValue.of(high_temperature);
            return this;
        }

        public OptionalValue<String> getCurrentTemperature() {
            return current_temperature;
        }

        public WeatherItem setCurrentTemperature(String current_temperature) {
            this.current_temperature = OptionalValue.of(current_temperature);
            return this;
        }

        public OptionalValue<String> getAqi() {
            return aqi;
        }

        public WeatherItem setAqi(String aqi) {
            this.aqi = OptionalValue.of(aqi);
            return this;
        }

        public OptionalValue<Image> getIcon() {
            return icon;
        }

        public WeatherItem setIcon(Image icon) {
            this.icon = OptionalValue.of(icon);
            return this;
        }

        public OptionalValue<WeatherCode> getWeatherCode() {
            return weather_code;
        }

        public WeatherItem setWeatherCode(WeatherCode weather_code) {
            this.weather_code = OptionalValue.of(weather_code);
            return this;
        }

        public OptionalValue<WeatherWind> getWind() {
            return wind;
        }

        public WeatherItem setWind(WeatherWind wind) {
            this.wind = OptionalValue.of(wind);
            return this;
        }
    }

    public static class WeatherCode {
        private OptionalValue<String> current = OptionalValue.empty();
        private OptionalValue<String> to = OptionalValue.empty();
        private OptionalValue<String> from = OptionalValue.empty();

        public OptionalValue<String> getCurrent() {
            return current;
        }

        public WeatherCode setCurrent(String current) {
            this.current = OptionalValue.of(current);
            return this;
        }

        public OptionalValue<String> getTo() {
            return to;
        }

        public WeatherCode setTo(String to) {
            this.to = OptionalValue.of(to);
            return this;
        }

        public OptionalValue<String> getFrom() {
            return from;
        }

        public WeatherCode setFrom(String from) {
            this.from = OptionalValue.of(from);
            return this;
        }
    }

    public static class WeatherWind {
        private OptionalValue<WeatherWindDirection> direction = OptionalValue.empty();
        private OptionalValue<WeatherWindSpeed> speed = OptionalValue.empty();

        public OptionalValue<WeatherWindDirection> getDirection() {
            return direction;
        }

        public WeatherWind setDirection(WeatherWindDirection direction) {
            this.direction = OptionalValue.of(direction);
            return this;
        }

        public OptionalValue<WeatherWindSpeed> getSpeed() {
            return speed;
        }

        public WeatherWind setSpeed(WeatherWindSpeed speed) {
            this.speed = OptionalValue.of(speed);
            return this;
        }
    }

    /**
     * Only text is required here. The current, from and to values are optional strings, and the
     * code places no ordering or range check on them. WeatherWindSpeed has the same shape.
     */
    public static class WeatherWindDirection {
        private OptionalValue<String> current = OptionalValue.empty();
        private OptionalValue<String> to = OptionalValue.empty();
        @Required
        private String text;
        private OptionalValue<String> from = OptionalValue.empty();

        public WeatherWindDirection() {
        }

        public WeatherWindDirection(String text) {
            this.text = text;
        }

        public OptionalValue<String> getCurrent() {
            return current;
        }

        public WeatherWindDirection setCurrent(String current) {
            this.current = OptionalValue.of(current);
            return this;
        }

        public OptionalValue<String> getTo() {
            return to;
        }

        public WeatherWindDirection setTo(String to) {
            this.to = OptionalValue.of(to);
            return this;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public WeatherWindDirection setText(String text) {
            this.text = text;
            return this;
        }

        public OptionalValue<String> getFrom() {
            return from;
        }

        public WeatherWindDirection setFrom(String from) {
            this.from = OptionalValue.of(from);
            return this;
        }
    }

    public static class WeatherWindSpeed {
        private OptionalValue<String> current = OptionalValue.empty();
        private OptionalValue<String> to = OptionalValue.empty();
        @Required
        private String text;
        private OptionalValue<String> from = OptionalValue.empty();

        public WeatherWindSpeed() {
        }

        public WeatherWindSpeed(String text) {
            this.text = text;
        }

        public OptionalValue<String> getCurrent() {
            return current;
        }

        public WeatherWindSpeed setCurrent(String current) {
            this.current = OptionalValue.of(current);
            return this;
        }

        public OptionalValue<String> getTo() {
            return to;
        }

        public WeatherWindSpeed setTo(String to) {
            this.to = OptionalValue.of(to);
            return this;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public WeatherWindSpeed setText(String text) {
            this.text = text;
            return this;
        }

        public OptionalValue<String> getFrom() {
            return from;
        }

        public WeatherWindSpeed setFrom(String from) {
            this.from = OptionalValue.of(from);
            return this;
        }
    }

    public static class WikiDetail {
        @Required
        private Title title;
        @Required
        private String text;
        @Required
        private Image skill_icon;
        /**
         * The first three fields are required. Everything from type onward is optional and starts
         * out empty.
         */
        private OptionalValue<GeneralDisplayType> type = OptionalValue.empty();
        private OptionalValue<ClickAlbum> images = OptionalValue.empty();
        private OptionalValue<List<AbstractItem>> abstracts = OptionalValue.empty();
        private OptionalValue<CustomBackground> background = OptionalValue.empty();
        private OptionalValue<Launcher> launcher = OptionalValue.empty();
        private OptionalValue<DisplayCommon> display = OptionalValue.empty();
        private OptionalValue<VideoSnapshot> videoSnapshot = OptionalValue.empty();
        /**
         * This field name, along with videoSnapshot, is written in camelCase, unlike the
         * snake_case names of the fields around it. Renaming it could change the key it is
         * serialized under.
         */
        private OptionalValue<EmbeddedList> relationShip = OptionalValue.empty();
        private OptionalValue<EmbeddedList> news = OptionalValue.empty();
        private OptionalValue<Title> polysemy = OptionalValue.empty();
        private OptionalValue<WikiMoreDetail> more_detail = OptionalValue.empty();

        public WikiDetail() {
        }

        public WikiDetail(Title title, String text, Image skill_icon) {
            this.title = title;
            this.text = text;
            this.skill_icon = skill_icon;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public WikiDetail setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public WikiDetail setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public WikiDetail setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public OptionalValue<GeneralDisplayType> getType() {
            return type;
        }

        public WikiDetail setType(GeneralDisplayType type) {
            this.type = OptionalValue.of(type);
            return this;
        }

        public OptionalValue<ClickAlbum> getImages() {
            return images;
        }

        public WikiDetail setImages(ClickAlbum images) {
            this.images = OptionalValue.of(images);
            return this;
        }

        public OptionalValue<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        public WikiDetail setAbstracts(List<AbstractItem> abstracts) {
            this.abstracts = OptionalValue.of(abstracts);
            return this;
        }

        public OptionalValue<CustomBackground> getBackground() {
            return background;
        }

        public WikiDetail setBackground(CustomBackground background) {
            this.background = OptionalValue.of(background);
            return this;
        }

        public OptionalValue<Launcher> getLauncher() {
            return launcher;
        }

        public WikiDetail setLauncher(Launcher launcher) {
            this.launcher = OptionalValue.of(launcher);
            return this;
        }

        public OptionalValue<DisplayCommon> getDisplay() {
            return display;
        }

        public WikiDetail setDisplay(DisplayCommon display) {
            this.display = OptionalValue.of(display);
            return this;
        }

        public OptionalValue<VideoSnapshot> getVideoSnapshot() {
            return videoSnapshot;
        }

        public WikiDetail setVideoSnapshot(VideoSnapshot videoSnapshot) {
            this.videoSnapshot = OptionalValue.of(videoSnapshot);
            return this;
        }

        public OptionalValue<EmbeddedList> getRelationShip() {
            return relationShip;
        }

        public WikiDetail setRelationShip(EmbeddedList relationShip) {
            this.relationShip = OptionalValue.of(relationShip);
            return this;
        }

        public OptionalValue<EmbeddedList> getNews() {
            return news;
        }

        public WikiDetail setNews(EmbeddedList news) {
            this.news = OptionalValue.of(news);
            return this;
        }

        public OptionalValue<Title> getPolysemy() {
            return polysemy;
        }

        public WikiDetail setPolysemy(Title polysemy) {
            this.polysemy = OptionalValue.of(polysemy);
            return this;
        }

        public OptionalValue<WikiMoreDetail> getMoreDetail() {
            return more_detail;
        }

        public WikiDetail setMoreDetail(WikiMoreDetail more_detail) {
            this.more_detail = OptionalValue.of(more_detail);
            return this;
        }
    }

    /**
     * This instruction payload's weather list holds FullScreenTemplate.WeatherFragmentData, not
     * the WeatherItem defined in this class.
     */
    @NamespaceName(name = "WeatherV2", namespace = "Template")
    public static class WeatherV2 implements InstructionPayload {
        @Required
        private Title location;
        @Required
        private List<FullScreenTemplate.WeatherFragmentData> weather;
        @Required
        private Image skill_icon;
        private OptionalValue<Launcher> launcher = OptionalValue.empty();
        private OptionalValue<CustomBackground> background = OptionalValue.empty();
        private OptionalValue<DisplayCommon> display = OptionalValue.empty();
        /**
         * Boxed inside OptionalValue so that "not set" can be told apart from false. The getter is
         * named isDaylight but returns the OptionalValue rather than a boolean.
         */
        private OptionalValue<Boolean> daylight = OptionalValue.empty();

        public WeatherV2() {
        }

        public WeatherV2(Title location, List<FullScreenTemplate.WeatherFragmentData> weather, Image skill_icon) {
            this.location = location;
            this.weather = weather;
            this.skill_icon = skill_icon;
        }

        @Required
        public Title getLocation() {
            return location;
        }

        @Required
        public WeatherV2 setLocation(Title location) {
            this.location = location;
            return this;
        }

        @Required
        public List<FullScreenTemplate.WeatherFragmentData> getWeather() {
            return weather;
        }

        @Required
        public WeatherV2 setWeather(List<FullScreenTemplate.WeatherFragmentData> weather) {
            this.weather = weather;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public WeatherV2 setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public OptionalValue<Launcher> getLauncher() {
            return launcher;
        }

        public WeatherV2 setLauncher(Launcher launcher) {
            this.launcher = OptionalValue.of(launcher);
            return this;
        }

        public OptionalValue<CustomBackground> getBackground() {
            return background;
        }

        public WeatherV2 setBackground(CustomBackground background) {
            this.background = OptionalValue.of(background);
            return this;
        }

        public OptionalValue<DisplayCommon> getDisplay() {
            return display;
        }

        public WeatherV2 setDisplay(DisplayCommon display) {
            this.display = OptionalValue.of(display);
            return this;
        }

        public OptionalValue<Boolean> isDaylight() {
            return daylight;
        }

        /**
         * The primitive argument is boxed, so once this is called daylight is always present,
         * holding either true or false.
         */
        public WeatherV2 setDaylight(boolean daylight) {
            this.daylight = OptionalValue.of(daylight);
            return this;
        }
    }

    @NamespaceName(name = "WordsInfo", namespace = "Template")
    public static class WordsInfo implements InstructionPayload {
        @Required
        private Words words;
        /**
         * Unlike WikiDetail and WeatherV2, full_screen is required here and sits directly on the
         * payload instead of inside an optional DisplayCommon.
         */
        @Required
        private FullScreen full_screen;
        @Required
        private Image skill_icon;
        private OptionalValue<DisplayCommon> display = OptionalValue.empty();

        public WordsInfo() {
        }

        public WordsInfo(Words words, FullScreen full_screen, Image skill_icon) {
            this.words = words;
            this.full_screen = full_screen;
            this.skill_icon = skill_icon;
        }

        @Required
        public Words getWords() {
            return words;
        }

        @Required
        public WordsInfo setWords(Words words) {
            this.words = words;
            return this;
        }

        @Required
        public FullScreen getFullScreen() {
            return full_screen;
        }

        @Required
        public WordsInfo setFullScreen(FullScreen full_screen) {
            this.full_screen = full_screen;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public WordsInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public OptionalValue<DisplayCommon> getDisplay() {
            return display;
        }

        public WordsInfo setDisplay(DisplayCommon display) {
            this.display = OptionalValue.of(display);
            return this;
        }
    }

    public static class Words {
        @Required
        private List<String> text;
        /**
         * The code places no rule on pronunciation, so its size need not match text.
         */
        @Required
        private List<Pronunciation> pronunciation;
        private OptionalValue<List<Image>> image = OptionalValue.empty();
        private OptionalValue<List<AbstractItem>> property = OptionalValue.empty();

        public Words() {
        }

        public Words(List<String> text, List<Pronunciation> pronunciation) {
            this.text = text;
            this.pronunciation = pronunciation;
        }

        @Required
        public List<String> getText() {
            return text;
        }

        @Required
        public Words setText(List<String> text) {
            this.text = text;
            return this;
        }

        @Required
        public List<Pronunciation> getPronunciation() {
            return pronunciation;
        }

        @Required
        public Words setPronunciation(List<Pronunciation> pronunciation) {
            this.pronunciation = pronunciation;
            return this;
        }

        public OptionalValue<List<Image>> getImage() {
            return image;
        }

        public Words setImage(List<Image> image) {
            this.image = OptionalValue.of(image);
            return this;
        }

        public OptionalValue<List<AbstractItem>> getProperty() {
            return property;
        }

        public Words setProperty(List<AbstractItem> property) {
            this.property = OptionalValue.of(property);
            return this;
        }
    }
}
