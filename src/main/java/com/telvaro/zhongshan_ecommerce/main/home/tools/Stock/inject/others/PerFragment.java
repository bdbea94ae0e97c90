/*
 * Runtime-retained scope annotation, which FragmentModule uses to mark its Activity binding.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerFragment {
}
