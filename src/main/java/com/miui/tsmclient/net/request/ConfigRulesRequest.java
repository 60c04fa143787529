/*
 * Loads ConfigRules through a plain GsonRequest whose address is the caller's string, and marks it
 * persistent.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.net.request.GsonRequest;
import com.tsmclient.smartcard.model.ConfigRules;

public class ConfigRulesRequest extends GsonRequest<ConfigRules> {
    public ConfigRulesRequest(String params) {
        super(0, params, ConfigRules.class);
        setPersistence();
    }
}
