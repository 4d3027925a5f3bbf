/*
 * Screen for editing the network introduction. init fills the box from the "introduction" argument
 * and shows how many of MAX_LENGTH characters remain. A TextWatcher then keeps that count current
 * while the user types. Saving starts from the title bar's action text, not from a button in the
 * layout. The text is sent with a form PUT to updateNetworkDetail, and on success it is broadcast
 * as a UserIntroductionEvent on EventBus before the screen closes, rather than returned as a
 * fragment result.
 */
package com.xy.app.network.user.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.event.UserIntroductionEvent;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ModifyIntroductionDelegate extends TitleBarDelegate {

    /**
     * Drives only the remaining-characters label. For example, 15 typed characters show 60 - 15 =
     * 45.
     */
    private static final int MAX_LENGTH = 60;

    EditText mIntroductionEt;
    TextView mIntroductionCountTv;

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mIntroductionEt.setText(getArguments().getString("introduction"));
            // The count is set by hand here because the watcher is added below, after setText, so
            // the pre-filled text does not trigger it.
            mIntroductionCountTv.setText(getString(R.string.introduction_input_count, (MAX_LENGTH - mIntroductionEt.length())));
        } else {
            // With no arguments the box is empty, so the full 60 is shown.
            mIntroductionCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH));
        }
        mIntroductionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole text on every change, so pasting or deleting a block
                // gives the same count as typing one character.
                mIntroductionCountTv.setText(getString(R.string.introduction_input_count, (MAX_LENGTH - s.length())));
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        mIntroductionEt = $(R.id.et_introduction);
        mIntroductionCountTv = $(R.id.tv_introduction_count);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
    }

    /**
     * This override, together with the listener and visibility overrides below, puts a visible
     * save action in the title bar that performs the submit.
     */
    @Override
    protected String setActionText() {
        return getString(R.string.save);
    }

    @Override
    protected View.OnClickListener setActionTextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String introduction = mIntroductionEt.getText().toString();
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtil.showShort(getContext(), "请填写网点介绍");
                } else {
                    // Uses putForm to a different endpoint from the other info screens, with the
                    // text in the networkDetail parameter.
                    RestClient.builder()
                            .delegate(ModifyIntroductionDelegate.this)
                            .url("/api/app/network/updateNetworkDetail/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("networkDetail", introduction)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject object) {
                                    ToastUtil.showShort(getContext(), "保存成功");
                                    // Screens subscribed to UserIntroductionEvent receive the
                                    // saved text. No fragment result is set here.
                                    EventBus.getDefault().post(new UserIntroductionEvent(introduction));
                                    pop();
                                }
                            })
                            .build()
                            .putForm();
                }
            }
        };
    }

    @Override
    protected int setActionVisibility() {
        return View.VISIBLE;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_introduction;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.network_introduction);
    }
}
