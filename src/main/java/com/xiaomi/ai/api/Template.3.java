package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.q;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import common.util.optional.Optional;

/**
 * Payload and building-block types for the "Template" namespace. Every class follows one pattern.
 * Required values are plain fields that stay null (or 0/false for primitives) until set. Optional
 * values are Optional fields that the no-argument constructor sets to empty, so their getters
 * never return null on a freshly built object.
 */
public class Template {

    /**
     * Heading pair used by tables, list items and TTS items. Both titles are required. The
     * launcher is optional.
     */
    public static class Title {
        @Required
        private String main_title;
        @Required
        private String sub_title;
        private Optional<Launcher> launcher;

        public Title() {
            launcher = Optional.empty();
        }

        /**
         * Calls this() first so launcher starts as empty instead of null. Any new constructor that
         * skips this() would leave the Optional fields null.
         */
        public Title(String mainTitle, String subTitle) {
            this();
            this.main_title = mainTitle;
            this.sub_title = subTitle;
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

        /**
         * Every optional setter wraps its argument with Optional.of and returns this, so calls can
         * be chained. To leave a value out, do not call the setter at all.
         */
        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        @Required
        public Title setMainTitle(String mainTitle) {
            this.main_title = mainTitle;
            return this;
        }

        @Required
        public Title setSubTitle(String subTitle) {
            this.sub_title = subTitle;
            return this;
        }
    }

    /**
     * Title text with an optional image beside it.
     */
    public static class TableTitle {
        @Required
        private Title text;

        private Optional<Image> image;

        public TableTitle() {
            image = Optional.empty();
        }

        /**
         * The delegation to this() is what sets image to empty. The text alone is assigned here.
         */
        public TableTitle(Title text) {
            this();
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
     * Only holds an Align. An object built with no setter call has an empty align.
     */
    public static class TableAttribute {
        private Optional<Align> align;

        public TableAttribute() {
            align = Optional.empty();
        }

        public Optional<Align> getAlign() {
            return align;
        }

        public TableAttribute setAlign(Align align) {
            this.align = Optional.of(align);
            return this;
        }
    }

    /**
     * One block of table content. The rows in data are lists of cells, and each header describes a
     * column. Nothing here checks that row lengths match the header count.
     */
    public static class TableData {
        @Required
        private List<TableHeader> headers;
        @Required
        private List<List<TableCell>> data;

        /**
         * There are no Optional fields, so this constructor leaves both lists null until they are
         * set.
         */
        public TableData() {
        }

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
     * Image with a required description and a required list of sources. Neither is checked for
     * emptiness.
     */
    public static class Image {
        @Required
        private List<ImageSource> sources;
        @Required
        private String description;

        public Image() {
        }

        /**
         * The argument order is description first, then sources, which is the reverse of the field
         * order.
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
     * Shared display settings, all optional. A fresh instance carries none of them.
     */
    public static class DisplayCommon {
        private Optional<FullScreen> full_screen;
        private Optional<Feedback> feedback;
        private Optional<DisplayMode> display_mode;

        /**
         * All three Optionals start empty, so the getters never return null unless a field is
         * reassigned elsewhere.
         */
        public DisplayCommon() {
            full_screen = Optional.empty();
            display_mode = Optional.empty();
            feedback = Optional.empty();
        }

        public Optional<DisplayMode> getDisplayMode() {
            return display_mode;
        }

        public Optional<Feedback> getFeedback() {
            return feedback;
        }

        public Optional<FullScreen> getFullScreen() {
            return full_screen;
        }

        public DisplayCommon setDisplayMode(DisplayMode mode) {
            display_mode = Optional.of(mode);
            return this;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = Optional.of(feedback);
            return this;
        }

        public DisplayCommon setFullScreen(FullScreen screen) {
            full_screen = Optional.of(screen);
            return this;
        }
    }





    /**
     * Background settings. dark_mode is required but is a primitive, so an instance that never
     * calls setDarkMode reports false.
     */
    public static class CustomBackground {
        @Required
        private boolean dark_mode;
        private Optional<BackgroundColor> background_color;

        public CustomBackground() {
            background_color = Optional.empty();
        }

        /**
         * Calls this() so background_color starts as empty before dark_mode is set.
         */
        public CustomBackground(boolean darkMode) {
            this();
            this.dark_mode = darkMode;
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
     * Horizontal and vertical alignment, kept as free-form strings. The values are not validated
     * here.
     */
    public static class Align {
        private Optional<String> h_align;
        private Optional<String> v_align;

        public Align() {
            h_align = Optional.empty();
            v_align = Optional.empty();
        }

        public Optional<String> getHAlign() {
            return h_align;
        }

        public Optional<String> getVAlign() {
            return v_align;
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
     * Kinds of table content
     */
    public enum TableType {
        /**
         * With Jackson's unknown-enum-as-default feature enabled, names this enum does not list
         * are read as UNKNOWN rather than failing. Its id of -1 keeps it apart from the real
         * kinds, which count up from 0.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        NBA_STANDINGS(0),
        WORLD_CUP_STANDINGS(1),
        WORLD_CUP_SQUAD_LISTS(2),
        WORLD_CUP_BEST_GOALSCORERS(3);

        /**
         * Numeric id carried by each constant. It is separate from ordinal(), so reordering the
         * constants does not change getId().
         */
        private int id;

        TableType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * Table instruction. It needs the table blocks and a skill icon. Title, type, background and
     * display are optional.
     */
    @NamespaceName(name = "Table", namespace = "Template")
    public static class Table implements InstructionPayload {
        @Required
        private List<TableData> values;
        @Required
        private Image skill_icon;
        private Optional<TableTitle> title;
        private Optional<TableType> type;
        private Optional<CustomBackground> background;
        private Optional<DisplayCommon> display;

        /**
         * The four optional parts start empty. values and skill_icon stay null until they are set
         * through the other constructor or the setters.
         */
        public Table() {
            title = Optional.empty();
            type = Optional.empty();
            background = Optional.empty();
            display = Optional.empty();
        }

        /**
         * Delegates to this() so the optional parts are empty rather than null.
         */
        public Table(List<TableData> values, Image skillIcon) {
            this();
            this.values = values;
            this.skill_icon = skillIcon;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<TableTitle> getTitle() {
            return title;
        }

        public Optional<TableType> getType() {
            return type;
        }

        @Required
        public List<TableData> getValues() {
            return values;
        }

        public Table setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public Table setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        @Required
        public Table setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public Table setTitle(TableTitle title) {
            this.title = Optional.of(title);
            return this;
        }

        public Table setType(TableType type) {
            this.type = Optional.of(type);
            return this;
        }

        @Required
        public Table setValues(List<TableData> values) {
            this.values = values;
            return this;
        }
    }


    /**
     * Spoken-text entry made of a required title and a required text. There are no Optional
     * fields, so the no-argument constructor leaves both null.
     */
    public static class TTSTextItem {
        @Required
        private String text;
        @Required
        private Title title;

        public TTSTextItem() {
        }

        /**
         * The argument order is title first, then text.
         */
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
     * One switch row. Only the title is required. Status, target and launcher start empty.
     */
    public static class SwitchItem {
        @Required
        private Title title;
        private Optional<String> status;
        private Optional<LocalTarget> target;

        private Optional<Launcher> launcher;


        public SwitchItem() {
            status = Optional.empty();
            target = Optional.empty();
            launcher = Optional.empty();
        }

        /**
         * this() runs first so the three Optionals are empty before the title is assigned.
         */
        public SwitchItem(Title title) {
            this();
            this.title = title;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getStatus() {
            return status;
        }

        public Optional<LocalTarget> getTarget() {
            return target;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public SwitchItem setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        public SwitchItem setStatus(String status) {
            this.status = Optional.of(status);
            return this;
        }

        public SwitchItem setTarget(LocalTarget target) {
            this.target = Optional.of(target);
            return this;
        }

        @Required
        public SwitchItem setTitle(Title title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Switch list instruction. The deprecated titles list is still marked required, so it must be
     * supplied even when the newer optional items list is used. The class keeps no link between
     * the two lists.
     */
    @NamespaceName(name = "SwitchPanelList", namespace = "Template")
    public static class SwitchPanelList implements InstructionPayload {
        @Deprecated
        @Required
        private List<SwitchItem> titles;
        @Required
        private Image skill_icon;
        private Optional<Launcher> launcher;
        private Optional<SwitchPanelType> type;

        private Optional<List<SwitchItem>> items;
        private Optional<CustomBackground> background;
        private Optional<DisplayCommon> display;

        /**
         * Starts all five Optionals empty. titles and skill_icon are left null.
         */
        public SwitchPanelList() {
            launcher = Optional.empty();
            type = Optional.empty();
            items = Optional.empty();

            background = Optional.empty();
            display = Optional.empty();
        }

        /**
         * The constructor takes the deprecated titles list. Use setItems to fill items as well.
         */
        public SwitchPanelList(List<SwitchItem> titles, Image skillIcon) {
            this();
            this.titles = titles;
            this.skill_icon = skillIcon;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<List<SwitchItem>> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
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

        public Optional<SwitchPanelType> getType() {
            return type;
        }

        public SwitchPanelList setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public SwitchPanelList setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        /**
         * Wraps the whole list. An empty list still yields a present Optional.
         */
        public SwitchPanelList setItems(List<SwitchItem> items) {
            this.items = Optional.of(items);
            return this;
        }

        public SwitchPanelList setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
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
            this.type = Optional.of(type);
            return this;
        }
    }

    /**
     * Single switch instruction. It carries the same per-row fields as SwitchItem plus a skill
     * icon, type, background and display.
     */
    @NamespaceName(name = "SwitchPanel", namespace = "Template")
    public static class SwitchPanel implements InstructionPayload {
        @Required
        private Image skill_icon;
        @Required
        private Title title;
        private Optional<Launcher> launcher;
        private Optional<String> status;
        private Optional<SwitchPanelType> type;
        private Optional<LocalTarget> target;

        private Optional<CustomBackground> background;
        private Optional<DisplayCommon> display;

        public SwitchPanel() {
            launcher = Optional.empty();
            status = Optional.empty();
            type = Optional.empty();
            target = Optional.empty();

            background = Optional.empty();
            display = Optional.empty();
        }

        /**
         * Delegates to this() so the six Optionals start empty before title and skill_icon are
         * set.
         */
        public SwitchPanel(Title title, Image skillIcon) {
            this();
            this.title = title;
            this.skill_icon = skillIcon;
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

        public Optional<String> getStatus() {
            return status;
        }

        public Optional<LocalTarget> getTarget() {
            return target;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Optional<SwitchPanelType> getType() {
            return type;
        }

        public SwitchPanel setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public SwitchPanel setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        public SwitchPanel setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        @Required
        public SwitchPanel setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public SwitchPanel setStatus(String status) {
            this.status = Optional.of(status);
            return this;
        }

        public SwitchPanel setTarget(LocalTarget target) {
            this.target = Optional.of(target);
            return this;
        }

        @Required
        public SwitchPanel setTitle(Title title) {
            this.title = title;
            return this;
        }

        public SwitchPanel setType(SwitchPanelType type) {
            this.type = Optional.of(type);
            return this;
        }
    }

    /**
     * Instruction whose payload is one required button. It has no optional parts.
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
     * Shop list instruction. Unlike Table and the switch panels, its skill_icon is optional here.
     * Only items is required.
     */
    @NamespaceName(name = "ShopRecommendation", namespace = "Template")
    public static class ShopRecommendation implements InstructionPayload {
        private Optional<CustomBackground> background;
        private Optional<DisplayCommon> display;

        @Required
        private List<ShopRecommendationItem> items;
        private Optional<Image> skill_icon;

        /**
         * background, display and skill_icon start empty. items stays null.
         */
        public ShopRecommendation() {
            background = Optional.empty();
            display = Optional.empty();

            skill_icon = Optional.empty();
        }

        public ShopRecommendation(List<ShopRecommendationItem> items) {
            this();
            this.items = items;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<ShopRecommendationItem> getItems() {
            return items;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public ShopRecommendation setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public ShopRecommendation setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
            return this;
        }

        @Required
        public ShopRecommendation setItems(List<ShopRecommendationItem> items) {
            this.items = items;
            return this;
        }

        public ShopRecommendation setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.of(skill_icon);
            return this;
        }
    }


    /**
     * Shop card data. Only the name is required. Score and open are boxed inside Optionals, so
     * "not given" differs from 0 or false.
     */
    public static class ShopInfo {
        @Required
        private String name;
        private Optional<Image> logo;
        private Optional<String> location;
        private Optional<String> distance;

        private Optional<Float> score;
        private Optional<String> average_price;
        private Optional<Boolean> open;

        private Optional<String> tag;
        private Optional<String> coupon;

        /**
         * All eight optional fields start empty.
         */
        public ShopInfo() {
            logo = Optional.empty();
            location = Optional.empty();
            distance = Optional.empty();

            score = Optional.empty();
            average_price = Optional.empty();
            open = Optional.empty();

            tag = Optional.empty();
            coupon = Optional.empty();
        }

        public ShopInfo(String name) {
            this();
            this.name = name;
        }

        public Optional<String> getAveragePrice() {
            return average_price;
        }

        public Optional<String> getCoupon() {
            return coupon;
        }

        public Optional<String> getDistance() {
            return distance;
        }

        public Optional<String> getLocation() {
            return location;
        }

        public Optional<Image> getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<Float> getScore() {
            return score;
        }

        public Optional<String> getTag() {
            return tag;
        }

        /**
         * Returns an Optional rather than a boolean, so an unset state stays apart from false.
         */
        public Optional<Boolean> isOpen() {
            return open;
        }

        public ShopInfo setAveragePrice(String average_price) {
            this.average_price = Optional.of(average_price);
            return this;
        }

        public ShopInfo setCoupon(String coupon) {
            this.coupon = Optional.of(coupon);
            return this;
        }

        public ShopInfo setDistance(String distance) {
            this.distance = Optional.of(distance);
            return this;
        }

        public ShopInfo setLocation(String location) {
            this.location = Optional.of(location);
            return this;
        }

        public ShopInfo setLogo(Image logo) {
            this.logo = Optional.of(logo);
            return this;
        }

        @Required
        public ShopInfo setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * The primitive argument is autoboxed into the Optional, so this setter cannot record an
         * absent value.
         */
        public ShopInfo setOpen(boolean open) {
            this.open = Optional.of(open);
            return this;
        }

        /**
         * The float is autoboxed. To leave the score out, do not call this setter.
         */
        public ShopInfo setScore(float score) {
            this.score = Optional.of(score);
            return this;
        }

        public ShopInfo setTag(String tag) {
            this.tag = Optional.of(tag);
            return this;
        }
    }

    /**
     * One shop entry: the required shop info plus an optional launcher and button.
     */
    public static class ShopRecommendationItem {
        @Required
        private ShopInfo shop_info;
        private Optional<Launcher> launcher;
        private Optional<Button> button;

        public ShopRecommendationItem() {
            launcher = Optional.empty();
            button = Optional.empty();
        }

        public ShopRecommendationItem(ShopInfo shopInfo) {
            this();
            this.shop_info = shopInfo;
        }

        public Optional<Button> getButton() {
            return button;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public ShopInfo getShopInfo() {
            return shop_info;
        }

        public ShopRecommendationItem setButton(Button button) {
            this.button = Optional.of(button);
            return this;
        }

        public ShopRecommendationItem setLauncher(Launcher launcher) {
            this.launcher = Optional.of(launcher);
            return this;
        }

        @Required
        public ShopRecommendationItem setShopInfo(ShopInfo shopInfo) {
            this.shop_info = shopInfo;
            return this;
        }
    }

    /**
     * Instruction with one optional duration in milliseconds. When it is unset, the payload
     * carries no duration.
     */
    @NamespaceName(name = "SetDisplayProperty", namespace = "Template")
    public static class SetDisplayProperty implements InstructionPayload {
        private Optional<Integer> duration_in_ms;

        public SetDisplayProperty() {
            duration_in_ms = Optional.empty();
        }

        public Optional<Integer> getDurationInMs() {
            return duration_in_ms;
        }

        /**
         * Takes a primitive int, so it always stores a present value. Negative or zero values are
         * not rejected.
         */
        public SetDisplayProperty setDurationInMs(int duration) {
            this.duration_in_ms = Optional.of(duration);
            return this;
        }
    }


    /**
     * Text with optional colour, background colour and html variants. The plain text is required.
     */
    public static class RichText {
        @Required
        private String text;
        private Optional<String> color;
        private Optional<String> bg_color;
        private Optional<String> html;

        public RichText() {
            color = Optional.empty();
            bg_color = Optional.empty();
            html = Optional.empty();
        }

        /**
         * this() runs first so the three Optionals are empty.
         */
        public RichText(String text) {
            this();
            this.text = text;
        }

        public Optional<String> getBgColor() {
            return bg_color;
        }

        public Optional<String> getColor() {
            return color;
        }

        public Optional<String> getHtml() {
            return html;
        }

        @Required
        public String getText() {
            return text;
        }

        public RichText setBgColor(String bg_color) {
            this.bg_color = Optional.of(bg_color);
            return this;
        }

        public RichText setColor(String color) {
            this.color = Optional.of(color);
            return this;
        }

        public RichText setHtml(String html) {
            this.html = Optional.of(html);
            return this;
        }

        @Required
        public RichText setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * Picture instruction in which both the image and the background audio stream are optional. A
     * bare instance carries neither.
     */
    @NamespaceName(name = "RichPicture", namespace = "Template")
    public static class RichPicture implements InstructionPayload {
        private Optional<Image> image;
        private Optional<AudioPlayer.Stream> bg_stream;

        public RichPicture() {
            image = Optional.empty();
            bg_stream = Optional.empty();
        }

        public Optional<AudioPlayer.Stream> getBgStream() {
            return bg_stream;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public RichPicture setBgStream(AudioPlayer.Stream bg_stream) {
            this.bg_stream = Optional.of(bg_stream);
            return this;
        }

        public RichPicture setImage(Image image) {
            this.image = Optional.of(image);
            return this;
        }
    }

    /**
     * Instruction with a required description and a required list of numbers. Neither is checked
     * for emptiness, null elements or duplicates.
     */
    @NamespaceName(name = "RestrictDriving", namespace = "Template")
    public static class RestrictDriving implements InstructionPayload {
        @Required
        private String description;
        @Required
        private List<Integer> numbers;

        public RestrictDriving() {
        }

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
     * This is an event payload, not an instruction. The words are required. Type and id start
     * empty.
     */
    @NamespaceName(name = "ResolveWords", namespace = "Template")
    public static class ResolveWords implements EventPayload {
        @Required
        private String words;
        private Optional<ResolveWordsType> type;
        private Optional<String> id;

        public ResolveWords() {
            type = Optional.empty();
            id = Optional.empty();
        }

        public ResolveWords(String words) {
            this();
            this.words = words;
        }

        public Optional<String> getId() {
            return id;
        }

        public Optional<ResolveWordsType> getType() {
            return type;
        }

        @Required
        public String getWords() {
            return words;
        }

        public ResolveWords setId(String id) {
            this.id = Optional.of(id);
            return this;
        }

        public ResolveWords setType(ResolveWordsType type) {
            this.type = Optional.of(type);
            return this;
        }

        @Required
        public ResolveWords setWords(String words) {
            this.words = words;
            return this;
        }
    }

    /**
     * Launch details. pkg_name, size and version are required, but size is a primitive int and
     * reads as 0 when never set. Task, background and params are optional.
     */
    public static class QuickAppLaunchInfo {
        @Required
        private String pkg_name;
        @Required
        private int size;
        @Required
        private AppVersion version;

        private Optional<Task> task;
        private Optional<CustomBackground> background;
        private Optional<q> params;

        /**
         * The three Optionals start empty. pkg_name and version stay null.
         */
        public QuickAppLaunchInfo() {
            task = Optional.empty();
            background = Optional.empty();
            params = Optional.empty();
        }

        /**
         * Delegates to this() so task, background and params are empty before the required values
         * are assigned.
         */
        public QuickAppLaunchInfo(String pkgName, int size, AppVersion version) {
            this();
            this.pkg_name = pkgName;
            this.size = size;
            this.version = version;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<q> getParams() {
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

        public Optional<Task> getTask() {
            return task;
        }

        @Required
        public AppVersion getVersion() {
            return version;
        }

        public QuickAppLaunchInfo setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        public QuickAppLaunchInfo setParams(q params) {
            this.params = Optional.of(params);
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
            this.task = Optional.of(task);
            return this;
        }

        @Required
        public QuickAppLaunchInfo setVersion(AppVersion version) {
            this.version = version;
            return this;
        }
    }

}
