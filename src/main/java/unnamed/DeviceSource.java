/*
 * Catalogues device models as enum constants, each tagged with a DeviceType category and an
 * integer code, and resolves a reported model number plus hardware code to one of them. Lookups go
 * through packKey, which folds the two numbers into one int. makeKey builds that int while
 * MODEL_BY_KEY is filled, and findModel builds it again to query the map, so both sides must pack
 * the numbers the same way. The map is filled once during class initialisation, after every
 * constant exists, and only some of the constants get an entry.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Constants are listed in neither code nor category order, so code lookups cannot rely on ordinal.
 * Because enums serialize by constant name, the category and code values are not part of the
 * serialized form.
 */
public enum DeviceSource implements Serializable {
    /**
     * The only constant with a negative code; it has no entry in MODEL_BY_KEY as built here.
     */
    VDEVICE(DeviceType.VDevice, -1),
    MILI(DeviceType.MILI, 0),
    MILI_1A(DeviceType.MILI, 5),
    MILI_1S(DeviceType.MILI, 4),
    WEIGHT(DeviceType.WEIGHT, 1),
    WEIGHT_BODYFAT(DeviceType.WEIGHT, 101),
    WEIGHT_BFS(DeviceType.WEIGHT, 102),
    WEIGHT_SCALE2(DeviceType.WEIGHT, 103),
    WEIGHT_AMAZFIT_SCALE(DeviceType.WEIGHT, 104),
    SENSORHUB(DeviceType.SENSORHUB, 2),
    SHOES(DeviceType.SHOES, 3),
    SHOES_CHILD(DeviceType.SHOES, 304),
    SHOES_LIGHT(DeviceType.SHOES, 305),
    SHOES_SPRANDI(DeviceType.SHOES, 306),
    SHOES_MARS(DeviceType.SHOES, 307),
    WATCH_AMAZFIT(DeviceType.WATCH, 400),
    WATCH_EVEREST(DeviceType.WATCH, 401),
    WATCH_EVEREST_2S(DeviceType.WATCH, 402),
    WATCH_AMAZFIT_QOG(DeviceType.WATCH, 403),
    WATCH_AMAZFIT_XIHU(DeviceType.WATCH, 404),
    WATCH_AMAZFIT_XIHU_E(DeviceType.WATCH, 407),
    WATCH_AMAZFIT_XIHU_EA(DeviceType.WATCH, 408),
    WATCH_AMAZFIT_XIHU_DISNEY(DeviceType.WATCH, 409),
    SMART_WATCH_EVEREST_2(DeviceType.WATCH, 405),
    SMART_WATCH_EVEREST_2S(DeviceType.WATCH, 410),
    SMART_WATCH_EVEREST_2W(DeviceType.WATCH, 411),
    SMART_WATCH_EVEREST_2SW(DeviceType.WATCH, 412),
    SMART_WATCH_EVEREST_2_STAR_WAR(DeviceType.WATCH, 413),
    MILI_AMAZFIT(DeviceType.MILI, 6),
    MILI_PRO_OLD(DeviceType.MILI, 7),
    MILI_PRO(DeviceType.MILI, 8),
    MILI_ROCKY(DeviceType.MILI, 9),
    MILI_NFC(DeviceType.MILI, 10),
    MILI_QINLING(DeviceType.MILI, 11),
    MILI_PEYTO(DeviceType.MILI, 12),
    MILI_TEMPO(DeviceType.MILI, 13),
    MILI_PRO_I(DeviceType.MILI, 14),
    MILI_WUHAN(DeviceType.MILI, 15),
    MILI_BEATS(DeviceType.MILI, 16),
    MILI_CHONGQING(DeviceType.MILI, 17),
    MILI_BEATS_P(DeviceType.MILI, 18),
    MILI_DTH(DeviceType.MILI, 20),
    MILI_BEATS_W(DeviceType.MILI, 21),
    MILI_DTH_W(DeviceType.MILI, 22),
    MILI_CINCO(DeviceType.MILI, 24),
    MILI_CINCO_L(DeviceType.MILI, 25),
    MILI_TONLESAP(DeviceType.MILI, 26),
    MILI_TONLESAP_L(DeviceType.MILI, 27),
    MILI_TONLESAP_O(DeviceType.MILI, 28),
    MILI_TONLESAP_OL(DeviceType.MILI, 29),
    MILI_PYH(DeviceType.MILI, 30),
    MILI_RIO(DeviceType.MILI, 31),
    MILI_JIUHUASHAN(DeviceType.MILI, 32),
    MILI_QINLING_S2(DeviceType.MILI, 33),
    MILI_PYH_W(DeviceType.MILI, 34),
    MILI_FALCON(DeviceType.MILI, 35),
    MILI_FALCON_W(DeviceType.MILI, 36),
    MILI_HAWK(DeviceType.MILI, 37),
    MILI_HAWK_W(DeviceType.MILI, 38),
    MILI_PEYTO_L(DeviceType.MILI, 39),
    MILI_KESTREL(DeviceType.MILI, 40),
    MILI_KESTREL_W(DeviceType.MILI, 41),
    MILI_PEYTO_WL(DeviceType.MILI, 42),
    MILI_HAWK_L(DeviceType.MILI, 43),
    MILI_HAWK_WL(DeviceType.MILI, 44),
    MILI_FALCON_L(DeviceType.MILI, 45),
    MILI_FALCON_WL(DeviceType.MILI, 46),
    MILI_KESTREL_L(DeviceType.MILI, 47),
    MILI_KESTREL_WL(DeviceType.MILI, 48),
    MILI_ATHENS(DeviceType.MILI, 49),
    MILI_VULTURE(DeviceType.MILI, 50),
    MILI_HAWK_SWK(DeviceType.MILI, 51),
    MILI_HAWK_SWK_W(DeviceType.MILI, 52),
    MILI_VENICE(DeviceType.MILI, 53),
    MILI_FALCON_DISNEY(DeviceType.MILI, 54),
    MILI_JIUHUASHAN_PRO(DeviceType.MILI, 55),
    MILI_OSPREY(DeviceType.MILI, 56),
    MILI_OSPREY_W(DeviceType.MILI, 76),
    MILI_ONYX(DeviceType.MILI, 57),
    MILI_CORSICA(DeviceType.MILI, 61),
    MILI_LISBON(DeviceType.MILI, 63),
    MILI_LISBON_W(DeviceType.MILI, 64),
    MILI_KONGMING(DeviceType.MILI, 58),
    MILI_KONGMING_L(DeviceType.MILI, 59),
    MILI_KONGMING_PRO(DeviceType.MILI, 60),
    MILI_COMO(DeviceType.MILI, 67),
    MILI_COMO_L(DeviceType.MILI, 68),
    MILI_COMO_W(DeviceType.MILI, 69),
    MILI_COMO_WL(DeviceType.MILI, 70),
    MILI_TOKYO(DeviceType.MILI, 62),
    MILI_ANETO(DeviceType.MILI, 65),
    MILI_JIUHUASHAN_LE(DeviceType.MILI, 72),
    MILI_YORK(DeviceType.MILI, 73),
    MILI_JIUHUASHAN_NOREX(DeviceType.MILI, 74),
    MILI_GARDA(DeviceType.MILI, 75),
    MILI_NEWTON(DeviceType.MILI, 77),
    MILI_NEWTON_W(DeviceType.MILI, 78),
    MILI_LINCS(DeviceType.MILI, 79),
    MILI_LINCS_W(DeviceType.MILI, 80),
    MILI_ONYX_W(DeviceType.MILI, 81),
    MILI_CORSICA_W(DeviceType.MILI, 82),
    MILI_BLANC(DeviceType.MILI, 83),
    /**
     * Its code 414 lies inside the run used by the WATCH constants, yet its category is MILI; code
     * and category are independent fields.
     */
    MILI_VIENNA(DeviceType.MILI, 414),
    MILI_PRAGUE(DeviceType.MILI, 88),
    MILI_PRAGUE_W(DeviceType.MILI, 89),
    MILI_NESS(DeviceType.MILI, 91),
    MILI_NESS_W(DeviceType.MILI, 92),
    MILI_NESS_L(DeviceType.MILI, 93),
    MILI_NESS_WL(DeviceType.MILI, 94),
    MILI_KONGMING_LITE(DeviceType.MILI, 86),
    MILI_VOLGA(DeviceType.MILI, 98),
    MILI_VOLGA_W(DeviceType.MILI, 99),
    TIMEX_SIMPLY_GPS(DeviceType.MILI, 1000),
    TIMEX_CROSS_FIT_ENTRY(DeviceType.MILI, 1001),
    TIMEX_CROSS_FIT_GPS(DeviceType.MILI, 1002),
    TIMEX_FALCON(DeviceType.MILI, 1003),
    TIMEX_HAWK(DeviceType.MILI, 1004),
    TIMEX_KESTREL(DeviceType.MILI, 1005),
    /**
     * Category comes from the first argument, not the name prefix: this OTHER_ constant is a
     * TREADMILL and the next one is a HEADSET.
     */
    OTHER_BM(DeviceType.OTHER, 500),
    OTHER_BOLT(DeviceType.TREADMILL, 600),
    OTHER_MOZART(DeviceType.HEADSET, 700),
    EARBUD_CHOPIN(DeviceType.EARBUD, 900);

    /**
     * Filled by an instance initializer of an anonymous HashMap subclass, which runs once when the
     * enum class initialises. Enum constants are created before this static field, so every
     * constant referenced here already exists.
     */
    public static final HashMap<Integer, DeviceSource> MODEL_BY_KEY = new HashMap<Integer, DeviceSource>() {
        {
            // Keys come from makeKey, so each pair must match what findModel later receives; for
            // example makeKey(40, 259) is 40 << 16 = 2621440 OR 259 = 2621699.
            put(makeKey(40, 259), MILI_FALCON_DISNEY);
            put(makeKey(40, 256), MILI_FALCON);
            put(makeKey(41, 256), MILI_FALCON_W);
            put(makeKey(40, 258), MILI_FALCON_WL);
            put(makeKey(42, 256), MILI_HAWK);
            put(makeKey(42, 257), MILI_HAWK_W);
            put(makeKey(42, 258), MILI_HAWK_L);
            put(makeKey(42, 259), MILI_HAWK_WL);
            put(makeKey(46, 256), MILI_KESTREL);
            put(makeKey(46, 257), MILI_KESTREL_W);
            put(makeKey(46, 258), MILI_KESTREL_L);
            put(makeKey(46, 259), MILI_KESTREL_WL);
            put(makeKey(52, 256), MILI_VULTURE);
            put(makeKey(56, 256), MILI_ANETO);
            put(makeKey(42, 260), MILI_HAWK_SWK);
            put(makeKey(42, 261), MILI_HAWK_SWK_W);
            put(makeKey(53, 256), MILI_VENICE);
            put(makeKey(50, 256), OTHER_MOZART);

            // The Timex constants share model 33 and differ only in hardware code, so the low bits
            // alone separate them.
            put(makeKey(33, 256), TIMEX_SIMPLY_GPS);
            put(makeKey(33, 257), TIMEX_CROSS_FIT_ENTRY);
            put(makeKey(33, 258), TIMEX_CROSS_FIT_GPS);
            // Same model 41 as MILI_FALCON_W, but hardware code 257 instead of 256, so the two
            // keys differ by 1.
            put(makeKey(41, 257), TIMEX_FALCON);
            put(makeKey(42, 262), TIMEX_HAWK);
            put(makeKey(46, 260), TIMEX_KESTREL);

            put(makeKey(59, 256), MILI_OSPREY);
            put(makeKey(59, 257), MILI_OSPREY_W);
            put(makeKey(60, 256), MILI_ONYX);
            put(makeKey(61, 256), MILI_KONGMING);
            put(makeKey(61, 257), MILI_KONGMING_L);
            put(makeKey(62, 256), MILI_KONGMING_PRO);
            put(makeKey(69, 256), MILI_YORK);
            put(makeKey(80, 256), MILI_GARDA);
            put(makeKey(72, 256), MILI_KONGMING_LITE);
            put(makeKey(58, 256), MILI_DTH);
            put(makeKey(35, 258), MILI_TONLESAP_O);
            put(makeKey(35, 259), MILI_TONLESAP_OL);
            put(makeKey(51, 256), EARBUD_CHOPIN);
            // Key (61, 256) and the next two keys were already put above with the same constants.
            // HashMap.put replaces the value for an existing key, so the repeat leaves the map
            // unchanged; with differing values the later put would win.
            put(makeKey(61, 256), MILI_KONGMING);
            put(makeKey(61, 257), MILI_KONGMING_L);
            put(makeKey(62, 256), MILI_KONGMING_PRO);
            put(makeKey(65, 256), MILI_CORSICA);

            put(makeKey(67, 256), MILI_TOKYO);
            put(makeKey(64, 256), MILI_LISBON);
            put(makeKey(64, 257), MILI_LISBON_W);
            put(makeKey(71, 256), MILI_COMO);
            put(makeKey(71, 257), MILI_COMO_W);
            put(makeKey(71, 258), MILI_COMO_L);
            put(makeKey(71, 259), MILI_COMO_WL);
            put(makeKey(68, 256), WEIGHT_AMAZFIT_SCALE);
            put(makeKey(38, 258), MILI_JIUHUASHAN_LE);
            put(makeKey(38, 257), MILI_JIUHUASHAN_NOREX);
            put(makeKey(81, 256), MILI_LINCS);
            put(makeKey(81, 257), MILI_LINCS_W);
            put(makeKey(82, 256), MILI_NEWTON);
            put(makeKey(82, 257), MILI_NEWTON_W);
            put(makeKey(83, 256), MILI_BLANC);
            put(makeKey(63, 256), MILI_VIENNA);

            put(makeKey(60, 257), MILI_ONYX_W);
            put(makeKey(65, 257), MILI_CORSICA_W);
            // Same key and value as the earlier WEIGHT_AMAZFIT_SCALE entry, so the map keeps a
            // single entry for it.
            put(makeKey(68, 256), WEIGHT_AMAZFIT_SCALE);
            put(makeKey(73, 256), MILI_NESS);
            put(makeKey(73, 257), MILI_NESS_W);
            put(makeKey(73, 258), MILI_NESS_L);
            put(makeKey(73, 259), MILI_NESS_WL);
            put(makeKey(84, 256), MILI_PRAGUE);
            put(makeKey(84, 257), MILI_PRAGUE_W);
            put(makeKey(86, 256), MILI_VOLGA);
            put(makeKey(86, 257), MILI_VOLGA_W);

        }
    };
    /**
     * Groups constants by device kind; many constants share one category, such as MILI.
     */
    public DeviceType category;
    /**
     * Numeric identifier of the constant, separate from the packed key used by MODEL_BY_KEY.
     */
    public int code;

    DeviceSource(DeviceType category, int code) {
        this.category = category;
        this.code = code;
    }

    /**
     * Used while MODEL_BY_KEY is filled; delegating to packKey keeps stored keys identical to
     * those findModel computes.
     */
    public static int makeKey(int model, int hwCode) {
        return packKey(model, hwCode);
    }

    /**
     * HashMap.get returns null when no entry exists for the pair, which includes constants never
     * put in the map, so callers must handle an unknown device.
     */
    public static DeviceSource findModel(int model, int hwCode) {
        return MODEL_BY_KEY.get(packKey(model, hwCode));
    }

    // model in the upper 16 bits, hardware code in the lower bits
    public static int packKey(final int model, final int hwCode) {
        // The OR keeps the two parts apart only when hwCode is in 0 to 65535. A negative hwCode
        // has its upper bits set and would overwrite the model bits, and a model at or above 32768
        // shifts into the sign bit. Example: packKey(42, 257) is 2752512 | 257 = 2752769.
        return (model << 16) | hwCode;
    }

    /**
     * Returns the same value as the public category field.
     */
    public DeviceType getCategory() {
        return category;
    }

    /**
     * Returns the constant's own code, not the packed key that findModel expects.
     */
    public int getCode() {
        return code;
    }
}
