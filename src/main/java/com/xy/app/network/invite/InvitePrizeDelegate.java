/*
 * Shows the invite-reward screen. On init it posts for the current network user's invite code and
 * link, renders a square QR code of the link on a background thread, and separately fetches the
 * total reward amount. The share-link and share-QR buttons check that shared state (mInviteUrl,
 * then mIsBitmapSuccess) and show a waiting toast until it is ready. The reward-view link forwards
 * the fetched amount to InviteRewardDelegate. Back presses first close any open QR viewer window.
 */
package com.xy.app.network.invite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.invite.tab.InviteRewardDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.util.UmengShareUtil;
import com.xy.basebusiness.window.LocalImageViewerWindow;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.io.ByteArrayOutputStream;

import net.glxn.qrgen.android.QRCode;

public class InvitePrizeDelegate extends TitleBarDelegate {

    Button mInviteBtn;
    TextView mRewardText;
    TextView mLookRewardText;

    private LocalImageViewerWindow mLocalImageViewerWindow;

    private String mInviteCode;
    private String mInviteUrl;
    private Bitmap mBitmap;
    /**
     * The QR thread writes this flag and the UI thread reads it. It is volatile and set only after
     * mBitmap is assigned, so a reader that sees true also sees the finished bitmap.
     */
    private volatile boolean mIsBitmapSuccess;

    /**
     * Stays 0.0 until the reward-sum request succeeds, so opening the reward view earlier passes
     * zero.
     */
    private double mAmount;

    @Override
    public Object setLayout() {
        return R.layout.delegate_invite_prize;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mInviteBtn = $(R.id.btn_invite);
        mRewardText = $(R.id.text_reward);
        mLookRewardText = $(R.id.text_look_reward);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        //赏金查看
        $(R.id.text_look_reward, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The reward screen reads this value under the "amount" key. It is whatever
                // mAmount holds at click time.
                bundle.putDouble("amount",mAmount);
                InviteRewardDelegate rewardDelegate=new InviteRewardDelegate();
                rewardDelegate.setArguments(bundle);
                start(rewardDelegate);
            }
        });

        //分享二维码
        $(R.id.btn_share_qrcode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two gates apply in order. An empty link means the code request has not succeeded
                // yet. A link without the flag means the QR thread is still running.
                if (TextUtils.isEmpty(mInviteUrl)){
                    ToastUtil.showShort(getContext(),"邀请码获取中...");
                }else {
                    if (!mIsBitmapSuccess){
                        ToastUtil.showShort(getContext(),"二维码生成中...");
                    }else {
                        // Each tap builds a new window and replaces the field, so
                        // onBackPressedSupport only sees the latest one.
                        mLocalImageViewerWindow = new LocalImageViewerWindow(getActivity(), mBitmap);
                        mLocalImageViewerWindow.setImageWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLocalImageViewerWindow.setImageHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLocalImageViewerWindow.showWindow();
                    }
                }
            }
        });

        //链接分享
        $(R.id.btn_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mInviteUrl)){
                    ToastUtil.showShort(getContext(),"邀请码获取中...");
                }else {
                    UmengShareUtil shareUtil = new UmengShareUtil(getActivity());
                    shareUtil.shareUrl(mInviteUrl, "邀请有奖", "","邀请好友送实惠");
                }
            }
        });

        //活动规则
        $(R.id.text_reward_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getContext())
                        .customView(R.layout.view_reward_rule,true)
                        .show();
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so an open QR viewer closes instead of the
        // screen being left.
        if (mLocalImageViewerWindow != null && mLocalImageViewerWindow.isShowing()) {
            mLocalImageViewerWindow.hideWindow();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    private void initData() {
        // Reset before the request, so a re-run of initData blocks QR sharing until the new bitmap
        // is built.
        mIsBitmapSuccess = false;
        // The two requests are independent and may finish in either order. Only this one feeds the
        // share buttons.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/operation/invite/inviteperson/leaseInvitePerson/getLeaseInviteCode")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("userType","2")
                .loader(getContext())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mInviteCode = data.getString("inviteCode");
                        mInviteUrl = data.getString("inviteUrl");
                        // Generate the QR code bitmap off the main thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Both sides use the same dp value converted to pixels, which
                                // gives a square QR image.
                                int height = DimenUtil.dip2Px(200);
                                int width = DimenUtil.dip2Px(200);
                                ByteArrayOutputStream bos = QRCode.from(mInviteUrl).withSize(width, height).stream();
                                byte[] b = bos.toByteArray();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // RGB_565 stores each pixel in two bytes without alpha. That is
                                // half the memory of the default ARGB_8888 config, and a
                                // black-and-white code needs no alpha.
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                mBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                                // Must come after mBitmap is assigned. Setting it first could let
                                // a tap open the viewer with a null bitmap.
                                mIsBitmapSuccess = true;
                            }
                        }).start();
                    }
                })
                .build()
                .post();

        RestClient.builder()
                .delegate(this)
                .url("/api/app/operation/invite/discountinfo/leaseDiscountInfo/discountInfoSum")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mAmount = data.getDouble("amount");
                        // The amount uses Java's default double-to-text form, so 12.5 shows as
                        // 12.5 and 10 shows as 10.0.
                        mRewardText.setText("已获得奖励："+mAmount+"元");
                    }
                })
                .build()
                .get();

    }

    @Override
    protected String setTitleText() {
        return getString(R.string.invite_prize);
    }
}
