/*
 * Builds rounded card backgrounds for plans: a top-left to bottom-right gradient chosen by plan
 * type, or a flat fill with a matching stroke. Every shape uses the common_card_image_radius
 * dimension as its corner radius.
 */
package app.plan.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorRes;

import com.xiaomi.wearable.data.bean.Point2D;
import com.xiaomi.wearable2.R;

public class PlanCardDrawables {

    /**
     * Point2D is used here as a pair of color resource ids, with x the gradient start and y the
     * end. Each listed plan type has its own pair, and any other value, such as 0 or 11, gets the
     * plan_none colors.
     */
    private static Point2D planColorPair(int planType) {
        final Point2D colorPair;
        switch (planType) {
            case 1:
                colorPair = new Point2D(R.color.plan_open_run_start_color, R.color.plan_open_run_end_color);
                break;
            case 3:
                colorPair = new Point2D(R.color.plan_inner_run_start_color, R.color.plan_inner_run_end_color);
                break;
            case 6:
                colorPair = new Point2D(R.color.plan_open_bicycle_start_color, R.color.plan_open_bicycle_end_color);
                break;
            case 7:
                colorPair = new Point2D(R.color.plan_inner_bicycle_start_color, R.color.plan_inner_bicycle_end_color);
                break;
            case 10:
                colorPair = new Point2D(R.color.plan_open_swim_start_color, R.color.plan_open_swim_end_color);
                break;
            case 9:
                colorPair = new Point2D(R.color.plan_inner_swim_start_color, R.color.plan_inner_swim_end_color);
                break;
            case 2:
                colorPair = new Point2D(R.color.plan_step_start_color, R.color.plan_step_end_color);
                break;
            case 5:
                colorPair = new Point2D(R.color.plan_crosscountry_start_color, R.color.plan_crosscountry_end_color);
                break;
            case 4:
                colorPair = new Point2D(R.color.plan_mountaineering_start_color, R.color.plan_mountaineering_end_color);
                break;
            case 8:

                colorPair = new Point2D(R.color.plan_free_training_start_color, R.color.plan_free_training_end_color);
                break;
            default:
                colorPair = new Point2D(R.color.plan_none_start_color, R.color.plan_none_end_color);
        }
        return colorPair;
    }

    /**
     * Gives the same result as planGradientDrawable with an unlisted plan type, since both use the
     * plan_none colors.
     */
    public static GradientDrawable defaultPlanGradient(Context context) {
        Point2D colorPair = new Point2D(R.color.plan_none_start_color, R.color.plan_none_end_color);
        int colorStart = context.getResources().getColor(colorPair.x);
        int colorEnd = context.getResources().getColor(colorPair.y);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorStart, colorEnd});
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius)); //设置圆角
        return drawable;
    }

    public static GradientDrawable defaultGradientDrawable(Context context) {
        return defaultPlanGradient(context);
    }

    public static GradientDrawable planGradientDrawable(Context context, int planType) {
        Point2D colorPair = planColorPair(planType);
        int colorStart = context.getResources().getColor(colorPair.x);
        int colorEnd = context.getResources().getColor(colorPair.y);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorStart, colorEnd});
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius)); //设置圆角
        return drawable;
    }

    /**
     * The stroke is 1 pixel wide and uses the same color as the fill, so the shape reads as one
     * solid rounded block.
     */
    public static GradientDrawable strokedColorDrawable(Context context, @ColorRes int color) {
        GradientDrawable stroke = new GradientDrawable();
        stroke.setStroke(1, context.getResources().getColor(color));
        stroke.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius)); //设置圆角
        stroke.setColor(context.getResources().getColor(color));
        return stroke;
    }
}
