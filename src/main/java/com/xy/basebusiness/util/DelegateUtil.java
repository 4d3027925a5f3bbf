/*
 * Chooses the home screen for the saved login type through ARouter: "0" gives the platform route,
 * "1" the agent route and "2" the network route. No saved type returns null. Any other value also
 * clears the saved token and user info, then returns null.
 */
package com.xy.basebusiness.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.delegate.BaseDelegate;

/**
 * 界面
 */
public class DelegateUtil {

    /**
     * 根据登录类型获取主页面
     * @return 主页面实例
     */
    public static BaseDelegate getMainInterfaceByLoginType(){
        BaseDelegate delegate = null;
        String type = UserManager.getInstance().getLoginType();
        if(!TextUtils.isEmpty(type)){
            if("2".equals(type)){
                // navigation() returns Object, so the cast relies on each route pointing at a
                // BaseDelegate.
                delegate = (BaseDelegate) ARouter.getInstance().build("/network/main").navigation();
            }
            else if ("1".equals(type)){
               delegate = (BaseDelegate) ARouter.getInstance().build("/agent/main").navigation();
            }
            else if("0".equals(type)){
               delegate = (BaseDelegate) ARouter.getInstance().build("/platform/main").navigation();
            }
            else {
                UserManager.getInstance().clearUserInfo();
            }
        }
        return delegate;
    }


}
