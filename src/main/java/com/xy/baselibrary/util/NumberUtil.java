package com.xy.baselibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字工具类
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /**
     * 金额格式化：保留两位小数，四舍五入，不带千位分隔符，例如 1234.5 得到 "1234.50"。
     * Screens read the text back with Double.valueOf, so it stays a plain number.
     */
    public static String amountFormat(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
