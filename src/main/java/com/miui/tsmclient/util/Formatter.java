/*
 * Base of per-field input formatters: subclasses implement format to lay out an Editable in place,
 * may override cover to mask it, and can call clean to strip it first. Both clean overloads keep
 * only the characters that are not the space separator and that pass isValidCharacter, which
 * accepts digits by default.
 */
package com.miui.tsmclient.util;

import android.text.Editable;

/**
 * Base of the input formatters of the bank card screens: drops characters that are not valid,
 * then lays out what is left (format), or masks it (cover).
 */
public abstract class Formatter {
    protected static final char SEPARATOR = ' ';

    public abstract void format(Editable editable);

    public void cover(Editable editable) {
    }

    /**
     * Deletes separators and characters that are not valid, in place.
     */
    public void clean(Editable editable) {
        // The index advances only when a character is kept, because delete shifts the rest left;
        // "1 2a3" becomes "123".
        for (int i = 0; i < editable.length(); ) {
            char ch = editable.charAt(i);
            if (isSeparator(ch) || !isValidCharacter(ch)) {
                editable.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    public String clean(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!isSeparator(ch) && isValidCharacter(ch)) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public boolean isValidCharacter(char ch) {
        return Character.isDigit(ch);
    }

    public boolean isSeparator(char ch) {
        return ch == SEPARATOR;
    }
}
