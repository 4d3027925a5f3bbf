/*
 * Screen for renaming the network. init copies the "name" argument into the text field. The submit
 * button sends the entered name and the stored network id to networkSupplementInfo. When the
 * request succeeds, the name is passed back to the opening screen under "data" with RESULT_OK, and
 * the screen closes itself. Leaving the field empty only shows a toast and sends no request.
 */
package com.xy.app.network.user.info;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class ModifyNetworkNameDelegate extends TitleBarDelegate {

    EditText mNetworkNameEt;

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        Bundle bundle = getArguments();
        // mNetworkNameEt must already be assigned by findViews at this point. Without arguments
        // the field stays empty.
        if (null != bundle) {
            mNetworkNameEt.setText(getArguments().getString("name"));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mNetworkNameEt = $(R.id.et_network_name);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Final so the success callback can return the exact name that was submitted.
                final String networkName = mNetworkNameEt.getText().toString();
                if (TextUtils.isEmpty(networkName)) {
                    ToastUtil.showShort(getContext(), "请输入网点名称");
                } else {
                    // Reads the id from UserManager's saved Network on each click, so that record
                    // has to be stored before submitting.
                    RestClient.builder()
                            .delegate(ModifyNetworkNameDelegate.this)
                            .url("/api/app/network/networkSupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("networkName", networkName)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject object) {
                                    ToastUtil.showShort(getContext(), "修改成功");
                                    // The result travels under "data" and must be set before pop
                                    // so the previous screen receives it.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", networkName);
                                    setFragmentResult(Activity.RESULT_OK, bundle);
                                    pop();
                                }
                            })
                            .build()
                            .upload();
                }
            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_network_name;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.modify_network_name);
    }
}
