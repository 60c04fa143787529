/*
 * Title bar for the sport launch page. It inflates its layout, and a tap on the map area opens
 * TrailMapFragment on the back stack with animation. setValue writes the sport type label.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import app.sport.fragment.TrailMapFragment;

public class LaunchSportTitleBarView extends LinearLayout {
        private Context context;
        private RelativeLayout mapLayout;
        private TextView sportTypeText;
        /**
         * Inflates before initViews so findViewById can find mapRl and sport_type.
         */
        public LaunchSportTitleBarView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.layout_launch_sport_title_bar, this);
            initViews();
        }

    private void initViews() {
        mapLayout = findViewById(R.id.mapRl);
        sportTypeText = findViewById(R.id.sport_type);
        setupListeners();
    }

    private void setupListeners() {
            // Uses the context saved at construction to start the page. No arguments are passed,
            // so TrailMapFragment starts with whatever it loads by itself.
            mapLayout.setOnClickListener((view) -> {
               FragmentParams params = new FragmentParams.Builder()
                        .setFragmentClass(TrailMapFragment.class)
                        .setAddToBackStack(true)
                        .build();
                SessionManager.getInstance().startCommonFragment(context, params, true);
            });
    }
    /**
     * Sets the text of the label bound in initViews; any string, including an empty one, is shown
     * as given.
     */
    public void setValue(String value){
        sportTypeText.setText(value);
    }
}
