/*
 * Edits the agent's name. findViews binds the name input, init prefills it from the "name"
 * argument, and the submit button sends the entered name as agencyName with the logged-in agent's
 * id to the supplement-info endpoint. On success a toast is shown, the name goes back to the
 * caller under "data" with RESULT_OK, and the screen pops.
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

public class ModifyAgentNameDelegate extends TitleBarDelegate {
    /**
     * Set in findViews and used by init and the submit listener, so it must be bound before either
     * runs.
     */
    EditText mAgentNameEt;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle argsBundle = getArguments();
        if (argsBundle != null) {
            // Prefill happens only when arguments were passed; a fresh screen without them keeps
            // the layout's initial content.
            mAgentNameEt.setText(getArguments().getString("name"));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mAgentNameEt = $(R.id.et_agent_name);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the success callback hands back the name that was actually submitted.
                final String agentName = mAgentNameEt.getText().toString();
                // Only an empty name is blocked, with a toast asking for the agent name; a name
                // made of spaces still goes through.
                if (TextUtils.isEmpty(agentName)) {
                    ToastUtil.showShort(getContext(), "请输入代理商名称");
                } else {
                    // The request changes only agencyName, with the agent's id from UserManager
                    // sent as "id" for the url's {id}.
                    RestClient.builder()
                            .delegate(ModifyAgentNameDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("agencyName", agentName)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "修改成功");

                                    // Setting the result before pop() lets the caller read the
                                    // saved name under "data" with RESULT_OK.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", agentName);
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
        return getString(R.string.modify_agent_name);
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_modify_agent_name;
    }
}
