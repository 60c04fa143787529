/*
 * Defines the data shapes for display templates and a few events. Each nested class holds fields
 * with getters and with setters that return this. The classes tagged @NamespaceName with namespace
 * Template implement InstructionPayload, except WikiEvent, ResolveWords and Details, which
 * implement EventPayload. The remaining classes, such as Title, Image, Launcher and DisplayCommon,
 * are parts nested inside those payloads, so a payload is built bottom-up from its parts. Fields
 * marked @Required hold their value directly; the others are held in a<T>, begin as a.c() and are
 * replaced by a.b(value) in their setters, and each enum carries an int id and marks one constant
 * with Jackson's @JsonEnumDefaultValue.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import m4.l.f.a;

/**
 * Acts only as an outer holder: it declares no fields or methods of its own, and every member is a
 * static nested class or an enum, so none of the nested types needs a Template instance to be
 * created.
 */
public class Template {

    /**
     * A required main and sub title pair with an optional Launcher. It is reused as a field by
     * TouchBar, Match, Lists, Memo, General, WikiDetail, TableTitle and others. The no-arg
     * constructor leaves both strings null, while the two-argument constructor sets them in main,
     * sub order.
     */
    public static class Title {
        @Required
        private String main_title;
        @Required
        private String sub_title;
        /**
         * Optional fields start as a.c() instead of null, so a getter never
         * returns null for an unset optional field. Callers test for presence rather than checking
         * for null.
         */
        private a<Launcher> launcher = a.c();

        public Title() {
        }

        /**
         * Sets only the two required strings; launcher keeps the value from its field initializer.
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }

        /**
         * Returns the field exactly as stored, which is null when neither the two-argument
         * constructor nor setMainTitle has run.
         */
        @Required
        public String getMainTitle() {
            return main_title;
        }

        /**
         * Assigns without any check and returns this, so calls chain, for example new
         * Title().setMainTitle(m).setSubTitle(s).setLauncher(l) builds a complete Title in one
         * expression.
         */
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

        /**
         * Returns the held a<Launcher> itself, not a copy of its contents, so an untouched Title
         * hands back whatever a.c() produced at construction.
         */
        public a<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * Setters for optional fields wrap the argument with a.b. Whether passing
         * null here is rejected or stored depends on a.b, so it is better not to pass
         * null to clear a field. No setter in these classes resets a field back to empty.
         */
        public Title setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }
    }

    /**
     * Pairs a required list of text strings with an optional url string. The list passed in is
     * stored as the same reference, so later changes the caller makes to that list show up through
     * getText.
     */
    public static class Pronunciation {
        @Required
        private List<String> text;
        private a<String> url = a.c();

        public Pronunciation() {
        }

        /**
         * Keeps the caller's list instance; url keeps its a.c() start value until setUrl runs.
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

        public a<String> getUrl() {
            return url;
        }

        /**
         * Replaces the held url each call; a second call with another string overwrites the first.
         */
        public Pronunciation setUrl(String url) {
            this.url = a.b(url);
            return this;
        }
    }

    /**
     * Describes a picture by a required description and a required list of ImageSource entries.
     * Nothing here picks one source, orders the sources or checks that the list is non-empty, so
     * an empty list is stored like any other.
     */
    public static class Image {
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image() {
        }

        /**
         * Stores the caller's list itself; adding an ImageSource to that list afterwards also adds
         * it to this Image.
         */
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

    /**
     * Has only optional fields and no declared constructor, so the implicit no-arg constructor
     * together with the field initializers yields a FullScreen whose action, task and more_items
     * all hold a.c().
     */
    public static class FullScreen {
        private a<Launcher> action = a.c();
        private a<String> task = a.c();
        /**
         * Holds a list of ListsItem, the same entry type that Lists and EmbeddedList use for their
         * rows.
         */
        private a<List<ListsItem>> more_items = a.c();

        public a<Launcher> getAction() {
            return action;
        }

        public FullScreen setAction(Launcher action) {
            this.action = a.b(action);
            return this;
        }

        public a<String> getTask() {
            return task;
        }

        public FullScreen setTask(String task) {
            this.task = a.b(task);
            return this;
        }

        public a<List<ListsItem>> getMoreItems() {
            return more_items;
        }

        /**
         * Replaces the whole list; there is no method that appends one item, so adding an entry
         * means building the full list and calling this setter again.
         */
        public FullScreen setMoreItems(List<ListsItem> more_items) {
            this.more_items = a.b(more_items);
            return this;
        }
    }



    /**
     * Groups display settings that most payload classes expose through an optional display field.
     * Unlike most classes here, its optional fields are given a.c() inside the constructor rather
     * than at declaration; it has only this one constructor, so every instance gets all three.
     */
    public static class DisplayCommon {
        private a<FullScreen> full_screen;
        private a<Feedback> feedback;
        /**
         * Holds a DisplayMode, which is SMALL (id 0) or FULL (id 1).
         */
        private a<DisplayMode> display_mode;

        /**
         * The three assignments are needed because the fields have no initializers; dropping one
         * would leave that field null.
         */
        public DisplayCommon() {
            full_screen = a.c();
            display_mode = a.c();
            feedback = a.c();
        }

        public a<DisplayMode> getDisplayMode() {
            return display_mode;
        }

        public a<Feedback> getFeedback() {
            return feedback;
        }

        public a<FullScreen> getFullScreen() {
            return full_screen;
        }

        public DisplayCommon setDisplayMode(DisplayMode mode) {
            display_mode = a.b(mode);
            return this;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = a.b(feedback);
            return this;
        }

        public DisplayCommon setFullScreen(FullScreen screen) {
            full_screen = a.b(screen);
            return this;
        }
    }

    /**
     * dark_mode is a primitive boolean, so a CustomBackground made with the no-arg constructor
     * reads isDarkMode() as false, with no way to tell that from an explicit false.
     * background_color adds an optional BackgroundColor.
     */
    public static class CustomBackground {
        @Required
        private boolean dark_mode;
        private a<BackgroundColor> background_color = a.c();

        public CustomBackground() {
        }

        /**
         * Sets dark_mode only; background_color keeps its a.c() start value.
         */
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

        public a<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        /**
         * Replaces the held BackgroundColor; the BackgroundColor passed in is not inspected here.
         */
        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = a.b(background_color);
            return this;
        }
    }

    /**
     * Holds two required strings, k and v, plus a deprecated optional entity. It is the element
     * type of General.abstracts, WikiDetail.abstracts and Words.property.
     */
    public static class AbstractItem {
        @Deprecated
        private a<String> entity = a.c();
        @Required
        private String k;
        @Required
        private String v;

        public AbstractItem() {
        }

        /**
         * Sets k then v; entity keeps its a.c() start value.
         */
        public AbstractItem(String k, String v) {
            this.k = k;
            this.v = v;
        }

        @Deprecated
        public a<String> getEntity() {
            return entity;
        }

        @Deprecated
        public AbstractItem setEntity(String entity) {
            this.entity = a.b(entity);
            return this;
        }

        /**
         * Returns k as stored, with no trimming or defaulting applied.
         */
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
         * Fixed for each constant by the constructor; getId returns it and nothing in the enum
         * reassigns it.
         */
        private int id;

        /**
         * The private modifier adds nothing here, because an enum constructor is always private.
         */
        private WikiEventType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Event payload (EventPayload) tagged with namespace Template and name WikiEvent. Only
     * category is required; text, sid and mentions are optional strings whose setters replace the
     * held value on each call.
     */
    @NamespaceName(name = "WikiEvent", namespace = "Template")
    public static class WikiEvent implements EventPayload {
        @Required
        private WikiEventType category;
        private a<String> text = a.c();
        private a<String> sid = a.c();
        private a<String> mentions = a.c();

        public WikiEvent() {
        }

        /**
         * Sets only category; text, sid and mentions keep their a.c() start values.
         */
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

        public a<String> getText() {
            return text;
        }

        public WikiEvent setText(String text) {
            this.text = a.b(text);
            return this;
        }

        public a<String> getSid() {
            return sid;
        }

        public WikiEvent setSid(String sid) {
            this.sid = a.b(sid);
            return this;
        }

        public a<String> getMentions() {
            return mentions;
        }

        public WikiEvent setMentions(String mentions) {
            this.mentions = a.b(mentions);
            return this;
        }
    }

    /**
     * A required desc plus optional sid and mentions, the same two optional strings that WikiEvent
     * carries. WikiMoreDetail uses this type both for its single base and for its list of items.
     */
    public static class WikiMoreItem {
        @Required
        private String desc;
        private a<String> sid = a.c();
        private a<String> mentions = a.c();

        public WikiMoreItem() {
        }

        /**
         * Sets desc only, leaving sid and mentions at their a.c() start values.
         */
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

        public a<String> getSid() {
            return sid;
        }

        public WikiMoreItem setSid(String sid) {
            this.sid = a.b(sid);
            return this;
        }

        public a<String> getMentions() {
            return mentions;
        }

        public WikiMoreItem setMentions(String mentions) {
            this.mentions = a.b(mentions);
            return this;
        }
    }

    /**
     * Combines one required base WikiMoreItem with an optional list of further WikiMoreItem
     * entries. The base is not added to that list; the two are held and returned separately.
     */
    public static class WikiMoreDetail {
        @Required
        private WikiMoreItem base;
        private a<List<WikiMoreItem>> items = a.c();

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

        public a<List<WikiMoreItem>> getItems() {
            return items;
        }

        /**
         * Replaces any earlier list as a whole; base is untouched by this call.
         */
        public WikiMoreDetail setItems(List<WikiMoreItem> items) {
            this.items = a.b(items);
            return this;
        }
    }

    /**
     * One weather entry for the Weather payload. date and location are required strings.
     * Temperatures and aqi are held as strings, not numbers, and are never parsed or compared
     * here, so nothing checks that low_temperature is below high_temperature.
     */
    public static class WeatherItem {
        @Required
        private String date;
        @Required
        private String location;
        private a<String> low_temperature = a.c();
        private a<String> high_temperature = a.c();
        private a<String> current_temperature = a.c();
        private a<String> aqi = a.c();
        /**
         * Reuses Image, so the icon carries its own description and its own list of sources.
         */
        private a<Image> icon = a.c();
        /**
         * Holds a WeatherCode with optional current, from and to strings.
         */
        private a<WeatherCode> weather_code = a.c();
        private a<WeatherWind> wind = a.c();

        public WeatherItem() {
        }

        /**
         * Takes date then location; the seven optional readings keep their a.c() start values.
         */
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

        public a<String> getLowTemperature() {
            return low_temperature;
        }

        public WeatherItem setLowTemperature(String low_temperature) {
            this.low_temperature = a.b(low_temperature);
            return this;
        }

        public a<String> getHighTemperature() {
            return high_temperature;
        }

        public WeatherItem setHighTemperature(String high_temperature) {
            this.high_temperature = a.b(high_temperature);
            return this;
        }

        public a<String> getCurrentTemperature() {
            return current_temperature;
        }

        public WeatherItem setCurrentTemperature(String current_temperature) {
            this.current_temperature = a.b(current_temperature);
            return this;
        }

        public a<String> getAqi() {
            return aqi;
        }

        public WeatherItem setAqi(String aqi) {
            this.aqi = a.b(aqi);
            return this;
        }

        public a<Image> getIcon() {
            return icon;
        }

        public WeatherItem setIcon(Image icon) {
            this.icon = a.b(icon);
            return this;
        }

        public a<WeatherCode> getWeatherCode() {
            return weather_code;
        }

        public WeatherItem setWeatherCode(WeatherCode weather_code) {
            this.weather_code = a.b(weather_code);
            return this;
        }

        public a<WeatherWind> getWind() {
            return wind;
        }

        public WeatherItem setWind(WeatherWind wind) {
            this.wind = a.b(wind);
            return this;
        }
    }

    /**
     * Three independent optional strings, current, to and from. Nothing here requires from and to
     * to be set together, or current to be left out when they are.
     */
    public static class WeatherCode {
        private a<String> current = a.c();
        private a<String> to = a.c();
        private a<String> from = a.c();

        public a<String> getCurrent() {
            return current;
        }

        public WeatherCode setCurrent(String current) {
            this.current = a.b(current);
            return this;
        }

        public a<String> getTo() {
            return to;
        }

        public WeatherCode setTo(String to) {
            this.to = a.b(to);
            return this;
        }

        public a<String> getFrom() {
            return from;
        }

        public WeatherCode setFrom(String from) {
            this.from = a.b(from);
            return this;
        }
    }

    /**
     * Pairs an optional direction with an optional speed; both may stay unset, which gives a
     * WeatherWind with no data at all.
     */
    public static class WeatherWind {
        private a<WeatherWindDirection> direction = a.c();
        private a<WeatherWindSpeed> speed = a.c();

        public a<WeatherWindDirection> getDirection() {
            return direction;
        }

        public WeatherWind setDirection(WeatherWindDirection direction) {
            this.direction = a.b(direction);
            return this;
        }

        public a<WeatherWindSpeed> getSpeed() {
            return speed;
        }

        public WeatherWind setSpeed(WeatherWindSpeed speed) {
            this.speed = a.b(speed);
            return this;
        }
    }

    /**
     * Has one required text plus optional current, to and from strings. The no-arg constructor
     * leaves text null until setText runs.
     */
    public static class WeatherWindDirection {
        private a<String> current = a.c();
        private a<String> to = a.c();
        @Required
        private String text;
        private a<String> from = a.c();

        public WeatherWindDirection() {
        }

        /**
         * Sets text only; current, to and from keep their a.c() start values.
         */
        public WeatherWindDirection(String text) {
            this.text = text;
        }

        public a<String> getCurrent() {
            return current;
        }

        public WeatherWindDirection setCurrent(String current) {
            this.current = a.b(current);
            return this;
        }

        public a<String> getTo() {
            return to;
        }

        public WeatherWindDirection setTo(String to) {
            this.to = a.b(to);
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

        public a<String> getFrom() {
            return from;
        }

        public WeatherWindDirection setFrom(String from) {
            this.from = a.b(from);
            return this;
        }
    }

    /**
     * Same field layout as WeatherWindDirection, but the two are separate classes with no shared
     * base, so a field added to one is not present in the other.
     */
    public static class WeatherWindSpeed {
        private a<String> current = a.c();
        private a<String> to = a.c();
        @Required
        private String text;
        private a<String> from = a.c();

        public WeatherWindSpeed() {
        }

        public WeatherWindSpeed(String text) {
            this.text = text;
        }

        public a<String> getCurrent() {
            return current;
        }

        public WeatherWindSpeed setCurrent(String current) {
            this.current = a.b(current);
            return this;
        }

        public a<String> getTo() {
            return to;
        }

        public WeatherWindSpeed setTo(String to) {
            this.to = a.b(to);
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

        public a<String> getFrom() {
            return from;
        }

        public WeatherWindSpeed setFrom(String from) {
            this.from = a.b(from);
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
        private a<GeneralDisplayType> type = a.c();
        private a<ClickAlbum> images = a.c();
        private a<List<AbstractItem>> abstracts = a.c();
        private a<CustomBackground> background = a.c();
        private a<Launcher> launcher = a.c();
        private a<DisplayCommon> display = a.c();
        private a<VideoSnapshot> videoSnapshot = a.c();
        /**
         * relationShip and news both hold an EmbeddedList, so the same list shape serves two
         * separate sections of the card.
         */
        private a<EmbeddedList> relationShip = a.c();
        private a<EmbeddedList> news = a.c();
        /**
         * Holds a Title, reusing the main and sub title pair rather than a dedicated type.
         */
        private a<Title> polysemy = a.c();
        private a<WikiMoreDetail> more_detail = a.c();

        public WikiDetail() {
        }

        /**
         * Sets only the three required fields, in the order title, text, skill_icon.
         */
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

        public a<GeneralDisplayType> getType() {
            return type;
        }

        public WikiDetail setType(GeneralDisplayType type) {
            this.type = a.b(type);
            return this;
        }

        public a<ClickAlbum> getImages() {
            return images;
        }

        public WikiDetail setImages(ClickAlbum images) {
            this.images = a.b(images);
            return this;
        }

        public a<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        /**
         * Replaces the whole list of AbstractItem entries; no method appends to it.
         */
        public WikiDetail setAbstracts(List<AbstractItem> abstracts) {
            this.abstracts = a.b(abstracts);
            return this;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public WikiDetail setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public WikiDetail setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public WikiDetail setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public a<VideoSnapshot> getVideoSnapshot() {
            return videoSnapshot;
        }

        public WikiDetail setVideoSnapshot(VideoSnapshot videoSnapshot) {
            this.videoSnapshot = a.b(videoSnapshot);
            return this;
        }

        public a<EmbeddedList> getRelationShip() {
            return relationShip;
        }

        public WikiDetail setRelationShip(EmbeddedList relationShip) {
            this.relationShip = a.b(relationShip);
            return this;
        }

        public a<EmbeddedList> getNews() {
            return news;
        }

        public WikiDetail setNews(EmbeddedList news) {
            this.news = a.b(news);
            return this;
        }

        public a<Title> getPolysemy() {
            return polysemy;
        }

        public WikiDetail setPolysemy(Title polysemy) {
            this.polysemy = a.b(polysemy);
            return this;
        }

        public a<WikiMoreDetail> getMoreDetail() {
            return more_detail;
        }

        public WikiDetail setMoreDetail(WikiMoreDetail more_detail) {
            this.more_detail = a.b(more_detail);
            return this;
        }
    }

    /**
     * Instruction payload (name WeatherV2). location is a Title rather than a string, and weather
     * is a list of FullScreenTemplate.WeatherFragmentData instead of the WeatherItem list that the
     * Weather payload uses.
     */
    @NamespaceName(name = "WeatherV2", namespace = "Template")
    public static class WeatherV2 implements InstructionPayload {
        @Required
        private Title location;
        @Required
        private List<FullScreenTemplate.WeatherFragmentData> weather;
        @Required
        private Image skill_icon;
        private a<Launcher> launcher = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        /**
         * Boxed inside the optional wrapper a so that "not set" can be told apart from false. The getter is
         * named isDaylight but returns the optional wrapper a rather than a boolean.
         */
        private a<Boolean> daylight = a.c();

        public WeatherV2() {
        }

        /**
         * Sets the three required fields; launcher, background, display and daylight keep their
         * a.c() start values.
         */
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

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public WeatherV2 setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public WeatherV2 setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public WeatherV2 setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public a<Boolean> isDaylight() {
            return daylight;
        }

        /**
         * Takes a primitive boolean, so the value autoboxed into a.b is never null.
         */
        public WeatherV2 setDaylight(boolean daylight) {
            this.daylight = a.b(daylight);
            return this;
        }
    }

    /**
     * Instruction payload (name WordsInfo) in which full_screen is a required FullScreen held
     * directly, whereas elsewhere here FullScreen appears only inside the optional DisplayCommon.
     */
    @NamespaceName(name = "WordsInfo", namespace = "Template")
    public static class WordsInfo implements InstructionPayload {
        @Required
        private Words words;
        @Required
        private FullScreen full_screen;
        @Required
        private Image skill_icon;
        private a<DisplayCommon> display = a.c();

        public WordsInfo() {
        }

        /**
         * Argument order is words, full_screen, skill_icon; display is the only field not set
         * here.
         */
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

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public WordsInfo setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }
    }

    /**
     * Holds required text and pronunciation lists plus optional image and property lists. The two
     * required lists are kept separately, and nothing here pairs them by index or checks that
     * their sizes match.
     */
    public static class Words {
        @Required
        private List<String> text;
        @Required
        private List<Pronunciation> pronunciation;
        private a<List<Image>> image = a.c();
        private a<List<AbstractItem>> property = a.c();

        public Words() {
        }

        /**
         * Stores both lists by reference; image and property keep their a.c() start values.
         */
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

        public a<List<Image>> getImage() {
            return image;
        }

        /**
         * Replaces the image list as a whole; no append method exists.
         */
        public Words setImage(List<Image> image) {
            this.image = a.b(image);
            return this;
        }

        public a<List<AbstractItem>> getProperty() {
            return property;
        }

        public Words setProperty(List<AbstractItem> property) {
            this.property = a.b(property);
            return this;
        }
    }

    /**
     * Instruction payload (name Weather): a required WeatherItem list and a required skill_icon,
     * with launcher, background and display optional.
     */
    @NamespaceName(name = "Weather", namespace = "Template")
    public static class Weather implements InstructionPayload {

        private a<Launcher> launcher = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required
        private List<WeatherItem> weather;
        @Required
        private Image skill_icon;

        /**
         * Leaves weather and skill_icon null until their setters run.
         */
        public Weather() {}

        /**
         * Stores the caller's list itself, so later edits to it appear here too.
         */
        public Weather(List<WeatherItem> weather, Image skill_icon) {
            this.weather = weather;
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
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public List<WeatherItem> getWeather() {
            return weather;
        }

        public Weather setBackground(CustomBackground custom_background) {
            this.background = a.b(custom_background);
            return this;
        }

        public Weather setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public Weather setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public Weather setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Weather setWeather(List<WeatherItem> weather) {
            this.weather = weather;
            return this;
        }
    }

    /**
     * Instruction payload (name Videos). items, hit_level and hits are required, and hits is a
     * primitive int that stays 0 when the no-arg constructor is used and setHits is never called.
     */
    @NamespaceName(name = "Videos", namespace = "Template")
    public static class Videos implements InstructionPayload {

        private a<Integer> episode = a.c();
        @Required
        private List<VideoItem> items;
        @Required
        private SearchHitLevel hit_level;
        /**
         * hits is kept apart from items.size(), and nothing here keeps the two equal; a list of 10
         * items with hits 250 is stored as given.
         */
        @Required
        private int hits;

        public Videos() {}

        /**
         * Order is items, hit_level, hits; episode keeps its a.c() start value.
         */
        public Videos(List<VideoItem> items, SearchHitLevel hit_level, int hits) {
            this.items = items;
            this.hit_level = hit_level;
            this.hits = hits;
        }

        public a<Integer> getEpisode() {
            return episode;
        }

        @Required
        public SearchHitLevel getHitLevel() {
            return hit_level;
        }

        @Required
        public int getHits() {
            return hits;
        }

        @Required
        public List<VideoItem> getItems() {
            return items;
        }

        /**
         * The int is autoboxed to Integer before a.b; this method does no range check, so 0 or a
         * negative episode is passed on unchanged.
         */
        public Videos setEpisode(int episode) {
            this.episode = a.b(episode);
            return this;
        }

        @Required
        public Videos setHitLevel(SearchHitLevel hit_level) {
            this.hit_level = hit_level;
            return this;
        }

        @Required
        public Videos setHits(int hits) {
            this.hits = hits;
            return this;
        }

        @Required
        public Videos setItems(List<VideoItem> items) {
            this.items = items;
            return this;
        }
    }

    /**
     * All six fields are optional and there is no declared constructor. width and height are pixel
     * counts held as Integer, and authentication is a Boolean that can only be set through a
     * primitive boolean.
     */
    public static class VideoSource {

        private a<String> id = a.c();
        private a<Integer> width_in_pixel = a.c();
        private a<Integer> height_in_pixel = a.c();
        private a<Boolean> authentication = a.c();
        private a<String> token = a.c();
        private a<String> md5 = a.c();

        public a<Integer> getHeightInPixel() {
            return height_in_pixel;
        }

        public a<String> getId() {
            return id;
        }

        public a<String> getMd5() {
            return md5;
        }

        public a<String> getToken() {
            return token;
        }

        public a<Integer> getWidthInPixel() {
            return width_in_pixel;
        }

        /**
         * Named like a boolean getter but returns a<Boolean>, so unset reads as empty, not
         * false.
         */
        public a<Boolean> isAuthentication() {
            return authentication;
        }

        public VideoSource setAuthentication(boolean authentication) {
            this.authentication = a.b(authentication);
            return this;
        }

        public VideoSource setHeightInPixel(int height_in_pixel) {
            this.height_in_pixel = a.b(height_in_pixel);
            return this;
        }

        public VideoSource setId(String id) {
            this.id = a.b(id);
            return this;
        }

        public VideoSource setMd5(String md5) {
            this.md5 = a.b(md5);
            return this;
        }

        public VideoSource setToken(String token) {
            this.token = a.b(token);
            return this;
        }

        /**
         * The int is autoboxed before a.b; nothing here checks that width and height are positive.
         */
        public VideoSource setWidthInPixel(int width_in_pixel) {
            this.width_in_pixel = a.b(width_in_pixel);
            return this;
        }
    }

    /**
     * Every field is optional: a cover Image, a Title, a pause_icon Image, a Launcher and a
     * VideoSource. WikiDetail holds one as its optional videoSnapshot.
     */
    public static class VideoSnapshot {

        private a<Image> cover = a.c();
        private a<Title> title = a.c();
        private a<Image> pause_icon = a.c();
        private a<Launcher> launcher = a.c();
        private a<VideoSource> source = a.c();

        public a<Image> getCover() {
            return cover;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<Image> getPauseIcon() {
            return pause_icon;
        }

        public a<VideoSource> getSource() {
            return source;
        }

        public a<Title> getTitle() {
            return title;
        }

        public VideoSnapshot setCover(Image cover) {
            this.cover = a.b(cover);
            return this;
        }

        public VideoSnapshot setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public VideoSnapshot setPauseIcon(Image pause_icon) {
            this.pause_icon = a.b(pause_icon);
            return this;
        }

        public VideoSnapshot setSource(VideoSource source) {
            this.source = a.b(source);
            return this;
        }

        public VideoSnapshot setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }
    }

    /**
     * One video in the Videos payload. name, id, length_type and cp are required and are set by
     * the four-argument constructor; the other fourteen fields, log included, are optional.
     */
    public static class VideoItem {

        private a<Image> horizontal_poster = a.c();
        private a<Image> vertical_poster = a.c();
        private a<VideoShowStatus> status = a.c();
        private a<String> description = a.c();
        private a<String> publish_date = a.c();
        private a<Integer> publish_year = a.c();
        /**
         * setRating passes the float on without scaling or rounding, so the class fixes no rating
         * scale.
         */
        private a<Float> rating = a.c();
        private a<String> area = a.c();
        private a<Integer> duration_in_min = a.c();
        private a<String> category = a.c();
        /**
         * latest_episode and episode_num are independent Integers; nothing checks that
         * latest_episode does not exceed episode_num.
         */
        private a<Integer> latest_episode = a.c();
        private a<Integer> episode_num = a.c();
        private a<List<VideoActor>> actors = a.c();
        /**
         * Holds a Jackson node of type ObjectNode as given; it is stored by reference, so later changes to
         * the node are visible through getLog.
         */
        private a<ObjectNode> log = a.c();
        /**
         * The four required fields have no initializers, so the no-arg constructor leaves them
         * null until their setters run.
         */
        @Required
        private String name;
        @Required
        private String id;
        @Required
        private VideoLengthType length_type;
        /**
         * Holds Video.ThirdPartyContentProvider entries; the list reference passed in is kept, not
         * copied.
         */
        @Required
        private List<Video.ThirdPartyContentProvider> cp;

        public VideoItem() {}

        /**
         * Argument order is name, id, length_type, cp, the same order as the field declarations.
         */
        public VideoItem(String name, String id, VideoLengthType length_type, List<Video.ThirdPartyContentProvider> cp) {
            this.name = name;
            this.id = id;
            this.length_type = length_type;
            this.cp = cp;
        }

        public a<List<VideoActor>> getActors() {
            return actors;
        }

        public a<String> getArea() {
            return area;
        }

        public a<String> getCategory() {
            return category;
        }

        @Required
        public List<Video.ThirdPartyContentProvider> getCp() {
            return cp;
        }

        public a<String> getDescription() {
            return description;
        }

        public a<Integer> getDurationInMin() {
            return duration_in_min;
        }

        public a<Integer> getEpisodeNum() {
            return episode_num;
        }

        public a<Image> getHorizontalPoster() {
            return horizontal_poster;
        }

        @Required
        public String getId() {
            return id;
        }

        public a<Integer> getLatestEpisode() {
            return latest_episode;
        }

        @Required
        public VideoLengthType getLengthType() {
            return length_type;
        }

        public a<ObjectNode> getLog() {
            return log;
        }

        @Required
        public String getName() {
            return name;
        }

        public a<String> getPublishDate() {
            return publish_date;
        }

        public a<Integer> getPublishYear() {
            return publish_year;
        }

        public a<Float> getRating() {
            return rating;
        }

        public a<VideoShowStatus> getStatus() {
            return status;
        }

        public a<Image> getVerticalPoster() {
            return vertical_poster;
        }

        /**
         * Replaces the whole actors list; there is no method to add a single VideoActor.
         */
        public VideoItem setActors(List<VideoActor> actors) {
            this.actors = a.b(actors);
            return this;
        }

        public VideoItem setArea(String area) {
            this.area = a.b(area);
            return this;
        }

        public VideoItem setCategory(String category) {
            this.category = a.b(category);
            return this;
        }

        @Required
        public VideoItem setCp(List<Video.ThirdPartyContentProvider> cp) {
            this.cp = cp;
            return this;
        }

        public VideoItem setDescription(String description) {
            this.description = a.b(description);
            return this;
        }

        public VideoItem setDurationInMin(int duration_in_min) {
            this.duration_in_min = a.b(duration_in_min);
            return this;
        }

        public VideoItem setEpisodeNum(int episode_num) {
            this.episode_num = a.b(episode_num);
            return this;
        }

        public VideoItem setHorizontalPoster(Image horizontal_poster) {
            this.horizontal_poster = a.b(horizontal_poster);
            return this;
        }

        @Required
        public VideoItem setId(String id) {
            this.id = id;
            return this;
        }

        public VideoItem setLatestEpisode(int latest_episode) {
            this.latest_episode = a.b(latest_episode);
            return this;
        }

        @Required
        public VideoItem setLengthType(VideoLengthType length_type) {
            this.length_type = length_type;
            return this;
        }

        public VideoItem setLog(ObjectNode log) {
            this.log = a.b(log);
            return this;
        }

        @Required
        public VideoItem setName(String name) {
            this.name = name;
            return this;
        }

        public VideoItem setPublishDate(String publish_date) {
            this.publish_date = a.b(publish_date);
            return this;
        }

        public VideoItem setPublishYear(int publish_year) {
            this.publish_year = a.b(publish_year);
            return this;
        }

        public VideoItem setRating(float rating) {
            this.rating = a.b(rating);
            return this;
        }

        public VideoItem setStatus(VideoShowStatus status) {
            this.status = a.b(status);
            return this;
        }

        public VideoItem setVerticalPoster(Image vertical_poster) {
            this.vertical_poster = a.b(vertical_poster);
            return this;
        }
    }

    /**
     * All three fields are required. role is a VideoActorRole whose default constant DEFAULT (id
     * 0) is what Jackson picks for an unknown role when its default-value feature is on.
     */
    public static class VideoActor {

        @Required
        private String name;
        @Required
        private Image avatar;
        @Required
        private VideoActorRole role;

        public VideoActor() {}

        /**
         * Sets all three fields; the no-arg constructor leaves them null instead.
         */
        public VideoActor(String name, Image avatar, VideoActorRole role) {
            this.name = name;
            this.avatar = avatar;
            this.role = role;
        }

        @Required
        public Image getAvatar() {
            return avatar;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public VideoActorRole getRole() {
            return role;
        }

        @Required
        public VideoActor setAvatar(Image avatar) {
            this.avatar = avatar;
            return this;
        }

        @Required
        public VideoActor setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public VideoActor setRole(VideoActorRole role) {
            this.role = role;
            return this;
        }
    }

    /**
     * Instruction payload (name Translation) holding only two required strings. The constructor
     * takes source then destination, while the getters and setters are declared destination first.
     */
    @NamespaceName(name = "Translation", namespace = "Template")
    public static class Translation implements InstructionPayload {

        @Required
        private String src_text;
        @Required
        private String dest_text;

        public Translation() {}

        /**
         * First argument is src_text, second dest_text; swapping them compiles, since both are
         * String.
         */
        public Translation(String src_text, String dest_text) {
            this.src_text = src_text;
            this.dest_text = dest_text;
        }

        @Required
        public String getDestText() {
            return dest_text;
        }

        @Required
        public String getSrcText() {
            return src_text;
        }

        @Required
        public Translation setDestText(String dest_text) {
            this.dest_text = dest_text;
            return this;
        }

        @Required
        public Translation setSrcText(String src_text) {
            this.src_text = src_text;
            return this;
        }
    }

    /**
     * Instruction payload (name TouchBar) combining a required Title and a required Button. Button
     * in turn requires its own Launcher, so a complete TouchBar needs several objects built first.
     */
    @NamespaceName(name = "TouchBar", namespace = "Template")
    public static class TouchBar implements InstructionPayload {

        @Required
        private Title title;
        @Required
        private Button button;

        public TouchBar() {}

        public TouchBar(Title title, Button button) {
            this.title = title;
            this.button = button;
        }

        @Required
        public Button getButton() {
            return button;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public TouchBar setButton(Button button) {
            this.button = button;
            return this;
        }

        @Required
        public TouchBar setTitle(Title title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Instruction payload (name Toast) in which text is the single required field; query,
     * training, image, background, display and position are optional.
     */
    @NamespaceName(name = "Toast", namespace = "Template")
    public static class Toast implements InstructionPayload {

        private a<String> query = a.c();
        private a<Boolean> training = a.c();
        private a<Image> image = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        /**
         * ToastPosition has one constant, TOP, so a position that is set can only be TOP.
         */
        private a<ToastPosition> position = a.c();
        @Required
        private String text;

        public Toast() {}

        /**
         * Sets text only; every optional field keeps its a.c() start value.
         */
        public Toast(String text) {
            this.text = text;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public a<Image> getImage() {
            return image;
        }

        public a<ToastPosition> getPosition() {
            return position;
        }

        public a<String> getQuery() {
            return query;
        }

        @Required
        public String getText() {
            return text;
        }

        /**
         * Returns a<Boolean>, so callers must treat empty as "not specified" rather than
         * false.
         */
        public a<Boolean> isTraining() {
            return training;
        }

        public Toast setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public Toast setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public Toast setImage(Image image) {
            this.image = a.b(image);
            return this;
        }

        public Toast setPosition(ToastPosition position) {
            this.position = a.b(position);
            return this;
        }

        public Toast setQuery(String query) {
            this.query = a.b(query);
            return this;
        }

        @Required
        public Toast setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Takes a primitive boolean, so only a boxed true or false reaches a.b.
         */
        public Toast setTraining(boolean training) {
            this.training = a.b(training);
            return this;
        }
    }

    /**
     * Only name is required; home is a<Boolean> so home, away and unknown can each be
     * expressed.
     */
    public static class Team {

        /**
         * logo and aux_image are two separate optional Images; nothing here orders or relates
         * them.
         */
        private a<Image> logo = a.c();
        private a<Image> aux_image = a.c();
        private a<Boolean> home = a.c();
        private a<Launcher> launcher = a.c();
        @Required
        private String name;

        public Team() {}

        /**
         * Sets name only; logo, aux_image, home and launcher keep their a.c() start values.
         */
        public Team(String name) {
            this.name = name;
        }

        public a<Image> getAuxImage() {
            return aux_image;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<Image> getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return name;
        }

        public a<Boolean> isHome() {
            return home;
        }

        public Team setAuxImage(Image aux_image) {
            this.aux_image = a.b(aux_image);
            return this;
        }

        /**
         * A primitive boolean argument means a.b always receives a boxed true or false, never
         * null.
         */
        public Team setHome(boolean home) {
            this.home = a.b(home);
            return this;
        }

        public Team setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public Team setLogo(Image logo) {
            this.logo = a.b(logo);
            return this;
        }

        @Required
        public Team setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Describes a task by name, icon, id and load_type, all required and set by the four-argument
     * constructor in that order; can_ui_back is its one optional field. QuickAppLaunchInfo,
     * AndroidIntent and AndroidKeyCode each hold a Task as an optional field.
     */
    public static class Task {

        private a<Boolean> can_ui_back = a.c();
        @Required
        private String name;
        @Required
        private Image icon;
        @Required
        private String id;
        /**
         * A TaskLoadType: REFRESH 0, APPEND 1 or QUIT 2, with REFRESH as the Jackson default.
         */
        @Required
        private TaskLoadType load_type;

        public Task() {}

        /**
         * The argument order is name, icon, id, load_type; name and id are both String, so
         * swapping them compiles.
         */
        public Task(String name, Image icon, String id, TaskLoadType load_type) {
            this.name = name;
            this.icon = icon;
            this.id = id;
            this.load_type = load_type;
        }

        @Required
        public Image getIcon() {
            return icon;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public TaskLoadType getLoadType() {
            return load_type;
        }

        @Required
        public String getName() {
            return name;
        }

        /**
         * Returns the a<Boolean> holder, not a boolean, so it cannot be used directly in a
         * condition.
         */
        public a<Boolean> isCanUiBack() {
            return can_ui_back;
        }

        public Task setCanUiBack(boolean can_ui_back) {
            this.can_ui_back = a.b(can_ui_back);
            return this;
        }

        @Required
        public Task setIcon(Image icon) {
            this.icon = icon;
            return this;
        }

        @Required
        public Task setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public Task setLoadType(TaskLoadType load_type) {
            this.load_type = load_type;
            return this;
        }

        @Required
        public Task setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Wraps a required Title, named text, and an optional image. The image holder is created in
     * the no-arg constructor, which is why the other constructor calls this() first.
     */
    public static class TableTitle {
        @Required
        private Title text;

        private a<Image> image;

        public TableTitle() {
            image = a.c();
        }

        public TableTitle(Title text) {
            // Without this call image would stay null, because the field has no initializer.
            this();
            this.text = text;
        }

        public a<Image> getImage() {
            return image;
        }

        @Required
        public Title getText() {
            return text;
        }

        public TableTitle setImage(Image image) {
            this.image = a.b(image);
            return this;
        }

        @Required
        public TableTitle setText(Title text) {
            this.text = text;
            return this;
        }
    }

    /**
     * One column header: required text plus an optional TableAttribute carrying alignment.
     */
    public static class TableHeader {

        private a<TableAttribute> attributes = a.c();
        @Required
        private String text;

        public TableHeader() {}

        /**
         * Sets text only; attributes keeps its a.c() start value.
         */
        public TableHeader(String text) {
            this.text = text;
        }

        public a<TableAttribute> getAttributes() {
            return attributes;
        }

        @Required
        public String getText() {
            return text;
        }

        public TableHeader setAttributes(TableAttribute attributes) {
            this.attributes = a.b(attributes);
            return this;
        }

        @Required
        public TableHeader setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * A table block in which headers describe the columns and data holds rows of TableCell.
     * Nothing here checks that each row has as many cells as there are headers, so three headers
     * with a two-cell row are stored as given.
     */
    public static class TableData {

        @Required
        private List<TableHeader> headers;
        @Required
        private List<List<TableCell>> data;

        public TableData() {}

        /**
         * headers come first, then data; both lists are kept by reference.
         */
        public TableData(List<TableHeader> headers, List<List<TableCell>> data) {
            this.headers = headers;
            this.data = data;
        }

        @Required
        public List<List<TableCell>> getData() {
            return data;
        }

        @Required
        public List<TableHeader> getHeaders() {
            return headers;
        }

        @Required
        public TableData setData(List<List<TableCell>> data) {
            this.data = data;
            return this;
        }

        @Required
        public TableData setHeaders(List<TableHeader> headers) {
            this.headers = headers;
            return this;
        }
    }

    /**
     * A cell's required text with an optional Image beside it.
     */
    public static class TableCell {

        private a<Image> image = a.c();
        @Required
        private String text;

        public TableCell() {}

        public TableCell(String text) {
            this.text = text;
        }

        public a<Image> getImage() {
            return image;
        }

        @Required
        public String getText() {
            return text;
        }

        public TableCell setImage(Image image) {
            this.image = a.b(image);
            return this;
        }

        @Required
        public TableCell setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Ids run 0 to 4 in declaration order, so id and ordinal() match for every constant. Inserting
     * a constant before PRODUCER would move PRODUCER's ordinal to 5 while its id stays 4.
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
     * LONG (id 0) is the default constant, so an unknown length type read with the default-value
     * feature becomes LONG, the same as a real LONG.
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
     * ACCURATE (0) is the default constant, followed by four fallback levels numbered 1 to 4,
     * HOT_RECOMMEND 5 and ERROR_RANDOM 6; ids equal ordinals throughout.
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
        SearchHitLevel(int id) { this.id = id; }
        public int getId() { return id;  }
    }

    /**
     * OFFLINE (0) is the default constant, so with the default-value feature an unrecognised
     * status reads as OFFLINE.
     */
    public enum VideoShowStatus {
        @JsonEnumDefaultValue OFFLINE(0),
        PRE_ONLINE(1),
        ONLINE(2),
        PRE_SALE(3),
        FINISHED(4),
        NOT_FINISHED(5);
        private int id;
        VideoShowStatus(int id) { this.id = id; }
        public int getId() { return id;  }
    }

    /**
     * A single optional Align, set to a.c() in the only constructor.
     */
    public static class TableAttribute {
        private a<Align> align;

        public TableAttribute() {
            align = a.c();
        }

        public a<Align> getAlign() {
            return align;
        }

        public TableAttribute setAlign(Align align) {
            this.align = a.b(align);
            return this;
        }
    }

    /**
     * Horizontal and vertical alignment held as free strings; no set of allowed values is enforced
     * here.
     */
    public static class Align {

        private a<String> h_align;

        private a<String> v_align;

        /**
         * Both holders are assigned here because neither field has an initializer.
         */
        public Align() {
            this.h_align = a.c();
            this.v_align = a.c();
        }

        public a<String> getHAlign() {
            return this.h_align;
        }

        public a<String> getVAlign() {
            return this.v_align;
        }

        public Align setHAlign(String h_align) {
            this.h_align = a.b(h_align);
            return this;
        }

        public Align setVAlign(String v_align) {
            this.v_align = a.b(v_align);
            return this;
        }
    }

    /**
     * Kinds of table content
     */
    public enum TableType {
        /**
         * UNKNOWN (-1) comes first, so ids trail ordinals by one; WORLD_CUP_BEST_GOALSCORERS has
         * ordinal 4 but id 3.
         */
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
     * Instruction payload (name Table): values and skill_icon are required, and title, type,
     * background and display are optional holders created in the no-arg constructor.
     */
    @NamespaceName(name = "Table", namespace = "Template")
    public static class Table implements InstructionPayload {
        @Required
        private List<TableData> values;
        @Required
        private Image skill_icon;
        private a<TableTitle> title;
        private a<TableType> type;
        private a<CustomBackground> background;
        private a<DisplayCommon> display;

        public Table() {
            title = a.c();
            type = a.c();
            background = a.c();
            display = a.c();
        }

        public Table(List<TableData> values, Image skillIcon) {
            // Runs the no-arg constructor first so the four optional holders are not left null.
            this();
            this.values = values;
            this.skill_icon = skillIcon;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public a<TableTitle> getTitle() {
            return title;
        }

        public a<TableType> getType() {
            return type;
        }

        @Required
        public List<TableData> getValues() {
            return values;
        }

        public Table setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public Table setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        @Required
        public Table setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public Table setTitle(TableTitle title) {
            this.title = a.b(title);
            return this;
        }

        public Table setType(TableType type) {
            this.type = a.b(type);
            return this;
        }

        @Required
        public Table setValues(List<TableData> values) {
            this.values = values;
            return this;
        }
    }


    /**
     * A Title plus a text string. The constructor takes the title first, although text is declared
     * first.
     */
    public static class TTSTextItem {
        @Required
        private String text;
        @Required
        private Title title;

        public TTSTextItem() {
        }

        public TTSTextItem(Title title, String text) {
            this.title = title;
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public TTSTextItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public TTSTextItem setTitle(Title title) {
            this.title = title;
            return this;
        }
    }

    /**
     * One switch entry: a required title with an optional status string, LocalTarget and Launcher.
     * Its optional holders are created in the no-arg constructor, which SwitchItem(Title) reaches
     * through this().
     */
    public static class SwitchItem {
        @Required
        private Title title;
        /**
         * status is a free string; nothing here limits it to particular values.
         */
        private a<String> status;
        private a<LocalTarget> target;

        private a<Launcher> launcher;


        public SwitchItem() {
            status = a.c();
            target = a.c();
            launcher = a.c();
        }

        /**
         * Calls this() first so status, target and launcher hold a.c() before title is set.
         */
        public SwitchItem(Title title) {
            this();
            this.title = title;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<String> getStatus() {
            return status;
        }

        public a<LocalTarget> getTarget() {
            return target;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public SwitchItem setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public SwitchItem setStatus(String status) {
            this.status = a.b(status);
            return this;
        }

        public SwitchItem setTarget(LocalTarget target) {
            this.target = a.b(target);
            return this;
        }

        @Required
        public SwitchItem setTitle(Title title) {
            this.title = title;
            return this;
        }
    }

    @NamespaceName(name = "SwitchPanelList", namespace = "Template")
    public static class SwitchPanelList implements InstructionPayload {
        @Deprecated
        @Required
        private List<SwitchItem> titles;
        @Required
        private Image skill_icon;
        private a<Launcher> launcher;
        private a<SwitchPanelType> type;

        private a<List<SwitchItem>> items;
        private a<CustomBackground> background;
        private a<DisplayCommon> display;

        /**
         * Creates the five optional holders; SwitchPanelList(titles, skillIcon) reaches this
         * through this().
         */
        public SwitchPanelList() {
            launcher = a.c();
            type = a.c();
            items = a.c();

            background = a.c();
            display = a.c();
        }

        /**
         * Sets the deprecated titles list, not items; callers that want items filled must call
         * setItems.
         */
        public SwitchPanelList(List<SwitchItem> titles, Image skillIcon) {
            this();
            this.titles = titles;
            this.skill_icon = skillIcon;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public a<List<SwitchItem>> getItems() {
            return items;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Deprecated
        @Required
        public List<SwitchItem> getTitles() {
            return titles;
        }

        public a<SwitchPanelType> getType() {
            return type;
        }

        public SwitchPanelList setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public SwitchPanelList setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public SwitchPanelList setItems(List<SwitchItem> items) {
            this.items = a.b(items);
            return this;
        }

        public SwitchPanelList setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public SwitchPanelList setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Deprecated
        @Required
        public SwitchPanelList setTitles(List<SwitchItem> titles) {
            this.titles = titles;
            return this;
        }

        public SwitchPanelList setType(SwitchPanelType type) {
            this.type = a.b(type);
            return this;
        }
    }

    /**
     * Instruction payload (name SwitchPanel) for a single switch. title and skill_icon are
     * required; launcher, status, type, target, background and display are optional. Its status
     * and target mirror SwitchItem's fields, but the two classes share no code.
     */
    @NamespaceName(name = "SwitchPanel", namespace = "Template")
    public static class SwitchPanel implements InstructionPayload {
        @Required
        private Image skill_icon;
        @Required
        private Title title;
        private a<Launcher> launcher;
        private a<String> status;
        /**
         * A SwitchPanelType: UNKNOWN -1, DEFAULT 0, COUNTDOWN 1. The constant named DEFAULT is not
         * the Jackson default; UNKNOWN carries that annotation.
         */
        private a<SwitchPanelType> type;
        private a<LocalTarget> target;

        private a<CustomBackground> background;
        private a<DisplayCommon> display;

        public SwitchPanel() {
            launcher = a.c();
            status = a.c();
            type = a.c();
            target = a.c();

            background = a.c();
            display = a.c();
        }

        /**
         * this() runs before the required fields are set; argument order is title, then skillIcon.
         */
        public SwitchPanel(Title title, Image skillIcon) {
            this();
            this.title = title;
            this.skill_icon = skillIcon;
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
        public Image getSkillIcon() {
            return skill_icon;
        }

        public a<String> getStatus() {
            return status;
        }

        public a<LocalTarget> getTarget() {
            return target;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public a<SwitchPanelType> getType() {
            return type;
        }

        public SwitchPanel setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public SwitchPanel setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public SwitchPanel setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public SwitchPanel setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public SwitchPanel setStatus(String status) {
            this.status = a.b(status);
            return this;
        }

        public SwitchPanel setTarget(LocalTarget target) {
            this.target = a.b(target);
            return this;
        }

        @Required
        public SwitchPanel setTitle(Title title) {
            this.title = title;
            return this;
        }

        public SwitchPanel setType(SwitchPanelType type) {
            this.type = a.b(type);
            return this;
        }
    }

    /**
     * Instruction payload (name SingleButton) carrying only a required Button, which itself needs
     * text and a Launcher.
     */
    @NamespaceName(name = "SingleButton", namespace = "Template")
    public static class SingleButton implements InstructionPayload {
        @Required
        private Button button;

        public SingleButton() {
        }

        public SingleButton(Button button) {
            this.button = button;
        }

        @Required
        public Button getButton() {
            return button;
        }

        @Required
        public SingleButton setButton(Button button) {
            this.button = button;
            return this;
        }
    }



    /**
     * Instruction payload (name ShopRecommendation). items is its only required field, and
     * skill_icon is optional here although most payloads in this file require it.
     */
    @NamespaceName(name = "ShopRecommendation", namespace = "Template")
    public static class ShopRecommendation implements InstructionPayload {
        private a<CustomBackground> background;
        private a<DisplayCommon> display;

        @Required
        private List<ShopRecommendationItem> items;
        private a<Image> skill_icon;

        public ShopRecommendation() {
            background = a.c();
            display = a.c();

            skill_icon = a.c();
        }

        /**
         * Calls this() so background, display and skill_icon are created before items is stored.
         */
        public ShopRecommendation(List<ShopRecommendationItem> items) {
            this();
            this.items = items;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<ShopRecommendationItem> getItems() {
            return items;
        }

        public a<Image> getSkillIcon() {
            return skill_icon;
        }

        public ShopRecommendation setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public ShopRecommendation setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        @Required
        public ShopRecommendation setItems(List<ShopRecommendationItem> items) {
            this.items = items;
            return this;
        }

        public ShopRecommendation setSkillIcon(Image skill_icon) {
            this.skill_icon = a.b(skill_icon);
            return this;
        }
    }


    /**
     * Shop details: name is required, and eight optional fields are created in the no-arg
     * constructor, which ShopInfo(String) calls first.
     */
    public static class ShopInfo {
        @Required
        private String name;
        private a<Image> logo;
        private a<String> location;
        /**
         * distance and average_price are held as strings while score is a Float; nothing here
         * parses or converts between them.
         */
        private a<String> distance;

        private a<Float> score;
        private a<String> average_price;
        /**
         * A Boolean set only from setOpen(boolean); isOpen returns the holder, not a boolean.
         */
        private a<Boolean> open;

        private a<String> tag;
        private a<String> coupon;

        public ShopInfo() {
            logo = a.c();
            location = a.c();
            distance = a.c();

            score = a.c();
            average_price = a.c();
            open = a.c();

            tag = a.c();
            coupon = a.c();
        }

        /**
         * Uses this() so all eight optional holders exist before name is set.
         */
        public ShopInfo(String name) {
            this();
            this.name = name;
        }

        public a<String> getAveragePrice() {
            return average_price;
        }

        public a<String> getCoupon() {
            return coupon;
        }

        public a<String> getDistance() {
            return distance;
        }

        public a<String> getLocation() {
            return location;
        }

        public a<Image> getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return name;
        }

        public a<Float> getScore() {
            return score;
        }

        public a<String> getTag() {
            return tag;
        }

        public a<Boolean> isOpen() {
            return open;
        }

        public ShopInfo setAveragePrice(String average_price) {
            this.average_price = a.b(average_price);
            return this;
        }

        public ShopInfo setCoupon(String coupon) {
            this.coupon = a.b(coupon);
            return this;
        }

        public ShopInfo setDistance(String distance) {
            this.distance = a.b(distance);
            return this;
        }

        public ShopInfo setLocation(String location) {
            this.location = a.b(location);
            return this;
        }

        public ShopInfo setLogo(Image logo) {
            this.logo = a.b(logo);
            return this;
        }

        @Required
        public ShopInfo setName(String name) {
            this.name = name;
            return this;
        }

        public ShopInfo setOpen(boolean open) {
            this.open = a.b(open);
            return this;
        }

        /**
         * The float is autoboxed to Float; no range or scale is checked in this method.
         */
        public ShopInfo setScore(float score) {
            this.score = a.b(score);
            return this;
        }

        public ShopInfo setTag(String tag) {
            this.tag = a.b(tag);
            return this;
        }
    }

    /**
     * Pairs a required ShopInfo with an optional Launcher and an optional Button. Button carries
     * its own Launcher too, so an item can hold two separate launchers.
     */
    public static class ShopRecommendationItem {
        @Required
        private ShopInfo shop_info;
        private a<Launcher> launcher;
        private a<Button> button;

        public ShopRecommendationItem() {
            launcher = a.c();
            button = a.c();
        }

        /**
         * Calls this() so launcher and button are created before shop_info is set.
         */
        public ShopRecommendationItem(ShopInfo shopInfo) {
            this();
            this.shop_info = shopInfo;
        }

        public a<Button> getButton() {
            return button;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public ShopInfo getShopInfo() {
            return shop_info;
        }

        public ShopRecommendationItem setButton(Button button) {
            this.button = a.b(button);
            return this;
        }

        public ShopRecommendationItem setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public ShopRecommendationItem setShopInfo(ShopInfo shopInfo) {
            this.shop_info = shopInfo;
            return this;
        }
    }

    /**
     * Instruction payload (name SetDisplayProperty) whose only field is an optional duration in
     * milliseconds; an instance never given setDurationInMs carries just the a.c() value.
     */
    @NamespaceName(name = "SetDisplayProperty", namespace = "Template")
    public static class SetDisplayProperty implements InstructionPayload {
        private a<Integer> duration_in_ms;

        public SetDisplayProperty() {
            duration_in_ms = a.c();
        }

        public a<Integer> getDurationInMs() {
            return duration_in_ms;
        }

        /**
         * The int is autoboxed to Integer and handed to a.b unchanged; this method checks no
         * range, so 0 or a negative count is passed on.
         */
        public SetDisplayProperty setDurationInMs(int duration) {
            this.duration_in_ms = a.b(duration);
            return this;
        }
    }


    /**
     * Text with optional colour, background colour and html strings. Colours are plain strings,
     * and no format is checked here.
     */
    public static class RichText {
        @Required
        private String text;
        private a<String> color;
        private a<String> bg_color;
        private a<String> html;

        public RichText() {
            color = a.c();
            bg_color = a.c();
            html = a.c();
        }

        /**
         * Calls this() so color, bg_color and html hold a.c() before text is set.
         */
        public RichText(String text) {
            this();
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
     * Instruction payload (name RichPicture) with no required fields: an optional Image and an
     * optional AudioPlayer.Stream, both created in its only constructor.
     */
    @NamespaceName(name = "RichPicture", namespace = "Template")
    public static class RichPicture implements InstructionPayload {
        private a<Image> image;
        private a<AudioPlayer.Stream> bg_stream;

        public RichPicture() {
            image = a.c();
            bg_stream = a.c();
        }

        public a<AudioPlayer.Stream> getBgStream() {
            return bg_stream;
        }

        public a<Image> getImage() {
            return image;
        }

        public RichPicture setBgStream(AudioPlayer.Stream bg_stream) {
            this.bg_stream = a.b(bg_stream);
            return this;
        }

        public RichPicture setImage(Image image) {
            this.image = a.b(image);
            return this;
        }
    }

    /**
     * Instruction payload (name RestrictDriving): a required description and a required list of
     * Integer numbers. The list can hold any integers, and no range or duplicate check is made.
     */
    @NamespaceName(name = "RestrictDriving", namespace = "Template")
    public static class RestrictDriving implements InstructionPayload {
        @Required
        private String description;
        @Required
        private List<Integer> numbers;

        public RestrictDriving() {
        }

        /**
         * Stores the description and the caller's list reference.
         */
        public RestrictDriving(String description, List<Integer> numbers) {
            this.description = description;
            this.numbers = numbers;
        }

        @Required
        public String getDescription() {
            return description;
        }

        @Required
        public List<Integer> getNumbers() {
            return numbers;
        }

        @Required
        public RestrictDriving setDescription(String description) {
            this.description = description;
            return this;
        }

        @Required
        public RestrictDriving setNumbers(List<Integer> numbers) {
            this.numbers = numbers;
            return this;
        }
    }

    /**
     * Event payload (name ResolveWords) carrying the words to resolve. type and id are optional
     * and are created in the no-arg constructor that ResolveWords(String) calls first.
     */
    @NamespaceName(name = "ResolveWords", namespace = "Template")
    public static class ResolveWords implements EventPayload {
        @Required
        private String words;
        /**
         * A ResolveWordsType: DETAILS 0 is the default constant, MORE_HOMOPHONES 1.
         */
        private a<ResolveWordsType> type;
        private a<String> id;

        public ResolveWords() {
            type = a.c();
            id = a.c();
        }

        /**
         * this() runs first so type and id are not null when words is assigned.
         */
        public ResolveWords(String words) {
            this();
            this.words = words;
        }

        public a<String> getId() {
            return id;
        }

        public a<ResolveWordsType> getType() {
            return type;
        }

        @Required
        public String getWords() {
            return words;
        }

        public ResolveWords setId(String id) {
            this.id = a.b(id);
            return this;
        }

        public ResolveWords setType(ResolveWordsType type) {
            this.type = a.b(type);
            return this;
        }

        @Required
        public ResolveWords setWords(String words) {
            this.words = words;
            return this;
        }
    }

    /**
     * Launch data for a quick app: package name, size and version are required, and task,
     * background and params are optional. size is a primitive int, so it is 0 after the no-arg
     * constructor.
     */
    public static class QuickAppLaunchInfo {
        @Required
        private String pkg_name;
        @Required
        private int size;
        @Required
        private AppVersion version;

        private a<Task> task;
        private a<CustomBackground> background;
        /**
         * Holds a Jackson ObjectNode, which is mutable, so whoever else holds the node can still
         * change its content after setParams.
         */
        private a<ObjectNode> params;

        public QuickAppLaunchInfo() {
            task = a.c();
            background = a.c();
            params = a.c();
        }

        /**
         * Calls this() so the optional holders exist before the required fields are set.
         */
        public QuickAppLaunchInfo(String pkgName, int size, AppVersion version) {
            this();
            this.pkg_name = pkgName;
            this.size = size;
            this.version = version;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<ObjectNode> getParams() {
            return params;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public int getSize() {
            return size;
        }

        public a<Task> getTask() {
            return task;
        }

        @Required
        public AppVersion getVersion() {
            return version;
        }

        public QuickAppLaunchInfo setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public QuickAppLaunchInfo setParams(ObjectNode params) {
            this.params = a.b(params);
            return this;
        }

        @Required
        public QuickAppLaunchInfo setPkgName(String pkgName) {
            this.pkg_name = pkgName;
            return this;
        }

        @Required
        public QuickAppLaunchInfo setSize(int size) {
            this.size = size;
            return this;
        }

        public QuickAppLaunchInfo setTask(Task task) {
            this.task = a.b(task);
            return this;
        }

        @Required
        public QuickAppLaunchInfo setVersion(AppVersion version) {
            this.version = version;
            return this;
        }
    }

    /**
     * Three required ErrorDetail slots, one for each failure case named by the fields.
     * AndroidIntent holds an optional OnError.
     */
    public static class OnError {
        @Required private ErrorDetail version_too_low;
        @Required private ErrorDetail not_installed;
        @Required private ErrorDetail unknown;

        public OnError() {
        }

        /**
         * Argument order is version_too_low, not_installed, unknown; all three share the type
         * ErrorDetail, so a swap compiles unnoticed.
         */
        public OnError(ErrorDetail version_too_low, ErrorDetail not_installed, ErrorDetail unknown) {
            this.version_too_low = version_too_low;
            this.not_installed = not_installed;
            this.unknown = unknown;
        }

        @Required
        public ErrorDetail getNotInstalled() {
            return not_installed;
        }

        @Required
        public ErrorDetail getUnknown() {
            return unknown;
        }

        @Required
        public ErrorDetail getVersionTooLow() {
            return version_too_low;
        }

        @Required
        public OnError setNotInstalled(ErrorDetail not_installed) {
            this.not_installed = not_installed;
            return this;
        }

        @Required
        public OnError setUnknown(ErrorDetail unknown) {
            this.unknown = unknown;
            return this;
        }

        @Required
        public OnError setVersionTooLow(ErrorDetail version_too_low) {
            this.version_too_low = version_too_low;
            return this;
        }
    }

    /**
     * All five fields are required and none is optional. auto_play_len is a primitive int that
     * reads 0 after the no-arg constructor. Music holds a list of these as its group.
     */
    public static class MusicEntity {
        @Required private AudioProvider provider;
        @Required private int auto_play_len;
        @Required private List<AudioInfo> audio_items;
        @Required private AppEntity app;
        @Required private Image skill_icon;

        public MusicEntity() {
        }

        /**
         * Argument order is provider, auto_play_len, audio_items, app, skill_icon.
         */
        public MusicEntity(AudioProvider provider, int auto_play_len, List<AudioInfo> audio_items, AppEntity app,
                Image skill_icon) {
            this.provider = provider;
            this.auto_play_len = auto_play_len;
            this.audio_items = audio_items;
            this.app = app;
            this.skill_icon = skill_icon;
        }

        @Required
        public AppEntity getApp() {
            return app;
        }

        @Required
        public List<AudioInfo> getAudioItems() {
            return audio_items;
        }

        @Required
        public int getAutoPlayLen() {
            return auto_play_len;
        }

        @Required
        public AudioProvider getProvider() {
            return provider;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public MusicEntity setApp(AppEntity app) {
            this.app = app;
            return this;
        }

        @Required
        public MusicEntity setAudioItems(List<AudioInfo> audio_items) {
            this.audio_items = audio_items;
            return this;
        }

        @Required
        public MusicEntity setAutoPlayLen(int auto_play_len) {
            this.auto_play_len = auto_play_len;
            return this;
        }

        @Required
        public MusicEntity setProvider(AudioProvider provider) {
            this.provider = provider;
            return this;
        }

        @Required
        public MusicEntity setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    }

    /**
     * Instruction payload (name PersonSearchList). hits is a long here, while Videos and
     * PersonDisambiguation use int for their hit counts.
     */
    @NamespaceName(name = "PersonSearchList", namespace = "Template")
    public static class PersonSearchList implements InstructionPayload {
        @Required private SearchHitLevel hit_level;
        @Required private long hits;
        @Required private List<Cineaste> cineastes;

        public PersonSearchList() {
        }

        /**
         * Argument order is hit_level, hits, cineastes; hits is 0 after the no-arg constructor.
         */
        public PersonSearchList(SearchHitLevel hit_level, long hits, List<Cineaste> cineastes) {
            this.hit_level = hit_level;
            this.hits = hits;
            this.cineastes = cineastes;
        }

        @Required
        public List<Cineaste> getCineastes() {
            return cineastes;
        }

        @Required
        public SearchHitLevel getHitLevel() {
            return hit_level;
        }

        @Required
        public long getHits() {
            return hits;
        }

        @Required
        public PersonSearchList setCineastes(List<Cineaste> cineastes) {
            this.cineastes = cineastes;
            return this;
        }

        @Required
        public PersonSearchList setHitLevel(SearchHitLevel hit_level) {
            this.hit_level = hit_level;
            return this;
        }

        @Required
        public PersonSearchList setHits(long hits) {
            this.hits = hits;
            return this;
        }
    }

    /**
     * Instruction payload (name PersonDisambiguation): an int hit count and candidate Cineaste
     * entries, each paired with Video.VideoSearchTags through CineasteWithTag.
     */
    @NamespaceName(name = "PersonDisambiguation", namespace = "Template")
    public static class PersonDisambiguation implements InstructionPayload {
        /**
         * Kept apart from candidates.size(); for example, 2 candidates with hits 5 are stored as
         * given.
         */
        @Required private int hits;
        @Required private List<CineasteWithTag> candidates;

        public PersonDisambiguation() {
        }

        public PersonDisambiguation(int hits, List<CineasteWithTag> candidates) {
            this.hits = hits;
            this.candidates = candidates;
        }

        @Required
        public List<CineasteWithTag> getCandidates() {
            return candidates;
        }

        @Required
        public int getHits() {
            return hits;
        }

        @Required
        public PersonDisambiguation setCandidates(List<CineasteWithTag> candidates) {
            this.candidates = candidates;
            return this;
        }

        @Required
        public PersonDisambiguation setHits(int hits) {
            this.hits = hits;
            return this;
        }
    }

    /**
     * Instruction payload (name PersonDetail) carrying one required Cineaste.
     */
    @NamespaceName(name = "PersonDetail", namespace = "Template")
    public static class PersonDetail implements InstructionPayload {
        @Required private Cineaste cineaste;

        public PersonDetail() {
        }

        public PersonDetail(Cineaste cineaste) {
            this.cineaste = cineaste;
        }

        @Required
        public Cineaste getCineaste() {
            return cineaste;
        }

        @Required
        public PersonDetail setCineaste(Cineaste cineaste) {
            this.cineaste = cineaste;
            return this;
        }
    }

    /**
     * Instruction payload (name PlayerRecord): player, data and skill_icon are required;
     * recent_match, background and display are optional. recent_match reuses MatchSchedule, the
     * same type Match uses.
     */
    @NamespaceName(name = "PlayerRecord", namespace = "Template")
    public static class PlayerRecord implements InstructionPayload {
        private a<MatchSchedule> recent_match = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required private Player player;
        @Required private List<Common.PropItem> data;
        @Required private Image skill_icon;

        public PlayerRecord() {
        }

        /**
         * Argument order is player, data, skill_icon; the optional fields keep their a.c() start
         * values.
         */
        public PlayerRecord(Player player, List<Common.PropItem> data, Image skill_icon) {
            this.player = player;
            this.data = data;
            this.skill_icon = skill_icon;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        @Required
        public List<Common.PropItem> getData() {
            return data;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public Player getPlayer() {
            return player;
        }

        public a<MatchSchedule> getRecentMatch() {
            return recent_match;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public PlayerRecord setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        @Required
        public PlayerRecord setData(List<Common.PropItem> data) {
            this.data = data;
            return this;
        }

        public PlayerRecord setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        @Required
        public PlayerRecord setPlayer(Player player) {
            this.player = player;
            return this;
        }

        public PlayerRecord setRecentMatch(MatchSchedule recentMatch) {
            this.recent_match = a.b(recentMatch);
            return this;
        }

        @Required
        public PlayerRecord setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    }

    /**
     * name is required; introduction, photo and launcher are optional. PlayerRecord holds one
     * Player.
     */
    public static class Player {
        private a<String> introduction = a.c();
        private a<Image> photo = a.c();
        private a<Launcher> launcher = a.c();
        @Required private String name;

        public Player() {
        }

        public Player(String name) {
            this.name = name;
        }

        public a<String> getIntroduction() {
            return introduction;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getName() {
            return name;
        }

        public a<Image> getPhoto() {
            return photo;
        }

        public Player setIntroduction(String introduction) {
            this.introduction = a.b(introduction);
            return this;
        }

        public Player setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public Player setName(String name) {
            this.name = name;
            return this;
        }

        public Player setPhoto(Image photo) {
            this.photo = a.b(photo);
            return this;
        }
    }

    /**
     * album_id is the only required field; title, summary, cover and the list of TTSTextItem texts
     * are optional.
     */
    public static class PlayTTSItem {
        @Required private String album_id;
        private a<Title> title = a.c();
        private a<String> summary = a.c();
        private a<Image> cover = a.c();
        private a<List<TTSTextItem>> texts = a.c();

        public PlayTTSItem() {
        }

        /**
         * Sets album_id only; the four optional fields keep their a.c() start values.
         */
        public PlayTTSItem(String album_id) {
            this.album_id = album_id;
        }

        @Required
        public String getAlbumId() {
            return album_id;
        }

        public a<Image> getCover() {
            return cover;
        }

        public a<String> getSummary() {
            return summary;
        }

        public a<List<TTSTextItem>> getTexts() {
            return texts;
        }

        public a<Title> getTitle() {
            return title;
        }

        @Required
        public PlayTTSItem setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        public PlayTTSItem setCover(Image cover) {
            this.cover = a.b(cover);
            return this;
        }

        public PlayTTSItem setSummary(String summary) {
            this.summary = a.b(summary);
            return this;
        }

        public PlayTTSItem setTexts(List<TTSTextItem> texts) {
            this.texts = a.b(texts);
            return this;
        }

        public PlayTTSItem setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }
    }

    /**
     * Instruction payload (name PlayTTS): required items and skill_icon, with optional background
     * and display.
     */
    @NamespaceName(name = "PlayTTS", namespace = "Template")
    public static class PlayTTS implements InstructionPayload {
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required private List<PlayTTSItem> items;
        @Required private Image skill_icon;

        public PlayTTS() {
        }

        public PlayTTS(List<PlayTTSItem> items, Image skill_icon) {
            this.items = items;
            this.skill_icon = skill_icon;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<PlayTTSItem> getItems() {
            return items;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public PlayTTS setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public PlayTTS setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        @Required
        public PlayTTS setItems(List<PlayTTSItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public PlayTTS setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    }

    /**
     * A provider name with an optional logo; PlayInfoItem holds one as its optional provider.
     */
    public static class PlayInfoItemProvider {
        @Required private String name;
        private a<Image> logo = a.c();

        public PlayInfoItemProvider() {
        }

        public PlayInfoItemProvider(String name) {
            this.name = name;
        }

        public a<Image> getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return name;
        }

        public PlayInfoItemProvider setLogo(Image logo) {
            this.logo = a.b(logo);
            return this;
        }

        @Required
        public PlayInfoItemProvider setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * One playable entry: audio_id, controls and title are required, and there are nine optional
     * fields, among them a deprecated mv_id alongside mv_stream.
     */
    public static class PlayInfoItem {
        private a<Integer> duration_in_ms = a.c();
        private a<Image> cover = a.c();
        private a<PlayInfoItemProvider> provider = a.c();
        private a<String> text = a.c();
        private a<Common.AudioType> audio_type = a.c();
        private a<String> lyric_uri = a.c();
        @Deprecated private a<String> mv_id = a.c();
        private a<Launcher> launcher = a.c();
        private a<AudioPlayer.Stream> mv_stream = a.c();
        @Required private String audio_id;
        /**
         * A list of plain strings; no allowed set of control names is defined or checked in this
         * class.
         */
        @Required private List<String> controls;
        @Required private Title title;

        public PlayInfoItem() {
        }

        /**
         * Argument order is audio_id, controls, title.
         */
        public PlayInfoItem(String audio_id, List<String> controls, Title title) {
            this.audio_id = audio_id;
            this.controls = controls;
            this.title = title;
        }

        /**
         * 音频媒资ID
         */
        @Required
        public String getAudioId() {
            return audio_id;
        }

        public a<Common.AudioType> getAudioType() {
            return audio_type;
        }

        @Required
        public List<String> getControls() {
            return controls;
        }

        public a<Image> getCover() {
            return cover;
        }

        public a<Integer> getDurationInMs() {
            return duration_in_ms;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<String> getLyricUri() {
            return lyric_uri;
        }

        @Deprecated
        public a<String> getMvId() {
            return mv_id;
        }

        public a<AudioPlayer.Stream> getMvStream() {
            return mv_stream;
        }

        public a<PlayInfoItemProvider> getProvider() {
            return provider;
        }

        public a<String> getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        /**
         * 音频媒资ID
         */
        @Required
        public PlayInfoItem setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        public PlayInfoItem setAudioType(Common.AudioType audio_type) {
            this.audio_type = a.b(audio_type);
            return this;
        }

        @Required
        public PlayInfoItem setControls(List<String> controls) {
            this.controls = controls;
            return this;
        }

        public PlayInfoItem setCover(Image cover) {
            this.cover = a.b(cover);
            return this;
        }

        public PlayInfoItem setDurationInMs(int duration_in_ms) {
            // Integer.valueOf gives the same boxed value that autoboxing gives in the other int
            // setters; the explicit call changes nothing.
            this.duration_in_ms = a.b(Integer.valueOf(duration_in_ms));
            return this;
        }

        public PlayInfoItem setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public PlayInfoItem setLyricUri(String lyric_uri) {
            this.lyric_uri = a.b(lyric_uri);
            return this;
        }

        @Deprecated
        public PlayInfoItem setMvId(String mv_id) {
            this.mv_id = a.b(mv_id);
            return this;
        }

        public PlayInfoItem setMvStream(AudioPlayer.Stream mv_stream) {
            this.mv_stream = a.b(mv_stream);
            return this;
        }

        public PlayInfoItem setProvider(PlayInfoItemProvider provider) {
            this.provider = a.b(provider);
            return this;
        }

        public PlayInfoItem setText(String text) {
            this.text = a.b(text);
            return this;
        }

        @Required
        public PlayInfoItem setTitle(Title title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Instruction payload (name PlayInfo). items is the only required field, and skill_icon is
     * optional here. display_control, display_type, play_behavior and type are further optional
     * settings with no link between them enforced here.
     */
    @NamespaceName(name = "PlayInfo", namespace = "Template")
    public static class PlayInfo implements InstructionPayload {
        private a<Image> skill_icon = a.c();
        private a<DisplayControl> display_control = a.c();
        private a<Launcher> launcher = a.c();
        private a<PlayInfoItemDisplayType> display_type = a.c();
        private a<AudioPlayer.PlayBehavior> play_behavior = a.c();
        /**
         * A PlayInfoType: UNKNOWN -1 is the default constant, then JOKE 0 up to TRANSLATION 6.
         */
        private a<PlayInfoType> type = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required private List<PlayInfoItem> items;

        public PlayInfo() {
        }

        /**
         * Sets items only; all eight optional fields keep their a.c() start values.
         */
        public PlayInfo(List<PlayInfoItem> items) {
            this.items = items;
        }

        public a<CustomBackground> getBackground() {
            return background;
        }

        public a<DisplayCommon> getDisplay() {
            return display;
        }

        public a<DisplayControl> getDisplayControl() {
            return display_control;
        }

        public a<PlayInfoItemDisplayType> getDisplayType() {
            return display_type;
        }

        @Required
        public List<PlayInfoItem> getItems() {
            return items;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public a<AudioPlayer.PlayBehavior> getPlayBehavior() {
            return play_behavior;
        }

        public a<Image> getSkillIcon() {
            return skill_icon;
        }

        public a<PlayInfoType> getType() {
            return type;
        }

        public PlayInfo setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public PlayInfo setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public PlayInfo setDisplayControl(DisplayControl display_control) {
            this.display_control = a.b(display_control);
            return this;
        }

        public PlayInfo setDisplayType(PlayInfoItemDisplayType display_type) {
            this.display_type = a.b(display_type);
            return this;
        }

        @Required
        public PlayInfo setItems(List<PlayInfoItem> items) {
            this.items = items;
            return this;
        }

        public PlayInfo setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public PlayInfo setPlayBehavior(AudioPlayer.PlayBehavior play_behavior) {
            this.play_behavior = a.b(play_behavior);
            return this;
        }

        public PlayInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = a.b(skill_icon);
            return this;
        }

        public PlayInfo setType(PlayInfoType type) {
            this.type = a.b(type);
            return this;
        }
    }

    /**
     * 比分与预测的关系
     */
    public static class PredictRate {
        /**
         * home_win and away_win are primitive doubles, so they read 0.0 after the no-arg
         * constructor, and draw is optional. Nothing checks that the values lie in a range or add
         * up to a total, so a home of 0.6 with an away of 0.6 is stored as given.
         */
        @Required
        private double home_win; // 主场胜率
        @Required
        private double away_win; // 客场胜率
        private a<Double> draw = a.c(); // 平局胜率

        public PredictRate() {
        }

        /**
         * Sets home then away; draw keeps its a.c() start value until setDraw runs.
         */
        public PredictRate(double home_win, double away_win) {
            this.home_win = home_win;
            this.away_win = away_win;
        }

        @Required
        public double getHomeWin() {
            return home_win;
        }

        @Required
        public PredictRate setHomeWin(double home_win) {
            this.home_win = home_win;
            return this;
        }

        public a<Double> getDraw() {
            return draw;
        }

        /**
         * The primitive double draw_rate is autoboxed to Double before a.b.
         */
        public PredictRate setDraw(double draw_rate) {
            this.draw = a.b(draw_rate);
            return this;
        }

        @Required
        public double getAwayWin() {
            return away_win;
        }

        @Required
        public PredictRate setAwayWin(double away_win) {
            this.away_win = away_win;
            return this;
        }
    }

    /**
     * Two optional settings, a duration and a DisplayControlType. There is no declared
     * constructor, so both come from their field initializers.
     */
    public static class DisplayControl {

        private a<Integer> duration = a.c();
        /**
         * A DisplayControlType: UNKNOWN -1 is the default, then DISAPPEAR_BY_TTS_FINISHED 0 and
         * DISAPPEAR_BY_FIRST_AUDIO_FINISHED 1.
         */
        private a<DisplayControlType> type = a.c();

        /**
         * The int is boxed into an a<Integer>. No range check is made, so zero or negative
         * durations pass through unchanged.
         */
        public DisplayControl setDuration(int duration) {
            this.duration = a.b(duration);
            return this;
        }

        public a<Integer> getDuration() {
            return this.duration;
        }

        public DisplayControl setType(DisplayControlType type) {
            this.type = a.b(type);
            return this;
        }

        public a<DisplayControlType> getType() {
            return this.type;
        }
    }

    /**
     * SONG_SEARCH (0) is the default constant, so an unknown query type read with the
     * default-value feature becomes SONG_SEARCH rather than OTHER (4).
     */
    public enum QueryType {
        @JsonEnumDefaultValue
        SONG_SEARCH(0),    // 歌名搜索
        SONG_RECOMMENDATION(1), // 歌曲推荐
        TAG_SEARCH(2), // 标签搜索
        ARTIST_SEARCH(3), // 歌手搜索
        OTHER(4);

        private int id;

        QueryType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * QABOT_COMPOSITION (0) is the default constant and POLEM_VERSE-style naming aside, POEM_VERSE
     * is 1; Lists.type holds this enum.
     */
    public enum ListsType {
        @JsonEnumDefaultValue
        QABOT_COMPOSITION(0),
        POEM_VERSE(1);

        private int id;

        ListsType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * Instruction payload (name MatchUp): a required list of Match and a required skill_icon. The
     * constructor takes data before skill_icon, the reverse of the field order.
     */
    @NamespaceName(name = "MatchUp", namespace = "Template")
    public static class MatchUp implements InstructionPayload {
        private a<DisplayCommon> display = a.c(); // 展示控制器
        private a<CustomBackground> background = a.c(); // 背景
        @Required
        private Image skill_icon; // 技能图标
        @Required
        private List<Match> data; // 比赛
    
        public MatchUp() {
        }
    
        public MatchUp(List<Match> data, Image skill_icon) {
            this.data = data;
            this.skill_icon = skill_icon;
        }
    
        public a<DisplayCommon> getDisplay() {
            return this.display;
        }
    
        public MatchUp setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }
    
        public a<CustomBackground> getBackground() {
            return this.background;
        }
    
        public MatchUp setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }
    
        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }
    
        @Required
        public MatchUp setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    
        @Required
        public List<Match> getData() {
            return data;
        }
    
        @Required
        public MatchUp setData(List<Match> data) {
            this.data = data;
            return this;
        }
    }
    
    /**
     * Two required Team entries plus optional status, score and launcher. score is a single
     * string, and nothing here splits or checks it.
     */
    public static class MatchSchedule {
        @Required
        private Team team1; // 主队信息
        private a<String> status = a.c(); // 比赛状态
        @Required
        private Team team2; // 客队信息
        private a<String> score = a.c(); // 比分
        private a<Launcher> launcher = a.c(); // 跳转参数
    
        public MatchSchedule() {
        }
    
        /**
         * Argument order is team1, team2; both are Team, so swapping them compiles.
         */
        public MatchSchedule(Team team1, Team team2) {
            this.team1 = team1;
            this.team2 = team2;
        }
    
        @Required
        public Team getTeam1() {
            return team1;
        }
    
        @Required
        public MatchSchedule setTeam1(Team team1) {
            this.team1 = team1;
            return this;
        }
    
        public a<String> getStatus() {
            return status;
        }
    
        public MatchSchedule setStatus(String status) {
            this.status = a.b(status);
            return this;
        }
    
        @Required
        public Team getTeam2() {
            return team2;
        }
    
        @Required
        public MatchSchedule setTeam2(Team team2) {
            this.team2 = team2;
            return this;
        }
    
        public a<String> getScore() {
            return score;
        }
    
        public MatchSchedule setScore(String score) {
            this.score = a.b(score);
            return this;
        }
    
        public a<Launcher> getLauncher() {
            return launcher;
        }
    
        public MatchSchedule setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }
    }
    
    /**
     * A match card: required title and schedule, with optional more_link, button_link and
     * predict_rate. button_link is a Button, which requires its own text and Launcher.
     */
    public static class Match {
        @Required
        private Title title; // 比赛标题
        @Required
        private MatchSchedule schedule; // 比赛信息
        private a<MoreLink> more_link = a.c(); // 赛事更多信息
        private a<Button> button_link = a.c(); // 赛事相关链接
        private a<PredictRate> predict_rate = a.c(); // 比分与预测的关系
    
        public Match() {
        }
    
        /**
         * Sets title and schedule; the three optional fields keep their a.c() start values.
         */
        public Match(Title title, MatchSchedule schedule) {
            this.title = title;
            this.schedule = schedule;
        }
    
        @Required
        public Title getTitle() {
            return title;
        }
    
        @Required
        public Match setTitle(Title title) {
            this.title = title;
            return this;
        }
    
        @Required
        public MatchSchedule getSchedule() {
            return schedule;
        }
    
        @Required
        public Match setSchedule(MatchSchedule schedule) {
            this.schedule = schedule;
            return this;
        }
    
        public a<MoreLink> getMoreLink() {
            return more_link;
        }
    
        public Match setMoreLink(MoreLink more_link) {
            this.more_link = a.b(more_link);
            return this;
        }
    
        public a<Button> getButtonLink() {
            return button_link;
        }
    
        public Match setButtonLink(Button button_link) {
            this.button_link = a.b(button_link);
            return this;
        }
    
        public a<PredictRate> getPredictRate() {
            return predict_rate;
        }
    
        public Match setPredictRate(PredictRate predict_rate) {
            this.predict_rate = a.b(predict_rate);
            return this;
        }
    }

    /**
     * Both text and launcher are required, and launcher is a plain Launcher held directly, not in
     * a. A Button made with the no-arg constructor has both null until they are set.
     */
    public static class Button {
        @Required
        private String text; // 按钮文字
        @Required
        private Launcher launcher; // 跳转信息

        public Button() {
        }

        /**
         * Sets text and launcher; no check rejects null for either.
         */
        public Button(String text, Launcher launcher) {
            this.text = text;
            this.launcher = launcher;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Button setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public Button setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }
    }


    /**
     * A target identified by a required name and an optional identifier. SwitchItem, SwitchPanel
     * and AdjustProgress each hold one as an optional target.
     */
    public static class LocalTarget {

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

    /**
     * Instruction payload (name Lists): required skill_icon and items, with optional title, type,
     * display, item_display_type, background and more. The constructor takes skill_icon before
     * items.
     */
    @NamespaceName(name = "Lists", namespace = "Template")
    public static class Lists implements InstructionPayload {
        @Required
        private Image skill_icon; // 技能图标
        private a<Title> title = a.c(); // 主标题
        private a<ListsType> type = a.c(); // 展示的列表类型
        private a<DisplayCommon> display = a.c(); // 展示控制器
        private a<ListsItemDisplayType> item_display_type = a.c(); // 摘要展示模式
        private a<CustomBackground> background = a.c(); // 小背景
        @Required
        private List<ListsItem> items; // 主要信息
        private a<ListsMoreItem> more = a.c(); // 更多信息
    
        public Lists() {
        }
    
        /**
         * The six optional fields keep their a.c() start values.
         */
        public Lists(Image skill_icon, List<ListsItem> items) {
            this.skill_icon = skill_icon;
            this.items = items;
        }
    
        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }
    
        @Required
        public Lists setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    
        public a<Title> getTitle() {
            return this.title;
        }
    
        public Lists setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }
    
        public a<ListsType> getType() {
            return this.type;
        }
    
        public Lists setType(ListsType type) {
            this.type = a.b(type);
            return this;
        }
    
        public a<DisplayCommon> getDisplay() {
            return this.display;
        }
    
        public Lists setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }
    
        public a<ListsItemDisplayType> getItemDisplayType() {
            return this.item_display_type;
        }
    
        public Lists setItemDisplayType(ListsItemDisplayType item_display_type) {
            this.item_display_type = a.b(item_display_type);
            return this;
        }
    
        public a<CustomBackground> getBackground() {
            return this.background;
        }
    
        public Lists setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }
    
        @Required
        public List<ListsItem> getItems() {
            return items;
        }
    
        @Required
        public Lists setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }
    
        public a<ListsMoreItem> getMore() {
            return this.more;
        }
    
        public Lists setMore(ListsMoreItem more) {
            this.more = a.b(more);
            return this;
        }
    }
    
    /**
     * Not a payload itself, yet it holds an optional list of Lists payloads as abstracts, so a
     * Lists object can be nested here as well as sent on its own.
     */
    public static class ListsDetail {
        @Required
        private Title title; // 主标题
        private a<Launcher> launcher = a.c(); // 跳转信息
        private a<List<Lists>> abstracts = a.c(); // 各注解信息
        @Required
        private Image skill_icon; // 技能图标
    
        public ListsDetail() {
        }
    
        /**
         * Takes title then skill_icon; launcher and abstracts keep their a.c() start values.
         */
        public ListsDetail(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }
    
        @Required
        public ListsDetail setTitle(Title title) {
            this.title = title;
            return this;
        }
    
        @Required
        public Title getTitle() {
            return this.title;
        }
    
        public a<Launcher> getLauncher() {
            return launcher;
        }
    
        public ListsDetail setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }
    
        public a<List<Lists>> getAbstracts() {
            return abstracts;
        }
    
        public ListsDetail setAbstracts(List<Lists> abstracts) {
            this.abstracts = a.b(abstracts);
            return this;
        }
    
        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }
    
        @Required
        public ListsDetail setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    }
    
    /**
     * An entry used by Lists, EmbeddedList and FullScreen. title, text and images are required,
     * with images required here but optional in ListsSubItem; sub_items adds one nested level of
     * ListsSubItem.
     */
    public static class ListsItem {
        @Required
        private Title title; // 关联名称
        @Required
        private String text; // 关联名简介
        private a<Launcher> launcher = a.c(); // 标题跳转
        @Required
        private List<Image> images; // 图片
        private a<Image> skill_icon = a.c(); // 技能图标
        private a<List<ListsSubItem>> sub_items = a.c(); // 子信息
    
        public ListsItem() {
        }
    
        /**
         * Argument order is title, text, images; the caller's images list is kept by reference.
         */
        public ListsItem(Title title, String text, List<Image> images) {
            this.title = title;
            this.text = text;
            this.images = images;
        }
    
        @Required
        public Title getTitle() {
            return title;
        }
    
        @Required
        public ListsItem setTitle(Title title) {
            this.title = title;
            return this;
        }
    
        @Required
        public String getText() {
            return text;
        }
    
        @Required
        public ListsItem setText(String text) {
            this.text = text;
            return this;
        }
    
        public a<Launcher> getLauncher() {
            return launcher;
        }
    
        public ListsItem setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }
    
        @Required
        public List<Image> getImages() {
            return images;
        }
    
        @Required
        public ListsItem setImages(List<Image> images) {
            this.images = images;
            return this;
        }
    
        public a<Image> getSkillIcon() {
            return skill_icon;
        }
    
        public ListsItem setSkillIcon(Image skill_icon) {
            this.skill_icon = a.b(skill_icon);
            return this;
        }
    
        public a<List<ListsSubItem>> getSubItems() {
            return sub_items;
        }
    
        public ListsItem setSubItems(List<ListsSubItem> sub_items) {
            this.sub_items = a.b(sub_items);
            return this;
        }
    }
    
    /**
     * The same fields as ListsItem except that images is optional and there is no sub_items, so
     * nesting stops after one level.
     */
    public static class ListsSubItem {
        @Required
        private Title title; // 标题
        @Required
        private String text; // 简介
        private a<Launcher> launcher = a.c(); // 标题跳转
        private a<List<Image>> images = a.c(); // 图片
        private a<Image> skill_icon = a.c(); // 技能图标
    
        public ListsSubItem() {
        }
    
        /**
         * Sets title and text only; images, launcher and skill_icon keep their a.c() start values.
         */
        public ListsSubItem(Title title, String text) {
            this.title = title;
            this.text = text;
        }
    
        @Required
        public Title getTitle() {
            return title;
        }
    
        @Required
        public ListsSubItem setTitle(Title title) {
            this.title = title;
            return this;
        }
    
        @Required
        public String getText() {
            return text;
        }
    
        @Required
        public ListsSubItem setText(String text) {
            this.text = text;
            return this;
        }
    
        public a<Launcher> getLauncher() {
            return launcher;
        }
    
        public ListsSubItem setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }
    
        public a<List<Image>> getImages() {
            return images;
        }
    
        public ListsSubItem setImages(List<Image> images) {
            this.images = a.b(images);
            return this;
        }
    
        public a<Image> getSkillIcon() {
            return skill_icon;
        }
    
        public ListsSubItem setSkillIcon(Image skill_icon) {
            this.skill_icon = a.b(skill_icon);
            return this;
        }
    }
    
    /**
     * A required Title and a required Launcher, the same shape as MoreLink; the two are separate
     * classes with no shared base.
     */
    public static class ListsMoreItem {
        @Required
        private Title title; // 标题
        @Required
        private Launcher launcher;
    
        public ListsMoreItem() {
        }
    
        public ListsMoreItem(Title title, Launcher launcher) {
            this.title = title;
            this.launcher = launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public ListsMoreItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public ListsMoreItem setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }
    }

    /**
     * Instruction payload (name Music). group, a list of MusicEntity, is its only required field;
     * loop_mode is a free string with no allowed values defined here.
     */
    @NamespaceName(name = "Music", namespace = "Template")
    public static class Music implements InstructionPayload {
        private a<Title> title = a.c(); // 标题
        @Required
        private List<MusicEntity> group;
        private a<QueryType> query_type = a.c(); // 查询方式
        private a<Launcher> launcher = a.c(); // 跳转参数
        private a<String> loop_mode = a.c(); // 播放方式
        private a<DisplayCommon> display = a.c(); // 展示控制器
        private a<CustomBackground> background = a.c(); // 小背景

        public Music() {
        }

        /**
         * Sets group only; the six optional fields keep their a.c() start values.
         */
        public Music(List<MusicEntity> group) {
            this.group = group;
        }

        public a<Title> getTitle() {
            return this.title;
        }

        public Music setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }

        @Required
        public List<MusicEntity> getGroup() {
            return group;
        }

        @Required
        public Music setGroup(List<MusicEntity> group) {
            this.group = group;
            return this;
        }

        public a<QueryType> getQueryType() {
            return this.query_type;
        }

        public Music setQueryType(QueryType query_type) {
            this.query_type = a.b(query_type);
            return this;
        }

        public a<Launcher> getLauncher() {
            return launcher;
        }

        public Music setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public a<String> getLoopMode() {
            return loop_mode;
        }

        public Music setLoopMode(String loop_mode) {
            this.loop_mode = a.b(loop_mode);
            return this;
        }

        public a<DisplayCommon> getDisplay() {
            return this.display;
        }

        public Music setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public a<CustomBackground> getBackground() {
            return this.background;
        }

        public Music setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }
    }

    /**
     * Instruction payload (name Memo): title, skill_icon and items are required; the constructor
     * takes them in that order.
     */
    @NamespaceName(name = "Memo", namespace = "Template")
    public static class Memo implements InstructionPayload {
        @Required
        private Title title; // 标题
        @Required
        private Image skill_icon; // 技能图标
        @Required
        private List<MemoItem> items; // 信息列表
        private a<DisplayCommon> display = a.c(); // 展示控制器
        private a<CustomBackground> background = a.c(); // 小背景

        public Memo() {
        }

        public Memo(Title title, Image skill_icon, List<MemoItem> items) {
            this.title = title;
            this.skill_icon = skill_icon;
            this.items = items;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public Memo setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public Memo setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public List<MemoItem> getItems() {
            return items;
        }

        @Required
        public Memo setItems(List<MemoItem> items) {
            this.items = items;
            return this;
        }

        public a<DisplayCommon> getDisplay() {
            return this.display;
        }

        public Memo setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public a<CustomBackground> getBackground() {
            return this.background;
        }

        public Memo setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }
    }

    /**
     * text and item_id are required. create_time is a Long filled from a primitive long in
     * setCreateTime, with no unit fixed in this class.
     */
    public static class MemoItem {
        @Required
        private String text; // 提醒内容
        @Required
        private String item_id; // 待办标识
        private a<Long> create_time = a.c(); // 创建时间
        private a<Image> image = a.c(); // 图片
        private a<AudioPlayer.Stream> audio = a.c(); // 音频内容

        public MemoItem() {
        }

        /**
         * Takes item_id first, then text, the reverse of the field order; both are String, so a
         * swap compiles unnoticed.
         */
        public MemoItem(String item_id, String text) {
            this.item_id = item_id;
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public MemoItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public String getItemId() {
            return item_id;
        }

        @Required
        public MemoItem setItemId(String item_id) {
            this.item_id = item_id;
            return this;
        }

        public a<Long> getCreateTime() {
            return create_time;
        }

        public MemoItem setCreateTime(long create_time) {
            this.create_time = a.b(create_time);
            return this;
        }

        public a<Image> getImage() {
            return image;
        }

        public MemoItem setImage(Image image) {
            this.image = a.b(image);
            return this;
        }

        public a<AudioPlayer.Stream> getAudio() {
            return audio;
        }

        public MemoItem setAudio(AudioPlayer.Stream audio) {
            this.audio = a.b(audio);
            return this;
        }
    }

    /**
     * A required Title and a required Launcher; Match holds one as its optional more_link.
     */
    public static class MoreLink {
        @Required
        private Title title; // 标题
        @Required
        private Launcher launcher; // 跳转信息

        public MoreLink() {
        }

        public MoreLink(Title title, Launcher launcher) {
            this.title = title;
            this.launcher = launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public MoreLink setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public MoreLink setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }
    }

    /**
     * Used by H5Page and H5RefreshCard as their required param_type.
     */
    public enum H5ParamType {
        /**
         * UNKNOWN carries the annotation JsonEnumDefaultValue and is the only constant with a negative id, -1. The
         * others count up from 0: TRANSLATION is 0, DICTIONARIES 1 and TRANSLATION_V2 2.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 翻译模式
         */
        TRANSLATION(0),
        /**
         * 词典模式
         */
        DICTIONARIES(1),

        TRANSLATION_V2(2),;

        private int id;

        private H5ParamType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * The required load_type of H5Page: URL 0 or DATA 1.
     */
    public enum H5PageLoadType {
        /**
         * URL, with id 0, carries the same annotation JsonEnumDefaultValue that UNKNOWN carries in H5ParamType.
         */
        @JsonEnumDefaultValue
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
     * Only one constant, COMPOSITION (0), which is also the default, so any value read with the
     * default-value feature ends up as COMPOSITION.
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
     * Instruction payload (name General): title, text, skill_icon and images are required;
     * launcher, abstracts, type, background, display and ui_type are optional. Its required part
     * matches WikiDetail's title, text and skill_icon plus a list of images.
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
        /**
         * A GeneralDisplayType: UNKNOWN -1 is the default, then BILLBOARD 0, MULTI_IMAGE_1 1 and
         * MULTI_IMAGE_2 2; WikiDetail uses the same enum.
         */
        private a<GeneralDisplayType> type = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        private a<GeneralUIType> ui_type = a.c();

        public General() {
        }

        /**
         * Argument order is title, text, skill_icon, images; the six optional fields keep their
         * a.c() start values.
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
     * Instruction payload (name General2) built from RichText instead of Title and plain strings;
     * main_title, sub_titles, texts and skill_icon are all required.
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

        /**
         * Argument order is main_title, sub_titles, texts, skill_icon; both lists are kept by
         * reference.
         */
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
     * Instruction payload (name H5Page) with six required fields set by its constructor and
     * optional load_url, load_html and display. Nothing here ties load_url or load_html to
     * load_type, so a page with load_type URL and only load_html set is stored as given.
     */
    @NamespaceName(name = "H5Page", namespace = "Template")
    public static class H5Page implements InstructionPayload {

        private a<String> load_url = a.c();
        private a<String> load_html = a.c();
        private a<DisplayCommon> display = a.c();
        @Required
        private H5PageLoadType load_type;
        /**
         * A primitive int, 0 after the no-arg constructor; no minimum is checked.
         */
        @Required
        private int timeout_in_milli;
        @Required
        private ErrorDetail error_prompt;
        @Required
        private Image skill_icon;
        /**
         * A required ObjectNode kept by reference, so later changes to the node show through
         * getParam.
         */
        @Required
        private ObjectNode param;
        @Required
        private H5ParamType param_type;

        public H5Page() {
        }

        /**
         * Argument order is load_type, timeout_in_milli, error_prompt, skill_icon, param,
         * param_type; load_url, load_html and display keep their a.c() start values.
         */
        public H5Page(H5PageLoadType load_type, int timeout_in_milli,
                      ErrorDetail error_prompt, Image skill_icon, ObjectNode param,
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
        public ObjectNode getParam() {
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
        public H5Page setParam(ObjectNode param) {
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
     * Instruction payload (name H5RefreshCard) with just param_type and param, the same pair that
     * H5Page carries.
     */
    @NamespaceName(name = "H5RefreshCard", namespace = "Template")
    public static class H5RefreshCard implements InstructionPayload {

        @Required
        private H5ParamType param_type;
        @Required
        private ObjectNode param;

        public H5RefreshCard() {
        }

        /**
         * Takes param_type first, then param; the ObjectNode is stored by reference.
         */
        public H5RefreshCard(H5ParamType param_type, ObjectNode param) {
            this.param_type = param_type;
            this.param = param;
        }

        @Required
        public ObjectNode getParam() {
            return param;
        }

        @Required
        public H5ParamType getParamType() {
            return param_type;
        }

        @Required
        public H5RefreshCard setParam(ObjectNode param) {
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
     * One image URL with optional metadata, of which only url is required. width and height are
     * Integers while size is a String, and none of them is derived from the others here.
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

        /**
         * Sets url only; the eight optional fields keep their a.c() start values.
         */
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

        public a<Boolean> isAuthentication() {
            return authentication;
        }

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
         * Integer.valueOf has the same effect as the autoboxing used by setWidth and setHeight.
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
     * Instruction payload (name ImageCard): a required Image and an optional Title.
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
     * A list of ListsItem laid out in a direction, both required, with optional title and
     * launcher. WikiDetail holds two of these, relationShip and news.
     */
    public static class EmbeddedList {

        @Required
        private List<ListsItem> items;
        /**
         * A DirectionDef: UNKNOWN -1 is the default, VERTICAL 0, HORIZONTAL 1.
         */
        @Required
        private DirectionDef direction;
        private a<Title> title = a.c();
        private a<Launcher> launcher = a.c();

        public EmbeddedList() {
        }

        /**
         * Takes items then direction; title and launcher keep their a.c() start values.
         */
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
     * A required description with an optional audio_url. OnError and H5Page hold these.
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

    /**
     * Wraps a single required id string; AudioInfo holds one as its optional entity_info.
     */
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
     * The prompt, like and unlike texts are required; the response to each choice is optional.
     * DisplayCommon holds an optional Feedback.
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

        /**
         * Argument order is prompt_text, like_text, unlike_text, all String.
         */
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
     * prompt, like and dislike_response are required while dislike and like_response are optional,
     * a different required set from Feedback's. Attachment holds one as its optional feedback.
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

        /**
         * Argument order is prompt, like, dislike_response, all String, so a swap compiles
         * unnoticed.
         */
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
     * All six ways to launch are optional and independent: url, intent, quick_app, next_request,
     * general_quick_app and instructions can be set together, and this class never picks one or
     * checks that at least one is set. There is no declared constructor.
     */
    public static class Launcher {

        private a<String> url = a.c();
        private a<AndroidIntent> intent = a.c();
        private a<QuickAppLaunchInfo> quick_app = a.c();
        private a<Nlp.InvokeNlpRequest> next_request = a.c();
        private a<Common.GeneralQuickAppInfo> general_quick_app = a.c();
        /**
         * Holds a Jackson ArrayNode whose elements are neither typed nor checked here.
         */
        private a<ArrayNode> instructions = a.c();

        public a<Common.GeneralQuickAppInfo> getGeneralQuickApp() {
            return general_quick_app;
        }

        public a<ArrayNode> getInstructions() {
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

        public Launcher setInstructions(ArrayNode instructions) {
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
    /**
     * type and colors are required; gradient_orientation is optional. Nothing here checks that the
     * number of colours suits the type, so a single colour with GRADIENT is stored as given.
     */
    public static class BackgroundColor {

        @Required
        private BackgroundColorType type;
        /**
         * A list of Integer values kept by reference; no colour encoding is checked here.
         */
        @Required
        private List<Integer> colors;
        private a<GradientOrientationType> gradient_orientation = a.c();

        public BackgroundColor() {

        }

        /**
         * Argument order is type, colors; gradient_orientation keeps its a.c() start value.
         */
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
         * a.b is used rather than a nullable wrapper, so passing null here depends on how
         * a.b treats a null argument (it rejects it).
         */
        public BackgroundColor setGradientOrientation(GradientOrientationType gradient_orientation) {
            this.gradient_orientation = a.b(gradient_orientation);
            return this;
        }

        public a<GradientOrientationType> getGradientOrientation() {
            return gradient_orientation;
        }
    }

    /**
     * TOPRIGHT_BOTTOMLEFT (0) is the default constant, so with the default-value feature an
     * unknown orientation becomes that diagonal rather than TOP_BOTTOM or LEFT_RIGHT.
     */
    public enum GradientOrientationType {

        @JsonEnumDefaultValue
        TOPRIGHT_BOTTOMLEFT (0),
        TOPLEFT_BOTTOMRIGHT (1),
        TOP_BOTTOM (2),
        LEFT_RIGHT (3);
        ;

        private int id;

        GradientOrientationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * SMALL (0) is the default constant and FULL is 1; DisplayCommon holds this enum.
     */
    public enum DisplayMode {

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

    /**
     * Used only through DisplayControl.type; the ids here are UNKNOWN -1, then 0 and 1.
     */
    public enum DisplayControlType {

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

    /**
     * GRADIENT (0) is the default constant and PURE is 1; BackgroundColor requires one.
     */
    public enum BackgroundColorType {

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
     * Instruction payload (name DynamicDialogFlow) with only a required skill_icon and an optional
     * title.
     */
    @NamespaceName(name = "DynamicDialogFlow", namespace = "Template")
    public static class DynamicDialogFlow implements InstructionPayload {

        private a<Title> title = a.c();
        @Required
        private Image skill_icon;

        public DynamicDialogFlow() {

        }

        public DynamicDialogFlow(Image skill_icon) {

            this.skill_icon = skill_icon;
        }

        public DynamicDialogFlow setTitle(Title title) {
            this.title = a.b(title);
            return this;
        }

        public a<Title> getTitle() {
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
     * Instruction payload (name DeviceList): items and show_index are required, and show_index is
     * a primitive boolean that reads false after the no-arg constructor. skill_icon is optional
     * here.
     */
    @NamespaceName(name = "DeviceList", namespace = "Template")
    public static class DeviceList implements InstructionPayload {

        @Required
        private List<DeviceItem> items;
        private a<CustomBackground> background = a.c();
        private a<Image> skill_icon = a.c();
        @Required
        private boolean show_index;
        private a<DisplayCommon> display = a.c();

        public DeviceList() {

        }

        /**
         * Takes items then show_index; background, skill_icon and display keep their a.c() start
         * values.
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
            this.background = a.b(background);
            return this;
        }

        public a<CustomBackground> getBackground() {
            return this.background;
        }

        public DeviceList setSkillIcon(Image skill_icon) {
            this.skill_icon = a.b(skill_icon);
            return this;
        }

        public a<Image> getSkillIcon() {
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
            this.display = a.b(display);
            return this;
        }

        public a<DisplayCommon> getDisplay() {
            return this.display;
        }
    }

    /**
     * title is required; images, launcher and info are optional, with info holding a DeviceInfoV1.
     */
    public static class DeviceItem {

        private a<List<Image>> images = a.c();
        @Required
        private Title title;
        private a<Launcher> launcher = a.c();
        private a<DeviceInfoV1> info = a.c();

        public DeviceItem() {

        }

        public DeviceItem(Title title) {

            this.title = title;
        }

        public DeviceItem setImages(List<Image> images) {
            this.images = a.b(images);
            return this;
        }

        public a<List<Image>> getImages() {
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
            this.launcher = a.b(launcher);
            return this;
        }

        public a<Launcher> getLauncher() {
            return this.launcher;
        }

        public DeviceItem setInfo(DeviceInfoV1 info) {
            this.info = a.b(info);
            return this;
        }

        public a<DeviceInfoV1> getInfo() {
            return this.info;
        }
    }

    /**
     * device_id and category are required and room is optional; the constructor takes device_id
     * first, then category.
     */
    public static class DeviceInfoV1 {

        @Required
        private String device_id;
        @Required
        private String category;
        private a<String> room = a.c();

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
            this.room = a.b(room);
            return this;
        }

        public a<String> getRoom() {
            return this.room;
        }
    }

    /**
     * Event payload (name Details) holding only a required id.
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

    /**
     * Instruction payload (name ConfirmCancelBox): required text with an optional Launcher for
     * each of confirm and cancel; either or both may be left unset.
     */
    @NamespaceName(name = "ConfirmCancelBox", namespace = "Template")
    public static class ConfirmCancelBox implements InstructionPayload {

        @Required
        private String text;
        private a<Launcher> confirm = a.c();
        private a<Launcher> cancel = a.c();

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
            this.confirm = a.b(confirm);
            return this;
        }

        public a<Launcher> getConfirm() {
            return this.confirm;
        }

        public ConfirmCancelBox setCancel(Launcher cancel) {
            this.cancel = a.b(cancel);
            return this;
        }

        public a<Launcher> getCancel() {
            return this.cancel;
        }
    }

    /**
     * A required list of Image with an optional Launcher; WikiDetail holds one as its images
     * field.
     */
    public static class ClickAlbum {

        @Required
        private List<Image> images;
        private a<Launcher> launcher = a.c();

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
            this.launcher = a.b(launcher);
            return this;
        }

        public a<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    /**
     * Pairs one Cineaste with its list of Video.VideoSearchTags; both are required.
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
     * name, id and avatar are required; meta_id is optional and kept apart from id.
     */
    public static class Cineaste {

        @Required
        private String name;
        @Required
        private String id;
        @Required
        private Image avatar;
        private a<String> meta_id = a.c();

        public Cineaste() {

        }

        /**
         * Argument order is name, id, avatar; name and id are both String.
         */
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
            this.meta_id = a.b(meta_id);
            return this;
        }

        public a<String> getMetaId() {
            return this.meta_id;
        }
    }

    /**
     * Instruction payload (name BuslineInfo): required lines of Maps.Busline, bus_name and
     * current_station. current_station is a plain string and is not matched against the lines
     * here.
     */
    @NamespaceName(name = "BuslineInfo", namespace = "Template")
    public static class BuslineInfo implements InstructionPayload {

        @Required
        private List<Maps.Busline> lines;
        @Required
        private String bus_name;
        @Required
        private String current_station;
        private a<Image> skill_icon = a.c();
        private a<DisplayCommon> display = a.c();

        public BuslineInfo() {

        }

        /**
         * Argument order is lines, bus_name, current_station; skill_icon and display keep their
         * a.c() start values.
         */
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
            this.skill_icon = a.b(skill_icon);
            return this;
        }

        public a<Image> getSkillIcon() {
            return this.skill_icon;
        }

        public BuslineInfo setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public a<DisplayCommon> getDisplay() {
            return this.display;
        }
    }

    /**
     * A provider with required name and logo and an optional launcher; MusicEntity holds one.
     */
    public static class AudioProvider {

        @Required
        private String name;
        @Required
        private Image logo;
        private a<Launcher> launcher = a.c();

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
            this.launcher = a.b(launcher);
            return this;
        }

        public a<Launcher> getLauncher() {
            return this.launcher;
        }
    }

    /**
     * Track data with eight required fields, all set by the long constructor in the order
     * audio_id, audio_name, artist_name, artist_id, album_name, album_id, cover, controls.
     * artist_id is an int while audio_id and album_id are strings.
     */
    public static class AudioInfo {

        @Required
        private String audio_id;
        @Required
        private String audio_name;
        @Required
        private String artist_name;
        /**
         * A primitive int, 0 after the no-arg constructor.
         */
        @Required
        private int artist_id;
        @Required
        private String album_name;
        @Required
        private String album_id;
        @Required
        private Image cover;
        @Required
        private List<String> controls;
        private a<String> lyric_url = a.c();
        private a<Launcher> launcher = a.c();
        private a<Boolean> is_vip = a.c();
        private a<Boolean> is_original = a.c();
        private a<EntityInfo> entity_info = a.c();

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
            this.lyric_url = a.b(lyric_url);
            return this;
        }

        public a<String> getLyricUrl() {
            return this.lyric_url;
        }

        public AudioInfo setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        public a<Launcher> getLauncher() {
            return this.launcher;
        }

        /**
         * Takes a primitive boolean, so a boxed true or false reaches a.b.
         */
        public AudioInfo setIsVip(boolean is_vip) {
            this.is_vip = a.b(is_vip);
            return this;
        }

        /**
         * Returns a<Boolean> despite the is-prefix, so callers must unwrap it and handle
         * the empty case.
         */
        public a<Boolean> isVip() {
            return this.is_vip;
        }

        public AudioInfo setIsOriginal(boolean is_original) {
            this.is_original = a.b(is_original);
            return this;
        }

        /**
         * Returns a<Boolean> like isVip, not a boolean.
         */
        public a<Boolean> isOriginal() {
            return this.is_original;
        }

        public AudioInfo setEntityInfo(EntityInfo entity_info) {
            this.entity_info = a.b(entity_info);
            return this;
        }

        public a<EntityInfo> getEntityInfo() {
            return this.entity_info;
        }
    }

    /**
     * Instruction payload (name Attachment): required type and id, with an optional
     * FeedbackAttachment. The constructor takes id before type, although type is declared first.
     */
    @NamespaceName(name = "Attachment", namespace = "Template")
    public static class Attachment implements InstructionPayload {

        /**
         * AttachmentType has the single constant FEEDBACK (0), which is also the default.
         */
        @Required
        private AttachmentType type;
        @Required
        private String id;
        private a<FeedbackAttachment> feedback = a.c();

        public Attachment() {

        }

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
            this.feedback = a.b(feedback);
            return this;
        }

        public a<FeedbackAttachment> getFeedback() {
            return this.feedback;
        }
    }

    /**
     * Instruction payload (name Application): required skill_icon and apps, with background,
     * display and recommend_apps optional. Both constructors assign the three optional holders
     * themselves instead of chaining, so a new optional field has to be initialised in each.
     */
    @NamespaceName(name = "Application", namespace = "Template")
    public static class Application implements InstructionPayload {

        private a<CustomBackground> background;

        @Required
        private Image skill_icon;

        @Required
        private List<AppEntity> apps;

        private a<DisplayCommon> display;

        /**
         * Holds a separate list of AppEntity; nothing keeps it from sharing entries with apps.
         */
        private a<List<AppEntity>> recommend_apps;

        public Application() {
            this.background = a.c();
            this.display = a.c();
            this.recommend_apps = a.c();
        }

        /**
         * Repeats the three a.c() assignments of the no-arg constructor, then sets skill_icon and
         * apps.
         */
        public Application(Image skill_icon,
                List<AppEntity> apps) {
            this.background = a.c();
            this.display = a.c();
            this.recommend_apps = a.c();
            this.skill_icon = skill_icon;
            this.apps = apps;
        }

        @Required
        public List<AppEntity> getApps() {
            return this.apps;
        }

        public a<CustomBackground> getBackground() {
            return this.background;
        }

        public a<DisplayCommon> getDisplay() {
            return this.display;
        }

        public a<List<AppEntity>> getRecommendApps() {
            return this.recommend_apps;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        @Required
        public Application setApps(List<AppEntity> apps) {
            this.apps = apps;
            return this;
        }

        public Application setBackground(CustomBackground background) {
            this.background = a.b(background);
            return this;
        }

        public Application setDisplay(DisplayCommon display) {
            this.display = a.b(display);
            return this;
        }

        public Application setRecommendApps(List<AppEntity> recommend_apps) {
            this.recommend_apps = a.b(recommend_apps);
            return this;
        }

        @Required
        public Application setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }
    }

    /**
     * min and latest are primitive ints, both 0 after the no-arg constructor. Nothing checks min
     * <= latest, so AppVersion(5, 3) keeps both values.
     */
    public static class AppVersion {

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
     * An AndroidApp plus its AppControl, both required, with optional AppAds. Both constructors
     * set ads to a.c() themselves.
     */
    public static class AppEntity {

        private a<AppAds> ads;

        @Required
        private AndroidApp app;

        @Required
        private AppControl control;

        public AppEntity() {
            this.ads = a.c();
        }

        public AppEntity(AndroidApp app, AppControl control) {
            this.ads = a.c();
            this.app = app;
            this.control = control;
        }

        public a<AppAds> getAds() {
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
            this.ads = a.b(ads);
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
     * type and name are required strings with no allowed values defined here. launcher, app_sign
     * and nonce are optional and are assigned a.c() in both constructors.
     */
    public static class AppControl {

        @Required
        private String type;

        @Required
        private String name;

        private a<Launcher> launcher;

        private a<String> app_sign;

        private a<String> nonce;

        public AppControl() {
            this.launcher = a.c();
            this.app_sign = a.c();
            this.nonce = a.c();
        }

        /**
         * Takes type then name, both String, after creating the three optional holders.
         */
        public AppControl(String type, String name) {
            this.launcher = a.c();
            this.app_sign = a.c();
            this.nonce = a.c();
            this.type = type;
            this.name = name;
        }

        public a<String> getAppSign() {
            return this.app_sign;
        }

        public a<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public a<String> getNonce() {
            return this.nonce;
        }

        @Required
        public String getType() {
            return this.type;
        }

        public AppControl setAppSign(String app_sign) {
            this.app_sign = a.b(app_sign);
            return this;
        }

        public AppControl setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public AppControl setName(String name) {
            this.name = name;
            return this;
        }

        public AppControl setNonce(String nonce) {
            this.nonce = a.b(nonce);
            return this;
        }

        @Required
        public AppControl setType(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * with_ads and ext_apk_channel are required, together with seven required URL lists; ex,
     * app_ref, landing_page_url and float_card_url are optional. The no-arg constructor leaves all
     * seven lists null and with_ads false.
     */
    public static class AppAds {

        private a<String> ex;

        /**
         * A primitive boolean that does not depend on the lists; an AppAds with with_ads false can
         * still hold monitor URLs.
         */
        @Required
        private boolean with_ads;

        private a<String> app_ref;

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

        private a<String> landing_page_url;

        private a<String> float_card_url;

        public AppAds() {
            this.ex = a.c();
            this.app_ref = a.c();
            this.landing_page_url = a.c();
            this.float_card_url = a.c();
        }

        /**
         * Nine arguments, seven of them List<String>, so swapping two lists compiles without
         * error. The list order is view, click, launch, start download, finish download, start
         * install, finish install.
         */
        public AppAds(boolean with_ads, String ext_apk_channel, List<String> view_monitor_urls,
                List<String> click_monitor_urls, List<String> launch_monitor_urls,
                List<String> start_download_monitor_urls,
                List<String> finish_download_monitor_urls,
                List<String> start_install_monitor_urls,
                List<String> finish_install_monitor_urls) {
            this.ex = a.c();
            this.app_ref = a.c();
            this.landing_page_url = a.c();
            this.float_card_url = a.c();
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

        public a<String> getAppRef() {
            return this.app_ref;
        }

        @Required
        public List<String> getClickMonitorUrls() {
            return this.click_monitor_urls;
        }

        public a<String> getEx() {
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

        public a<String> getFloatCardUrl() {
            return this.float_card_url;
        }

        public a<String> getLandingPageUrl() {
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
            this.app_ref = a.b(app_ref);
            return this;
        }

        @Required
        public AppAds setClickMonitorUrls(List<String> click_monitor_urls) {
            this.click_monitor_urls = click_monitor_urls;
            return this;
        }

        public AppAds setEx(String ex) {
            this.ex = a.b(ex);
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
            this.float_card_url = a.b(float_card_url);
            return this;
        }

        public AppAds setLandingPageUrl(String landing_page_url) {
            this.landing_page_url = a.b(landing_page_url);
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
     * key_code is a primitive int, 0 after the no-arg constructor; description and task are
     * optional and are assigned in both constructors.
     */
    public static class AndroidKeyCode {

        @Required
        private int key_code;

        private a<String> description;

        private a<Task> task;

        public AndroidKeyCode() {
            this.description = a.c();
            this.task = a.c();
        }

        /**
         * Creates description and task, then sets key_code; no range check is made on the code.
         */
        public AndroidKeyCode(int key_code) {
            this.description = a.c();
            this.task = a.c();
            this.key_code = key_code;
        }

        public a<String> getDescription() {
            return this.description;
        }

        @Required
        public int getKeyCode() {
            return this.key_code;
        }

        public a<Task> getTask() {
            return this.task;
        }

        public AndroidKeyCode setDescription(String description) {
            this.description = a.b(description);
            return this;
        }

        @Required
        public AndroidKeyCode setKeyCode(int key_code) {
            this.key_code = key_code;
            return this;
        }

        public AndroidKeyCode setTask(Task task) {
            this.task = a.b(task);
            return this;
        }
    }

    /**
     * type, pkg_name and uri are required; six optional fields are assigned a.c() in both
     * constructors. The three-argument constructor takes them in the order type, pkg_name, uri.
     */
    public static class AndroidIntent {

        @Required
        private String type;

        @Required
        private String pkg_name;

        @Required
        private String uri;

        private a<String> permission;

        private a<OnError> on_error;

        /**
         * An Integer filled from setMinVersion(int); nothing here compares it with AppVersion or
         * with any other version value.
         */
        private a<Integer> min_version;

        private a<ObjectNode> params;

        private a<Task> task;

        private a<CustomBackground> background;

        public AndroidIntent() {
            this.permission = a.c();
            this.on_error = a.c();
            this.min_version = a.c();
            this.params = a.c();
            this.task = a.c();
            this.background = a.c();
        }

        /**
         * All three arguments are String, so their order must match type, pkg_name, uri.
         */
        public AndroidIntent(String type, String pkg_name, String uri) {
            this.permission = a.c();
            this.on_error = a.c();
            this.min_version = a.c();
            this.params = a.c();
            this.task = a.c();
            this.background = a.c();
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }

        public a<CustomBackground> getBackground() {
            return this.background;
        }

        public a<Integer> getMinVersion() {
            return this.min_version;
        }

        public a<OnError> getOnError() {
            return this.on_error;
        }

        public a<ObjectNode> getParams() {
            return this.params;
        }

        public a<String> getPermission() {
            return this.permission;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        public a<Task> getTask() {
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
            this.background = a.b(background);
            return this;
        }

        public AndroidIntent setMinVersion(int min_version) {
            this.min_version = a.b(min_version);
            return this;
        }

        public AndroidIntent setOnError(OnError on_error) {
            this.on_error = a.b(on_error);
            return this;
        }

        public AndroidIntent setParams(ObjectNode params) {
            this.params = a.b(params);
            return this;
        }

        public AndroidIntent setPermission(String permission) {
            this.permission = a.b(permission);
            return this;
        }

        @Required
        public AndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        public AndroidIntent setTask(Task task) {
            this.task = a.b(task);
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
     * name, pkg_name and icon are required; slogan, tag, rating_score, apk_size and version are
     * optional. The constructor order is name, pkg_name, icon.
     */
    public static class AndroidApp {

        @Required
        private String name;

        private a<String> slogan;

        @Required
        private String pkg_name;

        @Required
        private Image icon;

        private a<String> tag;

        /**
         * rating_score is a Float from a primitive float and apk_size an Integer from a primitive
         * int; no unit or range is fixed here.
         */
        private a<Float> rating_score;

        private a<Integer> apk_size;

        private a<AppVersion> version;

        public AndroidApp() {
            this.slogan = a.c();
            this.tag = a.c();
            this.rating_score = a.c();
            this.apk_size = a.c();
            this.version = a.c();
        }

        public AndroidApp(String name, String pkg_name, Image icon) {
            this.slogan = a.c();
            this.tag = a.c();
            this.rating_score = a.c();
            this.apk_size = a.c();
            this.version = a.c();
            this.name = name;
            this.pkg_name = pkg_name;
            this.icon = icon;
        }

        public a<Integer> getApkSize() {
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

        public a<Float> getRatingScore() {
            return this.rating_score;
        }

        public a<String> getSlogan() {
            return this.slogan;
        }

        public a<String> getTag() {
            return this.tag;
        }

        public a<AppVersion> getVersion() {
            return this.version;
        }

        public AndroidApp setApkSize(int apk_size) {
            this.apk_size = a.b(apk_size);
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

        public AndroidApp setRatingScore(float rating_score) {
            this.rating_score = a.b(rating_score);
            return this;
        }

        public AndroidApp setSlogan(String slogan) {
            this.slogan = a.b(slogan);
            return this;
        }

        public AndroidApp setTag(String tag) {
            this.tag = a.b(tag);
            return this;
        }

        public AndroidApp setVersion(AppVersion version) {
            this.version = a.b(version);
            return this;
        }
    }

    /**
     * A poem record with five required fields and an optional meaning. The constructor takes name,
     * authors, verse, audio_id, dynasty and sets meaning to a.c() itself.
     */
    public static class AncientPoemData {

        @Required
        private String name;

        @Required
        private List<String> authors;

        @Required
        private String verse;

        private a<String> meaning;

        @Required
        private String audio_id;

        @Required
        private String dynasty;

        public AncientPoemData() {
            this.meaning = a.c();
        }

        public AncientPoemData(String name, List<String> authors, String verse, String audio_id,
                String dynasty) {
            this.meaning = a.c();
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

        public a<String> getMeaning() {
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
            this.meaning = a.b(meaning);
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
     * Instruction payload (name AncientPoem) carrying a required list of AncientPoemData.
     */
    @NamespaceName(name = "AncientPoem", namespace = "Template")
    public static class AncientPoem implements InstructionPayload {

        @Required
        private List<AncientPoemData> poems;

        public AncientPoem() {
        }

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
     * An alarm entry: id, type and datetime are required, and ten optional fields are each
     * assigned a.c() in both constructors. datetime and end_datetime are strings and are never
     * parsed or compared, so an end before the start is stored as given.
     */
    public static class AlarmItem {

        private a<Alerts.AlertCircleType> circle;

        private a<String> circle_extra;

        private a<String> event;

        private a<String> reminder;

        /**
         * repeat_ringing and advance_reminder are Integers set through int setters; no unit or
         * range is defined here.
         */
        private a<Integer> repeat_ringing;

        private a<String> offset;

        private a<Integer> advance_reminder;

        private a<Alerts.Ringtone> ringtone;

        @Required
        private String id;

        @Required
        private Alerts.AlertType type;

        private a<String> time_reminder;

        @Required
        private String datetime;

        private a<String> end_datetime;

        public AlarmItem() {
            this.circle = a.c();
            this.circle_extra = a.c();
            this.event = a.c();
            this.reminder = a.c();
            this.repeat_ringing = a.c();
            this.offset = a.c();
            this.advance_reminder = a.c();
            this.ringtone = a.c();
            this.time_reminder = a.c();
            this.end_datetime = a.c();
        }

        /**
         * Argument order is id, type, datetime, after the ten optional holders are created.
         */
        public AlarmItem(String id, Alerts.AlertType type, String datetime) {
            this.circle = a.c();
            this.circle_extra = a.c();
            this.event = a.c();
            this.reminder = a.c();
            this.repeat_ringing = a.c();
            this.offset = a.c();
            this.advance_reminder = a.c();
            this.ringtone = a.c();
            this.time_reminder = a.c();
            this.end_datetime = a.c();
            this.id = id;
            this.type = type;
            this.datetime = datetime;
        }

        public a<Integer> getAdvanceReminder() {
            return this.advance_reminder;
        }

        public a<Alerts.AlertCircleType> getCircle() {
            return this.circle;
        }

        public a<String> getCircleExtra() {
            return this.circle_extra;
        }

        @Required
        public String getDatetime() {
            return this.datetime;
        }

        public a<String> getEndDatetime() {
            return this.end_datetime;
        }

        public a<String> getEvent() {
            return this.event;
        }

        @Required
        public String getId() {
            return this.id;
        }

        public a<String> getOffset() {
            return this.offset;
        }

        public a<String> getReminder() {
            return this.reminder;
        }

        public a<Integer> getRepeatRinging() {
            return this.repeat_ringing;
        }

        public a<Alerts.Ringtone> getRingtone() {
            return this.ringtone;
        }

        public a<String> getTimeReminder() {
            return this.time_reminder;
        }

        @Required
        public Alerts.AlertType getType() {
            return this.type;
        }

        public AlarmItem setAdvanceReminder(int advance_reminder) {
            this.advance_reminder = a.b(advance_reminder);
            return this;
        }

        public AlarmItem setCircle(Alerts.AlertCircleType circle) {
            this.circle = a.b(circle);
            return this;
        }

        public AlarmItem setCircleExtra(String circle_extra) {
            this.circle_extra = a.b(circle_extra);
            return this;
        }

        @Required
        public AlarmItem setDatetime(String datetime) {
            this.datetime = datetime;
            return this;
        }

        public AlarmItem setEndDatetime(String end_datetime) {
            this.end_datetime = a.b(end_datetime);
            return this;
        }

        public AlarmItem setEvent(String event) {
            this.event = a.b(event);
            return this;
        }

        @Required
        public AlarmItem setId(String id) {
            this.id = id;
            return this;
        }

        public AlarmItem setOffset(String offset) {
            this.offset = a.b(offset);
            return this;
        }

        public AlarmItem setReminder(String reminder) {
            this.reminder = a.b(reminder);
            return this;
        }

        public AlarmItem setRepeatRinging(int repeat_ringing) {
            this.repeat_ringing = a.b(repeat_ringing);
            return this;
        }

        public AlarmItem setRingtone(Alerts.Ringtone ringtone) {
            this.ringtone = a.b(ringtone);
            return this;
        }

        public AlarmItem setTimeReminder(String time_reminder) {
            this.time_reminder = a.b(time_reminder);
            return this;
        }

        @Required
        public AlarmItem setType(Alerts.AlertType type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Instruction payload (name Alarm): a required AlarmOperation and the AlarmItem list it
     * applies to. Nothing here checks that the items suit the operation.
     */
    @NamespaceName(name = "Alarm", namespace = "Template")
    public static class Alarm implements InstructionPayload {

        @Required
        private AlarmOperation operation;
        @Required
        private List<AlarmItem> items;

        public Alarm() {
        }

        /**
         * Takes operation then items; the list is stored by reference.
         */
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
         * Six optional fields come first, then the required title and skill_icon, which are the
         * only fields the two-argument constructor sets.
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
         * Argument order is title, skill_icon; the six optional fields keep their a.c() start
         * values.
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


    /**
     * Four optional colour strings, for text, background, border and icon border; no colour format
     * is checked here.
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
     * Instruction payload (name AIShortcut): pkg_name, text, icon and invoke_nlp_request are
     * required, and bg_image and color are optional. The request is held directly here, while
     * Launcher keeps a value of the same type in its optional next_request.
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
         * Argument order is pkg_name, text, icon, invoke_nlp_request; pkg_name and text are both
         * String.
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


    /**
     * UNKNOWN (-1) is the default constant; the rest run from CREATE 0 to STOP 7, so STOP has
     * ordinal 8 but id 7.
     */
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

        private int id;

        AlarmOperation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * A single-constant enum, so getId returns 0 for every value.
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
     * VERTICAL has ordinal 1 but id 0, because UNKNOWN(-1) is declared first.
     */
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

    /**
     * Shared by General.type and WikiDetail.type.
     */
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
     * UNKNOWN -1 is the default, then RIGHT_IMAGE 0 and LEFT_IMAGE 1; Lists.item_display_type
     * holds it.
     */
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
     * UNKNOWN -1 is the default, followed by HORIZONTAL 0 up to DETAIL_TITLE_CENTER 3;
     * PlayInfo.display_type holds it.
     */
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

    /**
     * TRANSLATION here (id 6) is a separate constant from H5ParamType.TRANSLATION (id 0); the two
     * enums share no values.
     */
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
     * Held by SwitchPanel.type and SwitchPanelList.type.
     */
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

    /**
     * REFRESH (0) is the default, so an unknown load type read with the default-value feature
     * becomes REFRESH.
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
     * The single constant TOP (0) is also the default.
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
}
