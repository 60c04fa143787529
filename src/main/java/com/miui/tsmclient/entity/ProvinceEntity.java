/*
 * Carries a province name and its cities, filled from JSON by Gson or passed between Android
 * components as a Parcelable. Each writeToParcel writes its fields in a fixed order that the
 * matching reader must follow exactly. The province parcel nests its CityEntity list, so both
 * write/read pairs must stay in step.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntity implements Parcelable {
    public static final Creator<ProvinceEntity> CREATOR = new Creator<ProvinceEntity>() {
        public ProvinceEntity createFromParcel(Parcel parcel) {
            ProvinceEntity provinceEntity = new ProvinceEntity();
            // Reading is delegated so the field order sits beside writeToParcel below.
            provinceEntity.readFromParcel(parcel);
            return provinceEntity;
        }

        public ProvinceEntity[] newArray(int size) {
            return new ProvinceEntity[size];
        }
    };
    @SerializedName("cityList")
    private List<CityEntity> mCities;
    @SerializedName("province")
    private String mProvince;

    public static class CityEntity implements Parcelable {
        public static final Creator<CityEntity> CREATOR = new Creator<CityEntity>() {
            public CityEntity createFromParcel(Parcel parcel) {
                CityEntity cityEntity = new CityEntity();
                // Code is read before city because writeToParcel writes them in that order;
                // changing only one side would swap the two values.
                cityEntity.mCode = parcel.readString();
                cityEntity.mCity = parcel.readString();
                return cityEntity;
            }

            public CityEntity[] newArray(int size) {
                return new CityEntity[size];
            }
        };
        @SerializedName("city")
        private String mCity;
        @SerializedName("code")
        private String mCode;

        public int describeContents() {
            return 0;
        }

        public String getCity() {
            return this.mCity;
        }

        public String getCode() {
            return this.mCode;
        }

        public void setCityEntity(String code, String city) {
            this.mCode = code;
            this.mCity = city;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.mCode);
            parcel.writeString(this.mCity);
        }
    }

    private void readFromParcel(Parcel parcel) {
        this.mProvince = parcel.readString();
        // A fresh list is needed because readList appends into the list it is given; the class
        // loader lets it resolve the CityEntity creator for each element.
        this.mCities = new ArrayList();
        parcel.readList(this.mCities, ProvinceEntity.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public List<CityEntity> getCities() {
        return this.mCities;
    }

    public String getProvince() {
        return this.mProvince;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mProvince);
        // writeList stores each CityEntity as a Parcelable value, which readFromParcel reads back
        // after the province string.
        parcel.writeList(this.mCities);
    }
}
