package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import m4.l.f.a;

public class Template {

    /**
     * Each constant's id matches its declaration position, but the id is stored separately, so
     * reordering constants does not change getId().
     */
    public enum QueryType {
        /**
         * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, unrecognised query
         * type names read as SONG_SEARCH instead of failing.
         */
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

        /**
         * Returns the fixed numeric id, not the ordinal; Jackson writes the constant name by
         * default, not this id.
         */
        public int getId() {
            return this.id;
        }
    }

    public enum ListsType {
        /**
         * With Jackson's default-enum feature enabled, unknown list type names read as
         * QABOT_COMPOSITION.
         */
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
     * 标题信息
     */
    public static class Title {
        @Required
        private String main_title; // 主标题
        @Required
        private String sub_title; // 副标题
        /**
         * Every optional field starts as a.c() rather than null, so its getter never returns null
         * even when nothing was set.
         */
        private a<Launcher> launcher = a.c(); // 点击后的跳转参数

        /**
         * The no-argument constructor lets a deserializer build the object and fill fields
         * afterwards.
         */
        public Title() {
        }

        public Title(String mainTitle, String subTitle) {
            this.main_title = mainTitle;
            this.sub_title = subTitle;
        }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        /**
         * The setter does no null check, so the required value can still be cleared by passing
         * null.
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

        public a<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * Takes a bare Launcher and wraps it with a.b(), so callers never build the wrapper
         * themselves. Each call replaces any earlier launcher.
         */
        public Title setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }
    }

    /**
     * 排版中的图片
     */
    public static class Image {
        @Required
        private String description; // 图片描述
        @Required
        private List<ImageSource> sources; // ImageSource 列表

        public Image() {
        }

        /**
         * The list is kept by reference, so later changes the caller makes to it show up here.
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
     * 比分与预测的关系
     */
    public static class PredictRate {
        /**
         * Primitive doubles default to 0.0, so an object built with the no-argument constructor
         * reports 0.0 until a rate is set.
         */
        @Required
        private double home_win; // 主场胜率
        @Required
        private double away_win; // 客场胜率
        private a<Double> draw = a.c(); // 平局胜率

        public PredictRate() {
        }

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
         * The primitive double is boxed before it is wrapped, so setDraw can never store a null
         * draw rate.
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
     * 自定义场景
     */
    public static class CustomBackground {
        /**
         * A primitive boolean defaults to false when the no-argument constructor is used.
         */
        @Required
        private boolean dark_mode; // 暗色调或默认颜色调
        private a<BackgroundColor> background_color = a.c(); // 背景颜色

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

        public a<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = a.b(background_color);
            return this;
        }
    }

    /**
     * 展示控制器
     */
    public static class DisplayCommon {
        private a<FullScreen> full_screen = a.c(); // 全屏，展示区域占据整个屏幕
        private a<DisplayMode> display_mode = a.c(); // 模板展示模式
        private a<Feedback> feedback = a.c(); // 模板反馈模式

        public a<FullScreen> getFullScreen() {
            return this.full_screen;
        }

        public DisplayCommon setFullScreen(FullScreen full_screen) {
            this.full_screen = a.b(full_screen);
            return this;
        }

        public a<DisplayMode> getDisplayMode() {
            return this.display_mode;
        }

        public DisplayCommon setDisplayMode(DisplayMode display_mode) {
            this.display_mode = a.b(display_mode);
            return this;
        }

        public a<Feedback> getFeedback() {
            return this.feedback;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = a.b(feedback);
            return this;
        }
    }

    /**
     * Top-level instruction payload for match-up cards. It needs at least the skill icon and the
     * list of matches.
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
    
        /**
         * The argument order here (data, then icon) is the reverse of the field order.
         */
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
     * Match information holding two required teams; status, score and launcher are optional.
     */
    public static class MatchSchedule {
        @Required
        private Team team1; // 主队信息
        private a<String> status = a.c(); // 比赛状态
        @Required
        private Team team2; // 客队信息
        /**
         * The score is kept as free text, and no format is checked here.
         */
        private a<String> score = a.c(); // 比分
        private a<Launcher> launcher = a.c(); // 跳转参数
    
        public MatchSchedule() {
        }
    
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
     * A single match needs its title and schedule; the more-info link, button and prediction are
     * optional.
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
     * Both the text and the launcher are required, unlike the optional launchers on most other
     * types.
     */
    public static class Button {
        @Required
        private String text; // 按钮文字
        @Required
        private Launcher launcher; // 跳转信息

        public Button() {
        }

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
     * 本地唤醒目标
     */
    public static class LocalTarget {
        @Required
        private String name; // 本地唤醒目标名字
        private a<String> identifier = a.c(); // 唯一标识

        public LocalTarget() {
        }

        public LocalTarget(String name) {
            this.name = name;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public LocalTarget setName(String name) {
            this.name = name;
            return this;
        }

        public a<String> getIdentifier() {
            return identifier;
        }

        public LocalTarget setIdentifier(String identifier) {
            this.identifier = a.b(identifier);
            return this;
        }
    }

    /**
     * Top-level list payload. Only the skill icon and the items are required; every other field is
     * optional.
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
         * The items list is stored by reference and is not checked for emptiness.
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
     * Detail view that can nest whole Lists payloads as its abstracts.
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
    
        public ListsDetail(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }
    
        /**
         * Unlike the other types, this setter comes before the getter; only the order differs.
         */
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
     * A list entry needs a title, text and an image list; sub-items are optional and are not
     * nested any further.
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
         * The images list is required here, while it is optional on ListsSubItem.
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
     * A sub-item carries no sub-items of its own, so the nesting stops at one level.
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
     * Both the title and the launcher are required, so "more" always leads somewhere when it is
     * present.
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
     * Top-level music payload. Only the group of entities is required.
     */
    @NamespaceName(name = "Music", namespace = "Template")
    public static class Music implements InstructionPayload {
        private a<Title> title = a.c(); // 标题
        @Required
        private List<MusicEntity> group;
        private a<QueryType> query_type = a.c(); // 查询方式
        private a<Launcher> launcher = a.c(); // 跳转参数
        /**
         * The loop mode is free text, and no allowed values are checked here.
         */
        private a<String> loop_mode = a.c(); // 播放方式
        private a<DisplayCommon> display = a.c(); // 展示控制器
        private a<CustomBackground> background = a.c(); // 小背景

        public Music() {
        }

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
     * Top-level memo payload. The title, skill icon and items are all required.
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
     * A memo entry needs its text and item id; the time, image and audio are optional.
     */
    public static class MemoItem {
        @Required
        private String text; // 提醒内容
        @Required
        private String item_id; // 待办标识
        /**
         * The creation time is a boxed Long, and setCreateTime takes a primitive, so it cannot
         * store null.
         */
        private a<Long> create_time = a.c(); // 创建时间
        private a<Image> image = a.c(); // 图片
        private a<AudioPlayer.Stream> audio = a.c(); // 音频内容

        public MemoItem() {
        }

        /**
         * The argument order is (item_id, text), the reverse of the field order, so swapping them
         * will compile without error.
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
     * Shares its shape with ListsMoreItem: a required title and a required launcher.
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
}
