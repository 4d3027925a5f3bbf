/*
 * Settings screen that shows the installed app version and opens the password change screen. The
 * version is read once during init and never refreshed.
 */
package com.xy.app.network.user.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.app.network.R;
import com.xy.basebusiness.common.TitleBarDelegate;

public class UserSettingDelegate extends TitleBarDelegate {

    TextView mVersionText;

    @Override
    public Object setLayout() {
        return R.layout.delegate_setting;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.setting);
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // 获取程序版本号

        try {
            String packageName = getContext().getPackageName();
            // Looks up the versionName of this app's own package and shows it after a "V " prefix.
            // A lookup failure is only logged, and the label keeps its layout text.
            String versionName = getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            mVersionText.setText("V " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mVersionText = $(R.id.text_version);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        $(R.id.btn_modify_pwd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ModifyPwdDelegate is built on each tap and opened through startWithPop.
                startWithPop(new ModifyPwdDelegate());
            }
        });
    }
}
