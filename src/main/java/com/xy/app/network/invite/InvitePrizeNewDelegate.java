/*
 * Shows a service network's invite-reward page with two lists of invite records, a highlighted
 * total of earned rewards, and two ways to share an invitation. On init it fires independent
 * requests for the share code, the invite records and the WeChat avatar. A separate chain fetches
 * activity codes, posts them for a mini-program QR code, downloads that image and then draws a
 * poster bitmap on a worker thread. Results land in fields that the click handlers read later.
 * When a field is still empty, a handler uses the call objects' end state to tell a pending
 * request from a failed one and shows a toast instead of sharing.
 */
package com.xy.app.network.invite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xy.app.network.R;
import com.xy.app.network.domain.InviteFinishCount;
import com.xy.app.network.domain.InviteRecord;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.net.CallDecorator;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.BitmapUtil;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 邀请有奖
 */

public class InvitePrizeNewDelegate extends NormalDelegate {

    RecyclerView mInviteFinishRecordRv;
    InviteFinishRecordAdapter mFinishAdapter;
    /**
     * Starts empty and is handed to the adapter when it is built; the records response later
     * replaces this reference with a freshly parsed list.
     */
    List<InviteRecord> mInviteFinishRecordList = new ArrayList<>();


    RecyclerView mInviteOnTheWayRecordRv;
    InviteOnTheWayRecordAdapter mOnTheWayAdapter;
    List<InviteRecord> mInviteOnTheWayRecordList = new ArrayList<>();

    /**
     * Kept so the handlers can ask whether a request has ended; the QR call stays null unless the
     * activity list request succeeds and starts it.
     */
    CallDecorator mGetShareQRCodeCall;
    CallDecorator mGetShareCodeCall;
    CallDecorator mGetActivityListCall;
    /**
     * The finished poster for the Moments share; it stays null until the worker thread in
     * createShareBitmap has drawn it completely.
     */
    Bitmap mShareBitmap;
    /**
     * Downloaded QR image; the poster is drawn from it.
     */
    Bitmap mWxMinBitmap;
    /**
     * May still be null when the poster is drawn, in which case the poster leaves out the avatar.
     */
    Bitmap mWxAvatarBitmap;
    String mShareQRCodeUrl;
    String mShareCode;
    boolean isLoadWxAvatarBitmap = true;
    /**
     * Starts true so a QR download that has not yet finished counts as pending; only a failed
     * Glide load clears it.
     */
    boolean isLoadWxMinBitmap = true;
    /**
     * Distinct activity codes in first-seen order; sent as the QR request body and joined into the
     * mini-program invitation string.
     */
    List<String> mActivityCodeList = new ArrayList<>();


    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Adapters are created before initData so the records callback can call setNewData on
        // them.
        initInviteFinishRecyclerView();
        initInviteOnTheWayRecyclerView();
        initData();
    }

    private void initData() {
        // First step of the QR chain: the activity list for this network's id and coordinates.
        mGetActivityListCall =  RestClient.builder()
                .delegate(this)
                .url("/api/app/network/areaQuerylistActivity/{id}")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("longitude", UserManager.getInstance().getNetwork().getLongitude())
                .params("latitude", UserManager.getInstance().getNetwork().getLatitude())
                .success(new JSONArraySuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONArray data) {
                        // Duplicates are skipped, so codes [A, B, A] become [A, B].
                        for (int i = 0; i < data.size(); i++) {
                            String activityCode = data.getJSONObject(i).getString("activityCode");
                            if (!mActivityCodeList.contains(activityCode)) {
                                mActivityCodeList.add(activityCode);
                            }
                        }
                        //请求分享二维码
                        mGetShareQRCodeCall = RestClient.builder()
                                .delegate(InvitePrizeNewDelegate.this)
                                .url("/api/app/miniproqr/createForNetwork/{id}")
                                .params("id", UserManager.getInstance().getNetwork().getId())
                                .raw(JSON.toJSONString(mActivityCodeList))
                                .success(new JSONObjectSuccessImpl() {
                                    @Override
                                    protected void onHandleSuccess(JSONObject data) {
                                        // A non-empty path is what the face-to-face handler checks
                                        // before opening the QR dialog.
                                        mShareQRCodeUrl = data.getString("path");
                                        GlideApp.with(getContext())
                                                .load(mShareQRCodeUrl)
                                                .into(new SimpleTarget<Drawable>() {
                                                    @Override
                                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                        isLoadWxMinBitmap = true;
                                                        // Cast to reach the underlying Bitmap of the loaded
                                                        // drawable.
                                                        BitmapDrawable bd = (BitmapDrawable) resource;
                                                        mWxMinBitmap = bd.getBitmap();
                                                        mWxMinBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                                                        // Drawing the poster starts only once the QR image
                                                        // arrives, and it uses whatever avatar bitmap is
                                                        // loaded at that moment.
                                                        createShareBitmap(UserManager.getInstance().getNetwork().getNetworkName(), "带你赚钱带你飞~");
                                                    }

                                                    @Override
                                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                        // Clearing the flag lets the Moments handler report
                                                        // failure instead of saying the poster is still
                                                        // being made.
                                                        isLoadWxMinBitmap = false;
                                                    }
                                                });
                                    }
                                })
                                .build()
                                .post();
                    }
                })
                .build()
                .get();



        //请求分享码
        mGetShareCodeCall = RestClient.builder()
                .delegate(this)
                .url("/api/app/operation/activity/activity/leaseActivity/getShareCode")
                .params("userType", "2")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        // Required before a WeChat friend share; it stays null if this request
                        // fails.
                        mShareCode = data.getString("shareCode");
                    }
                })
                .build()
                .post();


        // Shows a loader while fetching; the response fills both lists and the reward total.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/operation/invite/discountinfo/leaseDiscountInfo/inviteRecordAndCount")
                .loader(getContext())
                .params("userType", "2")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        //邀请完成记录
                        mInviteFinishRecordList = JSON.parseArray(data.getString("inviteFinishRecords"), InviteRecord.class);
                        // The adapter gets the new list through setNewData, since the field no
                        // longer points at the list the adapter was built with.
                        mFinishAdapter.setNewData(mInviteFinishRecordList);

                        //邀请中记录
                        mInviteOnTheWayRecordList = JSON.parseArray(data.getString("inviteRecords"), InviteRecord.class);
                        mOnTheWayAdapter.setNewData(mInviteOnTheWayRecordList);

                        //已获得赏金

                        List<InviteFinishCount> countList = JSON.parseArray(data.getString("inviteFinishCount"), InviteFinishCount.class);
                        // Summing in BigDecimal avoids binary floating-point rounding; a null list
                        // leaves the total at zero.
                        BigDecimal totalAmount = new BigDecimal(0);
                        if (countList != null) {
                            for (int i = 0; i < countList.size(); i++) {
                                InviteFinishCount inviteFinishCount = countList.get(i);
                                totalAmount = totalAmount.add(new BigDecimal(inviteFinishCount.getSumAmount()));
                            }
                        }

                        // toPlainString keeps the amount out of exponent notation, so 1E+3 prints
                        // as 1000.
                        String text = "已获得赏金" + totalAmount.toPlainString() + "元";
                        SpannableString spannableString = new SpannableString(text);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#d21e26"));
                        // Index 5 is the length of the five-character prefix, and length - 1
                        // leaves out the trailing unit character, so only the number is coloured:
                        // for a total of 12.50 the text has 11 characters and the span covers 5 to
                        // 10, the digits 12.50.
                        spannableString.setSpan(foregroundColorSpan, 5, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        setText(R.id.tv_total_amount, spannableString);
                    }
                })
                .build()
                .get();


        // Runs independently of the QR chain; with an empty URL no request is made and the avatar
        // field stays null.
        String headUrl = UserManager.getInstance().getNetwork().getWechatHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            GlideApp.with(getContext())
                    .load(headUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            isLoadWxAvatarBitmap = true;
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            mWxAvatarBitmap = bd.getBitmap();
                            mWxAvatarBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            isLoadWxAvatarBitmap = false;
                        }
                    });
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Both views must be bound before the recycler setup in init, which dereferences them.
        mInviteFinishRecordRv = $(R.id.rv_invite_finish_record);
        mInviteOnTheWayRecordRv = $(R.id.rv_invite_on_the_way_record);
    }

    private void initInviteFinishRecyclerView() {
        // Built over the current, still empty list.
        mFinishAdapter = new InviteFinishRecordAdapter(R.layout.item_invite_finish_record, mInviteFinishRecordList);
        mInviteFinishRecordRv.setAdapter(mFinishAdapter);
        mInviteFinishRecordRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initInviteOnTheWayRecyclerView() {
        mOnTheWayAdapter = new InviteOnTheWayRecordAdapter(R.layout.item_invite_on_the_way_record, mInviteOnTheWayRecordList);
        mInviteOnTheWayRecordRv.setAdapter(mOnTheWayAdapter);
        mInviteOnTheWayRecordRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    /**
     * Draws the poster off the main thread: a background, a centred QR code, two white text lines
     * and an optional round avatar. The result is stored in mShareBitmap only at the end, so
     * readers see either null or a finished poster. Requires mWxMinBitmap to be set.
     */
    private void createShareBitmap(final String text1, final String text2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
                // inScaled false decodes the background at its resource pixel size, so the fixed
                // coordinates below (718, 145) are in those pixels whatever the screen density.
                bfoOptions.inScaled = false;
                // copy with true gives a mutable bitmap at 2 bytes per pixel, half the memory of
                // ARGB_8888.
                Bitmap wxShareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_wx_share, bfoOptions)
                        .copy(Bitmap.Config.ARGB_4444, true);

                // Resized to 178 by 178 and given rounded corners with radius 24.
                Bitmap qrCodeBitmap = BitmapUtil.getRoundedCornerBitmap(BitmapUtil.zoomImg(Bitmap.createBitmap(mWxMinBitmap), 178, 178), 24);

                Bitmap wxAvatarBitmap = null;
                if (mWxAvatarBitmap != null) {
                    wxAvatarBitmap = BitmapUtil.zoomImg(Bitmap.createBitmap(mWxAvatarBitmap), 86, 86);
                    // A radius of half the height turns the square avatar into a circle, for
                    // example 43 for an 86-pixel side.
                    wxAvatarBitmap = BitmapUtil.getRoundedCornerBitmap(wxAvatarBitmap, wxAvatarBitmap.getHeight() / 2);
                }

                Bitmap finalBitmap = Bitmap.createBitmap(wxShareBitmap);
                Canvas canvas = new Canvas(finalBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);


                // Centred horizontally with its top edge at y = 718; a 750-wide background, for
                // instance, puts it at x = (750 - 178) / 2 = 286.
                canvas.drawBitmap(qrCodeBitmap, (finalBitmap.getWidth() - qrCodeBitmap.getWidth()) / 2, 718, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(30);
                paint.setFakeBoldText(true);
                paint.setColor(Color.WHITE);
                // Half of the avatar width plus its 16-pixel gap. With an 86-pixel avatar the int
                // division gives (86 + 16) / 2 = 51, and with no avatar it is 0. Shifting the text
                // right by this centres the avatar and text as one group.
                float diff = (wxAvatarBitmap == null ? 0 : wxAvatarBitmap.getWidth() + 16) / 2;
                // Puts the two baselines 20 above and below y = 145, at 125 and 165.
                float textHeightOffset = 20;
                float x1 = finalBitmap.getWidth() / 2;
                float w1 = paint.measureText(text1) / 2;
                float w2 = paint.measureText(text2) / 2;
                // max, the larger half-width, sets the width of the text block.
                float max = w1 > w2 ? w1 : w2;
                // With centre alignment a line's left edge is x minus its half-width. The wider
                // line is drawn at centre + diff and the narrower one moved left by max - w, so
                // both start at centre + diff - max. For example, with w1 = 100, w2 = 60, diff 51
                // and centre 375, text1 goes at 426 and text2 at 386, both starting at 326.
                if (max == w1) {
                    canvas.drawText(text1, finalBitmap.getWidth() / 2 + diff, 145 - textHeightOffset, paint);
                    canvas.drawText(text2, finalBitmap.getWidth() / 2 + diff - (max - w2), 145 + textHeightOffset, paint);
                } else if (max == w2) {
                    canvas.drawText(text2, finalBitmap.getWidth() / 2 + diff, 145 + textHeightOffset, paint);
                    canvas.drawText(text1, finalBitmap.getWidth() / 2 + diff - (max - w1), 145 - textHeightOffset, paint);
                }

                // reset drops the alignment, size, bold and colour used for the text before the
                // avatar is drawn; anti-aliasing and dithering are then set again.
                paint.reset();
                paint.setAntiAlias(true);
                paint.setDither(true);
                // x1 - max + diff is the text's left edge, so the avatar ends 16 pixels before it.
                // Vertically it is centred on 145 and raised by 10, for example top = 145 - 43 -
                // 10 = 92.
                if (wxAvatarBitmap != null)
                    canvas.drawBitmap(wxAvatarBitmap, x1 - max - wxAvatarBitmap.getWidth() - 16 + diff, 145 - wxAvatarBitmap.getHeight() / 2 - 10, paint);

                // The intermediate bitmaps are recycled to free their pixel memory; only
                // finalBitmap is kept.
                wxShareBitmap.recycle();
                qrCodeBitmap.recycle();
                if (wxAvatarBitmap != null) {
                    wxAvatarBitmap.recycle();
                }
                // Stored last, so the Moments handler never sees a half-drawn poster.
                mShareBitmap = finalBitmap;
            }
        }).start();
    }

    /**
     * If the QR call exists, its own end state decides. If it was never created, an ended activity
     * list call means the chain stopped before asking for a QR code. Either way it counts as
     * failure only when no path was stored.
     */
    private boolean isShareQRCodeFailed() {
        boolean ended = mGetShareQRCodeCall != null ? mGetShareQRCodeCall.isRequestEnd()
                : mGetActivityListCall != null && mGetActivityListCall.isRequestEnd();
        return ended && TextUtils.isEmpty(mShareQRCodeUrl);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this page off the stack.
                pop();
            }
        });

        //当面好友分享
        $(R.id.text_face_to_face_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mShareQRCodeUrl)) {
                    // An empty URL with the QR call ended, or with the activity list call ended
                    // and no QR call made, means failure. Otherwise it is still pending.
                    if (isShareQRCodeFailed())
                        ToastUtil.showShort("获取小程序分享二维码失败！");
                    else {
                        ToastUtil.showShort("小程序分享二维码获取中...");
                    }
                } else {
                    // The dialog loads the QR path again into its own image view and falls back to
                    // img_error if that load fails.
                    final MaterialDialog dialog =
                            new MaterialDialog.Builder(getContext())
                                    .customView(R.layout.dialog_share_qrcode, false)
                                    .build();

                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    final ImageView imageView = dialog.getCustomView().findViewById(R.id.iv_share_qrcode);
                    GlideApp.with(getContext())
                            .load(mShareQRCodeUrl)
                            .error(R.drawable.img_error)
                            .into(imageView);

                    // Runs once after the first layout pass, then fixes the image size and the
                    // dialog window width at 143 dp.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first keeps later layout passes from running
                            // this again.
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = DimenUtil.dip2Px(143);
                            layoutParams.height = DimenUtil.dip2Px(143);

                            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                            lp.width = DimenUtil.dip2Px(143);
                            dialog.getWindow().setAttributes(lp);
                        }
                    });
                    dialog.show();
                }


            }
        });

        //分享给好友
        $(R.id.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share board offers only WeChat friends and Moments; each choice is handled
                // in the onclick callback.
                ShareAction shareAction = new ShareAction(getActivity());
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
                shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                            // Checked before the activity codes: with no share code nothing is
                            // shared, and the call's end state tells failure apart from still
                            // loading.
                            if (TextUtils.isEmpty(mShareCode)) {
                                if (mGetShareCodeCall != null && mGetShareCodeCall.isRequestEnd())
                                    ToastUtil.showShort("分享码获取失败!");
                                else {
                                    ToastUtil.showShort("分享码获取中...");
                                }
                                return;
                            }

                            // An empty code list means the activity request either failed or has
                            // not yet returned.
                            if (mActivityCodeList.isEmpty()) {
                                if (mGetActivityListCall != null && mGetActivityListCall.isRequestEnd())
                                    ToastUtil.showShort("活动码获取失败!");
                                else {
                                    ToastUtil.showShort("活动码获取中...");
                                }
                                return;
                            }
                            //微信好友
                            StringBuilder invitation = new StringBuilder();
                            // The invitation is the share code, a dollar sign, then the codes
                            // joined by a bar; share code S1 with codes [A, B] gives S1$A|B.
                            invitation.append(mShareCode).append("$");
                            for (int i = 0; i < mActivityCodeList.size(); i++) {
                                invitation.append(mActivityCodeList.get(i));
                                if (i != mActivityCodeList.size() - 1) {
                                    invitation.append("|");
                                }
                            }
                            UMMin umMin = new UMMin("https://mini.example/");
                            umMin.setUserName("MINI_PROGRAM_ORIGINAL_ID");
                            umMin.setTitle(UserManager.getInstance().getNetwork().getNetworkName() + "@你，想带你赚钱带你飞~");
                            // sharingSource uses 2, the same value sent as userType in the
                            // share-code and records requests.
                            umMin.setPath("pages/user/pages/redPackets/redPackets?invitation=" + invitation.toString() + "&sharingSource=2");
                            BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
                            bfoOptions.inScaled = false;
                            // Decoded unscaled and copied to ARGB_4444, the same way as the poster
                            // background.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_min_thumb, bfoOptions)
                                    .copy(Bitmap.Config.ARGB_4444, true);
                            umMin.setThumb(new UMImage(getContext(), bitmap));
                            // The listener shows a toast on success or error; start and cancel do
                            // nothing.
                            new ShareAction(getActivity()).withMedia(umMin)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtil.showShort(getContext(), "分享成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtil.showShort(getContext(), "分享失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                            // A null poster with the QR flag cleared, or with the QR requests
                            // ended without a path, means failure. Otherwise the poster is
                            // treated as still being generated.
                            if (mShareBitmap == null) {
                                if (!isLoadWxMinBitmap || isShareQRCodeFailed())
                                    ToastUtil.showLong("小程序分享码生成失败！请检查网络是否正确");
                                else {
                                    ToastUtil.showLong("分享页面生成中...");
                                }
                                return;
                            }

                            //朋友圈
                            UMImage image = new UMImage(getContext(), mShareBitmap);
                            // The Moments share sends the poster bitmap as a plain image with this
                            // title.
                            image.setTitle("想带你赚钱你带你飞~");
                            new ShareAction(getActivity()).withMedia(image)
                                    .setPlatform(share_media)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtil.showShort(getContext(), "分享成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtil.showShort(getContext(), "分享失败");
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();
                        }
                    }
                });
                // Opens the board; no sharing happens until a platform is picked.
                shareAction.open();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Applied each time the page becomes visible, so the translucent status bar comes back
        // after returning from another page.
        StatusBarCompat.translucentStatusBar(getActivity(), true);
    }


    @Override
    public Object setLayout() {
        // Layout resource that holds the two record lists, the total text and the share buttons.
        return R.layout.delegate_invite_prize_new;
    }
}
