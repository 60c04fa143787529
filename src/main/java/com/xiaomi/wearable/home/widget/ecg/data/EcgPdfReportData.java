package com.xiaomi.wearable.home.widget.ecg.data;

/**
 * Holder for one report entry. Every String getter returns "" instead of null, so callers can use
 * the text without null checks. enabled starts true.
 */
public class EcgPdfReportData {
    boolean enabled = true;
    String subtitle;
    String note, detail, code, valueText;
    String unit;
    String title, title2, extra, hint;

    /**
     * Reads title2, not the field named title. That field belongs to getSummary/setSummary.
     */
    public String getTitle() {
        return title2 == null ? "" : title2;
    }

    public void setTitle(String title) {
        this.title2 = title;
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

    /**
     * Reads the field named title. getTitle/setTitle use title2 instead.
     */
    public String getSummary() {
        return title == null ? "" : title;
    }

    public void setSummary(String summary) {
        this.title = summary;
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
}
