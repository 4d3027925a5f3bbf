/*
 * Collects and submits the batteries scanned for a battery replacement order. The replace order
 * and source screen come from the arguments. initData shows the required spec and creates
 * battery_num blank rows, and tapping a blank row opens the scanner. Each scan fills the tapped
 * row, switches it to type 1 and records its code in mCodeList, which blocks duplicates and
 * becomes the comma-separated batteryCodes parameter. Submitting posts the verify request only
 * when the screen was opened from BatteryReplaceDelegate, then replaces this screen with
 * TBCOrderDelegate carrying the returned order.
 */
package com.xy.app.network.eviction.verify;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.network.R;
import com.xy.app.network.base.Constants;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.domain.Order;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.replace.dto.ReplaceOrder;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 电池校验
 */

public class BatteryVerifyDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    TextView mBatteryGroupSpecText;

    /**
     * Rows shown by the adapter, sized to battery_num; blank Battery objects stand for slots not
     * yet scanned.
     */
    List<Battery> mBatteryList = new ArrayList<>();
    /**
     * Scanned battery codes in scan order. They drive the duplicate check and are sent as
     * batteryCodes, so this list has to stay in step with the filled rows.
     */
    List<String> mCodeList = new ArrayList<>();

    BatteryVerifyAdapter mAdapter;

    /**
     * Row the user tapped before the scanner opened; the next scan result fills this row.
     */
    private int mLastPosition;
    /**
     * Canonical class name of the opening screen; submit posts only when it equals
     * BatteryReplaceDelegate's.
     */
    private String mSrc;
    private ReplaceOrder mReplaceOrder;// 换电订单

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // The arguments are read before super.init, so mReplaceOrder is already set when initData
        // runs.
        mSrc = getArguments().getString("src");
        mReplaceOrder = getArguments().getParcelable("replace_order");
        super.init(savedInstanceState, rootView);
        // initData fills mBatteryList before initRecyclerView hands it to the adapter, so the
        // blank rows are present on first bind.
        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mBatteryGroupSpecText = $(R.id.text_battery_group_spec);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: missing order, then no scanned battery, then the source
                // check. Any source other than BatteryReplaceDelegate leaves the click without
                // effect.
                if (mReplaceOrder == null) {
                    ToastUtil.showShort(getContext(), "订单信息错误");
                } else if (mCodeList.isEmpty()) {
                    ToastUtil.showShort(getContext(), "请校验电池");
                } else if (BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)) {
                    RestClient.builder()
                            .delegate(BatteryVerifyDelegate.this)
                            .url("/api/app/leaseorder/replace/replaceBatteryVerify")
                            .loader(getContext())
                            .params("orderCode", mReplaceOrder.getOrderCode())
                            .params("networkId", UserManager.getInstance().getNetwork().getId())
                            .params("installCost", mReplaceOrder.getInstallCost())
                            .params("batteryCodes", listToCodes(mCodeList))
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // Round-trips the response through its JSON text to obtain an
                                    // Order.
                                    Order order = JSON.parseObject(data.toJSONString(), Order.class);

                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("order", order);
                                    bundle.putString("src", BatteryReplaceDelegate.class.getCanonicalName());

                                    // The order and the replace source name are passed to
                                    // TBCOrderDelegate, which then replaces this screen.
                                    TBCOrderDelegate tbcOrderDelegate = new TBCOrderDelegate();
                                    tbcOrderDelegate.setArguments(bundle);
                                    startWithPop(tbcOrderDelegate);
                                }
                            }).build().post();
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new BatteryVerifyAdapter(mBatteryList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int itemType = adapter.getItemViewType(position);
                // Only rows whose view type is not 1, meaning not yet filled by a scan, open the
                // scanner; filled rows ignore taps.
                if (1 != itemType) {
                    mLastPosition = position;
                    // 扫码
                    startScanWithCheck(new HasPermissionListener() {
                        @Override
                        public void onHasPermission() {
                            startForResult(new ScannerDelegate(), Constants.REQUEST_CODE_SCAN);
                        }
                    });
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read before removal so that its code can be dropped from mCodeList
                // afterwards.
                Battery removed = mAdapter.getItem(position);
                mAdapter.remove(position);
                // 按编号移除，列表位置与扫码顺序不一定一致
                if (removed != null) {
                    // List.remove(Object) drops the first code equal to the row's battery number.
                    mCodeList.remove(removed.getBatteryNo());
                }
                // A blank Battery is appended to the list the adapter was built on, keeping the
                // slot count at battery_num. For example, with 3 slots, removing the middle filled
                // row leaves the other two rows plus a new blank third.
                mBatteryList.add(new Battery());
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        if (mReplaceOrder == null) {
            ToastUtil.showShort(getContext(), "订单信息为空");
        } else {
            mBatteryGroupSpecText.setText("(" + mReplaceOrder.getSpecificationsVoltage() + "V | " + mReplaceOrder.getSpecificationsElectricity() + "AH)");
            // battery_num sets how many blank rows to create; a missing key gives 0 and an empty
            // list.
            int num = getArguments().getInt("battery_num");
            for (int i = 0; i < num; i++) {
                mBatteryList.add(new Battery());
            }
        }
    }

    /**
     * Changes a row's type in place and redraws only that row, so the multi-item adapter binds it
     * with the layout for the new type.
     */
    private void changeItemLayout(int position, int type) {
        Battery info = mBatteryList.get(position);
        info.setType(type);
        mBatteryList.set(position, info);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == Constants.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String result = data.getString("result");
            try {
                // The expected text is code|voltage,capacity; for example, B123|48,20 gives code
                // B123, voltage 48 and amp-hour 20. Null text, or text missing the | or the comma,
                // throws and ends in the bad-code toast.
                String[] strings = result.split("\\|");
                String code = strings[0];
                String spec = strings[1];
                String voltage = spec.split(",")[0];
                String ampereHour = spec.split(",")[1];

                // A code already in mCodeList is rejected, so one battery cannot fill two slots.
                if (mCodeList.contains(code)) {
                    ToastUtil.showShort(getContext(), "请勿扫描重复的二维码！");
                } else {
                    Battery battery = mAdapter.getItem(mLastPosition);

                    // The row is filled, switched to type 1 and its code recorded together, which
                    // keeps mCodeList in step with the filled rows.
                    if (battery != null) {
                        battery.setVoltage(voltage);
                        battery.setAmpereHour(ampereHour);
                        battery.setBatteryNo(code);
                        changeItemLayout(mLastPosition, 1);
                        mCodeList.add(code);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }

    /**
     * Joins the codes with commas and no trailing comma: [A1, B2, C3] gives A1,B2,C3, and a single
     * code gives just that code.
     */
    private String listToCodes(List<String> codeList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeList.size(); i++) {
            if (i < codeList.size() - 1) {
                sb.append(codeList.get(i)).append(",");
            } else {
                sb.append(codeList.get(i));
            }
        }
        return sb.toString();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_verify;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_verify);
    }

}
