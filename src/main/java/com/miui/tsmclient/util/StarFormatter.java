/*
 * Masks text in place by replacing every character except the first and last with '*'. It accepts
 * only digits, '*' and 'x' or 'X' as input characters.
 */
package com.miui.tsmclient.util;

import android.text.Editable;

public class StarFormatter extends Formatter {

    @Override
    public void format(Editable editable) {
        // Text of two characters or fewer is left unmasked. For example, "1234" becomes "1**4".
        if (editable.length() > 2) {
            for (int i = 1; i < editable.length() - 1; i++) { // keep the first and last characters as they are
                editable.replace(i, i + 1, Character.toString('*'));
            }
        }
    }

    @Override
    public boolean isValidCharacter(char ch) {
        return Character.isDigit(ch) || '*' == ch || 'x' == Character.toLowerCase(ch);
    }
}
