/*
 * Draws a NoPaddingTextView into a bitmap and checks that its secondary text lands to the right of
 * the main text and inside the view's measured width. The loop runs the same steps for a view from
 * the three-argument constructor and one from the one-argument constructor, so both must prepare
 * the view the same way. Native graphics mode makes the drawing produce real pixels to inspect.
 */
package com.xiaomi.wearable.home.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tight text view draws a secondary text right of its own, within its measured width, whichever
 * constructor built it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoPaddingTextViewTest {

    @Test(timeout = 60_000)
    public void secondaryTextIsDrawnRightOfTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (NoPaddingTextView view : new NoPaddingTextView[] {
                new NoPaddingTextView(activity, null, 0), new NoPaddingTextView(activity)}) {
            view.setText("72");
            view.setTextSize(30);
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            // Measured before setSecondaryText, this width marks where the main text ends, so any
            // pixel found past it belongs to the secondary text.
            int textWidth = view.getMeasuredWidth();
            view.setSecondaryText("bpm", 60f);
            view.measure(spec, spec);
            // The layout is 600 px wide, wider than the measure, so the view's own bounds do not
            // cut the drawing and the right-edge check below tests the measured width alone.
            view.layout(0, 0, 600, 200);
            Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);

            view.draw(new Canvas(bitmap));

            int drawn = 0;
            int right = 0;
            for (int x = textWidth + 1; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    // A new ARGB_8888 bitmap starts fully transparent (0), so any nonzero pixel
                    // was drawn; because x only grows, right ends as the largest column with ink.
                    if (bitmap.getPixel(x, y) != 0) {
                        drawn++;
                        right = x;
                    }
                }
            }
            assertTrue("pixels drawn right of the text: " + drawn, drawn > 0);
            // The measured width takes in the secondary text, so a parent does not clip it.
            assertTrue("drawn up to " + right + ", measured " + view.getMeasuredWidth(),
                    right < view.getMeasuredWidth());
        }
    }
}
