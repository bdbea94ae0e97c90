/*
 * Scope annotation with default retention, because it declares no Retention.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others;

import javax.inject.Scope;

@Scope
public @interface ApplicationScope {
}
