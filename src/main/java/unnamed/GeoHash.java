/*
 * Turns a latitude/longitude pair into a geohash-style string. encodeCoordinate narrows each axis
 * by repeated halving into precision bits, encode interleaves them with longitude first into one
 * binary number, and toBase32 spells that number with base32Alphabet; charToIndex is the reverse
 * lookup built once from the same alphabet.
 */
package unnamed;

import java.util.BitSet;
import java.util.HashMap;

public class GeoHash {
    public static int precision = 30;

    public static final char[] base32Alphabet = {};

    public static final HashMap<Character, Integer> charToIndex = new HashMap<Character, Integer>();

    static
    {
        int i = 0;
        for(char c: base32Alphabet)
            charToIndex.put(c, i++);
    }

    public static String encode(double lat, double lng) {
        BitSet latBits = encodeCoordinate(lat, -90, 90);
        BitSet lngBits = encodeCoordinate(lng, -180, 180);
        StringBuilder out = new StringBuilder();
        // interleave longitude and latitude bits
        for (int i = 0; i < precision; i++) {
            out.append(lngBits.get(i) ? '1' : '0');
            out.append(latBits.get(i) ? '1' : '0');
        }

        // The string holds 2 * precision digits, which is 60 with precision 30, so it fits a
        // signed long; at 32 or more parseLong would fail.
        long binValue = Long.parseLong(out.toString(), 2);
        return GeoHash.toBase32(binValue);
    }

    public static String toBase32(long i) {
        char[] buf = new char[65];
        int charPos = 64;
        // Digits are computed on the negative side so the most negative long is handled too; the
        // buffer is filled from its end toward the front.
        boolean negative = (i < 0);
        if (!negative) i = -i;
        while (i <= -32) {
            buf[charPos--] = base32Alphabet[(int) (-(i % 32))];
            i /= 32;
        }
        buf[charPos] = base32Alphabet[(int) (-i)];

        if (negative)
            buf[--charPos] = '-';
        return new String(buf, charPos, (65 - charPos));
    }

    public static BitSet encodeCoordinate(double value, double min, double max) {
        BitSet bits = new BitSet(precision);
        for (int i = 0; i < precision; i++) {
            // Each step keeps the half that holds the value and records 1 for the upper half: lat
            // 45 in [-90, 90] gives midpoint 0, so bit 0 is set and min becomes 0; the next
            // midpoint is 45, and 45 >= 45 sets bit 1.
            double midpoint = (min + max) / 2;
            if (value >= midpoint) {
                bits.set(i);
                min = midpoint;
            } else {
                max = midpoint;
            }
        }
        return bits;
    }
}
