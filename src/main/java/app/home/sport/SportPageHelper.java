/*
 * Scales an inflated view tree to the screen by multiplying pixel sizes by the ratio of the
 * display height to the 2340-pixel design height. initScale must run first to set the shared
 * static scaleFactor; until it does, the factor stays 1.0 and sizes are only rounded up, not
 * changed. scaleView and scaleViewGroup walk the tree recursively and hand each view to
 * markScaled. markScaled scales text size, compound drawables, padding, positive width and height,
 * and margins, then tags the view so a later pass skips it.
 */
package app.home.sport;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

public class SportPageHelper {

    public final static int DESIGN_HEIGHT = 2340; // 标注稿设计图基准高度，计算相关尺寸放缩用

    /**
     * Shared by every scaling call in this class and written only by initScale. Example: a display
     * 1170 pixels high gives 1170 / 2340 = 0.5.
     */
    public static float scaleFactor = 1.0f;

    private SportPageHelper() {
    }

    /**
     * Sizes of 4 pixels or less, including zero and negative values, are returned unchanged;
     * larger ones are multiplied and rounded up. Example: with scaleFactor 0.5, 25 becomes
     * ceil(12.5) = 13, while 4 stays 4.
     */
    private static int scaleSize(int size) {
        if (size > 4) {
            size = (int) Math.ceil(scaleFactor * size);
        }
        return size;
    }

    private static Drawable scaleDrawable(Drawable drawable) {
        // The drawable is drawn at these bounds once it is passed to setCompoundDrawables. A
        // drawable with no intrinsic size reports -1, which scaleSize returns unchanged.
        drawable.setBounds(0, 0, scaleSize(drawable.getIntrinsicWidth()),
                scaleSize(drawable.getIntrinsicHeight()));
        return drawable;
    }

    public static void initScale(Context context) {
        // The cast to float keeps the fraction; integer division would give 0 for any display
        // shorter than 2340 pixels.
        scaleFactor = context.getResources().getDisplayMetrics().heightPixels / (float) DESIGN_HEIGHT;
    }

    /**
     * Null is ignored. When a group is passed in, only its descendants are scaled and tagged, not
     * the group itself; a plain view goes straight to markScaled.
     */
    public static void scaleView(View view) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                scaleViewGroup((ViewGroup) view);
            } else {
                markScaled(view);
            }
        }
    }

    public static void scaleViewGroup(ViewGroup viewGroup) {
        // Depth-first: the children of a nested group are scaled before the group itself is passed
        // to markScaled.
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View view = viewGroup.getChildAt(index);
            if (view instanceof ViewGroup) {
                scaleViewGroup((ViewGroup) view);
            }
            markScaled(view);
        }
    }

    /**
     * By the time it is called from markScaled, the tag check has already passed. scaleLayout also
     * handles this view's padding, size and margins.
     */
    private static void scaleTextView(TextView textView) {
        if (textView != null) {
            scaleLayout(textView);
            Object tag = textView.getTag(R.id.is_scale_size_tag);
            if (tag instanceof Boolean && (boolean) tag) {
                //DO NOT resize this view repeatly
            } else {
                // The size is read and written back in pixels, so the factor applies to the
                // already resolved size. Example: 42px text at factor 0.5 becomes 21px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scaleFactor);
            }
            // The array always has four slots in left, top, right, bottom order, which matches the
            // parameter order of scaleCompoundDrawables. Null slots are skipped there.
            Drawable[] drawables = textView.getCompoundDrawables();
            scaleCompoundDrawables(textView, drawables[0], drawables[1], drawables[2], drawables[3]);
            // The padding between the text and its drawables goes through the same 4-pixel
            // threshold as every other size.
            textView.setCompoundDrawablePadding(scaleSize(textView.getCompoundDrawablePadding()));
        }
    }

    private static void scaleCompoundDrawables(TextView textView, Drawable drawableStart, Drawable drawableTop, Drawable drawableEnd, Drawable drawableBottom) {
        if (drawableStart != null) {
            scaleDrawable(drawableStart);
        }

        if (drawableEnd != null) {
            scaleDrawable(drawableEnd);
        }

        if (drawableTop != null) {
            scaleDrawable(drawableTop);
        }

        if (drawableBottom != null) {
            scaleDrawable(drawableBottom);
        }

        // The drawables are set again so the TextView lays out and draws them with their new
        // bounds.
        textView.setCompoundDrawables(drawableStart, drawableTop, drawableEnd, drawableBottom);
    }

    /**
     * The boolean tag under R.id.is_scale_size_tag keeps scaling idempotent: without it, a view
     * reached twice would be shrunk twice. A TextView goes through scaleTextView, which also calls
     * scaleLayout; every other view gets scaleLayout only.
     */
    public static void markScaled(View view) {
        Object tag = view.getTag(R.id.is_scale_size_tag);
        if (tag instanceof Boolean && (boolean) tag) {
            //DO NOT resize this view repeatly
        } else {
            if (view instanceof TextView) {
                scaleTextView((TextView) view);
            } else {
                scaleLayout(view);
            }
            // The tag is set only after scaling finishes, so a view is marked once its sizes have
            // changed.
            view.setTag(R.id.is_scale_size_tag, true);
        }
    }

    private static void scaleLayout(View view) {
        if (view != null) {
            // Padding is rescaled on every call; the 4-pixel threshold in scaleSize leaves small
            // or zero padding as it is.
            view.setPadding(
                    scaleSize(view.getPaddingLeft()),
                    scaleSize(view.getPaddingTop()),
                    scaleSize(view.getPaddingRight()),
                    scaleSize(view.getPaddingBottom()));

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
                // kept unchanged.
                if (layoutParams.width > 0) {
                    layoutParams.width = scaleSize(layoutParams.width);
                }

                if (layoutParams.height > 0) {
                    layoutParams.height = scaleSize(layoutParams.height);
                }

                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

                    // All four margins are computed first and then assigned, each through the
                    // 4-pixel threshold.
                    int topMargin = scaleSize(marginLayoutParams.topMargin);
                    int leftMargin = scaleSize(marginLayoutParams.leftMargin);
                    int bottomMargin = scaleSize(marginLayoutParams.bottomMargin);
                    int rightMargin = scaleSize(marginLayoutParams.rightMargin);

                    marginLayoutParams.topMargin = topMargin;
                    marginLayoutParams.leftMargin = leftMargin;
                    marginLayoutParams.bottomMargin = bottomMargin;
                    marginLayoutParams.rightMargin = rightMargin;
                }
            }
            if (layoutParams != null) {
                // Setting the changed params back on the view makes it request a new layout with
                // the new values.
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
