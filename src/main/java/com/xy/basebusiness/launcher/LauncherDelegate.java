/*
 * Runs the start screen: on first launch it hands over to the guide screen, otherwise it shows the
 * layout for at least two seconds while checking the stored token in parallel. Navigation waits
 * until both the timer message and the token outcome are known. Three volatile flags, shared by
 * the main-thread handler and the network callbacks, track this, and whichever side finishes
 * second performs the jump. A verified token leads to the main screen from DelegateUtil, and every
 * other outcome leads to login. A version check runs on each start, and when a token exists the
 * bank code list is fetched and cached.
 */
package com.xy.basebusiness.launcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.basebusiness.R;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.basebusiness.util.DelegateUtil;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.update.UpdateManager;
import com.xy.baselibrary.util.SPUtil;
import com.xy.baselibrary.util.ToastUtil;

@Route(path = "/base/launcher")
public class LauncherDelegate extends NormalDelegate {

    /**
     * Set when the two-second timer message arrives. The network callbacks read it to decide
     * whether they may navigate themselves.
     */
    private volatile boolean isShowFinish = false;
    /**
     * Becomes true only when token verification succeeds; it stays false for an empty token and on
     * every error path.
     */
    private volatile boolean isHandleSuccess = false;
    /**
     * Marks that the token outcome is settled, which allows the timer handler to navigate.
     */
    private volatile boolean isRequestFinish = false;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // -1 is the splash timer posted in init. If the token outcome is not yet known, this
            // only records the flag and leaves navigation to the request callbacks.
            if (msg.what == -1) {
                isShowFinish = true;
                if (isRequestFinish) {
                    if (isHandleSuccess) {
                        // When no main screen is returned, the user is sent to login with an error
                        // toast instead.
                        BaseDelegate mainDelegate = DelegateUtil.getMainInterfaceByLoginType();
                        if (mainDelegate == null) {
                            ToastUtil.showShort(getContext(), "系统错误：首页获取");
                            startWithPop(new LoginDelegate());
                        } else {
                            startWithPop(mainDelegate);
                        }
                    } else {
                        startWithPop(new LoginDelegate());
                    }
                }
            }
        }
    };

    @Override
    public Object setLayout() {
        return R.layout.delegate_launcher;
    }

    @Override
    public void onDestroy() {
        // Removes the pending splash message so it cannot start another screen after this one is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        getStoragePermission();
        checkVersion();

        // The flag defaults to true, so a missing preference counts as a first launch. That branch
        // starts neither the timer nor initData, so the guide handles all navigation.
        boolean isFirst = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE).getBoolean("isFirst",true);
        if(isFirst){
            //  第一次显示引导界面
            startWithPop(new GuideDelegate());
        } else{
            //  不是第一次，直接登录
            mHandler.sendEmptyMessageDelayed(-1, 2000);

            initData();
        }
    }

    private void checkVersion() {
        // Asks the server for the latest release of app type 1 and passes the download URL, log,
        // code and force flag to UpdateManager.
        RestClient.builder()
                .url("/api/app/account/checkversion/leaseMobileCheckversion/checkversion/{type}")
                .params("type", "1")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        String downloadUrl = data.getString("downloadUrl");
                        String updateLog = data.getString("updateLog");
                        // updateCode and forceUpdate are unboxed to primitives, so the response
                        // must contain both. fastjson returns null for a missing key, and unboxing
                        // that null throws here.
                        int updateCode = data.getInteger("updateCode");
                        boolean forceUpdate = data.getBoolean("forceUpdate");
                        UpdateManager updateManager = new UpdateManager(getContext(), downloadUrl, forceUpdate);
                        updateManager.checkUpdate(updateCode, updateLog);
                    }
                })
                .build()
                .get();
    }

    private void initData(){
        // With no stored token there is nothing to verify, so the outcome is settled at once as a
        // failure. Login opens now if the splash has already finished, otherwise when the timer
        // message arrives.
        if(TextUtils.isEmpty(UserManager.getInstance().getToken())){

            isRequestFinish = true;
            isHandleSuccess = false;
            if(isShowFinish){
                startWithPop(new LoginDelegate());
            }

        } else{
            // These callbacks mirror the handler: each navigates itself only if isShowFinish is
            // already set, and otherwise leaves the jump to the timer.
            RestClient.builder()
                    .url("/api/auth/jwt/verify")
                    .params(DataHandler.getCommonParameters())
                    .params("token", UserManager.getInstance().getToken())
                    .request(new IRequest() {
                        @Override
                        public void onRequestStart() {
                            isRequestFinish = false;
                        }

                        @Override
                        public void onRequestEnd() {
                            isRequestFinish = true;
                        }
                    })
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            // The flag is set before the isShowFinish check so that, if the timer
                            // fires later, the handler sees the success and opens the main screen.
                            isHandleSuccess = true;
                            if(isShowFinish){
                                BaseDelegate mainDelegate = DelegateUtil.getMainInterfaceByLoginType();
                                if (mainDelegate == null) {
                                    ToastUtil.showShort(getContext(), "系统错误：首页获取");
                                    startWithPop(new LoginDelegate());
                                } else{
                                    startWithPop(mainDelegate);
                                }
                            }
                        }

                        @Override
                        public void onHandleError(int code, String msg) {
                            ToastUtil.showShort(getContext(), "token过期或错误，请重新登陆");
                            // The rejected-token, error and failure paths all clear the stored
                            // user info and leave isHandleSuccess false, so a later timer message
                            // also ends at login.
                            UserManager.getInstance().clearUserInfo();
                            if(isShowFinish){
                                startWithPop(new LoginDelegate());
                            }
                        }
                    })
                    .error(new IError() {
                        @Override
                        public void onError(int code, String message) {
                            ToastUtil.showShort(getContext(), "token过期或错误，请重新登陆");
                            UserManager.getInstance().clearUserInfo();
                            if(isShowFinish){
                                startWithPop(new LoginDelegate());
                            }
                        }
                    })

                    .failure(new IFailure() {
                        @Override
                        public void onFailure(Throwable t) {
                            ToastUtil.showShort(getContext(), "服务器错误");
                            UserManager.getInstance().clearUserInfo();
                            if(isShowFinish){
                                startWithPop(new LoginDelegate());
                            }
                        }
                    })
                    .build()
                    .get();

            // Fetched only when a token exists. The returned array is cached as a JSON string
            // under wx_bank_code.
            RestClient.builder()
                    .url("/api/app/basis/bankcode/wxBankCode/list")
                    .success(new JSONArraySuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONArray data) {
                            SPUtil.putString("wx_bank_code", data.toJSONString());
                        }
                    })
                    .build()
                    .get();
        }
    }
}
