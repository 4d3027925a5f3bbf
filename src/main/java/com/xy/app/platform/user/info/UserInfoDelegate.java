/*
 * Shows the platform info screen under the shared title bar and handles logout. Setup runs through
 * init, which performs the base setup first and then the local data step. The logout button is
 * wired in setViewListener; the view fields and the agent and image fields are declared for the
 * screen's content.
 */
package com.xy.app.platform.user.info;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.app.platform.R;
import com.xy.app.platform.main.MainBottomDelegate;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;

public class UserInfoDelegate extends TitleBarDelegate {
    TextView mAddressText;

    @Override
    protected String setTitleText() {
        return getString(R.string.platform_info);
    }

    private boolean mIsNeedImageCache = true;

    TextView mAgentNameText;

    ImageView mNetworkImg;
    TextView mIntroductionText;
    private Agent mAgent;
    private Uri mImageUri;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        $(R.id.logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popTo(MainBottomDelegate.class, false);
                startWithPop(new LoginDelegate());
                UserManager.getInstance().clearUserInfo();
            }
        });
    }

    private void initData() {

    }

    private void initAgentInfo() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_platform_info;
    }
}
