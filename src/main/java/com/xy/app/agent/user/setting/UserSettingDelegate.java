/*
 * Settings screen that shows the app's version name from the package manager and opens the
 * password screen in its place when its button is tapped.
 */
package com.xy.app.agent.user.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xy.app.agent.R;
import com.xy.basebusiness.common.TitleBarDelegate;

public class UserSettingDelegate extends TitleBarDelegate {
    TextView mVersionText;

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_setting;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.setting);
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        // Looks up this app's own package; on NameNotFoundException the version text keeps its
        // layout value.
        try {
            String pkName = getContext().getPackageName();
            String versionName = getContext().getPackageManager().getPackageInfo(pkName, 0).versionName;

            // A versionName of 1.2.0 shows as "V 1.2.0".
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
                // startWithPop drops the settings screen, so backing out of the password screen
                // does not return here.
                startWithPop(new ModifyPwdDelegate());
            }
        });
    }
}
