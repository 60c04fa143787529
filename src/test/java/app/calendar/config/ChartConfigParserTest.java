/*
 * Builds attribute sets with Robolectric and passes them to ChartConfigParser. The line-chart test
 * sets two attributes and checks that they land in the parsed ChartStyle. The bar-chart test
 * passes an empty set and checks the default values in ChartConfig.
 */
package app.calendar.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chart settings behind the data detail charts, read from their XML attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartConfigParserTest {

    @Test
    public void lineChartReadsItsOwnBorderColourAndKeepsDefaults() {
        Context context = ApplicationProvider.getApplicationContext();
        // Values are given as strings, as in XML: the colour string is parsed into its ARGB int
        // and the number into an int.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barBorderColor, "#ff112233")
                .addAttribute(R.attr.displayNumbers, "7")
                .build();
        ChartStyle style = ChartConfigParser.parseLineChart(context, set);
        // The int literal 0xff112233 is negative in Java, matching the signed colour value.
        assertEquals(0xff112233, style.barBorderColor);
        assertEquals(7, style.displayNumbers);
    }

    @Test
    public void barChartWithoutAttributesTakesTheDocumentedDefaults() {
        Context context = ApplicationProvider.getApplicationContext();
        // An empty attribute set, so every value checked below comes from the parser's defaults.
        ChartConfig config = ChartConfigParser.parseBarChart(context, Robolectric.buildAttributeSet().build());
        assertEquals(12, config.displayNumbers);
        // A delta of 0 requires the exact float value.
        assertEquals(0.5f, config.barSpace, 0f);
        assertFalse(config.enableXAxisDisplayLabel);
    }
}
