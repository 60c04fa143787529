// Stand-in for the passport UI SDK's area-code table: every region with its calling code, named
// in the phone's language and sorted by name.
package com.xiaomi.passport.ui.settings.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AreaCodeUtils {
    public static class AreaCode {
        public final String countryName;
        public final String region;
        public final int code;

        public AreaCode(String countryName, String region, int code) {
            this.countryName = countryName;
            this.region = region;
            this.code = code;
        }
    }

    public static List<AreaCode> getAreaCodes() {
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        List<AreaCode> codes = new ArrayList<>();
        for (String region : phoneNumbers.getSupportedRegions()) {
            codes.add(new AreaCode(new Locale("", region).getDisplayCountry(), region,
                    phoneNumbers.getCountryCodeForRegion(region)));
        }
        Collator collator = Collator.getInstance();
        codes.sort((a, b) -> collator.compare(a.countryName, b.countryName));
        return codes;
    }
}
