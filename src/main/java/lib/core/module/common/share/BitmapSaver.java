/*
 * Static helpers for the sport share pages. A plain capture is delegated to the app's share
 * helper, and a scrolling capture draws the first child at full size onto a new bitmap. Saving
 * inserts a bitmap into the media store. Every other method name here only forwards to one of
 * these. isCalorieSport sets the card's cell count through getDetailType, and fillDetailItems
 * fills up to that many cells from the sport's summary rows.
 */
package lib.core.module.common.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.summary.items.SportSummaryItems;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;

import java.util.List;

import app.ui.model.TimeFormatter;

/**
 * What the sport share pages need: pictures of their views (a scrolling view with all of its
 * content), saving a picture to the gallery, and the detail cells a share card shows for a
 * sport record.
 */
public class BitmapSaver {

    /** The view as drawn at its laid-out size; null when it has no size. */
    public static Bitmap captureView(View view) {
        return app.share.BitmapSaver.captureView(view);
    }

    public static Bitmap viewToBitmap(View view) {
        return captureView(view);
    }

    /**
     * A scrolling view's whole content (its first child at full height) on the view's background
     * colour, white when it has none.
     */
    public static Bitmap captureScrollView(ViewGroup scrollView) {
        // With no child there is no content longer than the view, so it falls back to a plain
        // capture of the view itself.
        if (scrollView.getChildCount() == 0) {
            return captureView(scrollView);
        }
        View content = scrollView.getChildAt(0);
        // A child that is not laid out yet has zero size, and Bitmap.createBitmap throws for a
        // zero width or height, so null is returned instead.
        if (content.getWidth() <= 0 || content.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes four bytes per pixel, so content of 1080 by 6000 pixels needs about 26
        // MB; very long content can run out of memory here.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so areas that neither the background nor the content cover come
        // out white instead of transparent.
        canvas.drawColor(Color.WHITE);
        if (scrollView.getBackground() != null) {
            // The background is stretched to the content's full size, not the view's visible size,
            // so it lies under the whole picture.
            scrollView.getBackground().setBounds(0, 0, content.getWidth(), content.getHeight());
            scrollView.getBackground().draw(canvas);
        }
        // The child is drawn at the canvas origin, which ignores the current scroll and captures
        // the content from its top.
        content.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureLongView(ViewGroup scrollView) {
        return captureScrollView(scrollView);
    }

    /** Puts the picture into the gallery; false when there is no picture or the gallery refuses it. */
    public static boolean saveToAlbum(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // The title carries the current time in milliseconds, so each saved picture gets its own
        // name. insertImage returns the new item's URI string, or null on failure.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "sport_" + System.currentTimeMillis(), null);
        return url != null;
    }

    public static boolean saveToGallery(Context context, Bitmap bitmap) {
        return saveToAlbum(context, bitmap);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        return saveToAlbum(context, bitmap);
    }

    /**
     * Sports measured by calories rather than distance, by the data types that the record and share
     * pages carry (SportTypeUtils: indoor cycling, free activity, yoga, rope skipping, elliptical,
     * rowing machine, HIIT).
     */
    public static boolean isCalorieSport(int sportType) {
        switch (sportType) {
            case SportTypeUtils.TYPE_CYCLING_INDOOR:
            case SportTypeUtils.TYPE_FREE_ACTIVITY:
            case SportTypeUtils.TYPE_YOGA:
            case SportTypeUtils.TYPE_ROPE_SKIPPING:
            case SportTypeUtils.TYPE_ELLIPTICAL:
            case SportTypeUtils.TYPE_ROWING_MACHINE:
            case SportTypeUtils.TYPE_HIIT:
                return true;
            default:
                return false;
        }
    }

    /** How many detail cells a share card shows for the sport: 4 for calorie sports, else 6. */
    public static int getDetailType(int sportType) {
        // Yoga is in the calorie list, so it gets 4 cells; any type not listed in isCalorieSport
        // gets 6.
        return isCalorieSport(sportType) ? 4 : 6;
    }

    public static int getDetailTypes(int sportType) {
        return getDetailType(sportType);
    }

    /**
     * Replaces items with the record's summary rows (title and value text), at most count of
     * them, in the order of the sport's summary.
     */
    public static void fillDetailItems(List<DetailItem> items, Context context, SportBasicReport report, int count) {
        // The list is cleared even when the report is null, so a missing report leaves it empty
        // instead of holding the previous record's cells.
        items.clear();
        if (report == null) {
            return;
        }
        for (TimeFormatter row : SportSummaryItems.getSummaryItems(context, report)) {
            // Null rows are skipped and do not count toward the limit.
            if (row == null) {
                continue;
            }
            // The check comes before the add, so a count of 0 or less adds nothing. With count 4
            // and seven rows, the first four non-null rows are kept.
            if (items.size() >= count) {
                break;
            }
            // The row's primary text becomes the cell title and its secondary text the value.
            items.add(new DetailItem(row.primary, row.secondary));
        }
    }

    public static void fillDetails(List<DetailItem> items, Context context, SportBasicReport report, int count) {
        fillDetailItems(items, context, report, count);
    }
}
