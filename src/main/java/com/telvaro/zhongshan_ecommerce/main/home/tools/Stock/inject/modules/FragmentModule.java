/*
 * Dagger module that exposes, in PerFragment scope, the Activity hosting the Fragment given to its
 * constructor.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others.PerFragment;

import dagger.Provides;

@dagger.Module
public class FragmentModule {
    private Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        mFragment = fragment;
    }

    @Provides
    @PerFragment
    public Activity provideActivity(){
        // getActivity is read at the moment of providing, so a detached fragment yields null.
        return mFragment.getActivity();
    }
}
