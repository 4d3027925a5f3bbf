/*
 * Shows one network replenishment order and lets the agent move it through its goods status.
 * initData reads the "orderId" argument and fetches the order with a GET. It then fills the
 * header, contact and battery-list views, and shows or hides the two action layouts by status. The
 * click handlers send a PUT to the status endpoint with that id: "1" (out of stock) or "2"
 * (distributing) with a picked time, or "3" (arrived) without one. Cancelling sends a DELETE
 * instead. Each success shows a toast, pops this page and posts an EventBus event.
 */
package com.xy.app.agent.replenishment.network.detail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.xy.app.agent.R;
import com.xy.app.agent.event.NetworkGoodsArrivedEvent;
import com.xy.app.agent.event.SetupArriveGoodsTimeEvent;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DateUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetworkReplenishmentDetailDelegate extends TitleBarDelegate {

    // views
    // 订单编号
    TextView mOrderNumText;
    // 预计到货时间 或 预计送达时间
    TextView mOrderTipText;
    // 下单时间
    TextView mOrderedTimeText;
    // 网点名称
    TextView mShopNameText;
    // 详细地址
    TextView mAddressText;
    // 联系人
    TextView mContactsText;
    // 联系方式
    TextView mContactNumberText;

    /**
     * Shows the order's battery rows through mAdapter, which initRecyclerView attaches.
     */
    RecyclerView mRecyclerView;

    // 待处理状态、缺货中状态包含该布局
    LinearLayout mOrderActionLayout;
    // 设置缺货中
    TextView mNoGoodsText;
    // 设置配送中
    TextView mDispatchingText;

    // 订单状态, 配送中等
    TextView mOrderStatusText;
    // 配送中状态包含该布局
    LinearLayout mDistributingActionLayout;

    /**
     * Built over mOrderBatteryInfos in initRecyclerView; its content is replaced through
     * setNewData once the order loads.
     */
    NetworkReplenishmentDetailAdapter mAdapter;
    /**
     * Starts empty, so the list shows no rows until the GET succeeds.
     */
    List<ReplenishmentOrderBatteryInfo> mOrderBatteryInfos = new ArrayList<>();

    // orderId
    String mOrderId;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initRecyclerView reads mRecyclerView, set in findViews, and creates mAdapter, which the
        // success callback of initData's request writes to.
        initRecyclerView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();

        // The click handlers and the load callback read these fields, so every lookup here must be
        // done before any of them can fire.
        mOrderNumText = $(R.id.text_order_num);
        mOrderTipText = $(R.id.text_order_tip);
        mOrderedTimeText = $(R.id.text_ordered_time);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mContactsText = $(R.id.text_contacts);
        mContactNumberText = $(R.id.text_contact_number);

        mRecyclerView = $(R.id.recycler_view);

        mOrderActionLayout = $(R.id.ll_order_action);
        mNoGoodsText = $(R.id.text_no_goods);
        mDispatchingText = $(R.id.text_delivering);

        mOrderStatusText = $(R.id.text_order_status);
        mDistributingActionLayout = $(R.id.ll_distributing_action);

    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        // 联系方式，点击跳转
        $(R.id.text_contact_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当号码不为空，才使用
                if (!TextUtils.isEmpty(mContactNumberText.getText())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + mContactNumberText.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // Marks the order out of stock ("1"): the agent first picks an expected arrival time, then
        // one PUT carries both the status and that time.
        $(R.id.text_no_goods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 设置缺货中
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(new Date());

                Calendar endDate = Calendar.getInstance();
                // The picker range runs from now to the same moment one year later. For example,
                // opening it on a day in year Y allows choices up to that day in year Y+1.
                endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 1);

                TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Runs only after a time is chosen, so closing the picker sends nothing.
                        // The chosen date goes through DateUtil.passTimeByDate into arriveTime,
                        // and unlike the arrived and cancel requests no loader is attached.
                        RestClient.builder()
                                .delegate(NetworkReplenishmentDetailDelegate.this)
                                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/status/{id}")
                                .params("id", mOrderId)
                                .params("goodsStatus", "1")
                                .params("arriveTime", DateUtil.passTimeByDate(date))
                                .success(new SimpleSuccessImpl() {
                                    @Override
                                    public void onHandleSuccess(JSONObject data) {
                                        ToastUtil.showShort(getContext(), "设置成功");
                                        // The page pops before the event goes out, so it never
                                        // redraws the new status itself; the change is announced
                                        // only through SetupArriveGoodsTimeEvent.
                                        pop();
                                        EventBus.getDefault().post(new SetupArriveGoodsTimeEvent(true));
                                    }
                                })
                                .build().put();
                    }
                }).setRangDate(startDate, endDate).setTitleText("预计到货时间").build();

                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        });
        // Same flow as the out-of-stock button, but with status "2" and the picker titled as
        // expected delivery time. Both buttons post SetupArriveGoodsTimeEvent(true), so the event
        // alone does not say which status was set.
        $(R.id.text_delivering, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置配送中
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(new Date());

                Calendar endDate = Calendar.getInstance();
                endDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 1);

                TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        RestClient.builder()
                                .delegate(NetworkReplenishmentDetailDelegate.this)
                                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/status/{id}")
                                .params("id", mOrderId)
                                .params("goodsStatus", "2")
                                .params("arriveTime", DateUtil.passTimeByDate(date))
                                .success(new SimpleSuccessImpl() {
                                    @Override
                                    public void onHandleSuccess(JSONObject data) {
                                        ToastUtil.showShort(getContext(), "设置成功");
                                        pop();
                                        EventBus.getDefault().post(new SetupArriveGoodsTimeEvent(true));
                                    }
                                })
                                .build().put();
                    }
                }).setRangDate(startDate, endDate).setTitleText("预计送达时间").build();

                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        });

        // Marks the order arrived ("3") at once, with no time picker and no arriveTime param,
        // showing a loader while the PUT runs.
        $(R.id.text_arrived, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已送达(直接送达)
                RestClient.builder()
                        .delegate(NetworkReplenishmentDetailDelegate.this)
                        .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/status/{id}")
                        .loader(getContext())
                        .params("id", mOrderId)
                        .params("goodsStatus", "3")
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort(getContext(), "修改成功");
                                pop();
                                // Arrived and cancel both post NetworkGoodsArrivedEvent(true),
                                // which is a different event from the one the two time-picking
                                // buttons send.
                                EventBus.getDefault().post(new NetworkGoodsArrivedEvent(true));
                            }
                        })
                        .build().put();
            }
        });
        // Cancels through a DELETE on a separate endpoint whose path key is procurementOrderId,
        // filled with the same mOrderId.
        $(R.id.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消补货
                RestClient.builder()
                        .delegate(NetworkReplenishmentDetailDelegate.this)
                        .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/delete/{procurementOrderId}")
                        .loader(getContext())
                        .params("procurementOrderId", mOrderId)
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort(getContext(), "取消成功");
                                pop();
                                EventBus.getDefault().post(new NetworkGoodsArrivedEvent(true));
                            }
                        })
                        .build().delete();
            }
        });
    }

    private void initRecyclerView() {
        // The adapter starts on mOrderBatteryInfos; the load callback later swaps in the order's
        // own detail list via setNewData.
        mAdapter = new NetworkReplenishmentDetailAdapter(R.layout.agent_item_replenishment_detail, mOrderBatteryInfos);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // The caller must pass the order id under "orderId". An empty or absent id shows an error
        // toast and returns without any request, leaving every view as the layout defined it.
        mOrderId = getArguments().getString("orderId");
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil.showShort(getContext(), "订单信息错误");
            return;
        }
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/{id}")
                .loader(getContext())
                .params("id", mOrderId)
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // Maps the whole JSON payload onto ReplenishmentOrder. Its network object
                        // supplies shop name, address, contact name and mobile, and the dial
                        // handler later reads that mobile back from the view.
                        ReplenishmentOrder order = data.toJavaObject(ReplenishmentOrder.class);
                        // 订单编号：
                        mOrderNumText.setText("订单编号：" + order.getBillCode());

                        // 下单时间
                        mOrderedTimeText.setText(order.getOrderTime());

                        // 网点名称
                        mShopNameText.setText(order.getNetwork().getNetworkName());
                        // 详细地址
                        mAddressText.setText(order.getNetwork().getDetailAddress());

                        // 联系人
                        mContactsText.setText(order.getNetwork().getRealName());
                        // 联系方式
                        mContactNumberText.setText(order.getNetwork().getMobile());

                        // item list
                        mAdapter.setNewData(order.getProcurementOrderDetailList());

                        // 预计到货时间 或 预计送达时间 设置
                        if (!TextUtils.isEmpty(order.getArriveTime())) {
                            if ("1".equals(order.getGoodsStatus())) {
                                // 预计到货
                                mOrderTipText.setText("预计到货时间：" + DateUtil.passTimeByStr(order.getArriveTime()));
                            } else if ("2".equals(order.getGoodsStatus())) {
                                // 预计送达
                                mOrderTipText.setText("预计送达时间：" + DateUtil.passTimeByStr(order.getArriveTime()));
                            } else {
                                mOrderTipText.setText("");
                            }
                        }

                        // 订单状态（0未处理,1缺货中,2配送中,3已送达, 4已完成）
                        if ("0".equals(order.getGoodsStatus())) {
                            // 待处理
                            mDistributingActionLayout.setVisibility(View.GONE);
                            mOrderActionLayout.setVisibility(View.VISIBLE);
                            mNoGoodsText.setVisibility(View.VISIBLE);
                            mNoGoodsText.setEnabled(true);
                            mNoGoodsText.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
                            mDispatchingText.setVisibility(View.VISIBLE);
                            mDispatchingText.setEnabled(true);

                            mOrderStatusText.setText("待处理");
                        } else if ("1".equals(order.getGoodsStatus())) {
                            // 缺货中
                            mDistributingActionLayout.setVisibility(View.GONE);
                            mOrderActionLayout.setVisibility(View.VISIBLE);
                            // 设置缺货中，为灰色，不可点击
                            mNoGoodsText.setVisibility(View.VISIBLE);
                            mNoGoodsText.setEnabled(false);
                            // This fixed gray marks the disabled out-of-stock button; status "0"
                            // sets the main color back and re-enables it.
                            mNoGoodsText.setTextColor(Color.parseColor("#c6c6c6"));
                            mDispatchingText.setVisibility(View.VISIBLE);
                            mDispatchingText.setEnabled(true);

                            mOrderStatusText.setText("缺货中");
                        } else if ("2".equals(order.getGoodsStatus())) {
                            // 配送中
                            mDistributingActionLayout.setVisibility(View.VISIBLE);
                            mOrderActionLayout.setVisibility(View.GONE);

                            mOrderStatusText.setText("配送中");
                        } else if ("3".equals(order.getGoodsStatus())) {
                            // 已送达（待用户确认）
                            mDistributingActionLayout.setVisibility(View.GONE);
                            mOrderActionLayout.setVisibility(View.GONE);

                            mOrderStatusText.setText("已送达");
                        } else if ("4".equals(order.getGoodsStatus())) {
                            // 已完成
                            mDistributingActionLayout.setVisibility(View.GONE);
                            mOrderActionLayout.setVisibility(View.GONE);

                            mOrderStatusText.setText("已完成");
                        }
                    }
                })
                .build().get();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_network_replenishment_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_detail);
    }
}
