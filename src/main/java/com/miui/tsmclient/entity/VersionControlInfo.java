/*
 * Plain holder filled by queryServiceProtocol; absent fields stay zero, false or null.
 */
package com.miui.tsmclient.entity;

/**
 * A service agreement version the user may have to confirm before an operation.
 */
public class VersionControlInfo {
    public long mVersionControlId;
    public boolean mNeedConfirm;
    public String mTitle;
    public String mContent;
}
