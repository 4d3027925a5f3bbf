/*
 * Screen for editing the network's detailed address, with a remaining-characters label measured
 * against a limit of 50. The field is pre-filled from the "address" argument, and a TextWatcher
 * keeps the counter current. Saving starts from the title bar action. The text goes as
 * detailAddress to networkSupplementInfo along with the stored network id. On success it is
 * returned to the caller under "data" with RESULT_OK before the screen closes. An empty address
 * only produces a toast.
 */
package com.xy.app.network.user.info;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class ModifyNetworkAddressDelegate extends TitleBarDelegate {

    /**
     * Used only for the counter label. For example, a 12-character address shows 50 - 12 = 38
     * remaining.
     */
    private static final int MAX_LENGTH = 50;

    EditText mAddressEt;
    TextView mAddressCountTv;

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mAddressEt.setText(getArguments().getString("address"));
            // Counted here because the watcher is attached afterwards and does not see this first
            // setText.
            mAddressCountTv.setText(getString(R.string.introduction_input_count, (MAX_LENGTH - mAddressEt.length())));
        } else {
            // No arguments means an empty field, so the full 50 is shown.
            mAddressCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH));
        }
        mAddressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recalculated from the complete text after each edit.
                mAddressCountTv.setText(getString(R.string.introduction_input_count, (MAX_LENGTH - s.length())));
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
        super.setViewListener();
    }

    /**
     * This override, the click listener and the visibility override below make the save action
     * appear in the title bar and run the submit.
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
                final String address = mAddressEt.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.showShort(getContext(), "请填写网点地址");
                } else {
                    // Uses the same endpoint and upload() call as the other supplement-info
                    // screens. Only the parameter name, detailAddress, differs.
                    RestClient.builder()
                            .delegate(ModifyNetworkAddressDelegate.this)
                            .url("/api/app/network/networkSupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("detailAddress", address)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject object) {
                                    ToastUtil.showShort(getContext(), "保存成功");
                                    // The caller gets the saved address from "data". The result is
                                    // set before pop closes the screen.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", address);
                                    setFragmentResult(Activity.RESULT_OK, bundle);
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
    protected int setActionVisibility() {
        return View.VISIBLE;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_network_address;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.modify_network_address);
    }
}
