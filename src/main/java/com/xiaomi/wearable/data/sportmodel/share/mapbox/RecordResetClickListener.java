/*
 * On a click, this puts the fragment's recording back to INIT. It then resets the map layers on
 * the style it was given and adds them again, passing false. The reset comes before addLayers.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.view.View;

import com.mapbox.mapboxsdk.maps.Style;
import com.xiaomi.viewlib.banner.OnClickListener;

class RecordResetClickListener extends OnClickListener {

    RecordResetClickListener(SharePathVideoMapboxFragment fragment, Style style) {
        this.fragment = fragment;
        this.style = style;
    }

    final SharePathVideoMapboxFragment fragment;
    final Style style;

    @Override
    public void onViewClick(View v) {
        fragment.setRecordStatus(SharePathVideoMapboxFragment.RecordStatue.INIT);
        fragment.resetLayers(style);
        fragment.addLayers(style,false);
    }
}
