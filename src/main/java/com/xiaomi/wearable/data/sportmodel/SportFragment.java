/*
 * Hosts a sport record's detail screen: it reads the report, sport type and time from its
 * arguments, colors the header by sport type, and shows child fragments in a tabbed container,
 * with a map-path tab first for sport types that have a GPS file. For those types,
 * onActivityCreated starts async loads of the GPS track and distance points, keeps them in fields
 * and in SportDataCache, and only then shows the path tab, passing it the track's timestamp. The
 * same fields decide which share page the share dialog opens and whether video sharing is offered,
 * and onDestroyView drops the cached entries again.
 */
package com.xiaomi.wearable.data.sportmodel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.tab.TabSelectListener;
import com.xiaomi.wearable.common.tab.TopTabLayout;
import com.xiaomi.wearable.common.util.BitmapUtil;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.detail.SportDetailFragment;
import com.xiaomi.wearable.data.sportmodel.fragment.SportPathFragment;
import com.xiaomi.wearable.data.sportmodel.share.ShareCommonCardFragment;
import com.xiaomi.wearable.data.sportmodel.share.SharePathCardFragment;
import com.xiaomi.wearable.data.sportmodel.share.SharePathLongPicFragment;
import com.xiaomi.wearable.data.sportmodel.share.mapbox.SharePathVideoMapboxFragment;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.data.sportmodel.summary.SportSummaryFragment;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.DataTitleBarView2;
import com.xiaomi.wearable.data.view.TitleBarAlphaView;
import com.xiaomi.wearable.data.view.StateListener;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import app.config.server.WebUrlProvider;
import app.fitness.data.FitnessDataRepository;

/**
 * <p>
 * 主控制器；
 * 通过多个子fragment来显示运动记录详情，让不同的fragment负责的内容不同；
 * 根据运动类型是否带GPS，来决定显示的tab页和标题；
 */
public class SportFragment extends BaseFragment implements StateListener {
    public static final String TAG = "SportFragment";

    /**
     * Filled by SportFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.rootView) View mRootView;
    @BindView(R.id.top_layout) TopTabLayout mTabLayout;
    @BindView(R.id.app_bar) AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.toolbar_layout) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.dataTitleBar) DataTitleBarView2 dataTitleBar;
    @BindView(R.id.titleAlpha) TitleBarAlphaView titleBarAlphaView;
    @BindView(R.id.dataHeader) LinearLayout dataHeader;
    @BindView(R.id.bgView) View bgView;

    /**
     * Read from the arguments and used for the theme color and the extras given to children and
     * share pages; it is separate from basicReport.sportType, which drives the GPS checks and the
     * subtitle.
     */
    private int sportType;
    //标识有GPS数据的fragment
    private Class gpsFragmentClass = SportPathFragment.class;
    private String gpsFragmentTag = "SportPathFragment";
    //有GPS数据的分享
    private Class sharePicClass = SharePathCardFragment.class;
    private Class shareLongPicClass = SharePathLongPicFragment.class;
    private Class shareVideoClass = SharePathVideoMapboxFragment.class;

    /**
     * Only shown as the formatted date in the header; the time passed to children comes from
     * gpsValues instead.
     */
    private long timeStamp;
    private SportBasicReport basicReport;
    /**
     * The child currently shown; switchFragment hides it before showing the next one, and
     * getFragmentTitle reads it.
     */
    private SportBaseFragment currentFragment;

    /**
     * Builds two tabs (summary, detail) or, for GPS sport types, three tabs with the path tab
     * first. In the non-GPS case the summary fragment is shown here directly; in the GPS case tab
     * 0 is filled by loadGpsData once the track request returns, so the path fragment gets the
     * track timestamp in its extras.
     */
    private void setupTabs() {
        String[] titles = {getString(R.string.sport_title_summary),
                getString(R.string.sport_title_detail)};
        TabSelectListener listener = new TabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                if (0 == position) {
                    switchFragment(SportSummaryFragment.class, "SportSummaryFragment");
                } else if (1 == position) {
                    switchFragment(SportDetailFragment.class, "SportDetailFragment");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        };
        // Replaces both the titles and the listener, so the tab positions always match the
        // listener that maps them.
        if (isGpsSportType()) {
            titles = new String[]{getString(R.string.sport_title_gps), getString(R.string.sport_title_summary),
                    getString(R.string.sport_title_detail)};
            listener = new TabSelectListener() {

                @Override
                public void onTabSelect(int position) {
                    if (0 == position) {
                        switchFragment(gpsFragmentClass, gpsFragmentTag);
                    } else if (1 == position) {
                        switchFragment(SportSummaryFragment.class, "SportSummaryFragment");
                    } else if (2 == position) {
                        switchFragment(SportDetailFragment.class, "SportDetailFragment");
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            };
        }
        mTabLayout.setIndicatorColor(ColorUtil.getColor(R.color.common_transparent));
        mTabLayout.setTextUnselectColor(ColorUtil.getColor(R.color.white_60_transparent));
        mTabLayout.setTextSelectColor(ColorUtil.getColor(R.color.common_white));
        mTabLayout.setDividerColor(ColorUtil.getColor(R.color.common_transparent));
        mTabLayout.setTabData(titles);
        mTabLayout.setOnTabSelectListener(listener);
        mTabLayout.setCurrentTab(0);
        if (!isGpsSportType()) {
            switchFragment(SportSummaryFragment.class, "SportSummaryFragment");
        }
    }

    /**
     * Falls back to the GPS title for any other child, including when no child has been shown yet.
     */
    private String getFragmentTitle() {
        if (currentFragment instanceof SportSummaryFragment) {
            return getString(R.string.sport_title_summary);
        }
        if (currentFragment instanceof SportDetailFragment) {
            return getString(R.string.sport_title_detail);
        }
        return getString(R.string.sport_title_gps);
    }

    /**
     * Opens the path card only when the sport type has GPS and a track was loaded; otherwise it
     * opens the common card, and no "time_stamp" is put.
     */
    private void sharePicture() {
        Bundle bundle = new Bundle();
        Class sharePicClazz = ShareCommonCardFragment.class;
        if (gpsValues != null && isGpsSportType()) {
            bundle.putLong("time_stamp", gpsValues.timeStamp);
            sharePicClazz = sharePicClass;
        }
        bundle.putSerializable("sport_report", basicReport);
        bundle.putInt("sport_type", sportType);
        gotoPage(sharePicClazz, bundle);
    }

    /**
     * Kept as a field so the click listener built before it is shown can dismiss it.
     */
    MLAlertDialog shareDialog;

    /**
     * Always opens the long-picture page, passing -1 as the timestamp when there is no usable GPS
     * track.
     */
    private void shareLongPicture() {
        Bundle bundle = new Bundle();
        long timeStamp = gpsValues != null && isGpsSportType() ? gpsValues.timeStamp : -1;
        bundle.putLong("time_stamp", timeStamp);
        bundle.putSerializable("sport_report", basicReport);
        bundle.putInt("sport_type", sportType);
        gotoPage(shareLongPicClass, bundle);
    }

    /**
     * Does nothing without a loaded GPS track; the dialog also hides the video row in that case.
     */
    private void shareVideo() {
        if (gpsValues == null || !isGpsSportType()) {
            return;
        }
        Bundle bundle = new Bundle();
        long timeStamp = gpsValues.timeStamp;
        bundle.putLong("time_stamp", timeStamp);
        bundle.putSerializable("sport_report", basicReport);
        bundle.putInt("sport_type", sportType);
        gotoPage(shareVideoClass, bundle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_model;
    }

    /**
     * The share and path classes are reset to their defaults both before and after the style files
     * are copied.
     */
    public void initDefaults() {
        gpsFragmentClass = SportPathFragment.class;
        gpsFragmentTag = "SportPathFragment";
        sharePicClass = SharePathCardFragment.class;
        shareLongPicClass = SharePathLongPicFragment.class;
        shareVideoClass = SharePathVideoMapboxFragment.class;
        copyStyleConfig();
        gpsFragmentClass = SportPathFragment.class;
        gpsFragmentTag = "SportPathFragment";
        sharePicClass = SharePathCardFragment.class;
        shareLongPicClass = SharePathLongPicFragment.class;
        shareVideoClass = SharePathVideoMapboxFragment.class;
    }

    /**
     * The presence of style_common.data is the marker for the whole copy: if it exists, nothing is
     * copied, and if it is missing, the entire "config" asset folder is copied into the map
     * directory.
     */
    private void copyStyleConfig() {
        String styleConfigFolder = FileUtil.getAmapDir();
        File configDir = new File(styleConfigFolder, "style_common.data");
        if (!configDir.exists()) {
            FileUtil.copyAssetFiles(mActivity, "config", styleConfigFolder);
        }
    }

    /**
     * One color resource chosen by sport type is applied to the status bar, the collapsed scrim,
     * the alpha title bar, the background and the header, so they all match.
     */
    private void applyThemeColor() {
        int colorRes = SportTypeUtils.getSelectedTitleColorRes(sportType);
        setStatusBarColor(colorRes);
        collapsingToolbarLayout.setContentScrimResource(colorRes);
        titleBarAlphaView.setBackgroundResource(colorRes);
        bgView.setBackgroundResource(colorRes);
        dataHeader.setBackgroundResource(colorRes);
    }

    @Override
    protected void initView(View view) {
        // Arguments must be read first, because the theme, the tabs and both title bars depend on
        // sportType and basicReport.
        readArguments(getArguments());
        applyThemeColor();
        setupTabs();
        setupDataTitleBar();
        setupTitleBarAlpha();
    }

    /**
     * Builds a transparent custom dialog with three rows. Each click dismisses the dialog first,
     * then dispatches on the row id.
     */
    private void showShareDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.share_path_dialog, null);
        RelativeLayout rl_share_pic = (RelativeLayout) layout.findViewById(R.id.rl_share_pic);
        RelativeLayout rl_share_video = (RelativeLayout) layout.findViewById(R.id.rl_share_video);
        RelativeLayout rl_share_long_pic = (RelativeLayout) layout.findViewById(R.id.rl_share_long_pic);
        shareDialog = new MLAlertDialog.Builder(mActivity)
                .setThemeResId(R.color.common_transparent)
                .setCustomViewOnly(layout)
                .create();
        View.OnClickListener listener = v -> {
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.rl_share_pic:
                    sharePicture();
                    break;
                case R.id.rl_share_long_pic:
                    shareLongPicture();
                    break;
                case R.id.rl_share_video:
                    shareVideo();
                    break;
            }

        };
        rl_share_pic.setOnClickListener(listener);
        rl_share_video.setOnClickListener(listener);
        rl_share_long_pic.setOnClickListener(listener);
        //分享视频需要5.0及以上
        rl_share_video.setVisibility(isGpsSportType() && hasLocationData() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE);
        shareDialog.show();
    }

    @Override
    public void onBackClick() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void onShareClick() {
        showShareDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDefaults();
        // Data loading starts only when there is a report and isPrepared is set; non-GPS types
        // load nothing here.
        if (basicReport != null && isPrepared) {
            if (isGpsSportType()) {
                loadGpsData(basicReport);
                loadFloatData(basicReport);
                prepareQrLogo();
            }
        }
    }

    /**
     * <p>分享的二维码Bitmap填充
     */
    private void prepareQrLogo() {
        // The QR image is cached as a file; a decode result of null, from a missing or unreadable
        // file, triggers regeneration.
        String path = FileUtil.getAppQrDir() + File.separator + "qrLogo.jpg";
        Bitmap qrLogo = BitmapFactory.decodeFile(path);
        if (qrLogo == null) {
            // Resources are taken on the calling thread so the background task does not have to
            // reach back into the fragment.
            final Resources resources = getResources();
            WearableApplication.getInstance().getExecutor().execute(() -> {
                Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
                // Encodes the download URL as an 80dp black QR code with the launcher icon as its
                // centre logo, then writes it to the same path so later calls find it.
                bitmap = QRCodeEncoder.syncEncodeQRCode(WebUrlProvider.getDownloadUrl(), DensityUtils.dp2px(80.0F), Color.BLACK, bitmap);
                BitmapUtil.saveBitmap(bitmap, path);
            });
        } else {
            LogUtils2.logInfo(TAG, " Get QR_Logo bitmap from file exist!");
        }
    }

    /**
     * Requires a non-null basicReport. Cases fall through: for types 1–6 and 15 with a distance,
     * it returns the formatted distance (for example, 5000 becomes the formatted 5000 m text).
     * With no distance, control falls into the calorie check, so type 1 with 300 calories gives
     * the calorie plural. Types 7, 8 and 11–14 and 16 check calories only. Anything left,
     * including other types, uses the meter plural when a distance exists, and otherwise the sport
     * type's name.
     */
    private String getShareSubtitle() {
        switch(basicReport.sportType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 15:
                if (basicReport.distance != null) {
                    return FitnessUtils.formatDistance(mActivity, basicReport.distance.intValue());
                }
            case 7:
            case 8:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                if (basicReport.calories != null) {
                    return getResources().getQuantityString(R.plurals.common_unit_calorie_desc, basicReport.calories, basicReport.calories);
                }
        }
        if (basicReport.distance != null) {
            return getResources().getQuantityString(R.plurals.common_unit_meter_desc, basicReport.distance, basicReport.distance);
        }
        return getString(HrZoneHelper.getSportTypeNameRes(basicReport.sportType));
    }

    private void setupDataTitleBar() {
        // The large header shows the distance or calorie subtitle as its title and the record time
        // below it.
        String timeStr = PaceFormatter.formatDateTimeStandard(timeStamp);
        dataTitleBar.setTitleAndDesc(getShareSubtitle(), timeStr);
        dataTitleBar.setOnTitleBarClickListener(this);
    }

    /**
     * Re-run after every fragment switch so the collapsed title names the tab now shown; the
     * second line is the same distance or calorie text.
     */
    private void setupTitleBarAlpha() {
        String title = getFragmentTitle();
        String timeStr = getShareSubtitle();
        titleBarAlphaView.setShareImgVisible(View.VISIBLE);
        titleBarAlphaView.setBackImgVisible(View.VISIBLE);
        titleBarAlphaView.setTitle(title, timeStr);
        titleBarAlphaView.setOnTitleBarClickListener(this);
    }

    /**
     * A null bundle leaves the fields unchanged. Missing keys fall back to indoor running as the
     * type and the current time as the timestamp, while a missing report leaves basicReport null,
     * which stops switchFragment and the GPS checks.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        sportType = bundle.getInt("sport_type", SportTypeUtils.TYPE_RUN_INDOOR);
        basicReport = (SportBasicReport) bundle.getSerializable("sport_report");
        timeStamp = bundle.getLong("time_stamp", System.currentTimeMillis());
    }

    private void loadGpsData(SportBasicReport report) {
        //开启异步获取数据；
        FitnessDataRepository.getInstance().getSportReportData(report)
                .subscribe(new Observer<Map<SportParserDataKey, Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // A null map returns before any switch, so the path tab stays empty in that
                    // case. A map without a GpsValues under TypeGps still switches, but with no
                    // timestamp in the extras.
                    @Override
                    public void onNext(Map<SportParserDataKey, Object> sportRecordDataObjectMap) {
                        if (isInValid()) {
                            return;
                        }
                        if (sportRecordDataObjectMap == null) {
                            FitnessLogger.logWarn(TAG, "sportRecordDataObjectMap is null");
                            return;
                        } else {
                            Object gpsObject = sportRecordDataObjectMap.get(SportParserDataKey.TypeGps);
                            if (gpsObject != null) {
                                if (gpsObject instanceof GpsValues) {
                                    FitnessLogger.logWarn(TAG, "sportRecordDataObjectMap has data!");
                                    // The field is set before switchFragment so that its timestamp
                                    // goes into the child's extras and matches the cache key.
                                    gpsValues = (GpsValues) gpsObject;
                                    //如果是有GPS数据的，就加到cache里；
                                    SportDataCache.getInstance().putGpsValues(gpsValues);
                                }
                            }
                        }
                        //需要等待GPS数据加载完成，再初始化fragment
                        switchFragment(gpsFragmentClass, gpsFragmentTag);
                    }

                    // A failed load still shows the path fragment, just without track data.
                    @Override
                    public void onError(Throwable e) {
                        if (isInValid()) {
                            return;
                        }
                        //需要等待GPS数据加载完成，再初始化fragment
                        switchFragment(gpsFragmentClass, gpsFragmentTag);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both are set only by the loaders. gpsValues also decides the share targets and the video
     * row, and both are removed from the cache in onDestroyView.
     */
    private SportFloatValues floatValues;
    private GpsValues gpsValues;

    /**
     * Drops this screen's entries from the shared cache. Because removal goes by timestamp, any
     * entry stored under the same timestamp is removed too.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gpsValues != null) {
            SportDataCache.getInstance().removeGpsValues(gpsValues);
        }
        if (floatValues != null) {
            SportDataCache.getInstance().removeFloatValues(floatValues);
        }
    }

    /**
     * Only the fields are updated here; the tabs, theme and titles built in initView are not
     * rebuilt by this method.
     */
    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        readArguments(bundle);
    }

    private void loadFloatData(SportBasicReport report) {
        //开启异步获取数据；
        FitnessDataRepository.getInstance()
                .getSportReportSummary(report)
                .subscribe(new Observer<Map<SportParserDataKey, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<SportParserDataKey, Object> sportRecordDataObjectMap) {
                        if (isInValid()) {
                            return;
                        }
                        if (sportRecordDataObjectMap == null) {
                            FitnessLogger.logWarn(TAG, "sportRecordDataObjectMap is null");
                        } else {
                            // Reads the distance-point series; the instanceof check also skips a
                            // null value.
                            Object gpsObject = sportRecordDataObjectMap.get(SportParserDataKey.TypeIntegerDistancePoint);
                            if (gpsObject instanceof SportFloatValues) {
                                floatValues = (SportFloatValues) gpsObject;
                                if (floatValues == null) {
                                    return;
                                }
                                //把距离点数据加到cache里；
                                SportDataCache.getInstance().putFloatValues(floatValues);
                            }
                        }
                    }

                    // Failure is only logged; unlike the GPS load, no fragment is switched here.
                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logInfo(TAG, "getSportRecordData error", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the fitness utility's hasGpsFile on the report's own sport type, and is false with no
     * report.
     */
    private boolean isGpsSportType() {
        if (basicReport == null) {
            return false;
        }
        return com.xiaomi.wearable.fitness.utils.SportTypeUtils.hasGpsFile(basicReport.sportType);
    }

    /**
     * True only for a loaded track with at least one location, which the video row requires.
     */
    private boolean hasLocationData() {
        return gpsValues != null && gpsValues.locationList != null && gpsValues.locationList.size() > 0;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Maps the collapse fraction to alpha. For example, an offset of −150 with a 300 scroll
        // range gives 0.5, so the toolbar is visible at 0.5 and the background and header are at
        // 0.5. An offset of −20 gives about 0.067, below 0.1, so the toolbar is hidden. Values
        // above 1 are clamped to 1 without changing visibility.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {

            float alpha = Math.abs((verticalOffset)
                    * 1.0f) / (appBarLayout.getTotalScrollRange());
            if (alpha > 1) {
                alpha = 1;
            } else {
                if (alpha < 0.1f) {
                    mToolBar.setVisibility(View.GONE);
                } else {
                    mToolBar.setVisibility(View.VISIBLE);
                }
            }
            mToolBar.setAlpha(alpha);
            bgView.setAlpha(1 - alpha);
            dataTitleBar.setAlpha(1 - alpha);
        });
    }

    /**
     * Reuses a child already added under the tag, and otherwise creates one with extras carrying
     * the type, the report and, for GPS types with a loaded track, its timestamp. The extras only
     * reach newly created children, so a reused child keeps the arguments it was first given.
     */
    public void switchFragment(Class fragmentClass, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        SportBaseFragment targetFragment = (SportBaseFragment) getChildFragmentManager().findFragmentByTag(tag);
        // confirm extras bundle
        Bundle extras = new Bundle();
        extras.putInt("sport_type", sportType);
        // Nothing is committed without a report, so the current child stays visible.
        if (basicReport == null) {
            FitnessLogger.logVerbose(TAG, "mBasicReport is null");
            return;
        }
        extras.putSerializable("sport_report", basicReport);
        if (isGpsSportType() && gpsValues != null) {
            extras.putLong("time_stamp", gpsValues.timeStamp);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (targetFragment == null) {
            try {
                targetFragment = (SportBaseFragment) fragmentClass.newInstance();
                targetFragment.setArguments(extras);
                transaction.add(R.id.container, targetFragment, tag);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(targetFragment);
        }
        transaction.commit();
        // Updated before setupTitleBarAlpha so that the title is taken from the child just shown.
        currentFragment = targetFragment;
        setupTitleBarAlpha();
    }
}
