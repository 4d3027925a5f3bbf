/*
 * Resets the logged-in agent's password with an SMS code. The code button sends the entered phone
 * number to the SMS endpoint and, on success, starts a 60-second countdown that keeps the button
 * disabled and shows the seconds left. Submit checks the fields in order, then PUTs the agent id,
 * phone, code and both passwords; success clears the stored user and replaces this screen with the
 * login screen. The timer is cancelled when the view is destroyed.
 */
package com.xy.app.agent.user.setting;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class ModifyPwdDelegate extends TitleBarDelegate {
    MaterialEditText mUsernameEt;
    MaterialEditText mCodeEt;
    MaterialEditText mNewPasswordEt;
    MaterialEditText mNewPasswordAgainEt;
    TextView mGetCodeText;

    /**
     * At most one live timer: replaced on each successful code request and cancelled in
     * onDestroyView.
     */
    private CodeCountDownTimer mCodeCountDownTimer;

    @Override
    protected void findViews() {
        super.findViews();
        mUsernameEt = $(R.id.et_username);
        mCodeEt = $(R.id.et_code);
        mNewPasswordEt = $(R.id.et_new_password);
        mNewPasswordAgainEt = $(R.id.et_new_password_again);
        mGetCodeText = $(R.id.tv_get_code);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.tv_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUsernameEt.getText().toString();

                // Only emptiness is checked here; the number's format is left to the server.
                if(username.length() <=0){
                    mUsernameEt.setError("请输入你的手机号");
                }else{
                    RestClient.builder()
                            .delegate(ModifyPwdDelegate.this)
                            .url("/api/app/sms/authCode")
                            .loader(getContext())
                            .params("telNumber", username)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // Cancelling the old timer first keeps two timers from writing
                                    // the label and re-enabling the button at different times.
                                    if (mCodeCountDownTimer != null) {
                                        mCodeCountDownTimer.cancel();
                                    }
                                    // 60 * 1000 ms total with a tick every 1000 ms; the button
                                    // stays disabled until onFinish.
                                    mCodeCountDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                                    mCodeCountDownTimer.start();

                                    mGetCodeText.setEnabled(false);

                                    ToastUtil.showShort(getContext(),"短信验证码发送成功");
                                }
                            }).build().get();
                }
            }
        });

        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = mUsernameEt.getText().toString();
                String code = mCodeEt.getText().toString();
                String newPassword = mNewPasswordEt.getText().toString();
                String newPasswordAgain = mNewPasswordAgainEt.getText().toString();

                // The chain stops at the first failing field, so only one error shows per tap, in
                // field order.
                if (username.length() <= 0) {
                    mUsernameEt.setError("请输入你的手机号");
                } else if (code.length() <= 0) {
                    mCodeEt.setError("请输入你的验证码");
                } else if (newPassword.length() <= 0) {
                    mNewPasswordEt.setError("请输入你的密码");
                } else if (newPasswordAgain.length() <= 0) {
                    mNewPasswordAgainEt.setError("请再次输入你的密码");
                } else if (!newPassword.equals(newPasswordAgain)) {
                    mNewPasswordAgainEt.setError("密码不一致");
                } else {
                    // The id comes from the stored Agent, so this needs a logged-in user even
                    // though the phone number is typed in.
                    RestClient.builder()
                            .delegate(ModifyPwdDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/updatePassword/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("telNumber", username)
                            .params("smsCode", code)
                            .params("passwordOne", newPassword)
                            .params("passwordTwo", newPasswordAgain)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(),"修改成功");
                                    // Stored user info is cleared before navigating, and
                                    // startWithPop removes this screen so back does not return to
                                    // it.
                                    UserManager.getInstance().clearUserInfo();
                                    startWithPop(new LoginDelegate());
                                }
                            })
                            .build()
                            .put();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelled before views go away so onTick and onFinish never write to a destroyed
        // mGetCodeText.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds, so 59,400 ms left shows 59.
            mGetCodeText.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            // Restores the label and makes the code button usable again.
            mGetCodeText.setText("获取验证码");
            mGetCodeText.setEnabled(true);
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_modify_pwd;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.modify_pwd);
    }
}
