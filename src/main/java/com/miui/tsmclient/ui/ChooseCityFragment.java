/*
 * Shows a list of either provinces or cities taken from the fragment arguments and reports the
 * user's pick to mListener. initView reads both parcelable lists, chooses city mode when the city
 * list has entries and province mode otherwise, drops the unused list, then calls updateAdapter to
 * fill a ChooseCityAdapter with names and wire item clicks. A province tap goes straight to the
 * listener, while a city tap is first sent to ChooseCityModel.setCity behind a loading indicator
 * and reported only on success. The model is created in initView and released in onDestroy.
 */
package com.miui.tsmclient.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.entity.ProvinceEntity;
import com.miui.tsmclient.entity.ProvinceEntity.CityEntity;
import com.miui.tsmclient.model.BaseModel;
import com.miui.tsmclient.model.ChooseCityModel;
import com.miui.tsmclient.ui.adapter.ChooseCityAdapter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ChooseCityFragment extends BaseCardFragment {
    /**
     * Argument keys for the two lists; when both hold entries, the city list wins and the province
     * list is discarded.
     */
    public static final String PARAMETER_CITIES = "ChoiceCityResponse.CityEntity";
    public static final String PARAMETER_PROVINCES = "ChoiceCityResponse.ProvinceEntity";
    private static final int CITY_MODE = 1;
    private static final int PROVINCE_MODE = 0;
    /**
     * Assigned from outside this class and only cleared here; it must be non-null whenever a list
     * item or a successful city save can fire, since both call it directly.
     */
    public OnFragmentInteractionListener mListener;
    private ArrayList<CityEntity> mCities;
    private ChooseCityModel mChooseCityModel;
    private CityEntity mCurrentCity;
    /**
     * Either PROVINCE_MODE (0) or CITY_MODE (1); the field starts at 0, so province mode is the
     * fallback.
     */
    private int mMode;
    private ArrayList<ProvinceEntity> mProvinces;

    public interface OnFragmentInteractionListener {
        void onItemSelected(@Nullable ProvinceEntity provinceEntity, @Nullable CityEntity cityEntity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference on detach means callbacks arriving afterwards find no
        // listener.
        this.mListener = null;
    }

    @Override
    protected boolean isNeedCardInfo() {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.nfc_fragment_choose_city;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.nextpay_choose_city_title);
        // Created before any argument checks so that onDestroy can release it even when the
        // fragment finishes early.
        this.mChooseCityModel = BaseModel.create(this.mActivity, ChooseCityModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mCities = arguments.getParcelableArrayList(PARAMETER_CITIES);
            this.mProvinces = arguments.getParcelableArrayList(PARAMETER_PROVINCES);
            if (this.mCities != null && !this.mCities.isEmpty()) {
                // City mode keeps only the city list and has no current city to highlight.
                this.mMode = CITY_MODE;
                this.mProvinces = null;
                this.mCurrentCity = null;
            } else if (this.mProvinces != null && !this.mProvinces.isEmpty()) {
                this.mMode = PROVINCE_MODE;
                this.mCities = null;
                // The model picks the current city out of the province list; updateAdapter passes
                // its name to the adapter's province mode.
                this.mCurrentCity = this.mChooseCityModel.getCurrentCity(this.mProvinces);
            }
            // With arguments present but both lists null or empty, mMode keeps its default,
            // PROVINCE_MODE, and the lists stay null, so updateAdapter iterates a null mProvinces.
            updateAdapter(view);
            return;
        }
        // Without arguments there is nothing to list, so the screen closes.
        finish();
    }

    private void updateAdapter(View view) {
        ChooseCityAdapter chooseCityAdapter = new ChooseCityAdapter(this.mActivity);
        if (this.mMode == PROVINCE_MODE) {
            // Province rows show a right arrow and city rows do not.
            chooseCityAdapter.mIsShowArrowRight = true;
            // The adapter gets the current city's name, or null when the model found none.
            chooseCityAdapter.chooseProvinceModeWithCurrentCity(this.mCurrentCity != null ? this.mCurrentCity.getCity() : null);
            Iterator it = this.mProvinces.iterator();
            while (it.hasNext()) {
                chooseCityAdapter.addItem(((ProvinceEntity) it.next()).getProvince());
            }
        } else if (this.mMode == CITY_MODE) {
            chooseCityAdapter.mIsShowArrowRight = false;
            chooseCityAdapter.chooseCityMode();
            Iterator it2 = this.mCities.iterator();
            while (it2.hasNext()) {
                chooseCityAdapter.addItem(((CityEntity) it2.next()).getCity());
            }
        }
        setupListViewWithAdapter(view, chooseCityAdapter);
    }

    private void setupListViewWithAdapter(View view, final ChooseCityAdapter chooseCityAdapter) {
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setAdapter(chooseCityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter maps a row position to an item index; negative results are ignored,
                // so such rows do nothing when tapped.
                int indexFromPosition = chooseCityAdapter.indexFromPosition(position);
                if (indexFromPosition >= 0) {
                    // Indices follow addItem order, which is list order, so with provinces [A, B]
                    // index 1 selects B; the size check keeps an out-of-range index from reaching
                    // get.
                    if (ChooseCityFragment.this.mMode == PROVINCE_MODE && indexFromPosition < ChooseCityFragment.this.mProvinces.size()) {
                        ChooseCityFragment.this.mListener.onItemSelected(ChooseCityFragment.this.mProvinces.get(indexFromPosition), null);
                    } else if (ChooseCityFragment.this.mMode == CITY_MODE && indexFromPosition < ChooseCityFragment.this.mCities.size()) {
                        ChooseCityFragment.this.onCitySelected(ChooseCityFragment.this.mCities.get(indexFromPosition));
                    }
                }
            }
        });
    }

    private void onCitySelected(final CityEntity cityEntity) {
        // The indicator stays up until one of the two callbacks below cancels it.
        showLoading(R.string.common_loading);
        this.mChooseCityModel.setCity(cityEntity, new ResponseListener<CityEntity>() {
            @Override
            public void onSuccess(CityEntity result) {
                ChooseCityFragment.this.cancelLoading();
                // Reports the city that was tapped rather than the result object from the model.
                ChooseCityFragment.this.mListener.onItemSelected(null, cityEntity);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, CityEntity result) {
                ChooseCityFragment.this.cancelLoading();
                // An empty or null message falls back to the generic server-unavailable string.
                ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? ChooseCityFragment.this.getString(R.string.common_hint_server_unavailable) : errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Guarded because the model is only assigned inside initView.
        if (this.mChooseCityModel != null) {
            this.mChooseCityModel.release();
        }
        super.onDestroy();
    }
}
