/*
 * Puts a ShareBottomCard in a plain FrameLayout, measures and lays it out at 1000 × 200 pixels,
 * and draws the parent into an ARGB bitmap with native graphics. It then counts the pixels that
 * are not zero. A new ARGB_8888 bitmap starts fully transparent (all zero), and the FrameLayout
 * has no background, so any non-zero pixel comes from the card.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The share card, placed in a layout without a background, draws its frame, circle and texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBottomCardTest {

    @Test(timeout = 60_000)
    public void cardInALayoutIsDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The card's width wraps its content and its height is fixed at 200, the bitmap's height.
        parent.addView(new ShareBottomCard(activity), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 200));
        // EXACTLY specs pin the parent to the bitmap's size, so layout gives the card real bounds
        // before it is drawn.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 200);
        Bitmap bitmap = Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888);

        parent.draw(new Canvas(bitmap));

        int drawn = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // getPixel returns the packed ARGB int, so a pixel counts when any channel, alpha
                // included, is non-zero.
                if (bitmap.getPixel(x, y) != 0) drawn++;
            }
        }
        // The count goes in the message so a failure shows how many pixels were drawn.
        assertTrue("pixels drawn: " + drawn, drawn > 0);
    }
}
