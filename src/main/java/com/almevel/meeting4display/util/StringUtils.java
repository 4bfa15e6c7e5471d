/*
 * Repeats a string a given number of times; repeat with "ab" and 3 gives "ababab".
 */
package com.almevel.meeting4display.util;

public class StringUtils {

    public static String repeat(String str, int times) {
        StringBuilder ret = new StringBuilder(str.length() * times);
        while (times-- > 0) {
            ret.append(str);
        }
        return ret.toString();
    }

}
