/*
 * Home card with an AMap map showing the user's location and address, plus a button that starts a
 * sport page. The map, the child views and the button are set up lazily on the first getMapView
 * call. saveMapState, resumeMap, pauseMap and destroyMap all go through it, while startLocation,
 * stopLocation and updateSportButton need it to have run first. goSport checks location services
 * and any ongoing sport before opening the page type chosen at construction.
 */
package com.xiaomi.wearable.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.io.File;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;
import app.sport.launch.LaunchSportFragment;
import app.sport.launch.ZiLongLaunchSportFragment;

import org.apache.commons.lang.StringUtils;

import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;

public class SportLocationView extends ConstraintLayout {

    private static final String TAG = "SportLocationView";
    private Context context;
    private TextureMapView mapView;
    private TextView positionDesc;
    private TextView actionButton;
    private AMap aMap;
    /**
     * Chosen once in the constructor from the current device's type; a later device change does
     * not update it.
     */
    private Class sportPageClass;
    /**
     * Counts missing style files across the view's life and is never reset.
     */
    private int retryCount;

    public SportLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_home_position, this);
        sportPageClass = DeviceManager.getInstance().getCurrentDevice() instanceof NormezoWearDevice ? LaunchSportFragment.class: ZiLongLaunchSportFragment.class;
    }

    /**
     * With location off, a dialog offers the system location settings; starting it needs the
     * context to be an Activity, and it uses request code 0. With location on, an ongoing sport
     * only shows a toast, otherwise the sport page opens on the back stack.
     */
    private void goSport(boolean hasOnGoingSport) {
        if (!DateUtils2.isLocationEnabled(getContext())) {
            new MLAlertDialog.Builder(context)
                    .setTitle3(context.getResources().getString(R.string.apply_location))
                    .setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) context).startActivityForResult(intent, 0);
                    })
                    .setAccentColor(17)
                    .create()
                    .show();
        } else {
            if (hasOnGoingSport) {
                Toast.makeText(context, context.getString(R.string.device_start_sport), Toast.LENGTH_SHORT).show();
            } else {
                FragmentParams params = new FragmentParams.Builder()
                        .setFragmentClass(sportPageClass)
                        .setAddToBackStack(true)
                        .build();
                SessionManager.getInstance().startCommonFragment(context, params);
            }
        }
    }

    /**
     * Turns off every gesture and on-map control, so the map is display-only. The camera is set to
     * zoom level 15 and the location layer is refreshed every 60,000 ms (one minute).
     */
    private void setupMap() {
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().isRotateGesturesEnabled();
        aMap.getUiSettings().isTiltGesturesEnabled();
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setAllGesturesEnabled(false);
        // Turns on the location layer that feeds the change listener below; resumeMap and pauseMap
        // toggle it later.
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.getUiSettings().isMyLocationButtonEnabled();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(1000 * 60);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                Bundle extras = location.getExtras();
                // The address comes from the "Address" extra and may be absent.
                // StringUtils.isEmpty treats null and "" alike, so both hide the text.
                String address = extras != null ? extras.getString("Address") : null;
                LogUtils2.logDebug(TAG, "onMyLocationChange：" + address);
                if (!StringUtils.isEmpty(address)) {
                    positionDesc.setVisibility(VISIBLE);
                    positionDesc.setText(address);
                } else {
                    positionDesc.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * When the style file is missing, the "config" assets are copied into the AMap directory and
     * the check runs again, at most twice in total. Trace: first miss gives count 1, copy, retry;
     * second miss gives count 2, copy, stop. A file from that second copy is not checked or
     * applied.
     */
    private void applyMapStyle() {
        String amapDir = FileUtil.getAmapDir();
        File file = new File(amapDir, "style_common.data");
        if (file.exists()) {
            CustomMapStyleOptions options = new CustomMapStyleOptions();
            options.setEnable(true);
            options.setStyleDataPath(file.getAbsolutePath());
            aMap.setCustomMapStyle(options);
        } else {
            retryCount++;
            FileUtil.copyAssetFiles(context, "config", amapDir);
            if (retryCount < 2) {
                applyMapStyle();
            }
        }
    }

    /**
     * Binds the views and wires the sport button; it runs only from getMapView.
     */
    private void initView() {
        mapView = findViewById(R.id.map_view);
        positionDesc = findViewById(R.id.position_desc);
        actionButton = findViewById(R.id.action_sport);
        updateSportButton();
    }

    /**
     * The first call here also triggers the lazy map setup.
     */
    public void saveMapState(@NonNull Bundle outState) {
        getMapView().onSaveInstanceState(outState);
        LogUtils2.logDebug(TAG, "onSaveInstanceState");

    }

    /**
     * A null config returns before anything changes, keeping the previous label and listener. The
     * click handler reads isSportRunning from the captured config at click time. actionButton is
     * bound in initView, so this needs getMapView to have run.
     */
    public void updateSportButton() {
        DeviceModel2 conf = HrZoneHelper.getSportDataConfig();
        if (conf == null) {
            return;
        }
        actionButton.setText(conf.isSportRunning() ? context.getResources().getString(R.string.data_sport_ongoing) : context.getResources().getString(R.string.go_sport));
        actionButton.setOnClickListener(v -> goSport(conf.isSportRunning()));
    }

    public void destroyMap() {
        LogUtils2.logDebug(TAG, "onDestroy");
        // Skips teardown when the map was never created, so destroying does not build a map just
        // to free it.
        if (mapView == null) {
            return;
        }
        stopLocation();
        getMapView().onDestroy();
    }

    public void pauseMap() {
        LogUtils2.logDebug(TAG, "onPause");
        // Pauses the map view before turning off location; resumeMap does the same steps in
        // reverse order.
        getMapView().onPause();
        stopLocation();
    }

    public void resumeMap() {
        LogUtils2.logDebug(TAG, "onResume");
        getMapView().onResume();
        startLocation();
    }

    /**
     * aMap is assigned in setupMap; this and stopLocation need getMapView to have run before.
     */
    public void startLocation() {
        aMap.setMyLocationEnabled(true);
        LogUtils2.logDebug(TAG, "startLocation");
    }

    public void stopLocation() {
        aMap.setMyLocationEnabled(false);
        LogUtils2.logDebug(TAG, "stopLocation");
    }

    public TextureMapView getMapView() {
        // mapView doubles as the "initialized" flag. The order matters: setupMap reads mapView
        // from initView, and applyMapStyle needs the aMap from setupMap.
        if (mapView == null) {
            LogUtils2.logDebug(TAG, "getMapView");
            initView();
            setupMap();
            applyMapStyle();
        }
        return mapView;
    }

}
