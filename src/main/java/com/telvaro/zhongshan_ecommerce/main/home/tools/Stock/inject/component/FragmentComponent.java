/*
 * Fragment-scoped Dagger component. It depends on AppComponent for app-wide bindings and uses
 * FragmentModule. It exposes the Activity bound there, under the PerFragment scope.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.component;

import android.app.Activity;

import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.modules.FragmentModule;
import com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others.PerFragment;

import dagger.Component;

@PerFragment
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    Activity getActivity();
}
