/*
 * Loads an agent's profile and lets the user edit it on one screen, grouped into base info, store
 * photo, WeChat authorization, personal, settlement and other info. On init, initData fills
 * mWxBankCodeList from the SPUtil cache or from the server, then requests the agent details; when
 * they arrive, the result is kept in mAgent and written into the views by the init* methods.
 * Editable rows open child delegates through startForResult. onFragmentResult copies each returned
 * value into its view and into mAgent, then saves mAgent again through UserManager. The bank
 * picker and initBankInfo share mWxBankCodeList and mCurrentBankWhich.
 */
package com.xy.app.agent.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xy.app.agent.R;
import com.xy.app.agent.main.MainBottomDelegate;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.WxBankCode;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.basebusiness.window.LocalImageViewerWindow;
import com.xy.basebusiness.window.RemoteImageViewerWindow;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.SPUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoDelegate extends TitleBarDelegate {
    // 请求码
    private static final int REQUEST_CODE_AGENT_NAME = 100;
    /**
     * The codes 100 to 107 are passed to startForResult and matched in onFragmentResult's switch.
     * They must stay distinct, or one editor's result would land in another field's case.
     */
    private static final int REQUEST_CODE_AGENT_ADDRESS = 101;
    private static final int REQUEST_CODE_AGENT_INTRODUCTION = 102;
    private static final int REQUEST_CODE_ACCOUNT_NO = 103;
    private static final int REQUEST_CODE_CREDIT_CODE = 104;
    private static final int REQUEST_CODE_FRONT_ID_CARD = 105;
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 106;
    private static final int REQUEST_CODE_AGENT_DETAIL = 107;
    // 基础信息
    TextView mAgentNameText;
    TextView mAddressText;
    TextView mIntroductionText;
    // 门店形象
    ImageView mAgentImg;
    // 微信授权信息
    ImageView mAuthAvatarIv;
    TextView mWeChatAuthText;
    RelativeLayout mWeChatAuthRl;
    // 个人信息
    TextView mRealNameText;
    TextView mMobileText;
    TextView mIdNumberText;
    // 结算信息
    TextView mAccountNoText;
    TextView mAccountNameText;
    TextView mWxBankNameText;
    // 其他信息
    TextView mCreditCodeText;
    ImageView mFrontIDCardIv;
    ImageView mBusinessLicenseIv;
    // 相关图片的Uri
    private Uri mDetailImageUri;
    private Uri mFrontIDCardImageUri;
    private Uri mBusinessLicenseUri;
    // 微信银行标识
    private List<WxBankCode> mWxBankCodeList = new ArrayList<>();
    // 当前微信银行标识下标
    private int mCurrentBankWhich = -1;
    // 代理商实体
    private Agent mAgent;
    // 本地图片浏览窗口
    private LocalImageViewerWindow mLocalImageViewerWindow;
    // 远程图片浏览窗口
    private RemoteImageViewerWindow mRemoteImageViewerWindow;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Starts the bank code load and the agent detail request, which both finish
        // asynchronously. Until their callbacks run, the views keep their layout defaults and
        // mAgent stays null.
        initData();
        // 简介可滚动
        mIntroductionText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void findViews() {
        // Binds every view field by id. The init* methods, initWeChatAuth and onFragmentResult all
        // write into these fields and rely on this binding having run first.
        super.findViews();
        // 基础信息
        mAgentNameText = $(R.id.text_agent_name);
        mAddressText = $(R.id.text_address);
        mIntroductionText = $(R.id.text_introduction);
        // 门店形象
        mAgentImg = $(R.id.iv_agent);
        // <1> 微信授权信息
        mAuthAvatarIv = $(R.id.iv_auth_avatar);
        mWeChatAuthText = $(R.id.text_wechat_auth);
        mWeChatAuthRl = $(R.id.rl_wechat_auth);
        // <2> 个人信息
        mRealNameText = $(R.id.text_real_name);
        mMobileText = $(R.id.text_mobile);
        mIdNumberText = $(R.id.text_id_number);
        // <3> 结算信息
        mAccountNoText = $(R.id.text_account_no);
        mAccountNameText = $(R.id.text_account_name);
        mWxBankNameText = $(R.id.text_wx_bank_name);
        // <4> 其他信息
        mCreditCodeText = $(R.id.text_credit_code);
        mFrontIDCardIv = $(R.id.iv_front_id_card);
        mBusinessLicenseIv = $(R.id.iv_business_license);
    }

    @Override
    protected void setViewListener() {
        // Each editor delegate gets the row's current text as its argument. Its new value comes
        // back under the key "data" in onFragmentResult, matched by the request code passed here.
        super.setViewListener();
        // 代理商名称
        $(R.id.text_agent_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAgentNameDelegate modifyAgentNameDelegate = new ModifyAgentNameDelegate();
                Bundle bundle = new Bundle();
                // The key "name" is what ModifyAgentNameDelegate reads for the prefilled value.
                // The edited name returns under "data", not "name".
                bundle.putString("name", mAgentNameText.getText().toString());
                modifyAgentNameDelegate.setArguments(bundle);
                startForResult(modifyAgentNameDelegate, REQUEST_CODE_AGENT_NAME);
            }
        });

        // 地址
        $(R.id.text_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAgentAddressDelegate modifyAgentAddressDelegate = new ModifyAgentAddressDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("address", mAddressText.getText().toString());
                modifyAgentAddressDelegate.setArguments(bundle);
                startForResult(modifyAgentAddressDelegate, REQUEST_CODE_AGENT_ADDRESS);
            }
        });

        // 填写简介
        $(R.id.text_fill_introduction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAgentIntroductionDelegate introductionDelegate = new ModifyAgentIntroductionDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("introduction", mIntroductionText.getText().toString());
                introductionDelegate.setArguments(bundle);
                startForResult(introductionDelegate, REQUEST_CODE_AGENT_INTRODUCTION);
            }
        });

        // 门店内部形象照
        $(R.id.rl_agent_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No argument is passed. The upload delegate returns a local image path as "data"
                // and, when the upload reached the server, its URL as "remote_uri".
                startForResult(new UploadAgentDetailDelegate(), REQUEST_CODE_AGENT_DETAIL);
            }
        });

        // 银行帐号
        $(R.id.text_account_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAgentAccountNoDelegate modifyAccountNoDelegate = new ModifyAgentAccountNoDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("accountNo", mAccountNoText.getText().toString());
                modifyAccountNoDelegate.setArguments(bundle);
                startForResult(modifyAccountNoDelegate, REQUEST_CODE_ACCOUNT_NO);
            }
        });

        // 银行开户行
        $(R.id.text_wx_bank_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "wx_bank_code" cache decides whether a fetch is needed. The else branch does
                // not parse the cache again; it relies on initData having already parsed the same
                // cached string into mWxBankCodeList.
                String wxBankCodeStr = SPUtil.getString("wx_bank_code", "");
                if (TextUtils.isEmpty(wxBankCodeStr)) {
                    RestClient.builder()
                            .loader(getContext())
                            .url("/api/app/basis/bankcode/wxBankCode/list")
                            .success(new JSONArraySuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONArray data) {
                                    // 持久化微信支付银行代码
                                    SPUtil.putString("wx_bank_code", data.toJSONString());
                                    // The array is serialized and parsed again to get typed
                                    // WxBankCode objects. The same JSON text is also what gets
                                    // cached, so later launches can parse it directly in initData.
                                    mWxBankCodeList = JSON.parseArray(data.toJSONString(), WxBankCode.class);
                                    // 显示银行开户行选择框
                                    showBankDialog();
                                }
                            })
                            .build()
                            .get();
                } else {
                    // 显示银行开户行选择框
                    showBankDialog();
                }
            }
        });

        // 统一信用代码
        $(R.id.text_credit_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAgentCreditCodeDelegate modifyCreditCodeDelegate = new ModifyAgentCreditCodeDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("creditCode", mCreditCodeText.getText().toString());
                modifyCreditCodeDelegate.setArguments(bundle);
                startForResult(modifyCreditCodeDelegate, REQUEST_CODE_CREDIT_CODE);
            }
        });

        // 法人/负责人身份证正面照
        $(R.id.text_front_id_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(new UploadAgentFrontIDCardDelegate(), REQUEST_CODE_FRONT_ID_CARD);
            }
        });

        // 法人/负责人身份证正面照查看图片
        $(R.id.iv_front_id_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local Uri wins when an ID card photo was uploaded in this session. Otherwise
                // the stored remote URL is shown, and nothing happens when neither exists or
                // mAgent has not loaded yet.
                if (mFrontIDCardImageUri != null) {
                    mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mFrontIDCardImageUri);
                    mLocalImageViewerWindow.showWindow();
                } else {
                    if (mAgent != null && !TextUtils.isEmpty(mAgent.getPositiveUrl())) {
                        mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(), mAgent.getPositiveUrl());
                        mRemoteImageViewerWindow.showWindow();
                    }
                }
            }
        });

        // 营业执照
        $(R.id.text_business_license, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(new UploadAgentBusinessLicenseDelegate(), REQUEST_CODE_BUSINESS_LICENSE);
            }
        });

        // 营业执照查看图片
        $(R.id.iv_business_license, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same precedence as the ID card viewer: the freshly uploaded local license image
                // first, then mAgent's remote license URL, otherwise no window.
                if (mBusinessLicenseUri != null) {
                    mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mBusinessLicenseUri);
                    mLocalImageViewerWindow.showWindow();
                } else {
                    if (mAgent != null && !TextUtils.isEmpty(mAgent.getBusinessLicenseUrl())) {
                        mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(), mAgent.getBusinessLicenseUrl());
                        mRemoteImageViewerWindow.showWindow();
                    }
                }
            }
        });
        // 门店形象查看图片
        $(R.id.iv_agent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same precedence again for the store photo: the local upload Uri first, then the
                // remote detail URL from mAgent.
                if (mDetailImageUri != null) {
                    mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mDetailImageUri);
                    mLocalImageViewerWindow.showWindow();
                } else {
                    if (mAgent != null && !TextUtils.isEmpty(mAgent.getDetailUrl())) {
                        mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(), mAgent.getDetailUrl());
                        mRemoteImageViewerWindow.showWindow();
                    }
                }

            }
        });

        // 退出登录
        $(R.id.logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stack is first popped back to MainBottomDelegate, and startWithPop then
                // replaces that screen with LoginDelegate. Stored user info is cleared only after
                // navigation has been set up.
                popTo(MainBottomDelegate.class, false);
                startWithPop(new LoginDelegate());
                UserManager.getInstance().clearUserInfo();
            }
        });
    }

    /**
     * 银行开户行选择对话框
     */
    private void showBankDialog() {
        // The list shown is mWxBankCodeList. mCurrentBankWhich preselects an item, and -1, its
        // value before any match, leaves nothing preselected.
        new MaterialDialog.Builder(getContext())
                .title("银行卡开户行")
                .items(mWxBankCodeList)
                .itemsCallbackSingleChoice(mCurrentBankWhich, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, final int which, final CharSequence text) {
                        // which is negative when the user confirms with no item chosen. In that
                        // case only a toast is shown and no request is sent.
                        if (which < 0) {
                            ToastUtil.showShort(getContext(), "请选择银行卡开户行");
                        } else {
                            // Sends the agent's id and the chosen WxBankCode's id as accountBank.
                            // mCurrentBankWhich and the label change only in the success callback.
                            // For example, picking item 2 when the request fails leaves the
                            // earlier selection and text in place, and the next dialog still
                            // preselects it.
                            RestClient.builder()
                                    .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                                    .loader(getContext())
                                    .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                                    .params("accountBank", mWxBankCodeList.get(which).getId())
                                    .success(new JSONObjectSuccessImpl() {
                                        @Override
                                        protected void onHandleSuccess(JSONObject data) {
                                            mCurrentBankWhich = which;
                                            mWxBankNameText.setText(text);
                                        }
                                    })
                                    .build()
                                    .upload();
                        }
                        // Returning true accepts the choice, whether or not the request was sent.
                        return true;
                    }
                })
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // An empty cache string means the bank codes have never been fetched. A non-empty one is
        // parsed synchronously in the else branch, so the list is ready before the detail request
        // can return.
        final String wxBankCodeStr = SPUtil.getString("wx_bank_code", "");
        if (TextUtils.isEmpty(wxBankCodeStr)) {
            // 获取微信支付银行代码
            RestClient.builder()
                    .url("/api/app/basis/bankcode/wxBankCode/list")
                    .success(new JSONArraySuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONArray data) {
                            // 持久化微信支付银行代码
                            SPUtil.putString("wx_bank_code", data.toJSONString());
                            mWxBankCodeList = JSON.parseArray(data.toJSONString(), WxBankCode.class);
                            // If the details arrived first, initBankInfo already ran against an
                            // empty list and found no match, so it is run again now that codes
                            // exist. If the details are still pending, their callback will call
                            // initBankInfo itself.
                            if (mAgent != null) {
                                initBankInfo();
                            }
                        }
                    })
                    .build()
                    .get();
        } else {
            mWxBankCodeList = JSON.parseArray(wxBankCodeStr, WxBankCode.class);
        }
        // 获取用户信息
        RestClient.builder()
                .delegate(UserInfoDelegate.this)
                .url("/api/app/account/agency/leaseAgency/details/{id}")
                .loader(getContext())
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // The agent sits under the "agency" key of the response. If it is absent,
                        // parsing yields null and the screen keeps its defaults.
                        mAgent = JSON.parseObject(data.getString("agency"), Agent.class);
                        if (mAgent != null) {
                            // 初始化代理商基础信息
                            initAgentBaseInfo();
                            // 初始化个人信息
                            initPersonInfo();
                            // 初始化银行帐号信息
                            initBankInfo();
                            // 初始化其他信息
                            initOtherInfo();
                            // 更新持久化的代理商实体
                            UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * 初始化代理商基础信息
     */
    private void initAgentBaseInfo() {
        // 代理名称
        mAgentNameText.setText(mAgent.getAgencyName());
        // 地址
        mAddressText.setText(mAgent.getDetailAddress());
        // 简介
        if (TextUtils.isEmpty(mAgent.getAgencyDetail())) {
            mIntroductionText.setVisibility(View.GONE);
        } else {
            mIntroductionText.setVisibility(View.VISIBLE);
            mIntroductionText.setText(mAgent.getAgencyDetail());
        }
        // 门店形象
        if (TextUtils.isEmpty(mAgent.getDetailUrl())) {
            mAgentImg.setVisibility(View.GONE);
        } else {
            mAgentImg.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(mAgent.getDetailUrl())
                    .placeholder(R.drawable.illustrate)
                    .error(R.drawable.img_error)
                    .into(mAgentImg);
        }
        // 微信授权兼关注
        initWeChatAuth(mAgent.getZdy1());
        // 微信头像
        if (!TextUtils.isEmpty(mAgent.getWechatHeadUrl())) {
            GlideApp.with(getContext()).load(mAgent.getWechatHeadUrl()).into(mAuthAvatarIv);
        }
    }

    /**
     * 初始化个人信息
     */
    private void initPersonInfo() {
        // 真实姓名
        mRealNameText.setText(mAgent.getRealName());
        // 手机
        mMobileText.setText(mAgent.getMobile());
        // 证件号码
        mIdNumberText.setText(mAgent.getIdNumber());
    }

    /**
     * 初始化银行帐号信息
     */
    private void initBankInfo() {
        // 银行卡号
        mAccountNoText.setText(mAgent.getAccountNo());
        // 帐户名称
        mAccountNameText.setText(mAgent.getAccountName());
        // 银行开户行
        mCurrentBankWhich = mWxBankCodeList.indexOf(mAgent.getWxbankcode());
        // indexOf compares with WxBankCode.equals, so whether a match is found depends on how that
        // class defines equality. At -1 (no match, or the list still empty), the bank label is
        // left untouched and the picker opens with nothing preselected. On a match, the label
        // shows the bank name from the agent's own code object.
        if (mCurrentBankWhich != -1) {
            mWxBankNameText.setText(mAgent.getWxbankcode().getBankName());
        }
    }

    /**
     * 初始化其他信息
     */
    private void initOtherInfo() {
        // 统一信用代码
        mCreditCodeText.setText(mAgent.getCreditCode());
        // 法人/负责人身份证正面
        if (TextUtils.isEmpty(mAgent.getPositiveUrl())) {
            mFrontIDCardIv.setVisibility(View.GONE);
        } else {
            mFrontIDCardIv.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(mAgent.getPositiveUrl())
                    .placeholder(R.drawable.illustrate)
                    .error(R.drawable.img_error)
                    .into(mFrontIDCardIv);
        }
        // 营业执照
        if (TextUtils.isEmpty(mAgent.getBusinessLicenseUrl())) {
            mBusinessLicenseIv.setVisibility(View.GONE);
        } else {
            mBusinessLicenseIv.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(mAgent.getBusinessLicenseUrl())
                    .placeholder(R.drawable.illustrate)
                    .error(R.drawable.img_error)
                    .into(mBusinessLicenseIv);
        }
    }

    /**
     * 按授权状态初始化微信授权与关注
     */
    private void initWeChatAuth(final Integer authStatus) {
        // Null is checked first because the comparisons below unbox the Integer. Status 0 means
        // not authorized, 1 means authorized but not following, and 2 means complete. Every branch
        // replaces or clears the row's click listener, so calling this again after authorization
        // swaps out the old behavior.
        if (authStatus != null) {
            if (authStatus == 0) {
                mWeChatAuthText.setText("未授权");
                // 设置右侧小图标
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(R.drawable.next),
                        null);
                // 授权
                mWeChatAuthRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MaterialDialog.Builder(getContext())
                                .title("微信授权")
                                .content("是否将微信当前登录的账号授权？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // Sets the share config so that getPlatformInfo asks for
                                        // authorization before returning the user's info.
                                        UMShareConfig config = new UMShareConfig();
                                        config.isNeedAuthOnGetUserInfo(true);
                                        UMShareAPI shareAPI = UMShareAPI.get(getContext());
                                        shareAPI.setShareConfig(config);
                                        // 检测是否安装微信
                                        if (!shareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                                            ToastUtil.showShort(getContext(), "请安装微信");
                                        } else {
                                            shareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {

                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                    // 获取授权相关信息
                                                    final String unionId = map.get("unionid");
                                                    final String openId = map.get("openid");
                                                    final String name = map.get("name");
                                                    final String iconUrl = map.get("iconurl");
                                                    // The union id, open id, name and avatar URL come
                                                    // from the map returned by getPlatformInfo. They are
                                                    // sent with a PUT to the agent's WeChat info
                                                    // endpoint.
                                                    RestClient.builder()
                                                            .delegate(UserInfoDelegate.this)
                                                            .url("/api/app/account/agency/leaseAgency/updateAgencyWeChatInfo/{id}")
                                                            .loader(getContext())
                                                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                                                            .params("unionId", unionId)
                                                            .params("openId", openId)
                                                            .params("wechatName", name)
                                                            .params("wechatHeadUrl", iconUrl)
                                                            .success(new SimpleSuccessImpl() {
                                                                @Override
                                                                public void onHandleSuccess(JSONObject data) {
                                                                    ToastUtil.showShort(getContext(), "授权成功");
                                                                    // The new avatar URL is stored in mAgent before
                                                                    // initWeChatAuth runs, so the status 1 branch loads
                                                                    // the fresh avatar. For example, a response with
                                                                    // accreditStatus 1 switches the row to "未关注" and
                                                                    // rebinds the tap to open WeChat.
                                                                    mAgent.setWechatHeadUrl(iconUrl);
                                                                    mAgent.setWechatName(name);
                                                                    initWeChatAuth(data.getInteger("accreditStatus"));
                                                                    // The agent is saved after its WeChat fields are
                                                                    // updated, so the stored copy carries the new name
                                                                    // and avatar.
                                                                    UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                                                                }
                                                            })
                                                            .build()
                                                            .put();
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    // A failed authorization only shows a toast with the
                                                    // error message. The status text and listener are
                                                    // left unchanged, so the user can tap again.
                                                    ToastUtil.showShort(getContext(), "授权失败:" + throwable.getMessage());
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {

                                                }
                                            });
                                        }
                                    }
                                })
                                .show();
                    }
                });
            } else if (authStatus == 1) {
                // In this state the user is authorized but not following, so tapping the row opens
                // the WeChat app instead of authorizing again.
                mWeChatAuthText.setText("未关注");
                if (!TextUtils.isEmpty(mAgent.getWechatHeadUrl())) {
                    GlideApp.with(getContext()).load(mAgent.getWechatHeadUrl()).into(mAuthAvatarIv);
                }
                // 已授权，且未关注
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(R.drawable.next),
                        null);
                mWeChatAuthRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 检测是否安装微信
                        UMShareAPI shareAPI = UMShareAPI.get(getContext());
                        if (!shareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.showShort(getContext(), "请安装微信");
                        } else {
                            // Any exception from resolving or starting WeChat's launch intent is
                            // caught and shown as a toast, so it does not propagate.
                            try {
                                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showShort(getContext(), "打开微信失败：" + e.getMessage());
                            }
                        }
                    }
                });
            } else if (authStatus == 2) {
                // 授权且关注
                mWeChatAuthText.setText("已完成");
                // Once complete, the arrow and the listener are removed, so the row no longer
                // reacts to taps.
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mWeChatAuthRl.setOnClickListener(null);
            } else {
                // Any status other than 0, 1 or 2 is shown as unknown and made inert, the same as
                // a null status.
                mWeChatAuthText.setText("未知");
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mWeChatAuthRl.setOnClickListener(null);
            }
        } else {
            mWeChatAuthText.setText("未知");
            mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mWeChatAuthRl.setOnClickListener(null);
        }
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.agent_info);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_agent_info;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Cancelled or failed editors change nothing. Every case writes into mAgent, so it assumes
        // the detail request has already set it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AGENT_NAME:
                    // Text results are applied in three steps: the view, the matching mAgent
                    // field, then the persisted copy through setUser.
                    String agentName = data.getString("data");
                    mAgentNameText.setText(agentName);
                    mAgent.setAgencyName(agentName);
                    UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                    break;
                case REQUEST_CODE_AGENT_ADDRESS:
                    String address = data.getString("data");
                    mAddressText.setText(data.getString("data"));
                    mAgent.setDetailAddress(address);
                    UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                    break;
                case REQUEST_CODE_AGENT_INTRODUCTION:
                    String introduction = data.getString("data");
                    // An empty introduction hides the view but is still stored, so clearing the
                    // text also clears it in mAgent and in the saved user.
                    if (!TextUtils.isEmpty(introduction)) {
                        mIntroductionText.setVisibility(View.VISIBLE);
                        mIntroductionText.setText(introduction);
                        mAgent.setAgencyDetail(introduction);
                        UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                    } else {
                        mIntroductionText.setVisibility(View.GONE);
                        mAgent.setAgencyDetail(introduction);
                        UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                    }
                    break;
                case REQUEST_CODE_AGENT_DETAIL:
                    // "data" holds the local image path. An empty path means no new photo, and
                    // only the remembered Uri is cleared.
                    Uri detailImageUri = Uri.parse(data.getString("data"));
                    if (!TextUtils.isEmpty(detailImageUri.toString())) {
                        String detailRemoteUri = data.getString("remote_uri");
                        // remote_uri is stored in mAgent only when present. Without it, the local
                        // image is still shown but the saved agent keeps its old URL.
                        if (!TextUtils.isEmpty(detailRemoteUri)) {
                            // 获得远程的图片路径，需将其存入用户信息之中
                            mAgent.setDetailUrl(detailRemoteUri);
                            UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                        }
                        mDetailImageUri = detailImageUri;
                        mAgentImg.setVisibility(View.VISIBLE);
                        // Memory and disk caching are both skipped, so Glide reads the image from
                        // the Uri each time instead of reusing a cached copy.
                        GlideApp.with(this)
                                .load(detailImageUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mAgentImg);
                    } else {
                        // 置空照片
                        mDetailImageUri = null;
                    }
                    break;
                case REQUEST_CODE_ACCOUNT_NO:
                    // The account number is applied to the view, then to mAgent, and then the
                    // agent is saved again.
                    String accountNo = data.getString("data");
                    mAccountNoText.setText(accountNo);
                    mAgent.setAccountNo(accountNo);
                    UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                    break;
                case REQUEST_CODE_CREDIT_CODE:
                    // The credit code follows the same order: view, mAgent, then a fresh save of
                    // the agent.
                    String creditCode = data.getString("data");
                    mCreditCodeText.setText(creditCode);
                    mAgent.setCreditCode(creditCode);
                    UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                    break;
                case REQUEST_CODE_FRONT_ID_CARD:
                    // The ID card result follows the same steps as the store photo case: it checks
                    // the local path, keeps the remote URL when present, and reloads the image
                    // without caching.
                    Uri frontIdCardImageUri = Uri.parse(data.getString("data"));
                    // 检测传过来的Uri是否为空
                    if (!TextUtils.isEmpty(frontIdCardImageUri.toString())) {
                        String frontIDCardRemoteUri = data.getString("remote_uri");
                        if (!TextUtils.isEmpty(frontIDCardRemoteUri)) {
                            // 获得远程的图片路径，需将其存入用户信息之中
                            mAgent.setPositiveUrl(frontIDCardRemoteUri);
                            UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                        }
                        mFrontIDCardImageUri = frontIdCardImageUri;
                        mFrontIDCardIv.setVisibility(View.VISIBLE);
                        GlideApp.with(this)
                                .load(frontIdCardImageUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mFrontIDCardIv);
                    } else {
                        // 置空照片
                        mFrontIDCardImageUri = null;
                    }
                    break;
                case REQUEST_CODE_BUSINESS_LICENSE:
                    // The business license result uses the same steps as the store photo and ID
                    // card cases.
                    Uri businessLicenseUri = Uri.parse(data.getString("data"));
                    if (!TextUtils.isEmpty(businessLicenseUri.toString())) {
                        String businessLicenseRemoteUri = data.getString("remote_uri");
                        if (!TextUtils.isEmpty(businessLicenseRemoteUri)) {
                            // 获得远程的图片路径，需将其存入用户信息之中
                            mAgent.setBusinessLicenseUrl(businessLicenseRemoteUri);
                            UserManager.getInstance().setUser(JSON.toJSONString(mAgent));
                        }
                        mBusinessLicenseUri = businessLicenseUri;
                        mBusinessLicenseIv.setVisibility(View.VISIBLE);
                        GlideApp.with(this)
                                .load(this.mBusinessLicenseUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mBusinessLicenseIv);
                    } else {
                        // 置空照片
                        mBusinessLicenseUri = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The two viewer windows are checked separately, and either one that is showing is hidden.
        // super.onBackPressedSupport is still called afterwards, so hiding a window does not
        // consume the back press.
        if (mLocalImageViewerWindow != null && mLocalImageViewerWindow.isShowing()) {
            mLocalImageViewerWindow.hideWindow();
        }
        if (mRemoteImageViewerWindow != null && mRemoteImageViewerWindow.isShowing()) {
            mRemoteImageViewerWindow.hideWindow();
        }
        return super.onBackPressedSupport();
    }
}
