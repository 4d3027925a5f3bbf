/*
 * Shows and edits the logged-in network's profile: name, address, introduction, photos, personal,
 * bank and credit details, and WeChat authorization state. On init it registers with EventBus,
 * loads the bank code list from the SharedPreferences cache or the server, and requests the
 * network details, then fills each section from the parsed Network. Tapping a text field or an
 * upload row opens a child delegate; onFragmentResult writes the returned value into the view and
 * into mNetwork, then saves a JSON copy through UserManager. Introduction and detail-image changes
 * arrive as EventBus events, while bank choice and WeChat authorization go to the server straight
 * from dialogs.
 */
package com.xy.app.network.user.info;

import android.app.Activity;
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
import com.xy.app.network.R;
import com.xy.app.network.base.event.UserImageEvent;
import com.xy.app.network.base.event.UserIntroductionEvent;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.main.MainBottomDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.WxBankCode;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.window.LocalImageViewerWindow;
import com.xy.basebusiness.window.RemoteImageViewerWindow;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.SPUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoDelegate extends TitleBarDelegate {
    /**
     * Request codes let onFragmentResult tell which child screen returned. Each such child hands
     * its value back under the "data" key, and the upload screens may also return "remote_uri".
     */
    private static final int REQUEST_CODE_NETWORK_NAME = 100;
    private static final int REQUEST_CODE_NETWORK_ADDRESS = 101;
    private static final int REQUEST_CODE_ACCOUNT_NO = 102;
    private static final int REQUEST_CODE_CREDIT_CODE = 103;
    private static final int REQUEST_CODE_FRONT_ID_CARD = 104;
    private static final int REQUEST_CODE_BUSINESS_LICENSE = 105;
    private static final int REQUEST_CODE_NETWORK_DETAIL = 106;

    /**
     * View references bound in findViews from the delegate_network_info layout; they are null
     * until findViews has run.
     */
    TextView mNetworkNameText;
    TextView mAddressText;
    TextView mIntroductionText;
    ImageView mNetworkImg;
    ImageView mAuthAvatarIv;
    TextView mWeChatAuthText;
    RelativeLayout mWeChatAuthRl;
    TextView mRealNameText;
    TextView mMobileText;
    TextView mIdNumberText;
    TextView mAccountNoText;
    TextView mAccountNameText;
    TextView mWxBankNameText;
    TextView mCreditCodeText;
    ImageView mFrontIDCardIv;
    ImageView mBusinessLicenseIv;

    /**
     * Local Uris of images picked during this session. When one is set, tapping its thumbnail
     * opens it in LocalImageViewerWindow rather than loading the server URL from mNetwork. A null
     * value means the remote copy is shown.
     */
    private Uri mDetailImageUri;
    private Uri mFrontIDCardImageUri;
    private Uri mBusinessLicenseUri;

    /**
     * Kept as fields so onBackPressedSupport can close whichever viewer is open. Each thumbnail
     * tap replaces the previous instance with a new window.
     */
    private LocalImageViewerWindow mLocalImageViewerWindow;
    private RemoteImageViewerWindow mRemoteImageViewerWindow;

    /**
     * Details parsed from the server response; null until the details request succeeds. Every
     * later edit mutates this object and then re-saves it as JSON through UserManager.
     */
    private Network mNetwork;

    /**
     * Bank choices parsed from the cached or fetched JSON array. The list order defines the index
     * used by the single-choice dialog and stored in mCurrentBankWhich.
     */
    private List<WxBankCode> mWxBankCodeList = new ArrayList<>();
    /**
     * Index of the saved bank in mWxBankCodeList, or -1 when none matches. With -1 the dialog
     * opens with no item preselected.
     */
    private int mCurrentBankWhich = -1;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Paired with the unregister in onDestroyView, so the @Subscribe handlers only receive
        // introduction and image events while this view exists.
        EventBus.getDefault().register(this);
        initData();
        // A scrolling movement method lets a long introduction scroll inside the TextView instead
        // of being cut off at the view's height.
        mIntroductionText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void findViews() {
        super.findViews();
        mNetworkNameText = $(R.id.text_network_name);
        mAddressText = $(R.id.text_address);
        mIntroductionText = $(R.id.text_introduction);
        mNetworkImg = $(R.id.iv_network);
        mAuthAvatarIv = $(R.id.iv_auth_avatar);
        mWeChatAuthText = $(R.id.text_wechat_auth);
        mWeChatAuthRl = $(R.id.rl_wechat_auth);
        mRealNameText = $(R.id.text_real_name);
        mMobileText = $(R.id.text_mobile);
        mIdNumberText = $(R.id.text_id_number);
        mAccountNoText = $(R.id.text_account_no);
        mAccountNameText = $(R.id.text_account_name);
        mWxBankNameText = $(R.id.text_wx_bank_name);
        mCreditCodeText = $(R.id.text_credit_code);
        mFrontIDCardIv = $(R.id.iv_front_id_card);
        mBusinessLicenseIv = $(R.id.iv_business_license);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Each editor is handed the field's current text under its own key so it opens prefilled.
        // The edited value comes back in onFragmentResult with the matching request code.
        $(R.id.text_network_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNetworkNameDelegate modifyNetworkNameDelegate = new ModifyNetworkNameDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("name", mNetworkNameText.getText().toString());
                modifyNetworkNameDelegate.setArguments(bundle);
                startForResult(modifyNetworkNameDelegate, REQUEST_CODE_NETWORK_NAME);
            }
        });
        $(R.id.text_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNetworkAddressDelegate modifyNetworkAddressDelegate = new ModifyNetworkAddressDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("address", mAddressText.getText().toString());
                modifyNetworkAddressDelegate.setArguments(bundle);
                startForResult(modifyNetworkAddressDelegate, REQUEST_CODE_NETWORK_ADDRESS);
            }
        });
        // Unlike the other editors, the introduction screen is opened with plain start. Its new
        // text comes back through a UserIntroductionEvent, handled in onIntroductionEvent.
        $(R.id.text_fill_introduction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyIntroductionDelegate introductionDelegate = new ModifyIntroductionDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("introduction", mIntroductionText.getText().toString());
                introductionDelegate.setArguments(bundle);
                start(introductionDelegate);
            }
        });
        $(R.id.text_account_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyAccountNoDelegate modifyAccountNoDelegate = new ModifyAccountNoDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("accountNo", mAccountNoText.getText().toString());
                modifyAccountNoDelegate.setArguments(bundle);
                startForResult(modifyAccountNoDelegate, REQUEST_CODE_ACCOUNT_NO);
            }
        });
        $(R.id.text_wx_bank_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "wx_bank_code" preference holds the raw bank list JSON and is shared with
                // initData. When it is non-empty, initData has already parsed it into
                // mWxBankCodeList, so the dialog can open right away. When it is empty, the list
                // is fetched first and the dialog opens from the success callback.
                String wxBankCodeStr = SPUtil.getString("wx_bank_code", "");
                if (TextUtils.isEmpty(wxBankCodeStr)) {
                    RestClient.builder()
                            .loader(getContext())
                            .url("/api/app/basis/bankcode/wxBankCode/list")
                            .success(new JSONArraySuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONArray data) {
                                    // Caching the raw JSON means later taps, and later openings of
                                    // this screen, skip the request and parse the stored copy
                                    // instead.
                                    SPUtil.putString("wx_bank_code", data.toJSONString());
                                    mWxBankCodeList = JSON.parseArray(data.toJSONString(), WxBankCode.class);
                                    showBankDialog();
                                }
                            })
                            .build()
                            .get();
                } else {
                    showBankDialog();
                }
            }
        });
        $(R.id.text_credit_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyCreditCodeDelegate modifyCreditCodeDelegate = new ModifyCreditCodeDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("creditCode", mCreditCodeText.getText().toString());
                modifyCreditCodeDelegate.setArguments(bundle);
                startForResult(modifyCreditCodeDelegate, REQUEST_CODE_CREDIT_CODE);
            }
        });
        $(R.id.text_front_id_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload screens return the picked image's local Uri as a string under "data" and
                // may add the server URL under "remote_uri". Both are read in onFragmentResult.
                startForResult(new UploadFrontIDCardDelegate(), REQUEST_CODE_FRONT_ID_CARD);
            }
        });
        $(R.id.text_business_license, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(new UploadBusinessLicenseDelegate(), REQUEST_CODE_BUSINESS_LICENSE);
            }
        });
        $(R.id.rl_network_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(new UploadNetworkDetailDelegate(), REQUEST_CODE_NETWORK_DETAIL);
            }
        });
        $(R.id.iv_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local Uri wins over the remote URL, so a freshly picked image is shown even
                // before mNetwork is updated. If neither is available, the tap does nothing.
                if (mDetailImageUri != null) {
                    mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mDetailImageUri);
                    mLocalImageViewerWindow.showWindow();
                } else if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getDetailUrl())) {
                    mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(), mNetwork.getDetailUrl());
                    mRemoteImageViewerWindow.showWindow();
                }
            }
        });
        $(R.id.iv_front_id_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFrontIDCardImageUri != null) {
                    mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mFrontIDCardImageUri);
                    mLocalImageViewerWindow.showWindow();
                } else if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getPositiveUrl())) {
                    mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(), mNetwork.getPositiveUrl());
                    mRemoteImageViewerWindow.showWindow();
                }
            }
        });
        $(R.id.iv_business_license, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBusinessLicenseUri != null) {
                    mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mBusinessLicenseUri);
                    mLocalImageViewerWindow.showWindow();
                } else if (mNetwork != null && !TextUtils.isEmpty(mNetwork.getBusinessLicenseUrl())) {
                    mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(), mNetwork.getBusinessLicenseUrl());
                    mRemoteImageViewerWindow.showWindow();
                }
            }
        });
        $(R.id.logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout first pops back to MainBottomDelegate, then replaces it with
                // LoginDelegate. Only after that does it clear the stored user info held by
                // UserManager.
                popTo(MainBottomDelegate.class, false);
                startWithPop(new LoginDelegate());
                UserManager.getInstance().clearUserInfo();
            }
        });
    }

    /**
     * Single-choice dialog over mWxBankCodeList, preselecting mCurrentBankWhich. The local index
     * and label only change once the server accepts the new bank.
     */
    private void showBankDialog() {
        new MaterialDialog.Builder(getContext())
                .title("银行卡开户行")
                .items(mWxBankCodeList)
                .itemsCallbackSingleChoice(mCurrentBankWhich, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, final int which, final CharSequence text) {
                        // which is negative when no item is checked. For example, when the dialog
                        // opens with mCurrentBankWhich at -1 and the user confirms without tapping
                        // an item, a toast asks them to choose a bank instead of sending a
                        // request.
                        if (which < 0) {
                            ToastUtil.showShort(getContext(), "请选择银行卡开户行");
                        } else {
                            // Sends the chosen bank's id as accountBank for the current network
                            // id. If the request fails, the old index and label stay as they were,
                            // because they are only set in the success callback.
                            RestClient.builder()
                                    .url("/api/app/network/networkSupplementInfo/{id}")
                                    .loader(getContext())
                                    .params("id", UserManager.getInstance().getNetwork().getId())
                                    .params("accountBank", mWxBankCodeList.get(which).getId())
                                    .success(new JSONObjectSuccessImpl() {
                                        @Override
                                        protected void onHandleSuccess(JSONObject data) {
                                            mCurrentBankWhich = which;
                                            mWxBankNameText.setText(text);
                                        }
                                    })
                                    .build().upload();
                        }
                        // Returning true accepts the selection in both branches, including the one
                        // that only showed the toast.
                        return true;
                    }
                })
                .positiveText(R.string.confirm)
                .show();
    }

    /**
     * Two requests run independently: the bank list, when it is not cached, and the network
     * details. initBankInfo needs both mWxBankCodeList and mNetwork, so it can run from either
     * callback, depending on which response arrives second.
     */
    private void initData() {
        String wxBankCodeStr = SPUtil.getString("wx_bank_code", "");
        if (TextUtils.isEmpty(wxBankCodeStr)) {
            RestClient.builder()
                    .url("/api/app/basis/bankcode/wxBankCode/list")
                    .success(new JSONArraySuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONArray data) {
                            SPUtil.putString("wx_bank_code", data.toJSONString());
                            mWxBankCodeList = JSON.parseArray(data.toJSONString(), WxBankCode.class);
                            // The saved bank shows once both the list and the details are in.
                            if (mNetwork != null) {
                                initBankInfo();
                            }
                        }
                    })
                    .build()
                    .get();
        } else {
            // Parsed synchronously, before the details request is sent, so the details callback
            // always finds the cached list ready.
            mWxBankCodeList = JSON.parseArray(wxBankCodeStr, WxBankCode.class);
        }

        // The network id comes from the copy already stored in UserManager. The response's
        // "network" field replaces it with fresh details.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/network/details/{id}")
                .loader(getContext())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mNetwork = JSON.parseObject(data.getString("network"), Network.class);
                        // If the "network" field is missing or parses to null, every section keeps
                        // its layout defaults and nothing is stored.
                        if (mNetwork != null) {
                            initNetworkBaseInfo();
                            initPersonInfo();
                            initBankInfo();
                            initOtherInfo();
                            // Saves the refreshed details so other screens reading UserManager see
                            // the same values as this one.
                            UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                        }
                    }
                })
                .build()
                .get();
    }

    private void initNetworkBaseInfo() {
        mNetworkNameText.setText(mNetwork.getNetworkName());
        mAddressText.setText(mNetwork.getDetailAddress());
        // An empty introduction or an empty detail URL hides its view instead of leaving a blank
        // area.
        if (TextUtils.isEmpty(mNetwork.getNetworkDetail())) {
            mIntroductionText.setVisibility(View.GONE);
        } else {
            mIntroductionText.setVisibility(View.VISIBLE);
            mIntroductionText.setText(mNetwork.getNetworkDetail());
        }
        if (TextUtils.isEmpty(mNetwork.getDetailUrl())) {
            mNetworkImg.setVisibility(View.GONE);
        } else {
            mNetworkImg.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(mNetwork.getDetailUrl())
                    .placeholder(R.drawable.illustrate)
                    .error(R.drawable.img_error)
                    .into(mNetworkImg);
        }

        // getZdy1 supplies the status code that initWeChatAuth maps to a label and tap action: 0,
        // 1, 2, any other value, or null.
        initWeChatAuth(mNetwork.getZdy1());

        // The WeChat avatar is loaded only when a head URL exists; otherwise mAuthAvatarIv keeps
        // whatever the layout shows.
        if (!TextUtils.isEmpty(mNetwork.getWechatHeadUrl())) {
            GlideApp.with(getContext()).load(mNetwork.getWechatHeadUrl()).into(mAuthAvatarIv);
        }
    }

    private void initPersonInfo() {
        mRealNameText.setText(mNetwork.getRealName());
        mMobileText.setText(mNetwork.getMobile());
        mIdNumberText.setText(mNetwork.getIdNumber());
    }

    /**
     * Fills the account fields and, when possible, the bank label. It is called from both initData
     * callbacks.
     */
    private void initBankInfo() {
        mAccountNoText.setText(mNetwork.getAccountNo());
        mAccountNameText.setText(mNetwork.getAccountName());
        // indexOf compares with equals, so a match depends on WxBankCode's equals. A null bank, or
        // one not found in the list, gives -1 and leaves the bank label untouched. The same
        // happens when the list is still empty because the fetch has not returned yet.
        mCurrentBankWhich = mWxBankCodeList.indexOf(mNetwork.getWxbankcode());
        if (mCurrentBankWhich != -1) {
            mWxBankNameText.setText(mNetwork.getWxbankcode().getBankName());
        }
    }

    private void initOtherInfo() {
        mCreditCodeText.setText(mNetwork.getCreditCode());
        // Same rule as the detail image: an empty URL hides the thumbnail, otherwise Glide shows a
        // placeholder while loading and an error image on failure.
        if (TextUtils.isEmpty(mNetwork.getPositiveUrl())) {
            mFrontIDCardIv.setVisibility(View.GONE);
        } else {
            mFrontIDCardIv.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(mNetwork.getPositiveUrl())
                    .placeholder(R.drawable.illustrate)
                    .error(R.drawable.img_error)
                    .into(mFrontIDCardIv);
        }

        if (TextUtils.isEmpty(mNetwork.getBusinessLicenseUrl())) {
            mBusinessLicenseIv.setVisibility(View.GONE);
        } else {
            mBusinessLicenseIv.setVisibility(View.VISIBLE);
            GlideApp.with(this)
                    .load(mNetwork.getBusinessLicenseUrl())
                    .placeholder(R.drawable.illustrate)
                    .error(R.drawable.img_error)
                    .into(mBusinessLicenseIv);
        }
    }

    /**
     * Each branch sets the label, the trailing arrow and the row's click listener together, so a
     * later call fully replaces the previous state. The arrow and a tap action appear only for 0,
     * which opens authorization, and 1, which opens WeChat. The values 2, any other number and
     * null clear both.
     */
    private void initWeChatAuth(Integer authStatus) {
        if (authStatus != null) {
            if (authStatus == 0) { // 未授权
                mWeChatAuthText.setText("未授权");
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.next), null);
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
                                        // 开启微信授权
                                        // 获取配置类
                                        UMShareConfig config = new UMShareConfig();
                                        // Enables authorization as part of getPlatformInfo, so the
                                        // WeChat login step runs before the user info is returned.
                                        config.isNeedAuthOnGetUserInfo(true);

                                        UMShareAPI shareAPI = UMShareAPI.get(getContext());
                                        shareAPI.setShareConfig(config);
                                        // Checking the install first turns a missing WeChat app
                                        // into a toast instead of a failed platform call.
                                        if (!shareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                                            ToastUtil.showShort(getContext(), "请安装微信");
                                        } else {
                                            shareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                                                @Override
                                                public void onStart(SHARE_MEDIA share_media) {

                                                }

                                                @Override
                                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                                    // These keys are read from the user info map
                                                    // returned by the share library. All four values are
                                                    // sent with the network id in a PUT to update the
                                                    // server.
                                                    String unionId = map.get("unionid");
                                                    String openId = map.get("openid");
                                                    final String name = map.get("name");
                                                    final String iconUrl = map.get("iconurl");
                                                    RestClient.builder()
                                                            .delegate(UserInfoDelegate.this)
                                                            .url("/api/app/network/updateNetworkWeChatInfo/{id}")
                                                            .loader(getContext())
                                                            .params("id", UserManager.getInstance().getNetwork().getId())
                                                            .params("unionId", unionId)
                                                            .params("openId", openId)
                                                            .params("wechatName", name)
                                                            .params("wechatHeadUrl", iconUrl)
                                                            .success(new SimpleSuccessImpl() {
                                                                @Override
                                                                public void onHandleSuccess(JSONObject data) {
                                                                    ToastUtil.showShort(getContext(), "授权成功");
                                                                    // The new name and avatar URL are written into
                                                                    // mNetwork only after the server accepts them. The
                                                                    // row is then redrawn from the accreditStatus in the
                                                                    // response, and the updated details are re-saved.
                                                                    mNetwork.setWechatName(name);
                                                                    mNetwork.setWechatHeadUrl(iconUrl);
                                                                    initWeChatAuth(data.getInteger("accreditStatus"));
                                                                    UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                                                                }
                                                            })
                                                            .build()
                                                            .put();
                                                }

                                                @Override
                                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                                    // Errors are shown with the throwable's message. A
                                                    // cancelled authorization does nothing and leaves
                                                    // the row as it was.
                                                    ToastUtil.showShort(getContext(), "授权失败:" + throwable.getMessage());
                                                }

                                                @Override
                                                public void onCancel(SHARE_MEDIA share_media, int i) {

                                                }
                                            });
                                        }
                                    }
                                }).show();
                    }
                });
            } else if (authStatus == 1) { // 未关注
                mWeChatAuthText.setText("未关注");
                // The status-1 branch reloads the avatar because it can be reached right after
                // authorization, when mNetwork has just received a new head URL.
                if (!TextUtils.isEmpty(mNetwork.getWechatHeadUrl())) {
                    GlideApp.with(getContext()).load(mNetwork.getWechatHeadUrl()).into(mAuthAvatarIv);
                }
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.next), null);
                mWeChatAuthRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UMShareAPI shareAPI = UMShareAPI.get(getContext());
                        if (!shareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.showShort(getContext(), "请安装微信");
                        } else {
                            // Any exception from launching WeChat becomes a toast with its
                            // message. This includes startActivity failing when no launch intent
                            // is found.
                            try {
                                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showShort(getContext(), "打开微信失败：" + e.getMessage());
                            }
                        }
                    }
                });
            } else if (authStatus == 2) { // 已完成
                mWeChatAuthText.setText("已完成");
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mWeChatAuthRl.setOnClickListener(null);
            } else { // 未知
                mWeChatAuthText.setText("未知");
                mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mWeChatAuthRl.setOnClickListener(null);
            }
        } else { // 无状态，展示未知
            mWeChatAuthText.setText("未知");
            mWeChatAuthText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mWeChatAuthRl.setOnClickListener(null);
        }
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.network_info);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_network_info;
    }

    /**
     * A non-empty introduction is shown and saved into mNetwork and UserManager. An empty one only
     * hides the view and leaves the stored introduction unchanged.
     */
    @Subscribe
    public void onIntroductionEvent(UserIntroductionEvent event) {
        String introduction = event.getIntroduction();
        if (!TextUtils.isEmpty(introduction)) {
            mIntroductionText.setVisibility(View.VISIBLE);
            mIntroductionText.setText(introduction);
            mNetwork.setNetworkDetail(introduction);
            UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
        } else {
            mIntroductionText.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onImageEvent(UserImageEvent event) {
        // Setting mDetailImageUri makes later taps on the thumbnail open this local image. A null
        // Uri hides the view but keeps any earlier local Uri.
        Uri uri = event.getUri();
        if (uri != null) {
            mDetailImageUri = uri;
            mNetworkImg.setVisibility(View.VISIBLE);
            // Both Glide caches are bypassed, so the Uri is decoded afresh each time. A Uri reused
            // for a newer file therefore shows the new image, not an old cached bitmap.
            GlideApp.with(this)
                    .load(mDetailImageUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(mNetworkImg);
        } else {
            mNetworkImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Results other than RESULT_OK, such as a cancelled editor, are ignored and leave the
        // views and mNetwork unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NETWORK_NAME:
                    // Each text case follows the same order: update the view, copy the value into
                    // mNetwork, then re-save the whole object as JSON. Skipping the save step
                    // would let UserManager's copy fall behind what this screen shows.
                    String networkName = data.getString("data");
                    mNetworkNameText.setText(networkName);
                    mNetwork.setNetworkName(networkName);
                    UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                    break;
                case REQUEST_CODE_NETWORK_ADDRESS:
                    String address = data.getString("data");
                    mAddressText.setText(address);
                    mNetwork.setDetailAddress(address);
                    UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                    break;
                case REQUEST_CODE_ACCOUNT_NO:
                    String accountNo = data.getString("data");
                    mAccountNoText.setText(accountNo);
                    mNetwork.setAccountNo(accountNo);
                    UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                    break;
                case REQUEST_CODE_CREDIT_CODE:
                    String creditCode = data.getString("data");
                    mCreditCodeText.setText(creditCode);
                    mNetwork.setCreditCode(creditCode);
                    UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                    break;
                case REQUEST_CODE_FRONT_ID_CARD:
                    // Image cases parse "data" into a Uri. A non-empty Uri becomes the local image
                    // for the viewer and is loaded with the caches bypassed. An empty one clears
                    // the local Uri, so taps fall back to the remote URL.
                    Uri uri = Uri.parse(data.getString("data"));
                    if (!TextUtils.isEmpty(uri.toString())) {
                        String remoteUri = data.getString("remote_uri");
                        // The server URL, when returned, updates mNetwork and the stored copy.
                        // When it is absent, only the local preview changes.
                        if (!TextUtils.isEmpty(remoteUri)) {
                            mNetwork.setPositiveUrl(remoteUri);
                            UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                        }
                        mFrontIDCardImageUri = uri;
                        mFrontIDCardIv.setVisibility(View.VISIBLE);
                        GlideApp.with(this)
                                .load(uri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mFrontIDCardIv);
                    } else {
                        mFrontIDCardImageUri = null;
                    }
                    break;
                case REQUEST_CODE_BUSINESS_LICENSE:
                    Uri uri2 = Uri.parse(data.getString("data"));
                    if (!TextUtils.isEmpty(uri2.toString())) {
                        String remoteUri = data.getString("remote_uri");
                        if (!TextUtils.isEmpty(remoteUri)) {
                            mNetwork.setBusinessLicenseUrl(remoteUri);
                            UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                        }
                        mBusinessLicenseUri = uri2;
                        mBusinessLicenseIv.setVisibility(View.VISIBLE);
                        GlideApp.with(this)
                                .load(uri2)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mBusinessLicenseIv);
                    } else {
                        mBusinessLicenseUri = null;
                    }
                    break;
                case REQUEST_CODE_NETWORK_DETAIL:
                    Uri uri3 = Uri.parse(data.getString("data"));
                    if (!TextUtils.isEmpty(uri3.toString())) {
                        String remoteUri = data.getString("remote_uri");
                        if (!TextUtils.isEmpty(remoteUri)) {
                            mNetwork.setDetailUrl(remoteUri);
                            UserManager.getInstance().setNetwork(JSON.toJSONString(mNetwork));
                        }
                        mDetailImageUri = uri3;
                        mNetworkImg.setVisibility(View.VISIBLE);
                        GlideApp.with(this)
                                .load(uri3)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mNetworkImg);
                    } else {
                        mDetailImageUri = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Either viewer may be open, so both are checked and closed. The return value is always
        // the superclass's, whether or not a window was closed.
        if (mLocalImageViewerWindow != null && mLocalImageViewerWindow.isShowing()) {
            mLocalImageViewerWindow.hideWindow();
        }
        if (mRemoteImageViewerWindow != null && mRemoteImageViewerWindow.isShowing()) {
            mRemoteImageViewerWindow.hideWindow();
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the register call in init. Releasing the share API lets go of
        // the resources it kept for the WeChat authorization flow, before the superclass tears
        // down the view.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(getContext()).release();
        super.onDestroyView();
    }
}
