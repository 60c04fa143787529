/*
 * Loads images into ImageViews through Picasso, plus one helper that decodes Base64 image text
 * into a Bitmap. The many overloads vary the placeholder, corner rounding, circle cropping and
 * scale type, and most end in loadImageUrlWithOptions. A placeholder or radius of 0 means that
 * option is off. Device and product helpers pick an icon URL and a default drawable from the band
 * flag and orien.
 */
package com.xiaomi.wearable.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.widget.transform.CircleTransformation;
import com.xiaomi.wearable.common.widget.transform.RoundTransformation;
import com.xiaomi.wearable.home.devices.common.device.add.ScanProductInfo;
import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;

import org.jetbrains.annotations.NotNull;

public class ImageLoader {

    /**
     * Null input gives null. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException, and bytes that do not form an image leave the bitmap null.
     */
    public static Bitmap decodeBase64Image(String imageUrl) {
        if (imageUrl == null) {
            return null;
        }

        String prefix = "data:image/jpeg;base64,";
        // replace removes every occurrence of the prefix, but it runs only when the text starts
        // with it.
        String base64Image = imageUrl.startsWith(prefix) ? imageUrl.replace(prefix, "") : imageUrl;
        byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        if (bitmap != null) {
            // Scales by DensityUtils.getDensity() / 3: a value of 3 keeps the size, and 2 turns a
            // 300×300 image into 200×200.
            float scale = DensityUtils.getDensity() / 3f;
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        return bitmap;
    }

    public static void loadImageRes(ImageView view, @DrawableRes int resId) {
        loadImageResWithOptions(view, resId, 0, 0);
    }

    public static void loadImageResRounded(ImageView view, @DrawableRes int resId, int radius) {
        loadImageResWithOptions(view, resId, 0, radius);
    }

    /**
     * fit() resizes the image to the view's measured size, so Picasso defers the load until the
     * view has been laid out.
     */
    public static void loadImageResWithOptions(ImageView view, @DrawableRes int resId, @DrawableRes int placeholderResId, int radius) {
        RequestCreator req;
        if (radius == 0) {
            req = placeholderResId == 0 ? Picasso.get().load(resId) : Picasso.get().load(resId).placeholder(placeholderResId);
        } else {
            req = placeholderResId == 0 ? Picasso.get().load(resId).transform(new RoundTransformation(radius)) : Picasso.get().load(resId).placeholder(placeholderResId).transform(new RoundTransformation(radius));
        }
        req.fit().into(view);
    }


    /**
     * orien 1 picks the small icon and the small default drawable, and any other value picks the
     * big ones. The band flag picks between band and device drawables.
     */
    public static void loadProductImage(ImageView view, @NotNull ScanProductInfo productInfo, int orien) {
        int errorRes = R.drawable.icon_default_big_band;
        String src = productInfo.bigIcon;
        if (!productInfo.isBand) {
            errorRes = R.drawable.icon_default_device_big;
        }
        if(orien==1){
            src = productInfo.smallIcon;
            if (!productInfo.isBand) {
                errorRes = R.drawable.icon_default_device_small;
            } else {
                errorRes = R.drawable.icon_default_small_band;
            }
        }
        // The chosen default drawable is passed as the placeholder shown while the URL loads.
        loadImage(view, src, errorRes);
    }
    public static void loadImageUrl(ImageView view, String url, @DrawableRes int placeholder) {
        int width = view.getWidth();
        // A width of 0 means the view is not laid out yet, so only the placeholder is shown and no
        // request is made. Callers must call again after layout to load the URL.
        if (width == 0) {
            view.setImageResource(placeholder);
            return;
        }
        RequestCreator req;
        if (placeholder == 0) {
            req = Picasso.get().load(url).noFade();
            // The circle transform is sized from the view's current width in both branches; only
            // the placeholder differs between them.
            req = req.transform(new CircleTransformation(WearableApplication.getInstance(), width));
        } else {
            req = Picasso.get().load(url).placeholder(placeholder).noFade();
            req = req.transform(new CircleTransformation(WearableApplication.getInstance(), width));
        }
        req.fit().into(view);
    }

    /**
     * All four combinations of placeholder and radius are covered. noFade() is always applied, and
     * a 0 radius skips RoundTransformation.
     */
    public static void loadImageUrlWithOptions(ImageView view, String url, @DrawableRes int placeholder, int roundRadius) {
        RequestCreator req;
        if (placeholder == 0) {
            req = Picasso.get().load(url).noFade();
            if (roundRadius != 0) {
                req = req.transform(new RoundTransformation(roundRadius));
            }
        } else if (roundRadius == 0) {
            req = Picasso.get().load(url).placeholder(placeholder).noFade();
        } else {
            req = Picasso.get().load(url).placeholder(placeholder).noFade().transform(new RoundTransformation(roundRadius));
        }

        req.fit().into(view);
    }

    public static void loadImageUrlScaled(ImageView view, String url, @DrawableRes int placeholder, int roundRadius, ImageView.ScaleType type) {
        RequestCreator req = Picasso.get().load(url).fit().noFade();
        // RequestCreator's builder methods return the same instance, so the unassigned
        // centerCrop/centerInside calls still apply. Any other scale type keeps fit's plain
        // resize.
        if (type == ImageView.ScaleType.CENTER_CROP) {
            req.centerCrop();
        } else if (type == ImageView.ScaleType.CENTER_INSIDE) {
            req.centerInside();
        }

        if (placeholder == 0) {
            if (roundRadius != 0) {
                req = req.transform(new RoundTransformation(roundRadius));
            }
        } else {
            req = req.placeholder(placeholder);
            if (roundRadius != 0) {
                req = req.transform(new RoundTransformation(roundRadius));
            }
        }

        req.into(view);
    }

    /**
     * The URL comes from device.getIcon(orien). The default drawable follows the same band/orien
     * rules as loadProductImage.
     */
    public static void loadDeviceImage(ImageView view, @NotNull DeviceModel2 device, int orien) {
        int errorRes = R.drawable.icon_default_big_band;
        String src = device.getIcon(orien);
        if (!device.isBand()) {
            errorRes = R.drawable.icon_default_device_big;
        }
        if(orien==1){
            if (!device.isBand()) {
                errorRes = R.drawable.icon_default_device_small;
            }else {
                errorRes = R.drawable.icon_default_small_band;
            }
        }
        loadImage(view, src, errorRes);
    }


    public static void loadImage(ImageView view, String url, @DrawableRes int placeholderResId) {
        loadImageUrlWithOptions(view, url, placeholderResId, 0);
    }
}
