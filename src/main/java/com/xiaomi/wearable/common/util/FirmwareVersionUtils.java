/*
 * Parses and compares firmware version strings. A full version has four numeric groups written as
 * a.b.c_d, with the last group acting as the build number; a base version has three groups, a.b.c.
 * The methods can also pull or replace the three characters after the "XM" marker in a firmware
 * name. Groups are compared as integers, so 1.10.0 ranks above 1.9.0. Every mismatch throws
 * IllegalArgumentException, and a non-numeric part throws NumberFormatException, instead of
 * returning a default.
 */
package com.xiaomi.wearable.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirmwareVersionUtils {

    /**
     * Groups 1–4 capture the three version numbers and the build number after the underscore.
     */
    private static final String FULL_VERSION_PATTERN = "^(\\d+).(\\d+).(\\d+)_(\\d+)$";
    private static final String BASE_VERSION_PATTERN = "^(\\d+).(\\d+).(\\d+)$";

    public static String extractFirmwareCode(String version){
        int index = -1;
        if (version != null) {
            // Null and a missing "XM" both end in the same IllegalArgumentException.
            index = version.indexOf("XM");
        }
        if (index == -1) {
            throw new IllegalArgumentException("firmware version not matched");
        }
        // Returns the three characters after "XM", so "abcXM123x" gives "123". Fewer than three
        // characters after the marker throw StringIndexOutOfBoundsException.
        return version.substring(index+2, index+5);
    }


    //Compare two firmware versions
    public static int compareFirmwareVersions(String firmwareVersion, String otherVersion) {
        // firmwareVersion must be a full version. The comparison returns -1, 0 or 1.
        Pattern pattern = Pattern.compile(FULL_VERSION_PATTERN);
        Matcher matcher = pattern.matcher(firmwareVersion);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("firmware version not matched");
        }

        Matcher otherMatcher = pattern.matcher(otherVersion);
        if (otherMatcher.matches()) {
            // When both are full versions, the four groups are compared in order and the first
            // difference decides. For example, 1.2.3_45 against 1.2.4_01 differs at the third
            // group (3 < 4), giving -1.
            for (int i = 1; i <= 4; i++) {
                int majorVersion = Integer.valueOf(matcher.group(i));
                int majorVersion2 = Integer.valueOf(otherMatcher.group(i));
                if (majorVersion > majorVersion2) {
                    return 1;
                }
                if (majorVersion < majorVersion2) {
                    return -1;
                }
            }
        } else {
            // Otherwise otherVersion is read as a bare build number and compared with group 4
            // only, so 1.2.3_45 against "50" gives -1.
            int majorVersion = Integer.valueOf(matcher.group(4));
            int majorVersion2 = Integer.valueOf(otherVersion);
            if (majorVersion > majorVersion2) {
                return 1;
            }
            if (majorVersion < majorVersion2) {
                return -1;
            }
        }
        return 0;
    }

    public static int compareBaseVersions(String baseVersion, String otherVersion) {
        Pattern pattern = Pattern.compile(BASE_VERSION_PATTERN);
        Matcher matcher = pattern.matcher(baseVersion);
        Matcher otherMatcher = pattern.matcher(otherVersion);
        // Both inputs must be three-group versions, or an IllegalArgumentException is thrown
        // before anything is compared.
        if (!matcher.matches() || !otherMatcher.matches()) {
            throw new IllegalArgumentException("firmware version not matched");
        }
        for (int i = 1; i <= 3; i++) {
            int majorVersion = Integer.valueOf(matcher.group(i));
            int majorVersion2 = Integer.valueOf(otherMatcher.group(i));
            if (majorVersion > majorVersion2) {
                return 1;
            }
            if (majorVersion < majorVersion2) {
                return -1;
            }
        }
        return 0;
    }

    public static String mergeFirmwareBuild(String baseFirmware, String updateFirmware) {
        int index = -1;
        if (baseFirmware != null) {
            index = baseFirmware.indexOf("XM");
        }
        if (index == -1) {
            throw new IllegalArgumentException("firmware version not matched");
        }
        Pattern pattern = Pattern.compile(FULL_VERSION_PATTERN);
        Matcher matcher = pattern.matcher(updateFirmware);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("firmware version not matched");
        }
        // Keeps baseFirmware up to and including "XM" and appends the update's build group. For
        // example, "abcXM123" with "1.2.3_456" gives "abcXM456".
        String prefix = baseFirmware.substring(0, index + 2);
        return prefix + matcher.group(4);
    }

}
