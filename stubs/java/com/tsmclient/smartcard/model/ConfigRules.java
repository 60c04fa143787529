// Stand-in for the TSM client smart-card library's config rules model (com.tsmclient.smartcard,
// not on Maven Central): the rules document the server answers, read by Gson; nothing reads its
// fields.
package com.tsmclient.smartcard.model;

public class ConfigRules {
}
