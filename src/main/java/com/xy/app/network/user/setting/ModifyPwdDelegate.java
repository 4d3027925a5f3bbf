/*
 * Resets the password with a phone number and an SMS code. The get-code link sends a GET with the
 * number; on success it starts a 60-second CodeCountDownTimer that disables the link and relabels
 * it each second. Submit checks the fields in order, then sends all four values with the network
 * id as a PUT. Success clears the stored user info and replaces this screen with LoginDelegate.
 * The timer is the only state shared between requests; it is cancelled before being replaced and
 * when the view is destroyed.
 */
package com.xy.app.network.user.setting;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class ModifyPwdDelegate extends TitleBarDelegate {
    MaterialEditText mUsernameEt;
    MaterialEditText mCodeEt;
    MaterialEditText mNewPasswordEt;
    MaterialEditText mNewPasswordAgainEt;
    TextView mGetCodeText;

    /**
     * At most one timer runs at a time; it is replaced on each successful code request and
     * cancelled in onDestroyView.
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
                // Only an empty number is rejected; no format check runs before the SMS request.
                if (username.length() <= 0) {
                    mUsernameEt.setError("请输入你的手机号");
                } else {
                    RestClient.builder()
                            .delegate(ModifyPwdDelegate.this)
                            .url("/api/app/sms/authCode")
                            .loader(getContext())
                            .params("telNumber", username)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // Cancelling the old timer keeps two countdowns from writing
                                    // the label. For example, a second success 20 s in restarts
                                    // the count at 60 s.
                                    if (mCodeCountDownTimer != null) {
                                        mCodeCountDownTimer.cancel();
                                    }
                                    mCodeCountDownTimer = new CodeCountDownTimer(60000, 1000);
                                    mCodeCountDownTimer.start();
                                    // The link stays disabled until onFinish re-enables it, about
                                    // 60 s later.
                                    mGetCodeText.setEnabled(false);
                                    ToastUtil.showShort(getContext(), "短信验证码发送成功");
                                }
                            })
                            .build()
                            .get();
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
                // Checks stop at the first failure, so only one field shows an error per tap. The
                // mismatch check runs only once both password fields are non-empty.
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
                    // Both password copies go to the server under separate keys, together with the
                    // number and the code already checked above.
                    RestClient.builder()
                            .delegate(ModifyPwdDelegate.this)
                            .url("/api/app/network//updatePassword/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("telNumber", username)
                            .params("smsCode", code)
                            .params("passwordOne", newPassword)
                            .params("passwordTwo", newPasswordAgain)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "修改成功");
                                    // The stored user info is cleared before the switch to
                                    // LoginDelegate through startWithPop.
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
        // Cancelling here stops onTick and onFinish from writing to mGetCodeText after its view is
        // gone.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_pwd;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.modify_pwd);
    }

    /**
     * A non-static inner class, so it writes the enclosing fragment's mGetCodeText directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; for example, 59400 ms left shows 重新发送(59秒).
            mGetCodeText.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            mGetCodeText.setText("获取验证码");
            // Re-enabling here is the only way the link becomes clickable again after a successful
            // request.
            mGetCodeText.setEnabled(true);
        }
    }
}
