/*
 * Builds a replenishment order for a chosen agent's store. On entry it loads the agent list;
 * picking an agent in a dialog fills the shop header and loads that agent's battery group sets
 * into a fresh adapter. Quantities change through typing or the minus and plus buttons. Each
 * change reaches onInputAgentReplenishmentEvent as a delta over EventBus, which keeps the total
 * text up to date. Submit turns every group with a positive quantity into an order line, posts the
 * order, broadcasts AgentAddReplenishmentEvent and pops this screen. The subscription is
 * registered in init and removed in onDestroyView.
 */
package com.xy.app.platform.replenishment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.event.AgentAddReplenishmentEvent;
import com.xy.app.platform.event.InputAgentReplenishmentEvent;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;
import com.xy.basebusiness.domain.Specification;
import com.xy.baselibrary.net.CallDecorator;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BatteryReplenishmentDelegate extends TitleBarDelegate {
    RecyclerView mRecyclerView;

    TextView mShopNameText;
    TextView mAddressText;
    TextView mContactNumberText;

    // 补货总数
    TextView mTotalText;

    // 当前配置经销商
    private Agent mSelectedAgent;
    // 补货门店列表
    List<Agent> mAgents = new ArrayList<>();
    // 电池组列表
    List<BatteryGroupSet> mGroupSetList = new ArrayList<>();

    BatteryReplenishmentAdapter mAdapter;
    /**
     * Kept so the shop picker can refuse to open while the agent list request is still running.
     */
    CallDecorator mAgentListCall;

    // 补货门店选中
    private int mReplenishmentShopWhich;
    /**
     * Reused only while it is showing; otherwise the picker is rebuilt with the latest agent list
     * and preselected index.
     */
    Dialog mReplenishmentShopDialog;

    @Override
    public void init(Bundle savedInstanceState, View mRootView) {
        super.init(savedInstanceState, mRootView);
        // The adapter is set up on the still-empty group list first, and it is replaced once an
        // agent is chosen.
        initRecyclerView();
        initData();

        // 注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mShopNameText = (TextView) $(R.id.text_shop_name);
        mAddressText = (TextView) $(R.id.text_address);
        mContactNumberText = (TextView) $(R.id.text_contact_number);
        mTotalText = (TextView) $(R.id.text_total);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.rl_replenishment_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgentListCall != null && !mAgentListCall.isRequestEnd()) {
                    ToastUtil.showShort(getContext(), "数据加载中");
                    return;
                }
                if (mAgents == null || mAgents.isEmpty()) {
                    ToastUtil.showShort(getContext(), "补货门店数据异常");
                    return;
                }

                if (mReplenishmentShopDialog == null || !mReplenishmentShopDialog.isShowing()) {
                    mReplenishmentShopDialog = new MaterialDialog.Builder(getContext())
                            .title(getString(R.string.replenishment_shop))
                            .items(mAgents)
                            .itemsCallbackSingleChoice(mReplenishmentShopWhich, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Remembered so the next dialog opens with this agent
                                    // preselected.
                                    mReplenishmentShopWhich = which;
                                    // 步骤1：选中当前经销商
                                    mSelectedAgent = mAgents.get(which);
                                    mShopNameText.setText(mSelectedAgent.getAgencyName());
                                    mAddressText.setText(mSelectedAgent.getDetailAddress());
                                    mContactNumberText.setText(mSelectedAgent.getMobile());
                                    // 步骤2：加载其下库存的电池组列表
                                    RestClient.builder()
                                            .delegate(BatteryReplenishmentDelegate.this)
                                            .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/findAgencyProDetailList/{agencyId}")
                                            .loader(getContext())
                                            .params("agencyId", mSelectedAgent.getId())
                                            .success(new SimpleSuccessImpl() {
                                                @Override
                                                public void onHandleSuccess(JSONObject jsonObject) {
                                                    // 刷新列表
                                                    mGroupSetList = JSON.parseArray(jsonObject.getString("list"), BatteryGroupSet.class);
                                                    // The list is replaced, so the previous list's
                                                    // quantities no longer count. The total restarts at
                                                    // "0", because later deltas are added to this text.
                                                    mTotalText.setText("0");
                                                    // A new adapter is needed because mGroupSetList now
                                                    // refers to a new list object that the old adapter
                                                    // does not hold.
                                                    initRecyclerView();
                                                }
                                            })
                                            .build()
                                            .get();
                                    return true;
                                }

                            })
                            .positiveText(R.string.sure)
                            .show();
                }
            }
        });

        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs a chosen agent, and that agent's address and phone must be
                // non-empty.
                if (mSelectedAgent == null) {
                    ToastUtil.showShort(getContext(), "请选择补货门店");
                    return;
                }
                if (TextUtils.isEmpty(mAddressText.getText()) || TextUtils.isEmpty(mContactNumberText.getText())) {
                    ToastUtil.showShort(getContext(), "补货门店数据异常");
                    return;
                }

                List<ReplenishmentOrderBatteryInfo> list = new ArrayList<>();
                // Walks the list from the end, so order lines appear in reverse display order.
                // Groups with quantity 0 are left out.
                for (int i = mGroupSetList.size() - 1; i >= 0; i--) {
                    BatteryGroupSet groupSet = mGroupSetList.get(i);
                    if (groupSet.getNum() > 0) {
                        ReplenishmentOrderBatteryInfo batteryInfo = new ReplenishmentOrderBatteryInfo();
                        Specification specification = new Specification();
                        specification.setId(groupSet.getSpecificationsId());
                        batteryInfo.setSpecifications(specification);
                        batteryInfo.setQuantity(groupSet.getNum());
                        list.add(batteryInfo);
                    }
                }

                // Nothing to order when every quantity is 0.
                if (list.isEmpty()) {
                    ToastUtil.showShort(getContext(), "补货数量数据有误");
                    return;
                }

                // 经销商入库站内配送订单
                ReplenishmentOrder order = new ReplenishmentOrder();
                order.setAffiliationId(mSelectedAgent.getId());
                order.setDeliveryAddressDetail(mAddressText.getText().toString());
                order.setProcurementOrderDetailList(list);

                RestClient.builder()
                        .delegate(BatteryReplenishmentDelegate.this)
                        .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/addAgencyProcurementOrder")
                        .loader(getContext())
                        .raw(JSON.toJSONString(order))
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject jsonObject) {
                                // 刷新列表
                                EventBus.getDefault().post(new AgentAddReplenishmentEvent(true));
                                ToastUtil.showShort(getContext(), "添加成功");
                                // Closes this screen only after the server reports success. On
                                // failure the user stays here with their entries.
                                pop();
                            }
                        })
                        .build()
                        .post();
            }
        });
    }

    private void initRecyclerView() {
        // Runs again after each agent selection. Item-child and recycler listeners are attached to
        // the new adapter and view each time.
        mAdapter = new BatteryReplenishmentAdapter(R.layout.item_replenishment_battery_group, mGroupSetList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The current count is read from the field text, not from the item. An empty field
                // means 0.
                EditText et = (EditText) adapter.getViewByPosition(mRecyclerView, position, R.id.et_battery_group_count);
                String countEt = et.getText().toString().trim();
                int count = 0;
                if (!TextUtils.isEmpty(countEt)) {
                    count = Integer.valueOf(countEt);
                }

                BatteryGroupSet groupSet = (BatteryGroupSet) adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.btn_less_purchase) {
                    Button butRed = (Button) view;
                    // setText below fires the row's TextWatcher, which sets num and posts the
                    // delta. For example, going from "2" to "1" posts -1, so the total follows
                    // button taps as well as typing.
                    count--;
                    groupSet.setNum(count);
                    if (count <= 0) {
                        et.setText("");
                        butRed.setEnabled(false);
                    } else {
                        et.setText(String.valueOf(count));
                        butRed.setEnabled(true);
                    }
                } else if (id == R.id.btn_add_purchase) {
                    // 不超过最大可补货数量
                    if (count + 1 <= groupSet.getMaxProNum()) {
                        // The step is taken only if the result stays at or under getMaxProNum. At
                        // the maximum, plus does nothing.
                        count++;
                        groupSet.setNum(count);
                        if (count > 0) {
                            Button butRed1 = (Button) adapter.getViewByPosition(mRecyclerView, position, R.id.btn_less_purchase);
                            butRed1.setEnabled(true);
                        }
                        // Like the minus path, this setText fires the watcher. Going from "3" to
                        // "4" posts +1 to the total.
                        et.setText(String.valueOf(count));
                    }
                }
            }
        });

        // When a row view is recycled, its watcher is removed from the field and the item's flag
        // is cleared, so the next convert attaches a fresh watcher to whichever view the item is
        // bound to.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                int position = holder.getLayoutPosition();
                // A holder with no layout position cannot be mapped back to an item, so it is left
                // alone.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                EditText et = baseViewHolder.getView(R.id.et_battery_group_count);
                BatteryGroupSet batteryGroupSet = mAdapter.getItem(position);
                if (batteryGroupSet != null && batteryGroupSet.isAddTextChangeListener()) {
                    et.removeTextChangedListener(batteryGroupSet.getTextWatcher());
                    batteryGroupSet.setTextWatcher(null);
                    batteryGroupSet.setAddTextChangeListener(false);
                }
            }
        });
        // The layout manager and divider are added only on the first call. Later calls replace
        // just the adapter, and no duplicate dividers are stacked.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    private void initData() {
        // 添加补货时，总是需要先加载经销商列表
        mAgentListCall = RestClient.builder()
                .delegate(this)
                .loader(getContext())
                .url("/api/app/account/agency/leaseAgency/findAgencyList")
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        // The dialog lists these Agent objects directly, so their toString
                        // supplies the shown labels.
                        mAgents = JSON.parseArray(jsonObject.getString("list"), Agent.class);
                    }
                }).build().get();
    }

    @Subscribe
    public void onInputAgentReplenishmentEvent(InputAgentReplenishmentEvent event) {
        // Adds a signed delta to the shown total. A total of 4 and an event of -3 leave "1".
        int totalInt = Integer.valueOf(mTotalText.getText().toString());
        mTotalText.setText(String.valueOf(event.getCount() + totalInt));
    }

    @Override
    public void onDestroyView() {
        // 注销事件
        EventBus.getDefault().unregister(this);
        // Unregisters before the view is torn down, so no event handler touches mTotalText after
        // the view is gone.
        super.onDestroyView();
    }

    @Override
    public Object setLayout() {
        return R.layout.platform_delegate_battery_replenishment;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_replenishment);
    }
}
