/*
 * Holds a suggestion response as plain mutable beans: an answer with card settings and a
 * suggestion list, and a status with an error type and code. No constructor sets any field, so
 * every field starts at its Java default (null, 0, 0.0) until a setter fills it, and no method
 * checks or converts values. The nested static classes mirror the nesting of the data: this class
 * holds AnswerBean and StatusBean, AnswerBean holds CloudControlBean and a list of
 * SuggestionsBean, and each suggestion holds a CardColorBean and a DebugInfoBean.
 */
package com.xiaomi.wearable.http.resp;

import java.util.List;

/**
 * Top-level bean; both fields start as null and are replaced whole by setAnswer and setStatus.
 */
public class AiSuggesstionResp {

    /**
     * Null until setAnswer is called, so readers must check it before reaching into suggestions or
     * cloudControl.
     */
    private AnswerBean answer;
    /**
     * Kept beside answer; nothing here links the status code to whether answer is filled.
     */
    private StatusBean status;

    public AnswerBean getAnswer() {
        return answer;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setAnswer(AnswerBean answer) {
        this.answer = answer;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    /**
     * Error report with a string type and an int code; an unset code reads as 0, so 0 cannot tell
     * "not set" from a real zero.
     */
    public static class StatusBean {

        private String error_type;
        private int code;

        public String getError_type() {
            return error_type;
        }

        public int getCode() {
            return code;
        }

        public void setError_type(String error_type) {
            this.error_type = error_type;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Card-level data; card_type and exp_id are kept as opaque strings and never parsed here.
     */
    public static class AnswerBean {

        private String card_type;
        private String exp_id;
        private CloudControlBean cloudControl;
        /**
         * May be null or empty; no setter normalises it, so code that walks it must handle both.
         */
        private List<SuggestionsBean> suggestions;

        public String getCard_type() {
            return card_type;
        }

        public CloudControlBean getCloudControl() {
            return cloudControl;
        }

        public String getExp_id() {
            return exp_id;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits change this bean; it is
         * null if never set.
         */
        public List<SuggestionsBean> getSuggestions() {
            return suggestions;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public void setCloudControl(CloudControlBean cloudControl) {
            this.cloudControl = cloudControl;
        }

        public void setExp_id(String exp_id) {
            this.exp_id = exp_id;
        }

        /**
         * Stores the caller's list reference directly, so later changes to that list show through
         * getSuggestions.
         */
        public void setSuggestions(List<SuggestionsBean> suggestions) {
            this.suggestions = suggestions;
        }

        /**
         * Four int settings with no bounds checks; an unset one reads as 0, and nothing here
         * substitutes a default or rejects negative values.
         */
        public static class CloudControlBean {

            private int card_fade_time_ms;
            private int card_position_refresh_time_ms;
            /**
             * with_double_quotation and show_layout are ints, not booleans, so any int value
             * passes through unchanged.
             */
            private int with_double_quotation;
            private int show_layout;

            public int getCard_fade_time_ms() {
                return card_fade_time_ms;
            }

            public int getCard_position_refresh_time_ms() {
                return card_position_refresh_time_ms;
            }

            public int getShow_layout() {
                return show_layout;
            }

            public int getWith_double_quotation() {
                return with_double_quotation;
            }

            public void setCard_fade_time_ms(int card_fade_time_ms) {
                this.card_fade_time_ms = card_fade_time_ms;
            }

            public void setCard_position_refresh_time_ms(int card_position_refresh_time_ms) {
                this.card_position_refresh_time_ms = card_position_refresh_time_ms;
            }

            public void setShow_layout(int show_layout) {
                this.show_layout = show_layout;
            }

            public void setWith_double_quotation(int with_double_quotation) {
                this.with_double_quotation = with_double_quotation;
            }
        }

        /**
         * One suggestion entry; every string is stored unchecked, and when unset min_version reads
         * as 0 and suggest_score as 0.0.
         */
        public static class SuggestionsBean {

            private String id;
            private String query;
            private String send_query;
            /**
             * Stored as given; nothing here checks that such a package exists.
             */
            private String exe_pkg_name;
            /**
             * Reads as 0 when unset; this class never compares it with any installed version.
             */
            private int min_version;
            private String domain;
            /**
             * Stored as a double; nothing in this class sorts or filters suggestions by it.
             */
            private double suggest_score;
            private String suggest_query_type;
            private String icon_url;
            private String source;
            private String ui_template;
            /**
             * The nested color and debug objects can each be null, independent of the strings
             * above.
             */
            private CardColorBean card_color;
            private DebugInfoBean debug_info;
            private String headline_background;

            public CardColorBean getCard_color() {
                return card_color;
            }

            public DebugInfoBean getDebug_info() {
                return debug_info;
            }

            public String getDomain() {
                return domain;
            }

            public String getExe_pkg_name() {
                return exe_pkg_name;
            }

            public String getHeadline_background() {
                return headline_background;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getId() {
                return id;
            }

            public int getMin_version() {
                return min_version;
            }

            public String getQuery() {
                return query;
            }

            public String getSend_query() {
                return send_query;
            }

            public String getSource() {
                return source;
            }

            public String getSuggest_query_type() {
                return suggest_query_type;
            }

            public double getSuggest_score() {
                return suggest_score;
            }

            public String getUi_template() {
                return ui_template;
            }

            public void setCard_color(CardColorBean card_color) {
                this.card_color = card_color;
            }

            public void setDebug_info(DebugInfoBean debug_info) {
                this.debug_info = debug_info;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public void setExe_pkg_name(String exe_pkg_name) {
                this.exe_pkg_name = exe_pkg_name;
            }

            public void setHeadline_background(String headline_background) {
                this.headline_background = headline_background;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMin_version(int min_version) {
                this.min_version = min_version;
            }

            public void setQuery(String query) {
                this.query = query;
            }

            public void setSend_query(String send_query) {
                this.send_query = send_query;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSuggest_query_type(String suggest_query_type) {
                this.suggest_query_type = suggest_query_type;
            }

            public void setSuggest_score(double suggest_score) {
                this.suggest_score = suggest_score;
            }

            public void setUi_template(String ui_template) {
                this.ui_template = ui_template;
            }

            /**
             * Prints every field in declaration order, with strings in single quotes and nulls as
             * null. For example, id "a1" with everything else unset gives
             * "SuggestionsBean{id='a1', query='null', ..., min_version=0, ..., suggest_score=0.0,
             * ...}". card_color and debug_info print through their own toString, which neither
             * class overrides, so each shows Object's class-name@hash form, or null.
             */
            @Override
            public String toString() {
                return "SuggestionsBean{" +
                        "id='" + id + '\'' +
                        ", query='" + query + '\'' +
                        ", send_query='" + send_query + '\'' +
                        ", exe_pkg_name='" + exe_pkg_name + '\'' +
                        ", min_version=" + min_version +
                        ", domain='" + domain + '\'' +
                        ", suggest_score=" + suggest_score +
                        ", suggest_query_type='" + suggest_query_type + '\'' +
                        ", icon_url='" + icon_url + '\'' +
                        ", source='" + source + '\'' +
                        ", ui_template='" + ui_template + '\'' +
                        ", card_color=" + card_color +
                        ", debug_info=" + debug_info +
                        ", headline_background='" + headline_background + '\'' +
                        '}';
            }

            /**
             * Seven colors kept as raw strings; nothing here parses or validates their format.
             */
            public static class CardColorBean {

                private String background_color;
                private String query_color;
                private String subtitle_color;
                private String bubble_color;
                private String pressed_color;
                private String gradient_color;
                private String pressed_gradient_color;

                public String getBackground_color() {
                    return background_color;
                }

                public String getBubble_color() {
                    return bubble_color;
                }

                public String getGradient_color() {
                    return gradient_color;
                }

                public String getPressed_color() {
                    return pressed_color;
                }

                public String getPressed_gradient_color() {
                    return pressed_gradient_color;
                }

                public String getQuery_color() {
                    return query_color;
                }

                public String getSubtitle_color() {
                    return subtitle_color;
                }

                public void setBackground_color(String background_color) {
                    this.background_color = background_color;
                }

                public void setBubble_color(String bubble_color) {
                    this.bubble_color = bubble_color;
                }

                public void setGradient_color(String gradient_color) {
                    this.gradient_color = gradient_color;
                }

                public void setPressed_color(String pressed_color) {
                    this.pressed_color = pressed_color;
                }

                public void setPressed_gradient_color(String pressed_gradient_color) {
                    this.pressed_gradient_color = pressed_gradient_color;
                }

                public void setQuery_color(String query_color) {
                    this.query_color = query_color;
                }

                public void setSubtitle_color(String subtitle_color) {
                    this.subtitle_color = subtitle_color;
                }
            }

            /**
             * Two plain strings; the parent's toString prints only this object's identity, not
             * these values.
             */
            public static class DebugInfoBean {

                private String primary;
                private String queue;

                public String getPrimary() {
                    return primary;
                }

                public String getQueue() {
                    return queue;
                }

                public void setPrimary(String primary) {
                    this.primary = primary;
                }

                public void setQueue(String queue) {
                    this.queue = queue;
                }
            }
        }
    }
}
