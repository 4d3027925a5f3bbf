/*
 * Edits the agent's introduction text, showing how many of 60 characters remain. init loads the
 * "introduction" argument into the field, sets the counter from its length, then attaches a
 * TextWatcher that refreshes the counter after each edit. The title bar's save action posts the
 * text as agencyDetail with the current agent's id; on success it shows a toast, returns the text
 * to the caller under "data" with RESULT_OK and pops itself.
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

public class ModifyAgentIntroductionDelegate extends TitleBarDelegate {
    /**
     * Upper figure for the remaining-characters display; with the 60 here an empty field shows 60.
     */
    private static final int MAX_LENGTH = 60;
    EditText mIntroductionEt;
    TextView mIntroductionCountTv;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle argsBundle = getArguments();
        if (argsBundle != null) {
            mIntroductionEt.setText(getArguments().getString("introduction"));
            // Read after setText so the counter matches the prefilled text, e.g. a 45-character
            // introduction shows 60 - 45 = 15.
            mIntroductionCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH - mIntroductionEt.length()));
        } else {
            // No arguments means an empty field, so all 60 are shown as remaining.
            mIntroductionCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH));
        }

        // Attached only after the prefill, so that first setText does not go through this watcher;
        // the counter for it is set by hand just above.
        mIntroductionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged gives the final text, so the counter is simply the limit minus
                // the current length, e.g. 59 after one typed character.
                mIntroductionCountTv.setText(getString(R.string.introduction_input_count, MAX_LENGTH - s.length()));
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
        // Nothing is bound beyond the base class; saving goes through the title bar action below.
        super.setViewListener();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.agent_introduction);
    }

    @Override
    protected int setActionVisibility() {
        // The action must be visible for the save text and its click listener to be reachable.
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
                // Final because the success callback returns this exact text to the caller.
                final String introduction = mIntroductionEt.getText().toString();
                // An empty introduction only triggers a toast asking for the agent introduction;
                // no request is sent.
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtil.showShort(getContext(), "请填代理商介绍");
                } else {
                    // Sends only agencyDetail, plus the agent's id from UserManager as "id" for
                    // the {id} in the url.
                    RestClient.builder()
                            .delegate(ModifyAgentIntroductionDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("agencyDetail", introduction)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "修改成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", introduction);
                                    // The result is set ahead of pop() so the previous screen
                                    // receives the new introduction under "data" with RESULT_OK.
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
        return R.layout.delegate_modify_agent_introduction;
    }
}
