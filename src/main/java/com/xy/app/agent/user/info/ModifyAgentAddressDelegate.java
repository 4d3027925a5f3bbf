/*
 * Edits the agent's detailed address, with a live counter of characters left out of 50. init
 * prefills the text from the "address" argument, sets the counter once and then keeps it current
 * through a TextWatcher. Saving is done from the title bar's action, not a body button: its
 * listener sends the address to the supplement-info endpoint with the logged-in agent's id, then
 * returns the saved text to the caller under "data" with RESULT_OK and pops the screen.
 */
package com.xy.app.agent.user.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class ModifyAgentAddressDelegate extends TitleBarDelegate {
    /**
     * Budget the counter counts down from; it is used only for the displayed number in this class.
     */
    private static final int MAX_LENGTH = 50;
    EditText mAddressEt;
    TextView mAddressCountTv;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle argsBundle = getArguments();
        if (argsBundle != null) {
            mAddressEt.setText(getArguments().getString("address"));
            // The counter is computed after setText so it reflects the prefilled text, e.g. a
            // 12-character address shows 50 - 12 = 38.
            mAddressCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH - mAddressEt.length()));
        } else {
            // With no arguments the field starts empty, so the full 50 is shown.
            mAddressCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH));
        }

        // Added after the prefill, so the initial setText above does not go through this watcher;
        // the counter for that text is set by hand instead.
        mAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit from the current length, e.g. typing a 20th character
                // shows 30.
                mAddressCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH - s.length()));
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        mAddressEt = $(R.id.et_address);
        mAddressCountTv = $(R.id.tv_address_count);
    }

    @Override
    protected void setViewListener() {
        // Adds no listener of its own; the save action is wired through setActionTextClickListener
        // instead.
        super.setViewListener();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.modify_agent_address);
    }

    @Override
    protected int setActionVisibility() {
        // Makes the title bar action visible so the "save" text and its listener can be used.
        return View.VISIBLE;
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
                // Final so the success callback returns the very address that was sent.
                final String address = mAddressEt.getText().toString();
                // A zero-length address only shows a toast asking for the agent address and sends
                // nothing.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort(getContext(), "请填写代理商地址");
                } else {
                    // The request carries only detailAddress, plus the agent's id from UserManager
                    // as the "id" param for the {id} in the url.
                    RestClient.builder()
                            .delegate(ModifyAgentAddressDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("detailAddress", address)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "保存成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", address);
                                    // Set before pop() so the opening screen receives the saved
                                    // address under "data" with RESULT_OK.
                                    setFragmentResult(RESULT_OK, bundle);

                                    pop();
                                }
                            })
                            .build()
                            .upload();
                }
            }
        };
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_agent_address;
    }
}
