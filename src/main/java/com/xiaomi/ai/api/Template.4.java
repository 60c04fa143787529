package com.xiaomi.ai.api;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

import m4.l.f.a;

public class Template {

    /**
     * Both fields are required and start null when the no-argument constructor is used. The list
     * is stored by reference, so later changes the caller makes to it show through getSources.
     */
    public static class Image {
        @Required private String description;
        @Required private List<ImageSource> sources;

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
     * Holds one ErrorDetail for each of three cases. The snake_case field names are kept as they
     * are while the accessors use camelCase, so renaming a field separately from its accessor
     * breaks the pairing.
     */
    public static class OnError {
        @Required private ErrorDetail version_too_low;
        @Required private ErrorDetail not_installed;
        @Required private ErrorDetail unknown;

        public OnError() {
        }

        /**
         * The arguments go in the order version_too_low, not_installed, unknown. This differs from
         * the alphabetical order of the getters, so mixing up positional arguments goes unnoticed
         * by the compiler.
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
     * auto_play_len is a primitive int, so an object built with the no-argument constructor
     * reports 0 rather than a missing value.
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
         * The audio_items list is kept by reference, not copied.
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

    @NamespaceName(name = "PersonSearchList", namespace = "Template")
    public static class PersonSearchList implements InstructionPayload {
        @Required private SearchHitLevel hit_level;
        /**
         * hits is a long here, but PersonDisambiguation uses an int. Values moved from this class
         * to that one can be truncated.
         */
        @Required private long hits;
        @Required private List<Cineaste> cineastes;

        public PersonSearchList() {
        }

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
     * Uses the "PersonDisambiguation" name in the "Template" namespace. hits defaults to 0 and
     * candidates to null until they are set.
     */
    @NamespaceName(name = "PersonDisambiguation", namespace = "Template")
    public static class PersonDisambiguation implements InstructionPayload {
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
     * Uses the "PersonDetail" name in the "Template" namespace and wraps a single Cineaste, which
     * stays null until it is set.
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
     * Every field starts as a.c() and is only replaced by wrapping the argument with a.b in its
     * setter. The getters return the wrapper, never the bare value, so callers must unwrap it.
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

        /**
         * Each call builds a new wrapper around the argument and discards the previous one.
         */
        public DisplayCommon setDisplayMode(DisplayMode displayMode) {
            this.display_mode = a.b(displayMode);
            return this;
        }

        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = a.b(feedback);
            return this;
        }

        public DisplayCommon setFullScreen(FullScreen fullScreen) {
            this.full_screen = a.b(fullScreen);
            return this;
        }
    }

    /**
     * launcher uses the same a.c()/a.b wrapping as DisplayCommon. The two title strings are plain
     * fields that stay null until they are set.
     */
    public static class Title {
        private a<Launcher> launcher = a.c();
        @Required private String main_title;
        @Required private String sub_title;

        public Title() {
        }

        /**
         * The parameter names maintitle and subtitle differ from the field names main_title and
         * sub_title, but they map one to one in that order.
         */
        public Title(String maintitle, String subtitle) {
            this.main_title = maintitle;
            this.sub_title = subtitle;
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

        public Title setLauncher(Launcher launcher) {
            this.launcher = a.b(launcher);
            return this;
        }

        @Required
        public Title setMainTitle(String maintitle) {
            this.main_title = maintitle;
            return this;
        }

        @Required
        public Title setSubTitle(String subtitle) {
            this.sub_title = subtitle;
            return this;
        }
    }

    /**
     * Uses the "PlayerRecord" name in the "Template" namespace. The three required values come
     * through the constructor or their setters. The three wrapped fields start as a.c() and change
     * only through their setters.
     */
    @NamespaceName(name = "PlayerRecord", namespace = "Template")
    public static class PlayerRecord implements InstructionPayload {
        private a<MatchSchedule> recent_match = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required private Player player;
        /**
         * The element type is the nested Common.PropItem. The list is stored by reference.
         */
        @Required private List<Common.PropItem> data;
        @Required private Image skill_icon;

        public PlayerRecord() {
        }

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
     * Only name is required and has a constructor argument. introduction, photo and launcher are
     * set one at a time through their setters.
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
     * album_id is the only required value. The four wrapped fields, including the text list, start
     * as a.c().
     */
    public static class PlayTTSItem {
        @Required private String album_id;
        private a<Title> title = a.c();
        private a<String> summary = a.c();
        private a<Image> cover = a.c();
        private a<List<TTSTextItem>> texts = a.c();

        public PlayTTSItem() {
        }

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

        /**
         * The list is wrapped as it is, not copied, so changes the caller makes to it afterwards
         * stay visible through getTexts.
         */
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
     * Uses the "PlayTTS" name in the "Template" namespace. skill_icon is required here, while
     * PlayInfo holds it only in a wrapped, optional-style field.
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
     * name is required, and the logo image is set separately.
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
     * Three values are required: audio_id, controls and title. Everything else starts as a.c().
     * mv_id is deprecated, and mv_stream, an AudioPlayer.Stream, sits beside it.
     */
    public static class PlayInfoItem {
        /**
         * The duration is held as a boxed Integer inside the wrapper, in milliseconds as the field
         * name states.
         */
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
        @Required private List<String> controls;
        @Required private Title title;

        public PlayInfoItem() {
        }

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

        /**
         * The int is boxed with Integer.valueOf before wrapping, so the stored value is never a
         * primitive.
         */
        public PlayInfoItem setDurationInMs(int duration_in_ms) {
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

        /**
         * Deprecated along with its field and getter. Keep all three in step if any of them is
         * removed.
         */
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
     * Uses the "PlayInfo" name in the "Template" namespace. Only items is required. The other
     * eight fields, including skill_icon, start as a.c().
     */
    @NamespaceName(name = "PlayInfo", namespace = "Template")
    public static class PlayInfo implements InstructionPayload {
        private a<Image> skill_icon = a.c();
        private a<DisplayControl> display_control = a.c();
        private a<Launcher> launcher = a.c();
        private a<PlayInfoItemDisplayType> display_type = a.c();
        private a<AudioPlayer.PlayBehavior> play_behavior = a.c();
        private a<PlayInfoType> type = a.c();
        private a<CustomBackground> background = a.c();
        private a<DisplayCommon> display = a.c();
        @Required private List<PlayInfoItem> items;

        public PlayInfo() {
        }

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

        /**
         * Unlike PlayTTS and PlayerRecord, the icon here is wrapped with a.b rather than stored
         * directly.
         */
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
     * dark_mode is a primitive boolean, so it reads false until it is set. background_color stays
     * a.c() unless its setter is called.
     */
    public static class CustomBackground {
        private a<BackgroundColor> background_color = a.c();
        @Required private boolean dark_mode;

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
     * home_win and away_win are primitive doubles that default to 0.0. draw is boxed with
     * Double.valueOf into a wrapper and starts as a.c(), so a missing draw can be told apart from
     * a draw of 0.0.
     */
    public static class PredictRate {
        @Required private double home_win;
        @Required private double away_win;
        private a<Double> draw = a.c();

        public PredictRate() {
        }

        public PredictRate(double home_win, double away_win) {
            this.home_win = home_win;
            this.away_win = away_win;
        }

        @Required
        public double getAwayWin() {
            return away_win;
        }

        public a<Double> getDraw() {
            return draw;
        }

        @Required
        public double getHomeWin() {
            return home_win;
        }

        @Required
        public PredictRate setAwayWin(double away_win) {
            this.away_win = away_win;
            return this;
        }

        public PredictRate setDraw(double draw) {
            this.draw = a.b(Double.valueOf(draw));
            return this;
        }

        @Required
        public PredictRate setHomeWin(double home_win) {
            this.home_win = home_win;
            return this;
        }
    }

    /**
     * The text list is required and is stored by reference. url is wrapped and set separately.
     */
    public static class Pronunciation {
        @Required private List<String> text;
        private a<String> url = a.c();

        public Pronunciation() {
        }

        public Pronunciation(List<String> text) {
            this.text = text;
        }

        @Required
        public List<String> getText() {
            return text;
        }

        public a<String> getUrl() {
            return url;
        }

        @Required
        public Pronunciation setText(List<String> text) {
            this.text = text;
            return this;
        }

        public Pronunciation setUrl(String url) {
            this.url = a.b(url);
            return this;
        }
    }

    /**
     * This class has no explicit constructor, so only the implicit no-argument one exists. Both
     * fields start as a.c().
     */
    public static class DisplayControl {
        private a<Integer> duration = a.c();
        private a<DisplayControlType> type = a.c();

        public a<Integer> getDuration() {
            return duration;
        }

        public a<DisplayControlType> getType() {
            return type;
        }

        /**
         * The duration is boxed with Integer.valueOf before wrapping.
         */
        public DisplayControl setDuration(int duration) {
            this.duration = a.b(Integer.valueOf(duration));
            return this;
        }

        public DisplayControl setType(DisplayControlType type) {
            this.type = a.b(type);
            return this;
        }
    }

    /**
     * Both the title and the text are required and start null when the no-argument constructor is
     * used.
     */
    public static class TTSTextItem {
        @Required private Title title;
        @Required private String text;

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
}
