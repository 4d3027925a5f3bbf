/*
 * Screen for editing the unified credit code. The text box is filled from the "creditCode"
 * argument. Pressing submit sends the entered value and the stored network id to
 * networkSupplementInfo. After a successful reply the code is returned to the previous screen
 * under "data" with RESULT_OK, and the screen closes. Submitting an empty box shows a toast and
 * makes no request.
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

public class ModifyCreditCodeDelegate extends TitleBarDelegate {

    EditText mCreditCodeEt;

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        getArguments();
        Bundle bundle = getArguments();
        // Needs mCreditCodeEt to have been set by findViews before this runs. A missing argument
        // leaves the box blank.
        if (null != bundle) {
            mCreditCodeEt.setText(getArguments().getString("creditCode"));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mCreditCodeEt = $(R.id.et_credit_code);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept final so the anonymous success handler can hand back the same string that
                // was submitted.
                final String creditCode = mCreditCodeEt.getText().toString();
                if (TextUtils.isEmpty(creditCode)) {
                    ToastUtil.showShort(getContext(), "请输入统一信用代码");
                } else {
                    // The network id is read from UserManager's stored Network at click time, so
                    // that record must exist when the user submits.
                    RestClient.builder()
                            .delegate(ModifyCreditCodeDelegate.this)
                            .url("/api/app/network/networkSupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("creditCode", creditCode)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject object) {
                                    ToastUtil.showShort(getContext(), "修改成功");
                                    // The opener finds the saved code under "data". Setting the
                                    // result before pop makes sure it is delivered when this
                                    // screen closes.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", creditCode);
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
        return R.layout.delegate_modify_credit_code;
    }

    @Override
    protected String setTitleText() {
        return "修改统一信用代码";
    }
}
