/*
 * Maps Java value types onto SharedPreferences' typed calls for both preference files. put chooses
 * the editor method from the value's runtime type and commits at once, and get chooses the getter
 * from the default's type.
 */
package com.telvaro.zhongshan_ecommerce.common.storage;

import android.content.SharedPreferences;

/**
 * 类：SharedPreferencesHelper SPUtils 与 SputilTemporary 共用的按类型存取
 */
class SharedPreferencesHelper {

    static void put(SharedPreferences sp, String key, Object object) {
        SharedPreferences.Editor editor = sp.edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, such as Double, are kept as their toString, so 3.5 becomes "3.5" and
            // can only be read back with a String default.
            editor.putString(key, object.toString());
        }
        // commit blocks until written, and each put is written on its own.
        editor.commit();
    }

    static Object get(SharedPreferences sp, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default or a type outside the five returns null without reading. Reading a key
        // whose stored type differs from the default's type throws ClassCastException, for example
        // an Integer default on a Long entry.
        return null;
    }
}
