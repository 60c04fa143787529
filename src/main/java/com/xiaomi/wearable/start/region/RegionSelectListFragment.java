/*
 * Lists countries for one of two uses, chosen in onAttach. In select mode a tapped row is posted
 * as a SelectRegionEvent and the page closes; in region-change mode a tap opens a confirmation
 * dialog whose confirm button asks the presenter to set the user's region. loadData asks the
 * presenter for the countries, and renderData stores them and builds a new adapter. From then on
 * the search box filters that adapter's rows while the letter index scrolls to the first row of a
 * letter. The full list in countries is kept apart from the adapter's copy, so a shortened search
 * can start over from it.
 */
package com.xiaomi.wearable.start.region;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.wearable.common.event.SelectRegionEvent;
import com.xiaomi.wearable.common.widget.decoration.ListDividerDecoration;
import com.xiaomi.wearable.common.widget.dialog.DialogClickWrapper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable.start.region.widget.QuickIndexView;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.mvp.BaseMvpTitleBarFragment;
import app.config.mvp.MvpView;
import wear.modules.app.start.Logger2;

import org.greenrobot.eventbus.EventBus;

/**
 * 地区列表选择页面
 */
public class RegionSelectListFragment extends BaseMvpTitleBarFragment<MvpView, RegionSetPresenter> implements MvpView<List<CountryBean.CountryItem>> {
    @BindView(R.id.country_recycleView)
    RecyclerView countryRecyCleView;
    @BindView(R.id.country_indexView)
    QuickIndexView quickIndexView;
    @BindView(R.id.country_label_tv)
    TextView countyLabelTV;
    @BindView(R.id.country_change_tip_tv)
    TextView countryTipTV;
    @BindView(R.id.country_recommend_name_tv)
    TextView recommendNameTV;
    @BindView(R.id.country_key_edt)
    EditText keyEdtView;
    private boolean isSelectMode;
    private List<CountryBean.CountryItem> countries;
    private CountryBean.CountryItem selectedCountry;
    private CountryListAdapter countryAdapter;
    private MLAlertDialog changeDialog;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.region_fragment_select_list;
    }

    @Override
    protected RegionSetPresenter createPresenter() {
        return new RegionSetPresenter();
    }

    @Override
    protected MvpView createView() {
        return this;
    }

    /**
     * Each key character, upper-cased, must occur somewhere in the name or in the pinyin. Order
     * and position are not checked. For example, key "CN" keeps an item with pinyin "ZHONGGUO"
     * only if C and N each appear in the name or pinyin. An empty key would keep every item,
     * because foundAt stays 0.
     */
    private List<CountryBean.CountryItem> filterCountries(List<CountryBean.CountryItem> items, String key) {
        key = key.toUpperCase();
        List<CountryBean.CountryItem> filteredList = new ArrayList<>();
        for (CountryBean.CountryItem ci : items) {
            String pinyin = ci.pinyin;
            String name = ci.name;

            int i = 0;
            int size = key.length();
            int foundAt = 0;
            for (; i < size; i++) {
                char keyChar = key.charAt(i);
                // indexOf compares raw chars against the upper-cased key, so lower-case letters in
                // a name or pinyin never match.
                foundAt = name.indexOf(keyChar);
                if (foundAt == -1) {
                    foundAt = pinyin.indexOf(keyChar);
                }
                if (foundAt == -1) {
                    break;
                }
            }

            // foundAt holds the match index of the last key character tried, so -1 here means some
            // character was found in neither string.
            if (foundAt > -1) {
                filteredList.add(ci);
            }
        }
        return filteredList;
    }

    @Override
    protected void setListener() {
        super.setListener();
        quickIndexView.setOnLetterSelectListener(new QuickIndexView.OnLetterSelectListener() {
            @Override
            public void onLetterSelected(String letter) {
                int position = countryAdapter.getLetterPosition(letter);
                // scrollToPosition alone only brings the row into view; the following
                // scrollToPositionWithOffset with offset 0 puts it at the top. The cast relies on
                // the LinearLayoutManager set in setupAdapter.
                countryRecyCleView.scrollToPosition(position);
                ((LinearLayoutManager) countryRecyCleView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }

            @Override
            public void onTouchReleased() {
            }
        });

        keyEdtView.addTextChangedListener(new TextWatcher() {
            // Kept across calls to tell whether the key grew or shrank.
            String previousText = "";
            String currentText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentText = s.toString();
                // Before renderData has supplied rows there is nothing to filter, but previousText
                // is still updated so the next comparison matches what is really in the box.
                if (null == countryAdapter || countries == null || countries.size() <= 0) {
                    previousText = currentText;
                    return;
                }
                if (currentText.length() == 0) {
                    countryAdapter.setCountries(countries);
                } else {
                    // A longer key filters the rows currently shown, while a shorter or equal one
                    // filters the full list again. Typing C and then CH narrows the C results;
                    // deleting back from CH to C starts again from all countries.
                    countryAdapter.refreshCountries(filterCountries((currentText.length() > previousText.length()) ? countryAdapter.getCountries() : countries, currentText));
                }
                previousText = currentText;
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        // Select mode shows the label and, when a current choice with a name was passed in, that
        // name followed by the recommend suffix; change mode shows the change tip instead.
        if (isSelectMode) {
            setTitle(R.string.region_country_select);
            countyLabelTV.setVisibility(View.VISIBLE);
            countryTipTV.setVisibility(View.GONE);
            if (selectedCountry != null && selectedCountry.name != null) {
                recommendNameTV.setVisibility(View.VISIBLE);
                recommendNameTV.setText(String.format("%s%s", selectedCountry.name, getString(R.string.region_recommend_lable)));
            } else {
                recommendNameTV.setVisibility(View.GONE);
            }
        } else {
            setTitle(R.string.common_region);
            countyLabelTV.setVisibility(View.GONE);
            countryTipTV.setVisibility(View.VISIBLE);
            recommendNameTV.setVisibility(View.GONE);
        }
        // The letter index is visible only when the default locale's language is en.
        if ("en".equals(Locale.getDefault().getLanguage()) || "en".equals(Locale.getDefault().getLanguage())) {
            quickIndexView.setVisibility(View.VISIBLE);
        } else {
            quickIndexView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.loadCountries();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, or without key_param1, the page opens in select mode; key_param2
        // holds the current choice passed by RegionSelectFragment.
        isSelectMode = (getArguments() == null) || getArguments().getBoolean("key_param1", true);//默认为选择模式
        selectedCountry = getArguments() == null ? null : (CountryBean.CountryItem) getArguments().getSerializable("key_param2");
    }

    @Override
    public void renderData(List<CountryBean.CountryItem> items) {
        // Each delivery replaces the full list and builds a new adapter from it.
        countries = items;
        setupAdapter();
    }

    private void onChangeConfirmed(final CountryBean.CountryItem newItem) {
        Logger2.log("region onChangeOkClick:" + newItem.name + " " + newItem.country);
        presenter.setUserRegion(newItem);
    }

    private void showChangeDialog(final CountryBean.CountryItem clickedItem) {
        // The listener exists before the dialog it belongs to, so it is given the dialog through
        // setDialog only after show().
        final DialogClickWrapper okClickListener = DialogClickWrapper.create(
                (dialogInterface, i) -> onChangeConfirmed(clickedItem)
        );
        // Any dialog still showing is dismissed first, so only one confirmation is open at a time.
        if (null != changeDialog && changeDialog.isShowing()) {
            changeDialog.dismiss();
            changeDialog = null;
        }
        // Cancel sits on the positive button and the confirming region_change_ok action on the
        // negative one; only the latter calls onChangeConfirmed.
        changeDialog = new MLAlertDialog.Builder(mActivity).setHint(R.string.region_change_service_title).setTitle2(R.string.region_change_service_des)
                .setPositiveButton(R.string.common_cancel, null)
                .setNegativeButton(R.string.region_change_ok, okClickListener)
                .create();
        changeDialog.show();
        okClickListener.setDialog(changeDialog);
    }

    private void setupAdapter() {
        // isSelectMode also decides whether rows show their country code, and selectedCountry is
        // the row the adapter collapses.
        countryAdapter = new CountryListAdapter(mActivity, isSelectMode, countries, selectedCountry);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        countryRecyCleView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        countryRecyCleView.setAdapter(countryAdapter);
        ListDividerDecoration itemDecoration = new ListDividerDecoration(0, false);
        countryRecyCleView.addItemDecoration(itemDecoration);
        countryAdapter.setItemClickListener((view, item) -> {
            CountryBean.CountryItem clickedItem = (CountryBean.CountryItem) item;
            // In select mode the event carries the tapped item to RegionSelectFragment; in change
            // mode nothing changes until the dialog is confirmed.
            if (isSelectMode) {
                //选中之后，返回选择页面，由选择页面更新选中状况
                EventBus.getDefault().post(new SelectRegionEvent(clickedItem));
                goBack();
            } else {
                showChangeDialog(clickedItem);
            }
        });
    }

    @Override
    public void goBack() {
        super.goBack();
    }
}
