/*
 * Masks the middle of an account string for display, keeping the first three and last three
 * characters.
 */
package com.xy.basebusiness.util;

import android.text.TextUtils;

/**
 * 账号相关工具类
 */
public class AccountUtil {

    /**
     * 把账号中间部分转换成星号展示
     */
    public static String convertAccountNo2Star(String accountNo) {
        String account = "";
        if (TextUtils.isEmpty(accountNo)) {
            // 如果账号为空
            account = "";
        }

        else if (accountNo.length() <= 7) {
            account = accountNo;
        }
        else {
            StringBuilder sb = new StringBuilder();
            int len = accountNo.length();
            for (int i = 0; i < len; i++) {
                // Indexes 3 through len-4 become '*'. For "13812345678" (len 11), indexes 3..7 are
                // masked, giving "138*****678". Strings of 7 characters or fewer skip this loop
                // and are returned unchanged.
                if (i >= 3 && i <= len - 4) {
                    sb.append('*');
                } else {
                    sb.append(accountNo.charAt(i));
                }
            }
            account = sb.toString();
        }
        return account;
    }
}
