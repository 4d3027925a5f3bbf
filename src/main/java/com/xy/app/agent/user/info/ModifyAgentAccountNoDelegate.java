/*
 * Edits the current agent's bank card number on one screen. findViews binds the input, init
 * prefills it from the "accountNo" argument, and the submit button's listener sends the new value
 * to the supplement-info endpoint with the logged-in agent's id. On success the entered number
 * goes back to the opening screen under "data" with RESULT_OK and this screen pops itself.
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

public class ModifyAgentAccountNoDelegate extends TitleBarDelegate {
    /**
     * Bound in findViews and read by both init and the submit listener, so it has to be assigned
     * before either of them runs.
     */
    EditText mAccountNoEt;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Without arguments the field keeps whatever the layout gives it; only a caller-supplied
        // "accountNo" prefills it.
        Bundle argsBundle = getArguments();
        if (argsBundle != null) {
            mAccountNoEt.setText(getArguments().getString("accountNo"));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mAccountNoEt = $(R.id.et_account_no);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept final so the success callback hands back exactly the value that was sent,
                // even if the field is edited while the request is in flight.
                final String accountNo = mAccountNoEt.getText().toString();
                // Only a zero-length entry is stopped here, with a toast asking for the card
                // number; a value of spaces passes the check and is sent.
                if (TextUtils.isEmpty(accountNo)) {
                    ToastUtil.showShort(getContext(), "请输入银行卡号");
                } else {
                    // Only accountNo changes in this request; the agent id from UserManager goes
                    // in as the "id" param, matching the {id} placeholder in the url.
                    RestClient.builder()
                            .delegate(ModifyAgentAccountNoDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("accountNo", accountNo)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "修改成功");

                                    // The result is set before pop() closes the screen, so the
                                    // caller can read the saved number under the "data" key with
                                    // RESULT_OK.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", accountNo);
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
        return "修改银行卡号";
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_modify_agent_account_no;
    }
}
