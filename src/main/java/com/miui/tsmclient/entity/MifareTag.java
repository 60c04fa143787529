/*
 * A plain holder of the values read from a tag. The setters store values as given, with no checks
 * or formatting, and only the size is a number.
 */
package com.miui.tsmclient.entity;

/**
 * A physical MIFARE card read with the phone's NFC: UID, SAK, ATQA, size and block content, all hex.
 * Serializable, as it travels in the "extra_mifare_tag" intent extra.
 */
public class MifareTag implements java.io.Serializable {
    private String mUid;
    private String mSak;
    private String mAtqa;
    private int mSize;
    private String mBlockContent;

    /**
     * Each getter returns null, or 0 for the size, until its setter has been called.
     */
    public String getUid() { return mUid; }
    public void setUid(String uid) { mUid = uid; }
    public String getSak() { return mSak; }
    public void setSak(String sak) { mSak = sak; }
    public String getAtqa() { return mAtqa; }
    public void setAtqa(String atqa) { mAtqa = atqa; }
    public int getSize() { return mSize; }
    public void setSize(int size) { mSize = size; }
    public String getBlockContent() { return mBlockContent; }
    public void setBlockContent(String blockContent) { mBlockContent = blockContent; }
}
