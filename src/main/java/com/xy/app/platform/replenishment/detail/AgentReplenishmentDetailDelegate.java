/*
 * Shows one agent replenishment order and lets the platform user act on it. init builds the
 * battery list first and then loads the order whose id comes from the "orderId" argument. The GET
 * response fills the header texts and the list, and its goodsStatus string picks which action
 * layout and status label are shown. The order id loaded there is shared with the arrived and
 * cancel buttons. On success, each of those sends its request, shows a toast, closes the page and
 * posts AgentGoodsArrivedEvent(true) so other screens can react. The two date buttons only open a
 * picker bounded from now to one year ahead.
 */
package com.xy.app.platform.replenishment.detail;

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
import com.xy.app.platform.R;
import com.xy.app.platform.event.AgentGoodsArrivedEvent;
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

public class AgentReplenishmentDetailDelegate extends TitleBarDelegate {

    /**
     * View references are looked up once in findViews and then read by the click listeners and by
     * the load callback.
     */
    TextView mOrderNumText;
    TextView mOrderTipText;
    TextView mOrderedTimeText;
    TextView mShopNameText;
    TextView mAddressText;
    TextView mContactsText;
    TextView mContactNumberText;
    RecyclerView mRecyclerView;
    LinearLayout mOrderActionLayout;
    TextView mNoGoodsText;
    TextView mDispatchingText;
    TextView mOrderStatusText;
    LinearLayout mDistributingActionLayout;

    /**
     * The adapter is created over mOrderBatteryInfos, so the list starts empty until the order
     * response replaces its data.
     */
    AgentReplenishmentDetailAdapter mAdapter;
    List<ReplenishmentOrderBatteryInfo> mOrderBatteryInfos = new ArrayList<>();
    /**
     * Set in initData from the arguments and read at click time as the path id for the arrived and
     * cancel requests; it stays null before initData runs.
     */
    String mOrderId;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // The adapter must exist before the request starts, because the success callback in
        // initData calls mAdapter.setNewData.
        initRecyclerView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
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
        mDistributingActionLayout=$(R.id.ll_distributing_action);

    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_detail);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());

        // Dials only when a number has been loaded; the trimmed text goes into a tel: URI, and
        // ACTION_DIAL opens the dialer with it without placing the call.
        $(R.id.text_contact_number, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mContactNumberText.getText())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContactNumberText.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // Opens a date picker titled with the expected arrival time, bounded from the current
        // moment to the same moment one year later.
        $(R.id.text_no_goods, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(new Date());
                Calendar endDate = Calendar.getInstance();
                // Only the year is raised, so month, day and time match now; on 29 February the
                // lenient Calendar rolls the end to 1 March.
                endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 1);

                TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                    }
                }).setRangDate(selectedDate, endDate).setTitleText("预计到货时间").build();
                pvTime.setDate(Calendar.getInstance());// 每次弹出时重设为当前时间
                pvTime.show();

            }
        });


        // Same bounded picker as the out-of-stock button, but titled with the expected delivery
        // time.
        $(R.id.text_delivering, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(new Date());
                Calendar endDate = Calendar.getInstance();
                endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 1);

                TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                    }
                }).setRangDate(selectedDate, endDate).setTitleText("预计送达时间").build();
                pvTime.setDate(Calendar.getInstance());// 每次弹出时重设为当前时间
                pvTime.show();

            }
        });

        // Marks the order delivered by sending goodsStatus 3 in a PUT, passing mOrderId under the
        // name that matches the {id} placeholder in the path.
        $(R.id.text_arrived, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestClient.builder().delegate(AgentReplenishmentDetailDelegate.this).url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/updateStatusByPlat/{id}").loader(getContext())
                        .params("id",mOrderId)
                        .params("goodsStatus","3")
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject object) {
                                ToastUtil.showShort(getContext(),"修改成功");
                                // After the toast the page pops itself and posts
                                // AgentGoodsArrivedEvent(true) on the default EventBus, so any
                                // subscribed list can refresh for the changed order.
                                pop();
                                EventBus.getDefault().post(new AgentGoodsArrivedEvent(true));
                            }
                        }).build().put();

            }
        });

        // Cancels with a DELETE, passing mOrderId under procurementOrderId to match its path
        // placeholder; on success it follows the same toast, pop and event steps as the arrived
        // button, with the same event type.
        $(R.id.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestClient.builder().delegate(AgentReplenishmentDetailDelegate.this).url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/delete/{procurementOrderId}").loader(getContext())
                        .params("procurementOrderId",mOrderId)
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject object) {
                                ToastUtil.showShort(getContext(),"取消成功");
                                pop();
                                EventBus.getDefault().post(new AgentGoodsArrivedEvent(true));
                            }
                        }).build().delete();
            }
        });


    }

    /**
     * Rows are stacked vertically by a LinearLayoutManager, with a divider drawn between them.
     */
    private void initRecyclerView() {
        mAdapter = new AgentReplenishmentDetailAdapter(R.layout.platform_item_replenishment_detail, mOrderBatteryInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // The opener must put an orderId string in the arguments; if it is absent or empty, only
        // an error toast is shown, no request is made and the screen keeps its layout texts.
        mOrderId = getArguments().getString("orderId");
        if (TextUtils.isEmpty(mOrderId)) {
            ToastUtil.showShort(getContext(), "订单信息错误");
        } else {
            RestClient.builder()
                    .delegate(this)
                    .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/{id}")
                    .loader(getContext())
                    .params("id", mOrderId)
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject object) {
                            // fastjson maps the response object onto ReplenishmentOrder; the
                            // header texts come from the order and from its agency.
                            ReplenishmentOrder order = object.toJavaObject(ReplenishmentOrder.class);
                            mOrderNumText.setText("订单编号："+order.getBillCode());
                            mOrderedTimeText.setText(order.getOrderTime());
                            mShopNameText.setText(order.getAgency().getAgencyName());
                            mAddressText.setText(order.getAgency().getDetailAddress());
                            mContactsText.setText(order.getAgency().getRealName());
                            mContactNumberText.setText(order.getAgency().getMobile());
                            // setNewData swaps in the order's battery lines and refreshes the
                            // rows.
                            mAdapter.setNewData(order.getProcurementOrderDetailList());

                            // The tip is only changed when an arrival time exists. Status 1 labels
                            // it as the expected arrival, status 2 as the expected delivery, and
                            // any other status clears it. With no arrival time, the tip keeps
                            // whatever text it had.
                            if (!TextUtils.isEmpty(order.getArriveTime())) {
                                if("1".equals(order.getGoodsStatus())){
                                    mOrderTipText.setText("预计到货时间："+DateUtil.passTimeByStr(order.getArriveTime()));
                                } else if("2".equals(order.getGoodsStatus())){
                                    mOrderTipText.setText("预计送达时间："+DateUtil.passTimeByStr(order.getArriveTime()));
                                }else {
                                    mOrderTipText.setText("");
                                }
                            }

                            // goodsStatus is compared as a string. Each of the values 0 to 4 sets
                            // the layouts and the status label, and any other value leaves them as
                            // laid out. Status 0 (pending) shows the order actions with both the
                            // out-of-stock and dispatching buttons enabled.
                            if ("0".equals(order.getGoodsStatus())) {
                                mDistributingActionLayout.setVisibility(View.GONE);
                                mOrderActionLayout.setVisibility(View.VISIBLE);

                                mNoGoodsText.setVisibility(View.VISIBLE);
                                mNoGoodsText.setEnabled(true);
                                // The main color is set explicitly here because status 1 greys
                                // this same button.
                                mNoGoodsText.setTextColor(ContextCompat.getColor(getContext(),R.color.main));

                                mDispatchingText.setVisibility(View.VISIBLE);
                                mDispatchingText.setEnabled(true);

                                mOrderStatusText.setText("待处理");
                            } else if ("1".equals(order.getGoodsStatus())) {
                                mDistributingActionLayout.setVisibility(View.GONE);
                                mOrderActionLayout.setVisibility(View.VISIBLE);

                                mNoGoodsText.setVisibility(View.VISIBLE);
                                mNoGoodsText.setEnabled(false);
                                mNoGoodsText.setTextColor(Color.parseColor("#c6c6c6"));

                                mDispatchingText.setVisibility(View.VISIBLE);
                                mDispatchingText.setEnabled(true);

                                mOrderStatusText.setText("缺货中");
                            }else if("2".equals(order.getGoodsStatus())){
                                mDistributingActionLayout.setVisibility(View.VISIBLE);
                                mOrderActionLayout.setVisibility(View.GONE);
                                mOrderStatusText.setText("配送中");
                            }else if ("3".equals(order.getGoodsStatus())){
                                mDistributingActionLayout.setVisibility(View.GONE);
                                mOrderActionLayout.setVisibility(View.GONE);
                                mOrderStatusText.setText("已送达");
                            }else if ("4".equals(order.getGoodsStatus())){
                                mDistributingActionLayout.setVisibility(View.GONE);
                                mOrderActionLayout.setVisibility(View.GONE);
                                mOrderStatusText.setText("已完成");
                            }
                        }
                    }).build().get();
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.platform_delegate_agent_replenishment_detail;
    }
}
