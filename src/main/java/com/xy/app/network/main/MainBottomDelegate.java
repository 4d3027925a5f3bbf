/*
 * Hosts the app's main screen as a bottom-tab container and reacts to two kinds of input that
 * reach it from outside. setItems supplies three tabs in display order: home, QR scanner and
 * profile. init checks the launch arguments and, when needChangPass is true, asks the user whether
 * to change the initial password. onFragmentResult takes the scanner's result, splits it into an
 * order type and an order code, and opens the battery replacement page or the battery eviction
 * page for that order.
 */
package com.xy.app.network.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.xy.app.network.R;
import com.xy.app.network.eviction.BatteryEvictionDelegate;
import com.xy.app.network.main.index.IndexDelegate;
import com.xy.app.network.main.mine.MineDelegate;
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.user.setting.ModifyPwdDelegate;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.delegate.bottom.BaseBottomDelegate;
import com.xy.baselibrary.delegate.bottom.BottomTabBean;
import com.xy.baselibrary.delegate.bottom.ItemBuilder;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.LinkedHashMap;

/**
 * 首页
 */
@Route(path = "/network/main")
public class MainBottomDelegate extends BaseBottomDelegate {


    @Override
    public LinkedHashMap<BottomTabBean, NormalDelegate> setItems(ItemBuilder builder) {
        // A LinkedHashMap keeps insertion order, so the tabs appear in the order they are put
        // here: home, scanner, profile.
        final LinkedHashMap<BottomTabBean, NormalDelegate> items = new LinkedHashMap<>();
        items.put(new BottomTabBean(R.drawable.selector_home), new IndexDelegate());
        items.put(new BottomTabBean(R.drawable.scan_home, 1, 1) , new ScannerDelegate());
        items.put(new BottomTabBean(R.drawable.selector_mine), new MineDelegate());

        return items;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean returns false when the key is absent, so the dialog appears only when a
            // caller explicitly passed true.
            boolean needChangPass = arguments.getBoolean("needChangPass");
            // Both outside touches and cancelling are turned off, so the user has to choose one of
            // the two buttons.
            if (needChangPass) {
                //初始密码需要修改	true-是；false-否
                new MaterialDialog.Builder(getContext())
                        .title("温馨提示")
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .content("当前密码为初始密码，是否修改？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only the positive button has a callback; it opens the password
                                // page on top of this container, and the negative button just
                                // closes the dialog.
                                start(new ModifyPwdDelegate());
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public int setIndexDelegate() {
        // setItems' LinkedHashMap keeps insertion order, so position 0 there is the IndexDelegate
        // entry.
        return 0;
    }

    @Override
    protected void setConvexViewLayoutParams(ViewGroup item, ImageView itemIcon) {
        // The cast requires the item's parent to be a LinearLayout, otherwise it throws
        // ClassCastException; the item is made 55dp tall and given a 4dp bottom margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
        layoutParams.height = DimenUtil.dip2Px(55);
        layoutParams.setMargins(0, 0, 0, DimenUtil.dip2Px(4));
        item.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams itemIconParams = itemIcon.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the icon fills the item's full height.
        itemIconParams.height = -1;
        itemIcon.setLayoutParams(itemIconParams);
    }

    /**
     * 处理扫码返回的结果，格式为"订单类型_订单编号"
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only request code 2 with result code -1 (Activity.RESULT_OK) is handled; every other
        // result is ignored.
        if (requestCode == 2 && resultCode == -1) {
            String qrcodeResult = data.getString("result");
            if (!TextUtils.isEmpty(qrcodeResult)) {
                try {
                    // For "2_AB12" the split gives ["2","AB12"], so type 2 opens the replacement
                    // page with orderCode "AB12". For "2_" split drops the trailing empty string,
                    // split[1] throws, and the catch shows the QR error toast.
                    String[] split = qrcodeResult.split("_");
                    //订单类型
                    int orderType = Integer.valueOf(split[0]);
                    //订单code
                    String orderCode = split[1];
                    // This branch is reached only when the middle piece is empty, as in "2__x",
                    // which splits to ["2","","x"].
                    if (!TextUtils.isEmpty(orderCode)) {
                        if (orderType == 2) {
                            BatteryReplaceDelegate batteryReplaceDelegate = new BatteryReplaceDelegate();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderCode", orderCode);
                            batteryReplaceDelegate.setArguments(bundle);
                            start(batteryReplaceDelegate);
                        } else if (orderType == 3) {
                            BatteryEvictionDelegate batteryEvictionDelegate = new BatteryEvictionDelegate();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderCode", orderCode);
                            batteryEvictionDelegate.setArguments(bundle);
                            start(batteryEvictionDelegate);
                        } else {
                            ToastUtil.showShort(getContext(), "未知订单类型");
                        }
                    } else {
                        ToastUtil.showShort(getContext(), "订单编号错误");
                    }
                } catch (Exception e) {
                    // Any parse failure lands here, for example a non-numeric type that makes
                    // Integer.valueOf throw, or a text with no underscore. The user then sees a
                    // toast about a bad QR code.
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(), "二维码有误");
                }
            }
        }
    }
}
