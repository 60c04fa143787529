/*
 * Defines named analytics events as pairs of a category and an event name, plus the category
 * strings they use. Callers pass one of the shared constant instances to AnalyticsTracker, which
 * forwards the name and category to StatClient. Events are immutable. Because equals is not
 * overridden, two instances with the same pair are still different objects, so these constants
 * compare by identity.
 */
package app.stat;

public class AnalyticsEvent {

    /**
     * Used by the one-argument constructor; bind, develop and default have no event constant in
     * this class.
     */
    public static final String CATEGORY_DEFAULT = "default";
    public static final String CATEGORY_LOGIN = "login"; // 登录页面
    public static final String CATEGORY_BIND = "bind"; // 绑定页面
    public static final String CATEGORY_HOME = "home";
    public static final String CATEGORY_DATA = "data"; // 数据页面
    public static final String CATEGORY_HEALTH = "health"; // 健康页面
    public static final String CATEGORY_FACE = "face"; // 表盘页面
    public static final String CATEGORY_MINE = "mine";
    public static final String CATEGORY_NFC = "nfc";
    public static final String CATEGORY_DEVELOP = "develop";

    /**
     * Both fields are final and set once; there is no null check, so a null category or name
     * reaches the stats calls unchanged.
     */
    private final String category;
    private final String name;

    /**
     * Puts the event under CATEGORY_DEFAULT; for example, new AnalyticsEvent("x") gives category
     * "default" and name "x".
     */
    public AnalyticsEvent(String name) {
        this(CATEGORY_DEFAULT, name);
    }

    public AnalyticsEvent(String category, String name) {
        this.category = category;
        this.name = name;
    }

    /**
     * These getters are what AnalyticsTracker reads; its stats calls pass the name first and the
     * category second.
     */
    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    /**
     * These constants are declared after the constructor but still build correctly, because the
     * CATEGORY strings are compile-time constants inlined here, so static initialiser order does
     * not matter for them. Each name starts with its category; for example, LOGIN_START has
     * category "login" and name "login_start".
     */
    public static final AnalyticsEvent LOGIN_START = new AnalyticsEvent(CATEGORY_LOGIN, "login_start"); // 进入登录页面
    public static final AnalyticsEvent LOGIN_SUCCESS = new AnalyticsEvent(CATEGORY_LOGIN, "login_success"); // 登录成功
    public static final AnalyticsEvent LOGIN_CANCEL = new AnalyticsEvent(CATEGORY_LOGIN, "login_cancel"); // 取消登录
    public static final AnalyticsEvent LOGIN_FAIL = new AnalyticsEvent(CATEGORY_LOGIN, "login_fail"); // 登录失败

    /************************************************************ 绑定 ************************************************************/
    public static final String BIND_START_PREFIX = "bind_start_";
    /**
     * These three are plain String prefixes, not AnalyticsEvent instances, so they cannot be
     * passed to AnalyticsTracker as they are, and no event in this class is built from them.
     */
    public static final String BIND_SUCCESS_PREFIX = "bind_success_";
    public static final String BIND_FAIL_PREFIX = "bind_fail_";

    /************************************************************ 主页 ***********************************************************/
    public static final AnalyticsEvent HOME_SHOWN = new AnalyticsEvent(CATEGORY_HOME, "home_shown"); // 首页 TAB 进入
    /**
     * Home events all use CATEGORY_HOME; trackers send name and category as separate values, so
     * home_sync is reported with category home.
     */
    public static final AnalyticsEvent HOME_SYNC = new AnalyticsEvent(CATEGORY_HOME, "home_sync"); // 主页-同步
    public static final AnalyticsEvent HOME_ESIM = new AnalyticsEvent(CATEGORY_HOME, "home_esim"); // 主页-eSIM 开通
    public static final AnalyticsEvent HOME_WATCHFACE = new AnalyticsEvent(CATEGORY_HOME, "home_watchface"); // 主页-表盘入口
    public static final AnalyticsEvent HOME_NFC = new AnalyticsEvent(CATEGORY_HOME, "home_nfc"); // 主页-NFC入口
    public static final AnalyticsEvent HOME_XIAOAI = new AnalyticsEvent(CATEGORY_HOME, "home_xiaoai"); // 主页-进入语音助手

    /************************************************************ 数据 ************************************************************/
    public static final AnalyticsEvent DATA_SHOWN = new AnalyticsEvent(CATEGORY_DATA, "data_shown"); // 数据 TAB 进入

    /************************************************************ 表盘 ************************************************************/
    public static final AnalyticsEvent FACE_DOWNLOAD_CLICK = new AnalyticsEvent(CATEGORY_FACE, "face_download_click"); // 表盘下载点击

    /************************************************************ 健康 ************************************************************/
    public static final AnalyticsEvent HEALTH_SHOWN = new AnalyticsEvent(CATEGORY_HEALTH, "health_shown"); // 健康 TAB 进入
    /**
     * HEALTH_SHOWN above is one of the tab-entry events, like HOME_SHOWN, DATA_SHOWN and
     * MINE_SHOWN; the rest of this group are actions within the health page, all under
     * CATEGORY_HEALTH.
     */
    public static final AnalyticsEvent HEALTH_BANNER = new AnalyticsEvent(CATEGORY_HEALTH, "health_banner"); // 健康页面 Banner 进入
    public static final AnalyticsEvent HEALTH_ONGOING_PLAN = new AnalyticsEvent(CATEGORY_HEALTH, "health_ongoing_plan"); // 健康页面 进行中方案点击
    public static final AnalyticsEvent HEALTH_FEED_MORE = new AnalyticsEvent(CATEGORY_HEALTH, "health_feed_more"); // 健康页面 更多 点击
    public static final AnalyticsEvent HEALTH_FEED = new AnalyticsEvent(CATEGORY_HEALTH, "health_feed"); // 健康页面 feed 点击
    public static final AnalyticsEvent HEALTH_RECOMMEND_PLAN = new AnalyticsEvent(CATEGORY_HEALTH, "health_recommend_plan"); // 健康页面 推荐方案点击
    public static final AnalyticsEvent HEALTH_RECOMMEND_PLAN_MORE = new AnalyticsEvent(CATEGORY_HEALTH, "health_recommend_plan_more"); // 健康页面 推荐方案 更多
    public static final AnalyticsEvent HEALTH_RECOMMEND_PLAN_ADD = new AnalyticsEvent(CATEGORY_HEALTH, "health_recommend_plan_add"); // 健康页面 推荐方案添加
    public static final AnalyticsEvent HEALTH_RECOMMEND_PLAN_ADD_MORE = new AnalyticsEvent(CATEGORY_HEALTH, "health_recommend_plan_add_more"); // 健康页面 推荐方案添加 更多

    /************************************************************ 我的 ************************************************************/
    public static final AnalyticsEvent MINE_SHOWN = new AnalyticsEvent(CATEGORY_MINE, "mine_shown"); // 我的 TAB 进入
    /**
     * Mine page entries use CATEGORY_MINE; each event is a shared single instance, so code can
     * compare a received event with these constants using ==.
     */
    public static final AnalyticsEvent MINE_PROFILE = new AnalyticsEvent(CATEGORY_MINE, "mine_profile"); // 点击 个人资料 进入
    public static final AnalyticsEvent MINE_FEEDBACK = new AnalyticsEvent(CATEGORY_MINE, "mine_feedback"); // 点击 意见反馈 进入
    public static final AnalyticsEvent MINE_SETTING = new AnalyticsEvent(CATEGORY_MINE, "mine_setting"); // 点击 设置 进入

    /***************************************************** NFC ********************************************************/
    public static final AnalyticsEvent NFC_ADD_BUS_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_add_bus_card"); // 添加公交卡
    /**
     * NFC events share CATEGORY_NFC; every name in this class is distinct, so an event can be told
     * apart by its name alone even though each call also sends the category.
     */
    public static final AnalyticsEvent NFC_ADD_DOOR_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_add_door_card"); // 添加门卡
    public static final AnalyticsEvent NFC_SHIFT_IN_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_shift_in_card"); // 卡片转入
    public static final AnalyticsEvent NFC_SHIFT_OUT_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_shift_out_card"); // 卡片转出
    public static final AnalyticsEvent NFC_DELETE_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_delete_card"); // 删除卡片
    public static final AnalyticsEvent NFC_CLICK_DEFAULT_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_default_card"); // 点击默认卡
    public static final AnalyticsEvent NFC_CLICK_RECHARGE = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_recharge"); // 点击充值
    public static final AnalyticsEvent NFC_CLICK_MORE_ACTION = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_more_action"); // 点击更多操作
    public static final AnalyticsEvent NFC_CLICK_IMITATE_DOOR = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_imitate_door"); // 点击模拟门卡
    public static final AnalyticsEvent NFC_CLICK_BLANK_DOOR = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_blank_door"); // 点击空白门卡
    public static final AnalyticsEvent NFC_CLICK_SMART_LOCK = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_smart_lock"); // 点击智能锁
    public static final AnalyticsEvent NFC_CLICK_RENAME = new AnalyticsEvent(CATEGORY_NFC, "nfc_click_rename"); // 点击重命名
    public static final AnalyticsEvent NFC_ACTIVATE_CARD = new AnalyticsEvent(CATEGORY_NFC, "nfc_activate_card"); // 激活卡片

}
