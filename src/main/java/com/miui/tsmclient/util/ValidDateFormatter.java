/*
 * Formats text typed into an Editable as a month/year date "MM/YY". It strips unwanted characters,
 * pads single-digit months with a leading zero, limits the text to four digits and inserts '/'
 * after the month.
 */
package com.miui.tsmclient.util;

import android.text.Editable;
import android.text.TextUtils;

public class ValidDateFormatter extends Formatter {
    private static final char SEPARATOR = '/';

    @Override
    public void clean(Editable editable) {
        // Removes characters that isValidCharacter rejects, and any '0' that directly follows
        // another '0'. For example, "0012" becomes "012". The index only advances when nothing was
        // deleted.
        for (int i = 0; i < editable.length(); ) {
            if (!isValidCharacter(editable.charAt(i)) || i != 0
                    && editable.charAt(i) == '0' && editable.charAt(i-1) == '0') {
                editable.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    @Override
    public void cover(Editable editable) {

    }

    @Override
    public void format(Editable editable) {
        StringBuilder sb = new StringBuilder(clean(editable.toString()));
        if (sb.length() > 4) {
            sb.delete(4, sb.length());
        }

        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            // A first digit from 2 to 9 can't begin a two-digit month, so "5" becomes "05". A
            // second digit above 2 after a non-zero first digit also forces padding, so "13"
            // becomes "013".
            boolean isMonth = (i == 0 && ch > '1' && ch <= '9')
                    || (i == 1 && ch > '2' && sb.charAt(0) > '0');
            if (isMonth) {
                sb.insert(0, "0");
                break;
            }
        }
        // Padding can push the text to five characters, so it is trimmed back to four.
        if (sb.length() > 4) {
            sb.delete(4, sb.length());
        }

        // When the text was three characters and cleans to two, as after deleting the digit that
        // followed "12/", no separator is added, so backspacing can remove it. In the earlier
        // example, "013" becomes "01/3", and "1225" becomes "12/25".
        if ((editable.length() != 3 && sb.length() == 2)
                || (sb.length() > 2 && sb.charAt(2) != SEPARATOR)) {
            sb.insert(2, Character.toString(SEPARATOR));
        }
        // The editable is only rewritten when the result differs from its current content.
        if (!TextUtils.equals(editable, sb)) {
            editable.replace(0, editable.length(), sb);
        }
    }

    @Override
    public boolean isSeparator(char ch) {
        return ch == SEPARATOR;
    }
}
