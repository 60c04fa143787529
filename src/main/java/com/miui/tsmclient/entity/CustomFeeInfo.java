package com.miui.tsmclient.entity;

/**
 * A fee whose amount the user types in; the fee lists leave it out.
 */
public class CustomFeeInfo extends FeeInfo {
}
