/*
 * Shows one network's recycle order: shop details come from the "network_recycle" argument, and
 * battery-spec rows are fetched from the server for the status in the "type" argument. For status
 * "0" a recycle button appears. Pressing it reveals the confirm action and, when platform
 * batteries are expected, also the scan action, and switches the rows to scan mode. The scan
 * screen reports packs back as RecycleBatteryVerifyEvent; the handler drops codes already
 * received, attaches each remaining pack to the spec rows it matches and raises their scanned
 * counts. Confirm checks the counts, shows a totals dialog and PUTs the filtered item list; on
 * success it pops the screen and posts RecycleBatteryConfirmEvent.
 */
package com.xy.app.agent.recycle.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.NetworkRecycle;
import com.xy.app.agent.domain.RecycleBatteryItem;
import com.xy.app.agent.event.RecycleBatteryConfirmEvent;
import com.xy.app.agent.event.RecycleBatteryVerifyEvent;
import com.xy.app.agent.recycle.scan.PlatformDisusedBatteryRecycleDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.BatteryPack;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecycleOrderDetailDelegate extends TitleBarDelegate {

    TextView mShopNameText;

    TextView mAddressText;

    TextView mContactsText;

    TextView mContactNumberText;

    RecyclerView mRecyclerView;

    TextView mRecycleBatteryText;

    TextView mScanRecycleText;

    TextView mConfirmRecycleText;

    LinearLayout mOrderActionLayout;

    RecycleOrderDetailAdapter mAdapter;

    /**
     * This list starts as the adapter's data and is then replaced by the parsed server list, which
     * is handed to the adapter as well; the click handlers and the event handler read and change
     * this field.
     */
    List<RecycleBatteryItem> mBatteryItems = new ArrayList<>();

    /**
     * Read from the arguments in initData; if it is missing, loading stops there and the field
     * stays null.
     */
    private NetworkRecycle mNetworkRecycle;

    /**
     * Every pack received from scan events so far, used only to recognise a pack code that has
     * already been received.
     */
    List<BatteryPack> mBatteryPacks = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // This registration is paired with the unregister in onDestroyView; without it
        // onRecycleBatteryVerifyEvent would never receive scan results.
        EventBus.getDefault().register(this);

        super.init(savedInstanceState, rootView);
        initRecycleView();
        // initData sets data on mAdapter, so initRecycleView must run first.
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mContactsText = $(R.id.text_contacts);
        mContactNumberText = $(R.id.text_contact_number);
        mRecyclerView = $(R.id.recycler_view);
        mRecycleBatteryText = $(R.id.text_recycle_disused_battery);
        mScanRecycleText = $(R.id.text_scan_recycle);
        mConfirmRecycleText = $(R.id.text_confirm_recycle);
        mOrderActionLayout = $(R.id.ll_order_action);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_contact_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number skips dialing instead of launching the dialer with a bare "tel:"
                // URI.
                if (!TextUtils.isEmpty(mContactNumberText.getText())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + mContactNumberText.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        $(R.id.text_recycle_disused_battery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sums the expected platform batteries across all rows; rows with 2 and 0 give 2,
                // which takes the scan branch.
                int num = 0;
                for (RecycleBatteryItem batteryItem : mBatteryItems) {
                    num += batteryItem.getPlatformNum();
                }
                // scanning is only offered when there are platform batteries to recycle
                if (num == 0) {
                    // With nothing to scan only the confirm action is offered, and the rows stay
                    // in their default type.
                    mRecycleBatteryText.setVisibility(View.GONE);
                    mOrderActionLayout.setVisibility(View.VISIBLE);
                    mConfirmRecycleText.setVisibility(View.VISIBLE);
                    mScanRecycleText.setVisibility(View.GONE);
                } else {
                    mRecycleBatteryText.setVisibility(View.GONE);
                    mOrderActionLayout.setVisibility(View.VISIBLE);
                    mConfirmRecycleText.setVisibility(View.VISIBLE);
                    mScanRecycleText.setVisibility(View.VISIBLE);
                    for (RecycleBatteryItem batteryItem : mBatteryItems) {
                        // Changing the type changes each row's view type; the notifyDataSetChanged
                        // below rebinds every row so the counts show as fractions.
                        batteryItem.setType(RecycleBatteryItem.ITEM_SCAN);
                    }
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
        $(R.id.text_scan_recycle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformDisusedBatteryRecycleDelegate recycleDelegate =
                        new PlatformDisusedBatteryRecycleDelegate();
                Bundle bundle = new Bundle();
                // Only the network id is passed, under the key "networkId"; scan results come back
                // through EventBus rather than as a fragment result.
                bundle.putString("networkId", mNetworkRecycle.getNetworkId());
                recycleDelegate.setArguments(bundle);
                start(recycleDelegate);
            }
        });
        $(R.id.text_confirm_recycle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recycle, null);
                TextView mRecycleUserDisusedBatteryText = view.findViewById(R.id.text_user_disused_battery_num);
                TextView mRecyclePlatformDisusedBatteryText = view.findViewById(R.id.text_platform_disused_battery_num);
                int recycleNum = 0;
                int scanNum = 0;
                for (RecycleBatteryItem batteryItem : mBatteryItems) {
                    // The loop stops at the first row whose scanned count exceeds its expected
                    // count, e.g. 6 scanned of 5, shows a toast and never opens the dialog.
                    if (batteryItem.getScanPlatformNum() > batteryItem.getPlatformNum()) {
                        ToastUtil.showShort(getContext(), batteryItem.getVoltage() + "V | " + batteryItem.getElectricity() + "AH的平台废电池数量超过最大值");
                        return;
                    }
                    recycleNum += batteryItem.getRecycleNum();
                    scanNum += batteryItem.getScanPlatformNum();
                }
                // The user total adds each row's recycle count, while the platform total adds
                // scanned packs rather than expected ones.
                mRecycleUserDisusedBatteryText.setText(recycleNum + "组");
                mRecyclePlatformDisusedBatteryText.setText(scanNum + "组");
                new MaterialDialog.Builder(getContext())
                        .title("回收电池总计")
                        .customView(view, true)
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // only serialize the properties the server needs
                                SimplePropertyPreFilter filter = new SimplePropertyPreFilter(RecycleBatteryItem.class,
                                        "electricity", "voltage", "leaseBatteryPackMainList");

                                // Each filter applies only to its own class, so every item is
                                // serialized with just electricity, voltage and its pack list, and
                                // each pack within it with just batteryPackCode.
                                SimplePropertyPreFilter packFilter = new SimplePropertyPreFilter(BatteryPack.class, "batteryPackCode");

                                RestClient.builder()
                                        .delegate(RecycleOrderDetailDelegate.this)
                                        .url("/api/app/dcgl/hsd/batteryRecycleOrder/finishRecycle/{agencyId}/{networkId}")
                                        .loader(getContext())
                                        .params("agencyId", UserManager.getInstance().getUser(Agent.class).getId())
                                        .params("networkId", mNetworkRecycle.getNetworkId())
                                        .raw(JSON.toJSONString(mBatteryItems, new SerializeFilter[]{packFilter, filter}))
                                        .success(new SimpleSuccessImpl() {
                                            @Override
                                            public void onHandleSuccess(JSONObject data) {
                                                ToastUtil.showShort(getContext(), "回收成功");
                                                // The screen is popped before the event is posted,
                                                // so listeners react after this detail screen has
                                                // closed.
                                                pop();
                                                EventBus.getDefault().post(new RecycleBatteryConfirmEvent(true));
                                            }
                                        })
                                        .build()
                                        .put();
                            }
                        })
                        .negativeText("取消")
                        .show();
            }
        });
    }

    private void initRecycleView() {
        mAdapter = new RecycleOrderDetailAdapter(mBatteryItems);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void initData() {
        // Both arguments are required; if either is absent the screen keeps its empty rows and
        // sends no request.
        mNetworkRecycle = getArguments().getParcelable("network_recycle");
        final String type = getArguments().getString("type");
        if (mNetworkRecycle == null || TextUtils.isEmpty(type)) {
            ToastUtil.showShort(getContext(), "参数错误");
            return;
        }

        mShopNameText.setText(mNetworkRecycle.getNetworkName());
        mAddressText.setText(mNetworkRecycle.getDetailAddress());
        mContactsText.setText(mNetworkRecycle.getRealName());
        mContactNumberText.setText(mNetworkRecycle.getMobile());

        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/hsd/batteryRecycleOrder/findNetWorkRecycleOrderDetail/{networkId}/{recycleStatus}")
                .loader(getContext())
                .params("networkId", mNetworkRecycle.getNetworkId())
                .params("recycleStatus", type)
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // The field now points at the parsed list; setNewData then gives the
                        // adapter the same list, so later changes to items show up on refresh.
                        mBatteryItems = JSON.parseArray(data.getString("list"), RecycleBatteryItem.class);
                        if (mBatteryItems != null && !mBatteryItems.isEmpty()) {
                            mAdapter.setNewData(mBatteryItems);
                            // Only status "0" swaps the action layout for the recycle button;
                            // other statuses leave the layout's visibility as it was.
                            if (type.equals("0")) {
                                mOrderActionLayout.setVisibility(View.GONE);
                                mRecycleBatteryText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_recycle_order_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_detail);
    }

    @Subscribe
    public void onRecycleBatteryVerifyEvent(RecycleBatteryVerifyEvent event) {
        List<BatteryPack> batteryPacks = event.getBatteryPacks();
        for (BatteryPack newBatteryPack : batteryPacks) {
            // skip packs that were already scanned before
            boolean isRepeat = false;
            // A pack counts as a repeat only if its code was received in an earlier event, since
            // mBatteryPacks is extended after this loop.
            for (BatteryPack oldBatteryPack : mBatteryPacks) {
                if (newBatteryPack.getBatteryPackCode().equals(oldBatteryPack.getBatteryPackCode())) {
                    isRepeat = true;
                    break;
                }
            }
            if (!isRepeat) {
                for (RecycleBatteryItem batteryItem : mBatteryItems) {
                    // Voltage and electricity are compared with ==, and every row that matches
                    // gets the pack; e.g. a 48V/20AH pack with one matching row raises that row's
                    // scanned count from 0 to 1.
                    if (newBatteryPack.getVoltage() == batteryItem.getVoltage() &&
                            newBatteryPack.getElectricity() == batteryItem.getElectricity()) {
                        batteryItem.getLeaseBatteryPackMainList().add(newBatteryPack);
                        batteryItem.setScanPlatformNum(batteryItem.getScanPlatformNum() + 1);
                    }
                }
            }
        }
        // All received packs are recorded, repeats included, so the next event can check against
        // them.
        mBatteryPacks.addAll(batteryPacks);
        // Rebinds every row so scan-mode fractions show the new scanned counts.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base teardown stops scan events from reaching views that are
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
