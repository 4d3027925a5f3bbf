/*
 * Lets the user edit and save the network's introduction text. init fills the field from the
 * "introduction" argument and keeps a counter of how many of 60 characters remain, refreshed after
 * every edit. The title bar's save action rejects empty text. Otherwise it sends the text and the
 * current network id through RestClient with putForm. On success it shows a toast, posts a
 * UserIntroductionEvent with that text and pops back.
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

public class UserIntroductionDelegate extends TitleBarDelegate {

    EditText mIntroductionEt;
    TextView mIntroductionCountTv;

    @Override
    public Object setLayout() {
        return R.layout.delegate_user_introduction;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        Bundle argsBundle = getArguments();
        // Without arguments the field stays empty and the counter shows the full 60.
        if (argsBundle != null) {
            mIntroductionEt.setText(getArguments().getString("introduction"));
            // The remaining count is 60 minus the current length; for example, a 45-character
            // introduction shows 15.
            mIntroductionCountTv.setText(getString(R.string.introduction_input_count, 60 - mIntroductionEt.length()));
        } else {
            mIntroductionCountTv.setText(getString(R.string.introduction_input_count, 60));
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
                // The count is recomputed from the whole Editable after each change, so pasting or
                // deleting several characters at once still gives the right number.
                mIntroductionCountTv.setText(getString(R.string.introduction_input_count, 60 - s.length()));
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        mIntroductionEt = (EditText) $(R.id.et_introduction);
        mIntroductionCountTv = (TextView) $(R.id.tv_introduction_count);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

    }

    @Override
    protected String setTitleText() {
        return getString(R.string.network_introduction);
    }


    @Override
    protected String setActionText() {
        return getString(R.string.save);
    }

    @Override
    protected View.OnClickListener setActionTextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is captured as a final local when the button is tapped, so the success
                // callback posts exactly the text that was sent, even if the field changes while
                // the request runs.
                final String introduction = mIntroductionEt.getText().toString();
                // Empty text shows a toast asking for an introduction, and no request is made.
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtil.showShort(getContext(), "请填写网点介绍");
                } else {
                    // The id param pairs with the {id} placeholder in the url and is the current
                    // network's id from UserManager; networkDetail carries the introduction text.
                    RestClient.builder()
                            .delegate(UserIntroductionDelegate.this)
                            .url("/api/app/network/updateNetworkDetail/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("networkDetail", introduction)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "保存成功");
                                    // The event carries the saved text to any subscriber and is
                                    // posted before pop closes this screen.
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

}
