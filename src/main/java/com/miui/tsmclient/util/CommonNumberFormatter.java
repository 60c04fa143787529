/*
 * Regroups editable text in place into blocks of four characters with SEPARATOR between them,
 * after clean removes the earlier formatting; text of four characters or fewer gets no separator.
 */
package com.miui.tsmclient.util;

import android.text.Editable;

public class CommonNumberFormatter extends Formatter {

    @Override
    public void format(Editable editable) {
        clean(editable);
        int length = editable.length();
        int sepCount = 0;
        if (length > 4) {
            int index = 0;
            // the text grows with each inserted separator, so re-read its length every pass
            while (index < editable.length()) {
                // Example: cleaned 123456789 gets a separator before the 5th and the 9th digit,
                // which gives 1234, 5678 and 9 with SEPARATOR between them.
                if (sepCount % 4 == 0 && sepCount != 0) {
                    editable.insert(index, Character.toString(SEPARATOR));
                    index += 1;
                }
                sepCount += 1;
                index += 1;
            }
        }
    }

}
