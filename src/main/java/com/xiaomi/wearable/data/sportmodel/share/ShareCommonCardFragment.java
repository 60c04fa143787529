/*
 * Builds a share card for one sport record, showing the sport name, calories or distance, a
 * three-column grid of details and a profile header, all taken from the sport_type and
 * sport_report arguments. onCreateView reads the arguments, finds the views and fills the grid and
 * text. onActivityCreated binds the profile from cached user info. Sharing and saving both capture
 * the card view to a bitmap on a background thread; sharing then hands the bitmap to WxShareHelper
 * on the UI thread.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailAdapter;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.wxapi.WxShareHelper;
import com.xiaomi.wearable2.R;

import app.prefs.UserInfoManager;
import lib.core.module.common.share.BitmapSaver;

import java.util.ArrayList;
import java.util.List;

public class ShareCommonCardFragment extends ShareBaseFragment {
    public static final String TAG = "ShareCommonCardFragment";

    CardView cardView;

    TitleBar titleBar;

    RecyclerView recyclerView;

    private TextView distanceView;

    private TextView sportNameView;

    private DetailAdapter adapter;

    private List<DetailItem> items;

    private int sportType;
    private SportBasicReport report;

    DataShareProfileView profileView;

    private ArticleRecord userProfile = null;

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            // sport_type falls back to 22 when the key is missing; report keeps its old value if
            // there are no arguments.
            sportType = arguments.getInt("sport_type", 22);
            report = (SportBasicReport) arguments.getSerializable("sport_report");
        }
    }

    private void bindViews(View view) {
        distanceView = view.findViewById(R.id.txtDistance);
        sportNameView = view.findViewById(R.id.txtSportName);
        sportNameView.setText(SportTypeUtils.getLocalizedTypeName(sportType));
        String distText = "";
        // Calorie sports show calories and other sports show formatted distance. A null distance
        // returns early, leaving the distance text as inflated.
        if (BitmapSaver.isCalorieSport(sportType)) {
            distText = getString(R.string.sport_share_calorie_desc, report.calories);
        } else {
            if (report.distance == null) {
                return;
            }
            distText = FitnessUtils.formatDistanceWithUnit(mActivity, report.distance, 1);
        }
        distanceView.setText(distText);
    }

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycler_detail);
        items = new ArrayList<>();
        // Three columns, matching the column count passed to DetailAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DetailAdapter(mActivity, items, R.layout.layout_share_item_detail, 3);
        recyclerView.setAdapter(adapter);
        refreshItems();
    }

    private void refreshItems() {
        // BitmapSaver fills the same list the adapter holds, so notifyDataSetChanged is enough to
        // show the new rows.
        BitmapSaver.fillDetailItems(items, mActivity, report, BitmapSaver.getDetailType(sportType));
        adapter.notifyDataSetChanged();
    }

    private void bindProfile() {
        // The date shown in the header comes from the report's timestamp.
        String date = PaceFormatter.formatDateTimeShort(report.timeStamp);
        profileView.bindProfile(userProfile, date);
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onShareTarget(int target) {
        // The capture runs off the main thread; only the share call is posted back to the UI
        // thread.
        new Thread(() -> {
            final Bitmap bitmap = BitmapSaver.captureView(cardView);
            mActivity.runOnUiThread(() -> WxShareHelper.getInstance().shareBitmap(bitmap,
                    mActivity.getString(com.hm.opuslib.R.string.app_name), getString(R.string.share_sport_desc), target));
        }).start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userProfile = UserInfoManager.getInstance().getCachedUserInfo();
        // The profile is bound only when a report exists and BaseFragment's isPrepared is set.
        if (report != null && isPrepared) {
            bindProfile();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_common_card, container, false);
        // Arguments must be read before setupRecycler and bindViews, which use sportType and
        // report.
        readArguments(getArguments());
        anchorView = view.findViewById(R.id.contentView);
        cardView = view.findViewById(R.id.shareView);
        profileView = view.findViewById(R.id.profile);
        titleBar = view.findViewById(R.id.title_bar);
        // This icon opens the share popup through onRightImageClick.
        titleBar.setRightIconResource(R.drawable.ic_share_black_24dp);
        setupRecycler(view);
        bindViews(view);
        return view;
    }

    @Override
    public void onNewIntent(Bundle intent) {
        super.onNewIntent(intent);
        // New arguments update the fields only; the views already shown are not rebound here.
        readArguments(intent);
    }

    @Override
    protected void onRightImageClick() {
        showSharePopup();
    }

    @Override
    protected int setLayoutResourceId() {
        // The same layout that onCreateView inflates.
        return R.layout.fragment_share_common_card;
    }

    @Override
    protected void onSaveImage() {
        // Both the capture and the save run on this background thread.
        new Thread(() -> {
            Bitmap bitmap = BitmapSaver.captureView(cardView);
            BitmapSaver.saveBitmap(mActivity, bitmap);
        }).start();
    }
}
