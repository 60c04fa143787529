/*
 * Builds BaseFragment instances by reflection from a class name held in FragmentParams. The params
 * arrive either directly or as a Parcelable extra in an Intent. The Intent overload reads the
 * params and delegates to the params overload. That overload creates the fragment and attaches its
 * argument Bundle. A lazily created shared instance serves all callers.
 */
package com.xiaomi.wearable.common.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.wearable.common.base.ui.BaseFragment;

import modules.common.log.Logger;

import org.jetbrains.annotations.NotNull;

public class FragmentFactory {
    private static FragmentFactory instance;
    public static final String FRAGMENT_PARAM_KEY = "fragment_param";

    /**
     * Creates the instance once under the class lock; later calls return it without locking.
     */
    public static FragmentFactory getInstance() {
        if (instance == null) {
            synchronized (FragmentFactory.class) {
                if (instance == null) {
                    instance = new FragmentFactory();
                }
            }
        }
        return instance;
    }

    public BaseFragment createFragment(@NotNull Intent intent) {
        // If the Intent lacks the extra, params is null and getClassName throws
        // NullPointerException.
        return createFragment(getFragmentParams(intent));
    }

    public BaseFragment createFragment(FragmentParams params) {
        String fragmentName = params.getClassName();
        Logger.log("target fragment " + fragmentName);
        if (TextUtils.isEmpty(fragmentName)) {
            throw new IllegalArgumentException("class name is empty");
        }
        BaseFragment baseFragment = null;
        try {
            // newInstance needs an accessible no-arg constructor; reflection failures are only
            // printed and leave baseFragment null, which returns null below.
            Class fragmentClass = Class.forName(fragmentName);
            baseFragment = (BaseFragment) fragmentClass.newInstance();
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (baseFragment == null) {
            return null;
        }
        // A null bundle is replaced by an empty one, so the fragment always receives arguments.
        Bundle arguments = params.getBundle();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Lets Parcelable values in the bundle be unmarshalled into app classes.
        arguments.setClassLoader(FragmentFactory.class.getClassLoader());
        baseFragment.setArguments(arguments);
        return baseFragment;
    }

    /**
     * Returns null when the Intent has no FRAGMENT_PARAM_KEY extra.
     */
    public FragmentParams getFragmentParams(@NotNull Intent intent) {
        return intent.getParcelableExtra(FRAGMENT_PARAM_KEY);
    }
}
