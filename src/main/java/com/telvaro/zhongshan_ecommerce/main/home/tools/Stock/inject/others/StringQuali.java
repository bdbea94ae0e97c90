/*
 * Qualifier annotation that tells apart bindings of one type by a string value.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.inject.others;

import javax.inject.Qualifier;

@Qualifier
public @interface StringQuali {
    String value() default "";
}
