/*
 * Mutable holder for a device's version and resource details: version, font, resource, emoji,
 * firmware flag, format, resource id, extra and data versions, plus base resource info and
 * language. Fields are public and every setter stores its value as given, with no checks or links
 * between fields.
 */
package unnamed;

import com.xiaomi.hm.health.bt.model.HMLanguage;

public class OtherVersionInfo {
    public int version;

    /**
     * Font fields and version start at 0, while the resource, emoji, firmware and later version
     * fields start at -1.
     */
    public int fontFlag = 0;
    public int fontVersion = 0;
    public int resourceVersion = -1;
    public int resourceFlag = -1;
    public int emojiVersion = -1;
    public BaseResource baseResourceInfo = null;
    /**
     * language defaults to HMLanguage(0) rather than null, while baseResourceInfo defaults to
     * null.
     */
    public HMLanguage language = new HMLanguage(0);
    public int fwFlag = -1;
    /**
     * formatVersion, resourceId, extraVersion and dataVersion have setters but no getters and are
     * left out of toString; they are read through the public fields.
     */
    public int formatVersion = -1;
    public int resourceId = -1;
    public int extraVersion = -1;
    public int dataVersion = -1;

    public int getFontFlag() {
        return fontFlag;
    }

    public void setEmojiVersion(int emojiVersion) {
        this.emojiVersion = emojiVersion;
    }

    public void setLanguage(HMLanguage language) {
        this.language = language;
    }

    public void setBaseResourceInfo(BaseResource baseResourceInfo) {
        this.baseResourceInfo = baseResourceInfo;
    }

    public int getFontVersion() {
        return fontVersion;
    }

    public void setFontFlag(int fontFlag) {
        this.fontFlag = fontFlag;
    }

    public int getFwFlag() {
        return fwFlag;
    }

    public void setFontVersion(int fontVersion) {
        this.fontVersion = fontVersion;
    }

    public int getResourceFlag() {
        return resourceFlag;
    }

    public void setFwFlag(int fwFlag) {
        this.fwFlag = fwFlag;
    }

    public int getResourceVersion() {
        return resourceVersion;
    }

    public void setResourceFlag(int resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public int getVersion() {
        return version;
    }

    public void setResourceVersion(int resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Labelled HMOtherVersion, and it omits the four fields that have setters only.
        return "HMOtherVersion{" +
                "version=" + version +
                ", fontFlag=" + fontFlag +
                ", fontVersion=" + fontVersion +
                ", resourceVersion=" + resourceVersion +
                ", resourceFlag=" + resourceFlag +
                ", emojiVersion=" + emojiVersion +
                ", baseResourceInfo=" + baseResourceInfo +
                ", language=" + language +
                ", fwFlag=" + fwFlag +
                '}';
    }

    public void setFormatVersion(int formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setExtraVersion(int extraVersion) {
        this.extraVersion = extraVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }
}
