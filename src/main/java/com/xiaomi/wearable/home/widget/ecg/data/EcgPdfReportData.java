/*
 * Holds the text of one ECG PDF report as mutable strings plus two flags. Most getters turn a null
 * field into an empty string, so callers can print them without null checks. Several members pair
 * under different names: setReportTitle and setConsultNote forward to title and subtitle, getDate
 * reads measureTime, and getId reads source. The language is stored as english and read back
 * inverted through isChinese. remark and message can be set but are not read by any method here.
 */
package com.xiaomi.wearable.home.widget.ecg.data;

public class EcgPdfReportData {
    /**
     * Starts true, so isEnabled reports true until setEnabled(false) is called.
     */
    boolean enabled = true;
    String subtitle;
    String note, detail, code, valueText;
    String unit;
    String summary, title, extra, hint;
    String name, gender, age, height, weight, measureTime, source, remark, message;
    /**
     * Defaults to false, so a new object reports isChinese() == true.
     */
    boolean english;

    /**
     * Until setTitle or setReportTitle stores a value, title is null and this returns "".
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHint() {
        return hint == null ? "" : hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValueText() {
        return valueText == null ? "" : valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail == null ? "" : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The report heading, drawn by getTitle. */
    public void setReportTitle(String reportTitle) {
        setTitle(reportTitle);
    }

    /** The consult-only note, drawn beside the heading by getSubtitle. */
    public void setConsultNote(String consultNote) {
        setSubtitle(consultNote);
    }

    /**
     * No setter here writes name, but the field is package-private. If nothing in the package
     * assigns it, this returns "".
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height == null ? "" : height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight == null ? "" : weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /** The measure time, printed as the report date. */
    public String getDate() {
        return measureTime == null ? "" : measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    /** The source of the record, printed as the report ID. */
    public String getId() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setEnglish(boolean english) {
        this.english = english;
    }

    /**
     * Simply the negation of english: setEnglish(true) makes this false and setEnglish(false)
     * makes it true.
     */
    public boolean isChinese() {
        return !english;
    }
}
