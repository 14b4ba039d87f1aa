/*
 * isBlank treats null or whitespace-only text as blank. contain compares items using equals and
 * returns false for a null array.
 */
package com.mirorix.sj.utils;

public class Util {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
