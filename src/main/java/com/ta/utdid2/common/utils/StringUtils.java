/*
 * True for null or zero length; whitespace-only text is not empty.
 */
package com.ta.utdid2.common.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
