/*
 * Models one event reminder exchanged as JSON through Gson, with the start time stored as a
 * "yyyy-MM-dd HH:mm" string and converted to and from epoch milliseconds by getStartDateLong and
 * setStartDateLong. The start-date accessors that use the raw string are private, so outside code
 * handles that time only as milliseconds. Identity rests on id alone: equals and hashCode ignore
 * every other field, so two reminders with the same id but different titles or times are equal in
 * sets and maps. clone returns a field-by-field copy, and each field is an int or a String.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class EventReMinderItem implements Cloneable, Serializable {
    @Expose
    @SerializedName(value = "createDate")
    private String createDate;

    @Expose
    @SerializedName(value = "id")
    private int id;
    /**
     * The "99" default applies to new objects and, because a no-argument constructor exists, to
     * JSON that has no from key.
     */
    @Expose
    @SerializedName(value = "from")
    private String from = "99";
    @Expose
    @SerializedName(value = "loop")
    private String loop;

    @Expose
    @SerializedName(value = "op")
    private int op;
    @Expose
    @SerializedName(value = "startDate")
    private String startDate; //原型"yyyy-MM-dd HH:mm"
    @Expose
    @SerializedName(value = "title")
    private String title; //提示文字

    /**
     * Private, so code outside this class reaches the formatted string only through the
     * millisecond methods; the fallback path in clone uses the setter.
     */
    private String getStartDate() {
        return startDate;
    }

    private void setStartDate(String mStartDate) {
        this.startDate = mStartDate;
    }

    @NonNull
    @Override
    public EventReMinderItem clone() {
        // Both paths assign result, which is why the method can be marked @NonNull.
        EventReMinderItem result = null;
        try {
            result = (EventReMinderItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // The fallback copies all seven fields through the setters, so either path returns an
            // object with the same values.
            result = new EventReMinderItem();
            result.setOp(op);
            result.setId(id);
            result.setStartDate(startDate);
            result.setCreateDate(createDate);
            result.setFrom(from);
            result.setLoop(loop);
            result.setTitle(title);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof EventReMinderItem))
            return false;

        EventReMinderItem other = (EventReMinderItem) obj;

        // Only id decides equality, matching hashCode, which returns id; title, times, loop, op
        // and from play no part.
        if (id != other.id) {
            return false;
        }

        return true;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getLoop() {
        return loop;
    }

    public int getOp() {
        return op;
    }

    /**
     * Parses startDate in the JVM's default time zone. A null or empty string, any length other
     * than 16 (the exact length of yyyy-MM-dd HH:mm), or a failed parse returns the current time
     * minus 10,000,000 ms, which is 10,000 seconds, or about 2 h 47 min, in the past.
     */
    public long getStartDateLong() {
        if (Strings.isNullOrEmpty(startDate) || startDate.length() != 16) {
            return System.currentTimeMillis() - 10000000;
        }
        try {
            return DateUtils.parseDate(startDate, new String[]{"yyyy-MM-dd HH:mm"}).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis() - 10000000;
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Hashes id alone, as equals compares only id.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public void setCreateDate(String mCreateDate) {
        this.createDate = mCreateDate;
    }

    /**
     * Stores the number as its decimal text, so 1500 becomes "1500"; unlike startDate, it is not
     * formatted as a date.
     */
    public void setCreateDateLong(long createDate) {
        this.createDate = String.valueOf(createDate);
    }

    public void setFrom(String mFrom) {
        this.from = mFrom;
    }

    public void setId(int mId) {
        this.id = mId;
    }

    public void setLoop(String mLoop) {
        this.loop = mLoop;
    }

    public void setOp(int mOp) {
        this.op = mOp;
    }

    /**
     * Formats the millis to minute precision in the default time zone, so seconds and milliseconds
     * are lost: 12:34:56.789 comes back from getStartDateLong as 12:34:00.000.
     */
    public void setStartDateLong(long startDate) {
        this.startDate = DateFormatUtils.format(startDate, "yyyy-MM-dd HH:mm");
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    @Override
    public String toString() {
        // Produces ClassName@identityHash[name=value,...], printing <null> for null strings; each
        // field is followed by a comma.
        StringBuilder builder = new StringBuilder();
        builder.append(EventReMinderItem.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append('[');
        builder.append("createDate");
        builder.append('=');
        builder.append(this.createDate == null ? "<null>" : this.createDate);
        builder.append(',');
        builder.append("id");
        builder.append('=');
        builder.append(this.id);
        builder.append(',');
        builder.append("from");
        builder.append('=');
        builder.append(this.from == null ? "<null>" : this.from);
        builder.append(',');
        builder.append("loop");
        builder.append('=');
        builder.append(this.loop == null ? "<null>" : this.loop);
        builder.append(',');
        builder.append("op");
        builder.append('=');
        builder.append(this.op);
        builder.append(',');
        builder.append("startDate");
        builder.append('=');
        builder.append(this.startDate == null ? "<null>" : this.startDate);
        builder.append(',');
        builder.append("title");
        builder.append('=');
        builder.append(this.title == null ? "<null>" : this.title);
        builder.append(',');
        // 将末尾的逗号替换为右括号
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }
}
