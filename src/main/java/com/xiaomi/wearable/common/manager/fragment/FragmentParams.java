/*
 * Parcelable bundle of what is needed to open a fragment page: the class name, its arguments and
 * three display flags. Callers build it through Builder, which defaults the title bar to shown. It
 * crosses the intent boundary by writeToParcel and is rebuilt through CREATOR.
 */
package com.xiaomi.wearable.common.manager.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What CommonBaseActivity needs to open a fragment: its class name, its arguments, whether the
 * page goes on the back stack, whether the window resizes for the soft keyboard and whether the
 * page shows its title bar. It travels in the "fragment_param" extra of the intent.
 */
public class FragmentParams implements Parcelable {
    private final String className;
    private final Bundle bundle;
    private final boolean backAble;
    private final boolean resizeMode;
    private final boolean showTitleBar;

    /**
     * Private, so the only paths in are Builder and the Parcel constructor.
     */
    private FragmentParams(String className, Bundle bundle, boolean backAble, boolean resizeMode, boolean showTitleBar) {
        this.className = className;
        this.bundle = bundle;
        this.backAble = backAble;
        this.resizeMode = resizeMode;
        this.showTitleBar = showTitleBar;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Each boolean is a byte,
     * and any nonzero byte reads as true.
     */
    protected FragmentParams(Parcel in) {
        className = in.readString();
        // Reading with this class's loader lets the bundle resolve app classes it holds.
        bundle = in.readBundle(FragmentParams.class.getClassLoader());
        backAble = in.readByte() != 0;
        resizeMode = in.readByte() != 0;
        showTitleBar = in.readByte() != 0;
    }

    public String getClassName() {
        return className;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isBackAble() {
        return backAble;
    }

    public boolean isResizeMode() {
        return resizeMode;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here fixes the Parcel layout: string, bundle, then backAble, resizeMode and
        // showTitleBar as one byte each.
        dest.writeString(className);
        dest.writeBundle(bundle);
        dest.writeByte((byte) (backAble ? 1 : 0));
        dest.writeByte((byte) (resizeMode ? 1 : 0));
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
    }

    public static final Creator<FragmentParams> CREATOR = new Creator<FragmentParams>() {
        @Override
        public FragmentParams createFromParcel(Parcel in) {
            return new FragmentParams(in);
        }

        @Override
        public FragmentParams[] newArray(int size) {
            return new FragmentParams[size];
        }
    };

    /**
     * Fluent builder: all fields are optional, and unset booleans are false except showTitleBar.
     */
    public static class Builder {
        private Class<?> fragmentClass;
        private Bundle arguments;
        private boolean addToBackStack;
        private boolean resizeMode;
        private boolean showTitleBar = true;

        public Builder setFragmentClass(Class<?> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder setArguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }

        public Builder setAddToBackStack(boolean addToBackStack) {
            this.addToBackStack = addToBackStack;
            return this;
        }

        public Builder setResizeMode(boolean resizeMode) {
            this.resizeMode = resizeMode;
            return this;
        }

        /** Whether the page shows its title bar; it does unless told otherwise. */
        public Builder setShowTitleBar(boolean showTitleBar) {
            this.showTitleBar = showTitleBar;
            return this;
        }

        public FragmentParams build() {
            // A null fragment class gives a null class name, and the arguments bundle is passed as
            // given.
            return new FragmentParams(fragmentClass == null ? null : fragmentClass.getName(), arguments,
                    addToBackStack, resizeMode, showTitleBar);
        }
    }
}
