/*
 * A four-step password recovery screen: phone number, SMS code, ID card number, then the new
 * password entered twice. refreshInterfaceByStep shows the single input for a step and binds the
 * submit button to that step's handler. Each handler checks its input, sends a PUT to forgetPass
 * with index equal to the step minus one, and on success shows the next step. Step one also
 * requests an SMS code and stores the phone number in mUsername, which every later request sends
 * as telNumber, so the steps have to run in order. The last step shows a toast and pops the
 * screen.
 */
package com.xy.basebusiness.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xy.basebusiness.R;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

/**
 * 忘记密码
 */
public class FindPwdDelegate extends TitleBarDelegate {

    /**
     * All five inputs live in one layout and are filled in findViews; only visibility changes
     * between steps.
     */
    MaterialEditText mUsernameEt;
    MaterialEditText mIDCardEt;
    MaterialEditText mCodeEt;
    MaterialEditText mNewPasswordEt;
    MaterialEditText mNewPasswordAgainEt;

    // 找回密码的步骤，一共四步
    private int mCurrentStep = 1;

    /**
     * Phone number confirmed by step one; it is set only after the SMS request succeeds, and steps
     * two to four send it as telNumber.
     */
    private String mUsername;

    @Override
    public void init(Bundle bundle, View view) {
        super.init(bundle, view);
        // Shows only the phone number input and binds submit to handleStepOne.
        refreshInterfaceByStep(mCurrentStep);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mUsernameEt = (MaterialEditText) $(R.id.et_username);
        mIDCardEt = (MaterialEditText) $(R.id.et_id_card);
        mCodeEt = (MaterialEditText) $(R.id.et_code);
        mNewPasswordEt = (MaterialEditText) $(R.id.et_new_password);
        mNewPasswordAgainEt = (MaterialEditText) $(R.id.et_new_password_again);
    }

    /**
     * 根据步骤刷新界面显示
     *
     * @param currentStep 当前步骤
     */
    private void refreshInterfaceByStep(int currentStep) {
        // Each case leaves exactly one step's input visible (two for step four); a value outside
        // 1..4 matches no case and leaves the screen as it was.
        switch (currentStep) {
            case 1:
                mUsernameEt.setVisibility(View.VISIBLE);
                mCodeEt.setVisibility(View.GONE);
                mIDCardEt.setVisibility(View.GONE);
                mNewPasswordEt.setVisibility(View.GONE);
                mNewPasswordAgainEt.setVisibility(View.GONE);

                // 设置提交按钮绑定事件
                $(R.id.submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleStepOne();
                    }
                });
                break;
            case 2:
                mUsernameEt.setVisibility(View.GONE);
                mCodeEt.setVisibility(View.VISIBLE);
                mIDCardEt.setVisibility(View.GONE);
                mNewPasswordEt.setVisibility(View.GONE);
                mNewPasswordAgainEt.setVisibility(View.GONE);

                // 设置提交按钮绑定事件
                $(R.id.submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleStepTwo();
                    }
                });
                break;
            case 3:
                mUsernameEt.setVisibility(View.GONE);
                mCodeEt.setVisibility(View.GONE);
                mIDCardEt.setVisibility(View.VISIBLE);
                mNewPasswordEt.setVisibility(View.GONE);
                mNewPasswordAgainEt.setVisibility(View.GONE);

                // 设置提交按钮绑定事件
                $(R.id.submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleStepThree();
                    }
                });
                break;
            case 4:

                mUsernameEt.setVisibility(View.GONE);
                mCodeEt.setVisibility(View.GONE);
                mIDCardEt.setVisibility(View.GONE);
                mNewPasswordEt.setVisibility(View.VISIBLE);
                mNewPasswordAgainEt.setVisibility(View.VISIBLE);

                // 设置提交按钮绑定事件
                $(R.id.submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleStepFour();
                    }
                });
                break;
        }
    }

    /**
     * Chains two requests: the forgetPass check with index 0, and only when it succeeds, a GET
     * that sends the SMS code. The screen moves to step two only after both succeed.
     */
    private void handleStepOne() {
        final String username = mUsernameEt.getText().toString();
        if (TextUtils.isEmpty(username)) {
            mUsernameEt.setError("请输入手机号");
            return;
        }

        // username is final so the nested callbacks below can still send it once the first
        // response arrives.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/common/forgetPass")
                .loader(getContext())
                .params("telNumber", username)
                .params("index", "0")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject response) {

                        // FindPwdDelegate.this is needed here because a bare this inside the
                        // anonymous callback would refer to the SimpleSuccessImpl.
                        RestClient.builder()
                                .delegate(FindPwdDelegate.this)
                                .url("/api/app/sms/authCode")
                                .loader(getContext())
                                .params("telNumber", username)
                                .success(new SimpleSuccessImpl() {
                                    @Override
                                    public void onHandleSuccess(JSONObject response) {
                                        // Stored only here, so a failed attempt leaves any earlier
                                        // number in place.
                                        mUsername = username;
                                        ToastUtil.showShort(getContext(), "短信验证码发送成功");
                                        refreshInterfaceByStep(2);
                                    }
                                })
                                .build()
                                .get();
                    }
                })
                .build()
                .put();
    }

    /**
     * Sends the entered SMS code with the stored phone number as index 1; success moves on to the
     * ID card input of step three.
     */
    private void handleStepTwo() {
        final String code = mCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            mCodeEt.setError("请输入验证码");
            return;
        }

        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/common/forgetPass")
                .loader(getContext())
                .params("telNumber", mUsername)
                .params("smsCode", code)
                .params("index", "1")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject response) {
                        refreshInterfaceByStep(3);
                    }
                })
                .build()
                .put();
    }

    /**
     * Sends the ID card number as index 2; success shows the two password fields of step four.
     */
    private void handleStepThree() {
        final String idCard = mIDCardEt.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            mIDCardEt.setError("请输入身份证号");
            return;
        }

        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/common/forgetPass")
                .loader(getContext())
                .params("telNumber", mUsername)
                .params("idNumber", idCard)
                .params("index", "2")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject response) {
                        refreshInterfaceByStep(4);
                    }
                })
                .build()
                .put();
    }

    /**
     * The checks run in order (first field empty, second field empty, mismatch), and only the
     * first one that fails shows an error. For example, "abc" and "abd" pass both emptiness checks
     * and fail on the mismatch, which marks the second field.
     */
    private void handleStepFour() {
        final String password = mNewPasswordEt.getText().toString();
        String passwordAgin = mNewPasswordAgainEt.getText().toString();

        if (password.length() <= 0) {
            mNewPasswordEt.setError("请输入你的密码");
            return;
        }

        if (passwordAgin.length() <= 0) {
            mNewPasswordAgainEt.setError("请再次输入你的密码");
            return;
        }

        if (!password.equals(passwordAgin)) {
            mNewPasswordAgainEt.setError("密码不一致");
            return;
        }

        // Only this final request carries the new password (index 3). On success it shows a toast
        // and pops the screen.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/common/forgetPass")
                .loader(getContext())
                .params("telNumber", mUsername)
                .params("password", password)
                .params("index", "3")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject response) {
                        ToastUtil.showShort(getContext(), "设置密码成功");
                        pop();
                    }
                })
                .build()
                .put();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_find_pwd;
    }

    @Override
    protected String setTitleText() {
        return "忘记密码";
    }
}
