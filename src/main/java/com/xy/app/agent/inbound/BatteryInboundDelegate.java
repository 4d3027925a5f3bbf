/*
 * Runs the battery inbound screen: the agent taps a placeholder row to scan a battery group's QR
 * code, each valid scan fills that row and appends a fresh placeholder, and submit posts the raw
 * QR strings of the ticked groups to the server. The row list multiItemEntities is shared with
 * BatteryGroupInboundAdapter, mLastPosition links the tapped row to the scanner's result, and
 * mCodeList rejects a code already placed. A successful submit shows a toast and pops the screen.
 */
package com.xy.app.agent.inbound;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.Battery;
import com.xy.basebusiness.domain.BatteryGroup;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BatteryInboundDelegate extends TitleBarDelegate {
    BatteryGroupInboundAdapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; rows are appended here directly and then announced with
     * notify calls, so this list and the adapter's data must stay the same list.
     */
    List<MultiItemEntity> multiItemEntities = new ArrayList<>();
    /**
     * Position of the placeholder row tapped last; onFragmentResult fills the row at this position
     * when the scan returns.
     */
    private int mLastPosition;
    /**
     * Codes of scanned groups, used to reject duplicate scans. Submit clears it and refills it
     * with every scanned group, selected or not.
     */
    List<String> mCodeList = new ArrayList<>();
    /**
     * Raw QR strings of the ticked groups, rebuilt on every submit and sent as the list parameter.
     */
    List<String> mRawList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData runs before initRecyclerView so the adapter starts with the placeholder row
        // already in its list.
        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MultiItemEntity> itemEntities = mAdapter.getData();
                mCodeList.clear();
                mRawList.clear();
                // Placeholder rows are skipped; every filled group's code goes to mCodeList, but
                // only ticked groups add their raw string. Example: groups A (ticked) and B
                // (unticked) plus one placeholder give codes [A, B] and one raw entry, A's.
                for (MultiItemEntity itemEntity : itemEntities) {
                    if (itemEntity instanceof BatteryGroupExpandableItem) {
                        BatteryGroupExpandableItem expandableItem = (BatteryGroupExpandableItem) itemEntity;
                        if (expandableItem.getItemType() != BatteryGroupExpandableItem.ITEM_DEFAULT) {
                            mCodeList.add(expandableItem.getBatteryGroup().getGroupCode());
                            if (expandableItem.isCheckBoxSelected()) {
                                mRawList.add(expandableItem.getBatteryGroup().getRaw());
                            }
                        }
                    }
                }
                // With nothing ticked or nothing scanned, the screen shows a prompt instead of
                // posting an empty list.
                if (mRawList.isEmpty()) {
                    ToastUtil.showShort(getContext(), "请扫描电池入库");
                } else {
                    // The id placeholder in the path is filled from the current agent's id,
                    // alongside the common parameters.
                    RestClient.builder()
                            .delegate(BatteryInboundDelegate.this)
                            .url("/api/app/battery/batterymana/leaseBatteryManagement/storageAgency/{id}")
                            .params(DataHandler.getCommonParameters())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .params("list", mRawList)
                            .loader(getContext())
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "入库成功");
                                    // The screen is left only from the success callback.
                                    pop();
                                }
                            }).build().post();
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new BatteryGroupInboundAdapter(multiItemEntities);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the placeholder row reacts here; group rows handle their own taps through
                // the adapter's row listener.
                switch (adapter.getItemViewType(position)) {
                    case BatteryGroupExpandableItem.ITEM_DEFAULT:
                        // Stored before scanning because the result arrives later in
                        // onFragmentResult, which must know which row to fill.
                        mLastPosition = position;
                        startScanWithCheck(new HasPermissionListener() {
                            @Override
                            public void onHasPermission() {
                                // The scanner opens only after the permission check reports that
                                // permission is granted.
                                startForResult(new ScannerDelegate(), REQUEST_CODE_SCAN);
                            }
                        });
                        break;
                    default:
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                if (view.getId() == R.id.iv_check_box) {
                    BatteryGroupExpandableItem groupItem =
                            (BatteryGroupExpandableItem) adapter.getItem(position);
                    if (groupItem != null) {
                        // Flips the model flag and the icon together, so the icon matches the flag
                        // that submit reads and that the next bind of this row uses.
                        groupItem.setCheckBoxSelected(!groupItem.isCheckBoxSelected());
                        view.setSelected(view.isSelected() ? false : true);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseViewHolder holder = (BaseViewHolder) parent.getChildViewHolder(view);
                int type = holder.getItemViewType();
                // Group and placeholder rows get a 20 pixel gap above them; child rows get none,
                // so an expanded pack sits directly under its group.
                if (type == BatteryGroupExpandableItem.ITEM_PARENT || type == BatteryGroupExpandableItem.ITEM_DEFAULT) {
                    outRect.top = 20;
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only a successful return from the scan request is handled; other results are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            String content = data.getString("result");
            try {
                QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                // A null parse result and any exception below both end in the same invalid-QR-code
                // toast.
                if (qrCodeBattery == null) {
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                } else if (mCodeList.contains(qrCodeBattery.getCode())) {
                    ToastUtil.showShort(getContext(), "请勿扫描重复的二维码！");
                } else {
                    BatteryGroupExpandableItem expandableItem = (BatteryGroupExpandableItem) mAdapter.getItem(mLastPosition);
                    if (expandableItem != null) {
                        BatteryGroup batteryGroup = expandableItem.getBatteryGroup();
                        // Switching the group's type to ITEM_PARENT changes the row's view type,
                        // so the notify below redraws it with the group layout.
                        batteryGroup.setType(BatteryGroupExpandableItem.ITEM_PARENT);
                        batteryGroup.setGroupCode(qrCodeBattery.getCode());
                        batteryGroup.setGroupName("电池组" + qrCodeBattery.getCode());
                        batteryGroup.setGroupVoltage(qrCodeBattery.getVoltage());
                        batteryGroup.setGroupAmpereHour(qrCodeBattery.getElectricity());
                        batteryGroup.setRaw(qrCodeBattery.getRaw());
                        expandableItem.setBatteryGroup(batteryGroup);
                        mAdapter.notifyItemChanged(mLastPosition);
                        // A new placeholder is appended so a row remains for the next scan; with
                        // one filled group the list becomes [group, placeholder] and the insert is
                        // announced at index 1.
                        multiItemEntities.add(createEmptyGroupExpandableItem());
                        mAdapter.notifyItemRangeInserted(multiItemEntities.size() - 1, 1);
                        // The code is recorded only after a row was found and filled, so a scan
                        // with no row at mLastPosition does not mark its code as used.
                        mCodeList.add(qrCodeBattery.getCode());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }

    private void initData() {
        // The loop runs once, adding a single placeholder row.
        for (int i = 0; i < 1; i++) {
            multiItemEntities.add(createEmptyGroupExpandableItem());
        }
    }

    /**
     * Builds four Battery objects that share the same fixed number, voltage, ampere-hour, deposit
     * and fee values.
     */
    private List<Battery> initListData() {
        List<Battery> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Battery battery = new Battery();
            battery.setBatteryNo("GZA00001");
            battery.setVoltage("12");
            battery.setAmpereHour("20");
            battery.setDeposit("100");
            battery.setInstallationFee("2.5");
            list.add(battery);
        }
        return list;
    }

    /**
     * Each placeholder gets its own empty BatteryGroup, because the row's view type is read from
     * that group and scan results are written into it.
     */
    private BatteryGroupExpandableItem createEmptyGroupExpandableItem() {
        BatteryGroupExpandableItem groupItem = new BatteryGroupExpandableItem();
        BatteryGroup batteryGroup = new BatteryGroup();
        groupItem.setBatteryGroup(batteryGroup);
        return groupItem;
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_battery_inbound;
    }

    @Override
    protected String setTitleText() {
        return getResources().getString(R.string.battery_inbound);
    }
}
