/*
 * Builds a two-step picker from one fragment class. The first instance gets the province list.
 * Choosing a province without a city opens a second instance with that province's cities, added to
 * the back stack so that back returns to the provinces. Choosing a city ends the activity with
 * RESULT_OK and no result data.
 */
package com.miui.tsmclient.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.miui.tsmclient.entity.ProvinceEntity;
import com.miui.tsmclient.util.UiUtils;

import java.util.ArrayList;

/**
 * The card's city: the provinces of extra "provinceList", then the cities of the chosen province;
 * RESULT_OK once the city is saved.
 */
public class ChooseCityActivity extends BaseCardActivity implements ChooseCityFragment.OnFragmentInteractionListener {
    public static final String EXTRA_PROVINCE_LIST = "provinceList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ProvinceEntity> provinces = getIntent().getParcelableArrayListExtra(EXTRA_PROVINCE_LIST);
        Bundle args = new Bundle();
        args.putParcelableArrayList(ChooseCityFragment.PARAMETER_PROVINCES, provinces);
        show(args, false);
    }

    private void show(Bundle args, boolean addToBackStack) {
        ChooseCityFragment fragment = new ChooseCityFragment();
        fragment.setArguments(args);
        // The listener is set directly on a fragment built here.
        fragment.mListener = this;
        UiUtils.replaceFragment(this, fragment, addToBackStack);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored after recreation do not pass through show, so the listener is set
        // again when they attach.
        if (fragment instanceof ChooseCityFragment) {
            ((ChooseCityFragment) fragment).mListener = this;
        }
    }

    @Override
    public void onItemSelected(ProvinceEntity provinceEntity, ProvinceEntity.CityEntity cityEntity) {
        // A city wins over a province. A null province, or one without cities, changes nothing.
        if (cityEntity != null) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (provinceEntity != null && provinceEntity.getCities() != null) {
            Bundle args = new Bundle();
            // The cities are copied into an ArrayList because putParcelableArrayList accepts only
            // that type.
            args.putParcelableArrayList(ChooseCityFragment.PARAMETER_CITIES, new ArrayList<>(provinceEntity.getCities()));
            show(args, true);
        }
    }
}
