package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.q;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import support.common.util.Optional;

// Nested payload, enum and value classes for image, display, weather, video, translation,
// toast, title, team, task and table content. Optional fields start out empty.
public class Template {

    /**
     * Both fields are required, yet the no-arg constructor leaves them null; the sources list is
     * stored by reference, not copied.
     */
    public static class Image {

        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image() {}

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

    public static class DisplayCommon {

        /**
         * Each optional field starts as Optional.empty() so a getter never returns null for an
         * unset value; a setter wraps its argument with Optional.of, so there is no way back to
         * empty once a value is set.
         */
        private Optional<FullScreen> full_screen = Optional.empty();
        private Optional<DisplayMode> display_mode = Optional.empty();
        private Optional<Feedback> feedback = Optional.empty();

        public Optional<DisplayMode> getDisplayMode() {
            return display_mode;
        }

        public Optional<Feedback> getFeedback() {
            return feedback;
        }

        public Optional<FullScreen> getFullScreen() {
            return full_screen;
        }

        /**
         * The argument goes to Optional.of, so passing null is not a way to clear the field;
         * clearing requires a new instance.
         */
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

    public static class CustomBackground {

        private Optional<BackgroundColor> background_color = Optional.empty();
        /**
         * A primitive boolean, so before setDarkMode is called it reads false rather than being
         * absent, even though it is marked required.
         */
        @Required
        private boolean dark_mode;

        public CustomBackground() {}

        /**
         * Only dark_mode is taken here; background_color stays empty until setBackgroundColor is
         * called.
         */
        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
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
     * Name and namespace together identify this payload as Template.Weather; changing either
     * changes the instruction identity this class is matched under.
     */
    @NamespaceName(name = "Weather", namespace = "Template")
    public static class Weather implements InstructionPayload {

        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private List<WeatherItem> weather;
        @Required
        private Image skill_icon;

        public Weather() {}

        /**
         * Sets only the required fields; launcher, background and display stay empty. The lists
         * are stored as given, not copied.
         */
        public Weather(List<WeatherItem> weather, Image skill_icon) {
            this.weather = weather;
            this.skill_icon = skill_icon;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Launcher> getLauncher() {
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

        /**
         * The parameter name differs from the field, but it sets the background field the same way
         * as the other optional setters.
         */
        public Weather setBackground(CustomBackground custom_background) {
            this.background = Optional.of(custom_background);
            return this;
        }

        public Weather setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        public Weather setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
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

    @NamespaceName(name = "Videos", namespace = "Template")
    public static class Videos implements InstructionPayload {

        /**
         * Unlike hits, episode is optional and boxed, so "not set" is distinguishable from 0.
         */
        private Optional<Integer> episode = Optional.empty();
        @Required
        private List<VideoItem> items;
        @Required
        private SearchHitLevel hit_level;
        /**
         * A primitive int with no Optional wrapper: a Videos built through the no-arg constructor
         * reports 0 hits until setHits is called, and 0 cannot be told apart from unset.
         */
        @Required
        private int hits;

        public Videos() {}

        public Videos(List<VideoItem> items, SearchHitLevel hit_level, int hits) {
            this.items = items;
            this.hit_level = hit_level;
            this.hits = hits;
        }

        public Optional<Integer> getEpisode() {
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
         * Takes a primitive, so the value is autoboxed before wrapping and can never be null.
         */
        public Videos setEpisode(int episode) {
            this.episode = Optional.of(episode);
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

    public static class VideoSource {

        private Optional<String> id = Optional.empty();
        private Optional<Integer> width_in_pixel = Optional.empty();
        private Optional<Integer> height_in_pixel = Optional.empty();
        private Optional<Boolean> authentication = Optional.empty();
        private Optional<String> token = Optional.empty();
        private Optional<String> md5 = Optional.empty();

        public Optional<Integer> getHeightInPixel() {
            return height_in_pixel;
        }

        public Optional<String> getId() {
            return id;
        }

        public Optional<String> getMd5() {
            return md5;
        }

        public Optional<String> getToken() {
            return token;
        }

        public Optional<Integer> getWidthInPixel() {
            return width_in_pixel;
        }

        /**
         * Named like a boolean getter but returns Optional<Boolean>, so unset reads as empty, not
         * false.
         */
        public Optional<Boolean> isAuthentication() {
            return authentication;
        }

        /**
         * Takes a primitive, so authentication, once set, always holds true or false.
         */
        public VideoSource setAuthentication(boolean authentication) {
            this.authentication = Optional.of(authentication);
            return this;
        }

        public VideoSource setHeightInPixel(int height_in_pixel) {
            this.height_in_pixel = Optional.of(height_in_pixel);
            return this;
        }

        public VideoSource setId(String id) {
            this.id = Optional.of(id);
            return this;
        }

        public VideoSource setMd5(String md5) {
            this.md5 = Optional.of(md5);
            return this;
        }

        public VideoSource setToken(String token) {
            this.token = Optional.of(token);
            return this;
        }

        public VideoSource setWidthInPixel(int width_in_pixel) {
            this.width_in_pixel = Optional.of(width_in_pixel);
            return this;
        }
    }

    public static class VideoSnapshot {

        private Optional<Image> cover = Optional.empty();
        private Optional<Title> title = Optional.empty();
        private Optional<Image> pause_icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<VideoSource> source = Optional.empty();

        public Optional<Image> getCover() {
            return cover;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getPauseIcon() {
            return pause_icon;
        }

        public Optional<VideoSource> getSource() {
            return source;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public VideoSnapshot setCover(Image cover) {
            this.cover = Optional.of(cover);
            return this;
        }

        public VideoSnapshot setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public VideoSnapshot setPauseIcon(Image pause_icon) {
            this.pause_icon = Optional.of(pause_icon);
            return this;
        }

        public VideoSnapshot setSource(VideoSource source) {
            this.source = Optional.of(source);
            return this;
        }

        public VideoSnapshot setTitle(Title title) {
            this.title = Optional.of(title);
            return this;
        }
    }

    public static class VideoItem {

        private Optional<Image> horizontal_poster = Optional.empty();
        private Optional<Image> vertical_poster = Optional.empty();
        private Optional<VideoShowStatus> status = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<String> publish_date = Optional.empty();
        private Optional<Integer> publish_year = Optional.empty();
        private Optional<Float> rating = Optional.empty();
        private Optional<String> area = Optional.empty();
        private Optional<Integer> duration_in_min = Optional.empty();
        private Optional<String> category = Optional.empty();
        private Optional<Integer> latest_episode = Optional.empty();
        private Optional<Integer> episode_num = Optional.empty();
        private Optional<List<VideoActor>> actors = Optional.empty();
        /**
         * Holds a Jackson node of type q as given; it is stored by reference, so later changes to
         * the node are visible through getLog.
         */
        private Optional<q> log = Optional.empty();
        @Required
        private String name;
        @Required
        private String id;
        @Required
        private VideoLengthType length_type;
        /**
         * The element type is Video.ThirdPartyContentProvider, declared outside this class.
         */
        @Required
        private List<Video.ThirdPartyContentProvider> cp;

        public VideoItem() {}

        /**
         * Stores the four required fields; every optional field stays empty. A null argument is
         * stored as is, with no check.
         */
        public VideoItem(String name, String id, VideoLengthType length_type, List<Video.ThirdPartyContentProvider> cp) {
            this.name = name;
            this.id = id;
            this.length_type = length_type;
            this.cp = cp;
        }

        public Optional<List<VideoActor>> getActors() {
            return actors;
        }

        public Optional<String> getArea() {
            return area;
        }

        public Optional<String> getCategory() {
            return category;
        }

        @Required
        public List<Video.ThirdPartyContentProvider> getCp() {
            return cp;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<Integer> getDurationInMin() {
            return duration_in_min;
        }

        public Optional<Integer> getEpisodeNum() {
            return episode_num;
        }

        public Optional<Image> getHorizontalPoster() {
            return horizontal_poster;
        }

        @Required
        public String getId() {
            return id;
        }

        public Optional<Integer> getLatestEpisode() {
            return latest_episode;
        }

        @Required
        public VideoLengthType getLengthType() {
            return length_type;
        }

        public Optional<q> getLog() {
            return log;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getPublishDate() {
            return publish_date;
        }

        public Optional<Integer> getPublishYear() {
            return publish_year;
        }

        public Optional<Float> getRating() {
            return rating;
        }

        public Optional<VideoShowStatus> getStatus() {
            return status;
        }

        public Optional<Image> getVerticalPoster() {
            return vertical_poster;
        }

        public VideoItem setActors(List<VideoActor> actors) {
            this.actors = Optional.of(actors);
            return this;
        }

        public VideoItem setArea(String area) {
            this.area = Optional.of(area);
            return this;
        }

        public VideoItem setCategory(String category) {
            this.category = Optional.of(category);
            return this;
        }

        @Required
        public VideoItem setCp(List<Video.ThirdPartyContentProvider> cp) {
            this.cp = cp;
            return this;
        }

        public VideoItem setDescription(String description) {
            this.description = Optional.of(description);
            return this;
        }

        public VideoItem setDurationInMin(int duration_in_min) {
            this.duration_in_min = Optional.of(duration_in_min);
            return this;
        }

        public VideoItem setEpisodeNum(int episode_num) {
            this.episode_num = Optional.of(episode_num);
            return this;
        }

        public VideoItem setHorizontalPoster(Image horizontal_poster) {
            this.horizontal_poster = Optional.of(horizontal_poster);
            return this;
        }

        @Required
        public VideoItem setId(String id) {
            this.id = id;
            return this;
        }

        public VideoItem setLatestEpisode(int latest_episode) {
            this.latest_episode = Optional.of(latest_episode);
            return this;
        }

        @Required
        public VideoItem setLengthType(VideoLengthType length_type) {
            this.length_type = length_type;
            return this;
        }

        public VideoItem setLog(q log) {
            this.log = Optional.of(log);
            return this;
        }

        @Required
        public VideoItem setName(String name) {
            this.name = name;
            return this;
        }

        public VideoItem setPublishDate(String publish_date) {
            this.publish_date = Optional.of(publish_date);
            return this;
        }

        public VideoItem setPublishYear(int publish_year) {
            this.publish_year = Optional.of(publish_year);
            return this;
        }

        public VideoItem setRating(float rating) {
            this.rating = Optional.of(rating);
            return this;
        }

        public VideoItem setStatus(VideoShowStatus status) {
            this.status = Optional.of(status);
            return this;
        }

        public VideoItem setVerticalPoster(Image vertical_poster) {
            this.vertical_poster = Optional.of(vertical_poster);
            return this;
        }
    }

    public static class VideoActor {

        @Required
        private String name;
        @Required
        private Image avatar;
        @Required
        private VideoActorRole role;

        public VideoActor() {}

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

    @NamespaceName(name = "Translation", namespace = "Template")
    public static class Translation implements InstructionPayload {

        @Required
        private String src_text;
        @Required
        private String dest_text;

        public Translation() {}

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
     * Title and button are both required and start as null under the no-arg constructor.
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
     * Only text is required; every other field is optional and starts empty, so a Toast built with
     * just text carries no image, position or styling.
     */
    @NamespaceName(name = "Toast", namespace = "Template")
    public static class Toast implements InstructionPayload {

        private Optional<String> query = Optional.empty();
        private Optional<Boolean> training = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<ToastPosition> position = Optional.empty();
        @Required
        private String text;

        public Toast() {}

        public Toast(String text) {
            this.text = text;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<ToastPosition> getPosition() {
            return position;
        }

        public Optional<String> getQuery() {
            return query;
        }

        @Required
        public String getText() {
            return text;
        }

        /**
         * Returns Optional<Boolean>, so callers must treat empty as "not specified" rather than
         * false.
         */
        public Optional<Boolean> isTraining() {
            return training;
        }

        public Toast setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public Toast setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        public Toast setImage(Image image) {
            this.image = Optional.of(image);
            return this;
        }

        public Toast setPosition(ToastPosition position) {
            this.position = Optional.of(position);
            return this;
        }

        public Toast setQuery(String query) {
            this.query = Optional.of(query);
            return this;
        }

        @Required
        public Toast setText(String text) {
            this.text = text;
            return this;
        }

        public Toast setTraining(boolean training) {
            this.training = Optional.of(training);
            return this;
        }
    }

    /**
     * Both titles are required, and only the launcher is optional.
     */
    public static class Title {

        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private String main_title;
        @Required
        private String sub_title;

        public Title() {}

        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }

        public Optional<Launcher> getLauncher() {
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

        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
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
     * Only name is required; home is Optional<Boolean> so home, away and unknown can each be
     * expressed.
     */
    public static class Team {

        private Optional<Image> logo = Optional.empty();
        private Optional<Image> aux_image = Optional.empty();
        private Optional<Boolean> home = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private String name;

        public Team() {}

        public Team(String name) {
            this.name = name;
        }

        public Optional<Image> getAuxImage() {
            return aux_image;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<Boolean> isHome() {
            return home;
        }

        public Team setAuxImage(Image aux_image) {
            this.aux_image = Optional.of(aux_image);
            return this;
        }

        public Team setHome(boolean home) {
            this.home = Optional.of(home);
            return this;
        }

        public Team setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public Team setLogo(Image logo) {
            this.logo = Optional.of(logo);
            return this;
        }

        @Required
        public Team setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * The four required fields are set together by the full constructor; can_ui_back alone stays
     * empty there.
     */
    public static class Task {

        private Optional<Boolean> can_ui_back = Optional.empty();
        @Required
        private String name;
        @Required
        private Image icon;
        @Required
        private String id;
        @Required
        private TaskLoadType load_type;

        public Task() {}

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

        public Optional<Boolean> isCanUiBack() {
            return can_ui_back;
        }

        public Task setCanUiBack(boolean can_ui_back) {
            this.can_ui_back = Optional.of(can_ui_back);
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

    public static class TableTitle {

        private Optional<Image> image = Optional.empty();
        @Required
        private Title text;

        public TableTitle() {}

        public TableTitle(Title text) {
            this.text = text;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public Title getText() {
            return text;
        }

        public TableTitle setImage(Image image) {
            this.image = Optional.of(image);
            return this;
        }

        @Required
        public TableTitle setText(Title text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Attributes is a single optional TableAttribute rather than a list.
     */
    public static class TableHeader {

        private Optional<TableAttribute> attributes = Optional.empty();
        @Required
        private String text;

        public TableHeader() {}

        public TableHeader(String text) {
            this.text = text;
        }

        public Optional<TableAttribute> getAttributes() {
            return attributes;
        }

        @Required
        public String getText() {
            return text;
        }

        public TableHeader setAttributes(TableAttribute attributes) {
            this.attributes = Optional.of(attributes);
            return this;
        }

        @Required
        public TableHeader setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Headers and data are separate lists. Nothing here checks that each row in data has as many
     * cells as there are headers, so callers must keep the lengths in step; for example, 3 headers
     * imply rows of 3 TableCell each.
     */
    public static class TableData {

        @Required
        private List<TableHeader> headers;
        /**
         * Rows are outer list entries and cells are inner entries, so data.get(r).get(c) is row r,
         * column c.
         */
        @Required
        private List<List<TableCell>> data;

        public TableData() {}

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
     * Only text is required; image is optional and starts empty.
     */
    public static class TableCell {

        private Optional<Image> image = Optional.empty();
        @Required
        private String text;

        public TableCell() {}

        public TableCell(String text) {
            this.text = text;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public String getText() {
            return text;
        }

        public TableCell setImage(Image image) {
            this.image = Optional.of(image);
            return this;
        }

        @Required
        public TableCell setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Wire ids are fixed per constant and independent of declaration order, so reordering
     * constants is harmless but changing an id changes what getId reports for that role.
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

    public enum VideoLengthType {
        /**
         * LONG is both id 0 and the Jackson fallback for unknown names, so an unrecognized length
         * type reads as LONG rather than raising an error when that feature is on.
         */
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

    public enum SearchHitLevel {
        /**
         * ACCURATE is the Jackson fallback for unknown names; with that feature enabled an
         * unrecognized hit level is reported as ACCURATE, which callers cannot tell apart from a
         * genuine accurate hit.
         */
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

    public enum VideoShowStatus {
        /**
         * OFFLINE is the Jackson fallback for unknown names, so an unrecognized status reads as
         * OFFLINE when that feature is enabled.
         */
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

}
