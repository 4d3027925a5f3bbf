/*
 * Lets an agent pick one of its replenishment shops and set how many battery groups of each kind
 * to order for it. init loads the shop list, and choosing a shop loads that shop's battery groups
 * and rebuilds the adapter. The adapter's watchers post count deltas that
 * onInputNetworkReplenishmentEvent adds to the shown total; the increase and decrease buttons only
 * change the field text, so the same watcher updates both item and total. Submitting gathers every
 * group with a positive count into a ReplenishmentOrder, posts it as JSON, announces success and
 * pops the screen.
 */
package com.xy.app.agent.replenishment;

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
import com.xy.app.agent.R;
import com.xy.app.agent.event.InputNetworkReplenishmentEvent;
import com.xy.app.agent.event.NetworkAddReplenishmentEvent;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.basebusiness.domain.Network;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;
import com.xy.basebusiness.domain.Specification;
import com.xy.basebusiness.user.UserManager;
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
    List<Network> mNetworks = new ArrayList<>();
    BatteryReplenishmentAdapter mAdapter;
    List<BatteryGroupSet> mGroupSetList = new ArrayList<>();
    Dialog mReplenishmentShopDialog;
    /**
     * Index of the chosen shop in mNetworks, used to preselect it when the dialog reopens; it is 0
     * before any choice.
     */
    private int mReplenishmentShopWhich;
    private Network mSelectedNetwork;
    /**
     * Kept so the shop picker can refuse to open while the list request is still running.
     */
    CallDecorator mNetworkListCall;
    TextView mTotalText;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // The list is empty at first; initRecyclerView runs again with the groups of each chosen
        // shop.
        initRecyclerView();
        initData();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mContactNumberText = $(R.id.text_contact_number);
        mTotalText = $(R.id.text_total);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        //选择补货门店
        $(R.id.rl_replenishment_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker stays closed while the shop list is loading or came back empty,
                // because the dialog items come straight from mNetworks.
                if (mNetworkListCall != null && !mNetworkListCall.isRequestEnd()) {
                    ToastUtil.showShort(getContext(), "数据加载中");
                    return;
                }
                if (mNetworks == null || mNetworks.isEmpty()) {
                    ToastUtil.showShort(getContext(), "补货门店数据异常");
                    return;
                }
                // A dialog is built only when none is showing, so a second tap cannot stack
                // dialogs, and rebuilding it each time picks up the current mNetworks and
                // selection.
                if (mReplenishmentShopDialog == null || !mReplenishmentShopDialog.isShowing()) {
                    mReplenishmentShopDialog = new MaterialDialog.Builder(getContext())
                            .title(getString(R.string.replenishment_shop))
                            .items(mNetworks)
                            .itemsCallbackSingleChoice(mReplenishmentShopWhich, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    mReplenishmentShopWhich = which;
                                    mSelectedNetwork = mNetworks.get(which);
                                    mShopNameText.setText(mSelectedNetwork.getNetworkName());
                                    mAddressText.setText(mSelectedNetwork.getDetailAddress());
                                    mContactNumberText.setText(mSelectedNetwork.getMobile());
                                    // Each selection fetches that shop's battery groups, passing
                                    // its id as networkId.
                                    RestClient.builder()
                                            .delegate(BatteryReplenishmentDelegate.this)
                                            .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/findNetWorkProDetailList/{networkId}")
                                            .loader(getContext())
                                            .params("networkId", mSelectedNetwork.getId())
                                            .success(new SimpleSuccessImpl() {
                                                @Override
                                                public void onHandleSuccess(JSONObject data) {
                                                    // The new list replaces the old one and the total
                                                    // restarts at 0, since the previous shop's counts no
                                                    // longer apply. initRecyclerView then builds a fresh
                                                    // adapter, because the old adapter still holds the
                                                    // old list.
                                                    mGroupSetList = JSON.parseArray(data.getString("list"), BatteryGroupSet.class);
                                                    mTotalText.setText("0");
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

                //提交网点补货
                if (mSelectedNetwork == null) {
                    ToastUtil.showShort(getContext(), "请选择补货门店");
                    return;
                }

                // Address and phone are the selected shop's values shown on screen, so both must
                // be filled before an order is built.
                if (TextUtils.isEmpty(mAddressText.getText()) || TextUtils.isEmpty(mContactNumberText.getText())) {
                    ToastUtil.showShort(getContext(), "补货门店数据异常");
                    return;
                }

                //组织采购电池信息
                List<ReplenishmentOrderBatteryInfo> cartInfos = new ArrayList<>();
                // Walks from last to first, so order lines come out in reverse display order and
                // zero counts are skipped: counts [2, 0, 5] give lines for the third group (5),
                // then the first (2).
                for (int i = mGroupSetList.size() - 1; i >= 0; i--) {
                    BatteryGroupSet groupSet = mGroupSetList.get(i);
                    if (groupSet.getNum() > 0) {
                        ReplenishmentOrderBatteryInfo cartInfo = new ReplenishmentOrderBatteryInfo();
                        Specification specification = new Specification();
                        specification.setId(groupSet.getSpecificationsId());
                        cartInfo.setSpecifications(specification);
                        cartInfo.setQuantity(groupSet.getNum());
                        cartInfos.add(cartInfo);
                    }

                }
                if (cartInfos.isEmpty()) {
                    ToastUtil.showShort(getContext(), "补货数量数据有误");
                    return;
                }
                ReplenishmentOrder order = new ReplenishmentOrder();
                order.setAffiliationId(mSelectedNetwork.getId());
                order.setDeliveryAddressDetail(mAddressText.getText().toString());
                order.setProcurementOrderDetailList(cartInfos);
                RestClient.builder()
                        .delegate(BatteryReplenishmentDelegate.this)
                        .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/addNetWorkProcurementOrder")
                        .loader(getContext())
                        .raw(JSON.toJSONString(order))
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                // Other screens are told an order was added before this one is
                                // popped.
                                EventBus.getDefault().post(new NetworkAddReplenishmentEvent(true));
                                ToastUtil.showShort(getContext(), "添加成功");
                                pop();
                            }
                        })
                        .build()
                        .post();

            }
        });
    }

    /**
     * Builds a new adapter over the current mGroupSetList and wires its buttons; it is called from
     * init and again after each shop selection.
     */
    private void initRecyclerView() {
        mAdapter = new BatteryReplenishmentAdapter(R.layout.item_replenishment_battery_group, mGroupSetList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The count is read from the row's text rather than the item, so a button acts on
                // what is shown; empty text counts as 0.
                EditText groupCountEditText = (EditText) adapter.getViewByPosition(mRecyclerView, position, R.id.et_battery_group_count);
                String countText = groupCountEditText.getText().toString().trim();
                int count = 0;
                if (!TextUtils.isEmpty(countText)) {
                    count = Integer.valueOf(countText);
                }

                BatteryGroupSet groupSet = (BatteryGroupSet) adapter.getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.btn_less_purchase) {  //采购减少
                    Button lessButton = (Button) view;
                    // Changing the text afterwards fires the row's TextWatcher, which stores num
                    // again and posts the delta for the total: "1" becomes "" and posts -1.
                    groupSet.setNum(--count);
                    if (count <= 0) {
                        groupCountEditText.setText("");
                        lessButton.setEnabled(false);
                    } else {
                        groupCountEditText.setText(String.valueOf(count));
                        lessButton.setEnabled(true);
                    }
                } else if (viewId == R.id.btn_add_purchase) { //采购增加
                    // Increase is ignored at the maximum: with max 3, a shown "3" stays, while a
                    // shown "2" becomes 3 and the watcher posts +1.
                    if (count + 1 <= groupSet.getMaxProNum()) {
                        groupSet.setNum(++count);
                        if (count > 0) {
                            // Looked up again because the clicked view here is the increase
                            // button.
                            Button lessButton = (Button) adapter.getViewByPosition(mRecyclerView, position, R.id.btn_less_purchase);
                            lessButton.setEnabled(true);
                        }
                        groupCountEditText.setText(String.valueOf(count));

                    }
                }
            }
        });


        // Detach the item's text watcher when its view is recycled
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                int layoutPosition = holder.getLayoutPosition();
                // A holder without a position (-1) cannot be matched to an item, so it is left
                // alone.
                if (layoutPosition == -1) {
                    return;
                }
                EditText groupCountEt = baseViewHolder.getView(R.id.et_battery_group_count);

                BatteryGroupSet groupSet = mAdapter.getItem(layoutPosition);
                // Removing the item's own watcher and clearing its flag lets convert attach a
                // fresh watcher to whichever view next shows this item. It also stops the old
                // watcher from changing this item through a view that now shows another one.
                if (groupSet != null && groupSet.isAddTextChangeListener()) {
                    groupCountEt.removeTextChangedListener(groupSet.getTextWatcher());
                    groupSet.setTextWatcher(null);
                    groupSet.setAddTextChangeListener(false);
                }
            }
        });

        // Only the first call sets the layout manager and divider, so repeated calls after shop
        // selection do not stack divider decorations.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }

    }

    private void initData() {
        // Loads the agent's shops; the agent id is sent both as agency.id and as id, the name of
        // the {id} path segment.
        mNetworkListCall = RestClient.builder()
                .delegate(this)
                .loader(getContext())
                .url("/api/app/account/agency/leaseAgency/selNetworkList/{id}")
                .params("agency.id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mNetworks = JSON.parseArray(data.getString("networks"), Network.class);
                    }
                })
                .build()
                .get();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_replenishment);
    }

    @Subscribe
    public void onInputNetworkReplenishmentEvent(InputNetworkReplenishmentEvent event) {
        // The total is a running sum of the adapter's deltas: a total of 5 and an event of -2 show
        // 3. This relies on the text staying numeric; here it is only set to "0" or to such a sum.
        int currentCount = Integer.valueOf(mTotalText.getText().toString());
        mTotalText.setText(String.valueOf(event.getCount() + currentCount));
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in init, so no event reaches this screen after its view is
        // gone.
        EventBus.getDefault().unregister(this);//反注册EventBus
        super.onDestroyView();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_replenishment;
    }


}
