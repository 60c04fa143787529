/*
 * Hosts one of two image editing fragments, chosen from the launch intent. Callers start it for a
 * result either to crop a photo, passing a list position, or to edit a face, passing a face id
 * with style, background and format options. On creation it copies the relevant extras into a
 * bundle and installs FaceBlePhotoFragment when a face id is present, otherwise FaceCropFragment,
 * which sets the result returned to the caller.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable2.R;

public class FaceCropActivity extends BaseFragmentActivity {
    public static final String EXTRA_IMG_POS = "img_pos";
    public static final String EXTRA_IMG_URI = "img_uri";
    public static final String EXTRA_FACE_ID = "face_id";

    /**
     * Leaves the face id unset, so the activity falls back to the crop fragment with the given
     * position.
     */
    public static void startCropPhoto(Activity activity, Parcelable uri, int rqCode, int position) {
        Intent cropIntent = new Intent(activity, FaceCropActivity.class);
        cropIntent.putExtra(EXTRA_IMG_URI, uri);
        cropIntent.putExtra(EXTRA_IMG_POS, position);
        activity.startActivityForResult(cropIntent, rqCode);
    }

    /**
     * The non-empty face id selects the face editing fragment; no position is passed on this
     * route.
     */
    public static void startFaceEdit(Activity activity,
                                     Parcelable uri,
                                     int rqCode,
                                     String faceId,
                                     FaceData.BgStyle[] styles,
                                     String curStyle,
                                     String bg,
                                     boolean png) {
        Intent cropIntent = new Intent(activity, FaceCropActivity.class);
        cropIntent.putExtra(EXTRA_IMG_URI, uri);
        cropIntent.putExtra(EXTRA_FACE_ID, faceId);
        cropIntent.putExtra("extra_styles", styles);
        cropIntent.putExtra("extra_cur_style", curStyle);
        cropIntent.putExtra("extra_png", png);
        cropIntent.putExtra("extra_bg", bg);
        activity.startActivityForResult(cropIntent, rqCode);
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_face_crop;
    }

    @Override
    protected void initContentView(View view) {
        Intent intent = getIntent();
        // Without an image there is nothing to edit, so the activity closes immediately.
        if (intent == null || intent.getParcelableExtra(EXTRA_IMG_URI) == null) {
            finish();
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_IMG_URI, intent.getParcelableExtra(EXTRA_IMG_URI));
        String id = intent.getStringExtra(EXTRA_FACE_ID);
        // An empty or absent face id selects the crop fragment; both fragments receive the image
        // under the same key.
        if (!TextUtils.isEmpty(id)) {
            fragment = new FaceBlePhotoFragment();
            bundle.putString(EXTRA_FACE_ID, id);
            bundle.putString("extra_cur_style", intent.getStringExtra("extra_cur_style"));
            bundle.putParcelableArray("extra_styles",
                    intent.getParcelableArrayExtra("extra_styles"));
            bundle.putString("extra_bg", intent.getStringExtra("extra_bg"));
            bundle.putBoolean("extra_png", intent.getBooleanExtra("extra_png", false));
        } else {
            fragment = new FaceCropFragment();
            // -1 marks a missing position, which leads the crop fragment to set no delete result.
            bundle.putInt(EXTRA_IMG_POS, intent.getIntExtra(EXTRA_IMG_POS, -1));
        }
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.view, fragment);
        fragmentTransaction.commit();
    }

}
