/*
 * Builds the list of hex command strings for reading a transit card, based on a region name and
 * the card's AID. Most lists start with a select command built from the AID. After it come the
 * region's own commands from a static table, which usually end with the balance read. Unknown
 * regions get just the select and the read, and LNT_MOT gets a fixed list that ignores the AID.
 */
package com.xiaomi.wearable.nfc;

import com.xiaomi.wearable.nfc.card2.CardItem;

import java.util.HashMap;
import java.util.Map;

public class CardHelper {
    /**
     * The region names are the keys of REGION_APDU_MAP and the region argument of getApduCommands.
     * Lookup is exact and case-sensitive.
     */
    public static final String CHANGSHA = "CHANGSHA";
    public static final String DALIAN = "DALIAN";
    public static final String DALIAN_MOT = "DALIAN_MOT";
    public static final String HAERBIN = "HAERBIN";
    public static final String HEFEI = "HEFEI";
    public static final String HAINANTONG = "HAINANTONG";
    public static final String HZT = "HZT";
    public static final String CHENGDU = "CHENGDU";
    public static final String CHONGQING = "CHONGQING";
    public static final String XIAN = "XIAN";
    public static final String QINGDAO = "QINGDAO";
    public static final String NANTONG = "NANTONG";
    public static final String NINGBO = "NINGBO";
    public static final String SZT = "SZT";
    public static final String SHENYANG_MOT = "SHENYANG_MOT";
    public static final String TAIZHOU_MOT = "TAIZHOU_MOT";
    public static final String TIANJIN_MOT = "TIANJIN_MOT";
    public static final String SUZHOUTONG = "SUZHOUTONG";
    public static final String SUZHOU_MOT = "SUZHOU_MOT";
    public static final String SPTC_V3 = "SPTC_V3";
    public static final String WHT = "WHT";
    public static final String XIAMEN = "XIAMEN";
    public static final String XIAMEN_MOT = "XIAMEN_MOT";
    public static final String ZHENGZHOU = "ZHENGZHOU";
    public static final String BMAC_MOT = "BMAC_MOT";
    public static final String SHIJIAZHUANG_MOT = "SHIJIAZHUANG_MOT";
    public static final String GUIZHOU_MOT = "GUIZHOU_MOT";
    public static final String JILIN = "JILIN";
    public static final String GUANGXI = "GUANGXI";
    public static final String LNT = "LNT";
    public static final String LNT_MOT = "LNT_MOT";

    private static final String READ_BALANCE_APDU = "805C000204";
    private static final String SELECT_PREFIX = "00A404";
    /**
     * Filled once in the static block. Each value lists the commands sent after the select built
     * from the AID. getApduCommands copies them into a new array and never hands out these arrays.
     */
    private static Map<String, String[]> REGION_APDU_MAP = new HashMap<>();

    static {
        // CHONGQING adds its own fixed command after the AID select, so its list has three
        // entries.
        REGION_APDU_MAP.put(CHONGQING, new String[]{"00A4040009A00000000386980701", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(BMAC_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(GUANGXI, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(XIAMEN_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(SHIJIAZHUANG_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(SPTC_V3, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(DALIAN_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(SUZHOU_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(DALIAN, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(HAERBIN, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(HAINANTONG, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(JILIN, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(NANTONG, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(TAIZHOU_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(SHENYANG_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(GUIZHOU_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(TIANJIN_MOT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(CHENGDU, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(HZT, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(CHANGSHA, new String[]{READ_BALANCE_APDU});
        REGION_APDU_MAP.put(NINGBO, new String[]{"00A40000023F01", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(QINGDAO, new String[]{"00A40000023F01", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(HEFEI, new String[]{"00A40000023F01", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(XIAN, new String[]{"00A40000023F01", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(XIAMEN, new String[]{"00A40000023F01", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(WHT, new String[]{"00A40000021001", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(SZT, new String[]{"00A40000021001", READ_BALANCE_APDU});
        REGION_APDU_MAP.put(ZHENGZHOU, new String[]{"00A40000021001", READ_BALANCE_APDU});
        // LNT has two extra commands before the read, so its list has four entries.
        REGION_APDU_MAP.put(LNT, new String[]{"00A4000002DDF1", "00A4000002ADF3", READ_BALANCE_APDU});
        // SUZHOUTONG is the only region whose list does not end with READ_BALANCE_APDU.
        REGION_APDU_MAP.put(SUZHOUTONG, new String[]{"805C000104"});
    }

    /**
     * Joins SELECT_PREFIX, the AID length in bytes written as four lowercase hex digits, and the
     * AID itself; a 16-character AID is 8 bytes and gives 0008. The AID must not be null, and its
     * length is halved with integer division.
     */
    private static String buildSelectApdu(String aid) {
        return SELECT_PREFIX + String.format("%04x", aid.length() / 2) + aid;
    }

    public static boolean isBmacMot(CardItem card) {
        // Compares cardType without regard to case. The card must not be null.
        return BMAC_MOT.equalsIgnoreCase(card.cardType);
    }

    public static String[] getApduCommands(String region, String aid) {
        // LNT_MOT ignores the AID and returns a fixed list of two commands.
        if (LNT_MOT.equals(region)) {
            return new String[]{"00A4040010A0000006320101055800022058100000", READ_BALANCE_APDU};
        } else {
            String selectCard = buildSelectApdu(aid);
            String[] regionApdu = REGION_APDU_MAP.get(region);
            String[] result;
            // For a known region the select comes first, then the region's commands. NINGBO gives
            // the select, then 00A40000023F01, then READ_BALANCE_APDU.
            if (regionApdu != null) {
                int length = regionApdu.length;
                result = new String[length + 1];
                result[0] = selectCard;
                System.arraycopy(regionApdu, 0, result, 1, length);
            } else {
                // An unknown or null region falls back to the select followed by the balance read.
                result = new String[]{selectCard, READ_BALANCE_APDU};
            }
            return result;
        }
    }
}
