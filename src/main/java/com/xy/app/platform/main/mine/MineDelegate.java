/*
 * Account tab that checks for a stored Platform user each time it becomes visible. With a user, it
 * shows a logged-in label and fetches six amounts for that user's id. Without one, it shows a
 * logged-out label and blanks every amount. Tapping the user info area repeats the same check to
 * open either the login screen or the user info screen.
 */
package com.xy.app.platform.main.mine;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.platform.R;
import com.xy.app.platform.user.info.UserInfoDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Platform;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.delegate.bottom.BottomItemDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.NumberUtil;

public class MineDelegate extends BottomItemDelegate {

    TextView mLoginStatusText;
    TextView mAmountText;
    TextView mDepositText;
    TextView mRentText;
    TextView mOrgWithdrawText;
    TextView mServiceChargeText;
    TextView mOperatingServiceText;

    @Override
    public Object setLayout() {
        return R.layout.platform_delegate_mine;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Platform platform = UserManager.getInstance().getUser(Platform.class);
        if (platform != null) {
            mLoginStatusText.setText("已登录");
            // initData is only reached here, so the user it reads again is known to be non-null.
            initData();
        } else {
            mLoginStatusText.setText("未登录");
            // Blanking the amounts keeps figures from an earlier logged-in visit from staying on
            // screen.
            mAmountText.setText("");
            mDepositText.setText("");
            mRentText.setText("");
            mOrgWithdrawText.setText("");
            mServiceChargeText.setText("");
            mOperatingServiceText.setText("");
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mLoginStatusText = $(R.id.text_login_status);
        mAmountText = $(R.id.text_amount);
        mDepositText = $(R.id.text_deposit);
        mRentText = $(R.id.text_rent);
        mOrgWithdrawText = $(R.id.text_org_withdraw);
        mServiceChargeText = $(R.id.text_service_charge);
        mOperatingServiceText = $(R.id.text_operating_service);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        $(R.id.ll_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is looked up at tap time rather than cached, so a logout since the tab
                // last appeared still leads to login.
                if (UserManager.getInstance().getUser(Platform.class) == null) {
                    getParentDelegate().start(new LoginDelegate());
                }else {
                    getParentDelegate().start(new UserInfoDelegate());
                }
            }
        });
    }

    private void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/app/account/platformmes/leasePlatformMes/findPlatformMesAmount/{id}")
                .params("id", UserManager.getInstance().getUser(Platform.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // Each of the six response fields is formatted with
                        // NumberUtil.amountFormat into its own text view.
                        mAmountText.setText(NumberUtil.amountFormat(data.getDouble("balance")));
                        mDepositText.setText(NumberUtil.amountFormat(data.getDouble("depositBalance")));
                        mRentText.setText(NumberUtil.amountFormat(data.getDouble("rentIncome")));
                        mOrgWithdrawText.setText(NumberUtil.amountFormat(data.getDouble("corpExtract")));
                        mServiceChargeText.setText(NumberUtil.amountFormat(data.getDouble("serviceCharge")));
                        mOperatingServiceText.setText(NumberUtil.amountFormat(data.getDouble("marketingFee")));
                    }
                })
                .build()
                .get();
    }
}
