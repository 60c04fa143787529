/*
 * Models alert payloads as mutable beans whose setters return this for chaining. Five enums give
 * each constant a numeric id next to its name, and the SetAlert and DeliverAlertIntention
 * instructions build on those enums plus the AlertTime and AlertDateTime holders. Required data
 * lives in plain fields marked @Required. Optional data is held in an a wrapper that starts as
 * a.c() and is replaced by a.b(value) in its setter, and the getters of optional fields return
 * that wrapper, not the bare value. Most namespace classes are empty markers that carry only their
 * name.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;

import m4.l.f.a;

/**
 * Payloads of the "Alerts" namespace: alarms, reminders and countdowns set by voice.
 */
public class Alerts {

    /**
     * Every enum here follows the same pattern: UNKNOWN has id -1 and the rest count up from 0 in
     * declaration order, so getId() is one less than ordinal(); for example, TIMER has ordinal 3
     * and id 2. The ids are given explicitly, so reordering constants changes ordinal() but not
     * getId().
     */
    public enum AlertType {
        /**
         * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, a name this enum
         * does not know is read as UNKNOWN instead of failing. The same annotation sits on each
         * enum below.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ALARM(0),
        REMINDER(1),
        TIMER(2);

        private int id;

        AlertType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Repeat patterns for an alert, with ids running from ONCE at 0 to YEARLY at 6.
     */
    public enum AlertCircleType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ONCE(0),
        DAILY(1),
        WEEKLY(2),
        WORKDAY(3),
        WEEKEND(4),
        MONTHLY(5),
        YEARLY(6);

        private int id;

        AlertCircleType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum AlertOperation {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        QUERY(0),
        DELETE(1),
        CLOSE(2),
        OPEN(3);

        private int id;

        AlertOperation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Optional in DeliverAlertIntention; when it is never set, its wrapper stays a.c().
     */
    public enum AlertFilterType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ALL(0),
        RECENT(1);

        private int id;

        AlertFilterType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Tells AlertTime how its time is given; nothing in this file checks that the matching
     * datetime fields are set.
     */
    public enum AlertTimeType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        POINT(0),
        RANGE(1);

        private int id;

        AlertTimeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Holds only a name, which is optional and unchecked; its setter returns this like every bean
     * here.
     */
    public static class Ringtone {
        private String name;

        public String getName() {
            return name;
        }

        public Ringtone setName(String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Holds a time twice, as text in value and as a number in timestamp. The setters set each on
     * its own, so nothing here keeps the two in agreement.
     */
    public static class AlertDateTime {
        @Required
        private String value;
        @Required
        private long timestamp;

        @Required
        public String getValue() {
            return value;
        }

        @Required
        public AlertDateTime setValue(String value) {
            this.value = value;
            return this;
        }

        @Required
        public long getTimestamp() {
            return timestamp;
        }

        @Required
        public AlertDateTime setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }

    public static class AlertTime {
        @Required
        private AlertTimeType type;
        @Required
        private String token;
        /**
         * The three datetimes are independent: setting one leaves the others as they were,
         * whatever type says.
         */
        private a<AlertDateTime> datetime = a.c();
        private a<AlertDateTime> start_datetime = a.c();
        private a<AlertDateTime> end_datetime = a.c();

        @Required
        public AlertTimeType getType() {
            return type;
        }

        @Required
        public AlertTime setType(AlertTimeType type) {
            this.type = type;
            return this;
        }

        @Required
        public String getToken() {
            return token;
        }

        @Required
        public AlertTime setToken(String token) {
            this.token = token;
            return this;
        }

        public a<AlertDateTime> getDatetime() {
            return datetime;
        }

        /**
         * Takes the bare AlertDateTime and wraps it with a.b, while getDatetime returns the
         * wrapper, so a value read back must be unwrapped.
         */
        public AlertTime setDatetime(AlertDateTime datetime) {
            this.datetime = a.b(datetime);
            return this;
        }

        public a<AlertDateTime> getStartDatetime() {
            return start_datetime;
        }

        public AlertTime setStartDatetime(AlertDateTime start_datetime) {
            this.start_datetime = a.b(start_datetime);
            return this;
        }

        public a<AlertDateTime> getEndDatetime() {
            return end_datetime;
        }

        public AlertTime setEndDatetime(AlertDateTime end_datetime) {
            this.end_datetime = a.b(end_datetime);
            return this;
        }
    }

    @NamespaceName(name = "SetAlert", namespace = "Alerts")
    public static class SetAlert implements InstructionPayload {
        @Required
        private String id;
        @Required
        private AlertType type;
        /**
         * Unlike in AlertTime, the required time here is a plain String rather than an
         * AlertDateTime.
         */
        @Required
        private String datetime;
        private a<AlertCircleType> circle = a.c();
        /**
         * Kept apart from circle; nothing here ties it to a particular AlertCircleType.
         */
        private a<String> circle_extra = a.c();
        private a<String> offset = a.c();
        private a<String> event = a.c();

        @Required
        public String getId() {
            return id;
        }

        @Required
        public SetAlert setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public AlertType getType() {
            return type;
        }

        @Required
        public SetAlert setType(AlertType type) {
            this.type = type;
            return this;
        }

        @Required
        public String getDatetime() {
            return datetime;
        }

        @Required
        public SetAlert setDatetime(String datetime) {
            this.datetime = datetime;
            return this;
        }

        public a<AlertCircleType> getCircle() {
            return circle;
        }

        public SetAlert setCircle(AlertCircleType circle) {
            this.circle = a.b(circle);
            return this;
        }

        public a<String> getCircleExtra() {
            return circle_extra;
        }

        public SetAlert setCircleExtra(String circle_extra) {
            this.circle_extra = a.b(circle_extra);
            return this;
        }

        public a<String> getOffset() {
            return offset;
        }

        public SetAlert setOffset(String offset) {
            this.offset = a.b(offset);
            return this;
        }

        public a<String> getEvent() {
            return event;
        }

        public SetAlert setEvent(String event) {
            this.event = a.b(event);
            return this;
        }
    }

    @NamespaceName(name = "StopAlert", namespace = "Alerts")
    public static class StopAlert implements InstructionPayload {
    }

    @NamespaceName(name = "DeliverAlertIntention", namespace = "Alerts")
    public static class DeliverAlertIntention implements InstructionPayload {
        @Required
        private AlertType type;
        @Required
        private AlertOperation operation;
        /**
         * A primitive boolean, so when setOperateAll is never called the field is false, not
         * absent.
         */
        @Required
        private boolean operate_all;
        private a<AlertCircleType> circle = a.c();
        private a<String> circle_extra = a.c();
        private a<String> event = a.c();
        private a<AlertFilterType> filter_type = a.c();
        /**
         * Holds an AlertTime, which itself holds optional AlertDateTime wrappers, so reaching a
         * timestamp takes two unwrapping steps.
         */
        private a<AlertTime> time = a.c();

        @Required
        public AlertType getType() {
            return type;
        }

        @Required
        public DeliverAlertIntention setType(AlertType type) {
            this.type = type;
            return this;
        }

        @Required
        public AlertOperation getOperation() {
            return operation;
        }

        @Required
        public DeliverAlertIntention setOperation(AlertOperation operation) {
            this.operation = operation;
            return this;
        }

        @Required
        public boolean isOperateAll() {
            return operate_all;
        }

        @Required
        public DeliverAlertIntention setOperateAll(boolean operate_all) {
            this.operate_all = operate_all;
            return this;
        }

        public a<AlertCircleType> getCircle() {
            return circle;
        }

        public DeliverAlertIntention setCircle(AlertCircleType circle) {
            this.circle = a.b(circle);
            return this;
        }

        public a<String> getCircleExtra() {
            return circle_extra;
        }

        public DeliverAlertIntention setCircleExtra(String circle_extra) {
            this.circle_extra = a.b(circle_extra);
            return this;
        }

        public a<String> getEvent() {
            return event;
        }

        public DeliverAlertIntention setEvent(String event) {
            this.event = a.b(event);
            return this;
        }

        public a<AlertFilterType> getFilterType() {
            return filter_type;
        }

        public DeliverAlertIntention setFilterType(AlertFilterType filter_type) {
            this.filter_type = a.b(filter_type);
            return this;
        }

        public a<AlertTime> getTime() {
            return time;
        }

        public DeliverAlertIntention setTime(AlertTime time) {
            this.time = a.b(time);
            return this;
        }
    }

    /**
     * AlertsResult, StoreAlerts, UpdateAlertStatus and UploadAlerts implement EventPayload; the
     * other empty classes here implement InstructionPayload.
     */
    @NamespaceName(name = "AlertsResult", namespace = "Alerts")
    public static class AlertsResult implements EventPayload {
    }

    /**
     * DeleteAlert and DeleteAlerts are separate classes with distinct annotation names, so each is
     * keyed apart under the same namespace.
     */
    @NamespaceName(name = "DeleteAlert", namespace = "Alerts")
    public static class DeleteAlert implements InstructionPayload {
    }

    @NamespaceName(name = "DeleteAlerts", namespace = "Alerts")
    public static class DeleteAlerts implements InstructionPayload {
    }

    @NamespaceName(name = "SetTODO", namespace = "Alerts")
    public static class SetTODO implements InstructionPayload {
    }

    @NamespaceName(name = "StoreAlerts", namespace = "Alerts")
    public static class StoreAlerts implements EventPayload {
    }

    @NamespaceName(name = "UpdateAlertStatus", namespace = "Alerts")
    public static class UpdateAlertStatus implements EventPayload {
    }

    @NamespaceName(name = "UpdateAlerts", namespace = "Alerts")
    public static class UpdateAlerts implements InstructionPayload {
    }

    @NamespaceName(name = "UploadAlerts", namespace = "Alerts")
    public static class UploadAlerts implements EventPayload {
    }
}
