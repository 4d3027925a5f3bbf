/*
 * Edits the agent's unified credit code. findViews binds the single input, init fills it from the
 * "creditCode" argument when one is passed, and the submit button's listener posts the code with
 * the logged-in agent's id to the supplement-info endpoint. A successful reply shows a toast,
 * returns the code to the caller under "data" with RESULT_OK, and pops this screen.
 */
package com.xy.app.agent.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class ModifyAgentCreditCodeDelegate extends TitleBarDelegate {
    /**
     * Assigned in findViews; init and the submit listener dereference it, so the binding must
     * happen first.
     */
    EditText mCreditCodeEt;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle argsBundle = getArguments();
        if (argsBundle != null) {
            // Prefill only when the caller passed arguments; otherwise the layout's content stays.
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
            public void onClick(View v) {
                // Final so the anonymous success callback can return the submitted code rather
                // than a later edit of the field.
                final String creditCode = mCreditCodeEt.getText().toString();
                // Rejects only an empty string, with a toast asking for the credit code; no format
                // check is made here.
                if (TextUtils.isEmpty(creditCode)) {
                    ToastUtil.showShort(getContext(), "请输入统一信用代码");
                } else {
                    // Only creditCode is sent besides the agent's id, which goes in as "id" to
                    // match the {id} placeholder in the url.
                    RestClient.builder()
                            .delegate(ModifyAgentCreditCodeDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("creditCode", creditCode)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "修改成功");

                                    // The code is posted back with RESULT_OK under "data" before
                                    // pop(), since the result has to be set while this screen is
                                    // still on the stack.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", creditCode);
                                    setFragmentResult(RESULT_OK, bundle);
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
    protected String setTitleText() {
        return "修改统一信用代码";
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_agent_credit_code;
    }
}
