/*
 * Declares an empty public class Test with no fields or methods.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock;

public class Test {
}
