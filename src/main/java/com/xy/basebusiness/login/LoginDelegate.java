/*
 * Login screen: validates the typed name and password, posts them with the common parameters,
 * stores the returned token, user and login type, and then routes to the main screen for that
 * type. A "keep_user_name" preference decides whether the name is remembered; the checkbox writes
 * it and init reads it back. Back presses need a second press within two seconds to close the
 * activity. How the screen leaves depends on whether a token was stored before this login.
 */
package com.xy.basebusiness.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xy.basebusiness.R;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.user.FindPwdDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

@Route(path = "/base/login")
public class LoginDelegate extends TitleBarDelegate {

    MaterialEditText mUsernameEt;
    MaterialEditText mPasswordEt;
    CheckBox mKeepUserNameCb;

    /**
     * Time of the last back press. Starting at 0 means the first press always shows the hint.
     */
    private long mPressTime = 0;

    @Override
    public boolean onBackPressedSupport() {
        long time = System.currentTimeMillis();
        // For example, a press at 10000 ms stores 10000. A press at 11500 is 1500 ms later and
        // finishes the activity, while a press at 12500 would show the hint again and restart the
        // window. Returning true consumes every press, so back never pops this screen.
        if (time - mPressTime > 2000) {
            ToastUtil.showShort(getContext(), "再按一次退出程序");
            mPressTime = time;
        } else {
            getProxyActivity().finish();
        }
        return true;
    }

    @Override
    protected View.OnClickListener setBackIconClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back icon follows the same double-press rule instead of navigating
                // back.
                onBackPressedSupport();
            }
        };
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // findViews must run first, because the later steps use the fields it fills.
        findViews();
        setViewListener();
        initUserName();
        // This runs after the checkbox listener is attached, so setChecked may trigger the
        // listener. The listener then only writes back the value just read.
        initKeepUserNameCb();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mUsernameEt = (MaterialEditText) $(R.id.et_username);
        mPasswordEt = (MaterialEditText) $(R.id.et_password);
        mKeepUserNameCb = (CheckBox) $(R.id.cb_keep_username);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        mKeepUserNameCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the choice immediately, with apply writing in the background. The saved
                // user name itself changes only on the next successful login.
                SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                if (mKeepUserNameCb.isChecked()) {
                    editor.putBoolean("keep_user_name", true);
                } else{
                    editor.putBoolean("keep_user_name", false);
                }
                editor.apply();
            }
        });

        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = mUsernameEt.getText().toString();
                final String pwd = mPasswordEt.getText().toString();

                // Username is checked before password, and checking stops at the first empty
                // field, so only one error shows at a time. Inputs are not trimmed, so a lone
                // space counts as filled.
                if (name.length() <= 0) {
                    mUsernameEt.setError("请输入你的用户名");
                } else if (pwd.length() <= 0) {
                    mPasswordEt.setError("请输入你的密码");
                } else {
                    //登录请求
                    RestClient.builder()
                            .url("/api/app/account/common/app/login")
                            .loader(getContext())
                            .params(DataHandler.getCommonParameters())
                            .params("username", name)
                            .params("password", pwd)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // Read before setToken below overwrites it. It tells
                                    // startMainDelegate whether a token was stored before this
                                    // login.
                                    String preToken = UserManager.getInstance().getToken();

                                    if (mKeepUserNameCb.isChecked()) {
                                        UserManager.getInstance().setUserName(name);
                                    } else {
                                        // An unchecked box stores an empty name, so initUserName
                                        // shows a blank field next time.
                                        UserManager.getInstance().setUserName("");
                                    }
                                    String type = data.getString("type");
                                    UserManager.getInstance().setLoginType(type);
                                    UserManager.getInstance().setToken(data.getString("token"));
                                    UserManager.getInstance().setUser(data.getString("user"));

                                    boolean needChangPass = false;
                                    // Defaults to false when the key is missing or cannot be
                                    // converted. fastjson returns null for a missing key, and
                                    // unboxing that null throws, which is caught here.
                                    try {
                                        needChangPass = data.getBoolean("needChangPass");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    startMainDelegate(type, preToken, needChangPass);
                                }

                            })
                            .build()
                            .post();
                }
            }
        });

        $(R.id.tv_find_password, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new FindPwdDelegate());
            }
        });
    }

    private void startMainDelegate(String type, String preToken, boolean needChangPass) {
        BaseDelegate delegate;
        // Type codes map to routes: 2 to network, 1 to agent and 0 to platform. Any other value,
        // including null, clears the info just stored and stays on login.
        if ("2".equals(type)) {
            delegate = (BaseDelegate) ARouter.getInstance().build("/network/main").navigation();
        } else if ("1".equals(type)) {
            delegate = (BaseDelegate) ARouter.getInstance().build("/agent/main").navigation();
        } else if ("0".equals(type)) {
            //平台
            delegate = (BaseDelegate) ARouter.getInstance().build("/platform/main").navigation();
        } else{
            UserManager.getInstance().clearUserInfo();
            ToastUtil.showShort(getContext(), "登录类型错误");
            return;
        }

        // A null result only shows a toast and leaves the user on login with the new session still
        // stored.
        if (delegate == null) {
            ToastUtil.showShort(getContext(), "系统错误，请重新启动或联系客服");
        } else {
            // Keeps any existing arguments bundle so its values survive, then adds needChangPass
            // for the main screen to read.
            Bundle bundle = delegate.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                delegate.setArguments(bundle);
            }
            bundle.putBoolean("needChangPass", needChangPass);

            // With no earlier token, an instance of the main screen class already on the stack is
            // brought back by popping what lies above it, without popping it. Otherwise the new
            // main screen replaces login. With an earlier token, login is simply popped.
            if (TextUtils.isEmpty(preToken)) {
                BaseDelegate preDelegate = findFragment(delegate.getClass());
                if (preDelegate != null) {
                    popTo(preDelegate.getClass(), false);
                } else {
                    startWithPop(delegate);
                }
            } else {
                pop();
            }
        }
    }

    private void initUserName() {
        mUsernameEt.setText(UserManager.getInstance().getUserName());
    }

    private void initKeepUserNameCb() {
        boolean isKeepUserName = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE).getBoolean("keep_user_name", true);
        if(isKeepUserName){
            mKeepUserNameCb.setChecked(true);
        } else {
            mKeepUserNameCb.setChecked(false);
        }
    }


    @Override
    public Object setLayout() {
        return R.layout.delegae_login;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.login);
    }
}
