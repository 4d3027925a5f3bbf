package com.xy.baselibrary.util;

import java.util.Collection;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Joins the elements' string forms with the separator, for example [a, b] and "|" give "a|b".
     * An empty collection gives "".
     */
    public static String join(Collection<?> collection, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : collection) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }
}
