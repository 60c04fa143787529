/*
 * Checks two text formatters of the bind-card form by running each over an editable buffer and
 * comparing the text left behind.
 */
package com.miui.tsmclient.util;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bank card input: the card number and expiry fields of the bind-card form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BankCardFormatterTest {

    /**
     * Formatters change the Editable in place, so the result is read back from the buffer, not
     * from a return value.
     */
    private static String format(Formatter formatter, String text) {
        Editable editable = new SpannableStringBuilder(text);
        formatter.format(editable);
        return editable.toString();
    }

    @Test
    public void cardNumberIsRegroupedInFoursAfterEditing() {
        // Existing spaces are dropped and the digits regrouped: 12 3456 789 holds nine digits,
        // which gives two groups of four and a trailing 9.
        assertEquals("1234 5678 9", format(new CommonNumberFormatter(), "12 3456 789"));
    }

    @Test
    public void expiryPadsASingleDigitMonthAndAddsTheSeparator() {
        // A lone 5 becomes month 05, followed by the separator that is ready for the year.
        assertEquals("05/", format(new ValidDateFormatter(), "5"));
        // Digits past month and year are dropped: 12253 keeps 12 and 25 around the separator and
        // loses the 3.
        assertEquals("12/25", format(new ValidDateFormatter(), "12253"));
    }
}
