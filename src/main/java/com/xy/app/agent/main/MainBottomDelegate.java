/*
 * Builds the app's main screen as a bottom-tab container with two tabs, home and "mine", and opens
 * it on the home tab. After the base setup runs, it checks its arguments for a needChangPass flag.
 * When the flag is true, it shows a dialog asking whether to change the initial password. The user
 * cannot dismiss the dialog without pressing a button, and confirming pushes the password-change
 * screen.
 */
package com.xy.app.agent.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.xy.app.agent.R;
import com.xy.app.agent.main.index.IndexDelegate;
import com.xy.app.agent.main.mine.MineDelegate;
import com.xy.app.agent.user.setting.ModifyPwdDelegate;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.delegate.bottom.BaseBottomDelegate;
import com.xy.baselibrary.delegate.bottom.BottomTabBean;
import com.xy.baselibrary.delegate.bottom.ItemBuilder;

import java.util.LinkedHashMap;

@Route(path = "/agent/main")
public class MainBottomDelegate extends BaseBottomDelegate {

    @Override
    protected LinkedHashMap<BottomTabBean, NormalDelegate> setItems(ItemBuilder builder) {
        // LinkedHashMap keeps insertion order, so the order of these put calls sets the tab order
        // that the index in setIndexDelegate refers to.
        final LinkedHashMap<BottomTabBean, NormalDelegate> items = new LinkedHashMap<>();
        items.put(new BottomTabBean(R.drawable.selector_home), new IndexDelegate());
        items.put(new BottomTabBean(R.drawable.selector_mine), new MineDelegate());
        return items;
    }

    @Override
    protected int setIndexDelegate() {
        // Index 0 is the first entry put into the map, the home tab.
        return 0;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean yields false when the key is absent, so no dialog appears unless the
            // caller set the flag.
            boolean needChangPass = bundle.getBoolean("needChangPass");
            if (needChangPass) {
                // Both cancel options are off, so the dialog closes only through a button; only
                // the positive button has a callback.
                new MaterialDialog.Builder(getContext())
                        .title("温馨提示")
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .content("当前密码为初始密码，是否修改？")
                        .positiveText("确定").negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                start(new ModifyPwdDelegate());
                            }
                        })
                        .show();
            }
        }
    }
}
