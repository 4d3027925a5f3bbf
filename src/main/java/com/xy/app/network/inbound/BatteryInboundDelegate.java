/*
 * Screen for putting scanned battery groups into storage. The list starts with one add
 * placeholder; tapping it records its position and, once permission is granted, opens the scanner.
 * A valid QR result that has not been seen before turns that placeholder into a checked group row
 * in place and appends a fresh placeholder, so the add row stays last. Submit collects the codes
 * of checked group rows and posts them in one request, then closes the screen on success.
 */
package com.xy.app.network.inbound;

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
import com.xy.app.network.R;
import com.xy.app.network.base.Constants;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.domain.BatteryGroup;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BatteryInboundDelegate extends TitleBarDelegate {
    // View
    RecyclerView mRecyclerView;

    // 数据
    BatteryGroupInboundAdapter mAdapter;

    /**
     * Backing list handed to the adapter; onFragmentResult appends placeholders to it directly and
     * then sends the insert notice itself.
     */
    List<MultiItemEntity> multiItemEntities = new ArrayList<>();


    /**
     * Adapter position of the placeholder that started the scan, read back when the scanner result
     * arrives.
     */
    private int mLastPosition;
    /**
     * Holds scanned codes for the duplicate check while scanning, and is rebuilt from the group
     * rows on submit.
     */
    List<String> mCodeList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData must run before initRecyclerView so the adapter is created with the first
        // placeholder already in the list.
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
                List<String> checkedCodes = new ArrayList<>();
                // The adapter data also holds expanded BatteryPack child rows, which the
                // instanceof check skips.
                for (MultiItemEntity itemEntity : itemEntities) {
                    if (itemEntity instanceof BatteryGroupExpandableItem) {
                        BatteryGroupExpandableItem expandableItem = (BatteryGroupExpandableItem) itemEntity;
                        // Rows still of ITEM_DEFAULT type are the unscanned placeholder and add no
                        // code; every scanned group goes into mCodeList, but only checked ones are
                        // sent.
                        if (expandableItem.getItemType() != BatteryGroupExpandableItem.ITEM_DEFAULT) {
                            mCodeList.add(expandableItem.getBatteryGroup().getGroupCode());
                            if (expandableItem.isCheckBoxSelected()) {
                                checkedCodes.add(expandableItem.getBatteryGroup().getGroupCode());
                            }

                        }

                    }

                }

                // With no checked group, for example when nothing was scanned or everything was
                // unchecked, the user is prompted and no request is made.
                if (checkedCodes.isEmpty()) {
                    ToastUtil.showShort(getContext(), "请扫描电池入库");
                    return;
                }
                RestClient.builder()
                        .delegate(BatteryInboundDelegate.this)
                        .url("/api/app/battery/batterymana/leaseBatteryManagement/storage")
                        .loader(getContext())
                        .params(DataHandler.getCommonParameters())
                        .params("id", UserManager.getInstance().getNetwork().getId())
                        .params("type", "2")
                        .params("batteryPackCode", checkedCodes)
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {

                                ToastUtil.showShort(getContext(), "入库成功");
                                BatteryInboundDelegate.this.pop();
                            }
                        })
                        .build()
                        .post();
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new BatteryGroupInboundAdapter(multiItemEntities);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder type starts a scan; other row types do nothing in this
                // listener.
                switch (adapter.getItemViewType(position)) {
                    case BatteryGroupExpandableItem.ITEM_DEFAULT:
                        // Saved before the permission check and the scanner open, since the result
                        // comes back later in onFragmentResult.
                        mLastPosition = position;
                        startScanWithCheck(new HasPermissionListener() {
                            @Override
                            public void onHasPermission() {

                                // The request code must match the check in onFragmentResult.
                                BatteryInboundDelegate.this.startForResult(new ScannerDelegate(), Constants.REQUEST_CODE_SCAN);
                            }
                        });
                        break;
                    default:

                        break;
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the model flag and the ImageView's selected state together so the next
                // bind and the current view agree.
                if (view.getId() == R.id.iv_check_box) {
                    BatteryGroupExpandableItem groupItem = (BatteryGroupExpandableItem) adapter.getItem(position);
                    if (groupItem != null) {
                        groupItem.setCheckBoxSelected(!groupItem.isCheckBoxSelected());
                        view.setSelected(view.isSelected() ? false : true);
                    }
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 20-pixel top gap above group headers and the placeholder only, so an expanded
        // child sits directly under its header.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseViewHolder holder = (BaseViewHolder) parent.getChildViewHolder(view);
                int type = holder.getItemViewType();
                if (type == BatteryGroupExpandableItem.ITEM_PARENT || type == BatteryGroupExpandableItem.ITEM_DEFAULT) {
                    outRect.top = 20;
                }
            }
        });
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == Constants.REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                String content = data.getString("result");

                try {
                    // A null parse result and any exception both lead to the same invalid-code
                    // toast and leave the list untouched.
                    QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                    if (qrCodeBattery == null) {
                        ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                        return;
                    }

                    // Rejects a code already scanned on this screen; mCodeList grows here and is
                    // rebuilt on submit.
                    if (mCodeList.contains(qrCodeBattery.getCode())) {
                        ToastUtil.showShort(getContext(), "请勿扫描重复的二维码！");
                        return;
                    }

                    BatteryGroupExpandableItem expandableItem = (BatteryGroupExpandableItem)mAdapter.getItem(mLastPosition);
                    if (expandableItem != null) {
                        BatteryGroup batteryGroup = expandableItem.getBatteryGroup();
                        // Switching the group type to ITEM_PARENT changes the row's view type, so
                        // notifyItemChanged rebinds it with the group header layout.
                        batteryGroup.setType(BatteryGroupExpandableItem.ITEM_PARENT);
                        batteryGroup.setGroupCode(qrCodeBattery.getCode());
                        batteryGroup.setGroupName("电池组" + qrCodeBattery.getCode());
                        batteryGroup.setGroupVoltage(qrCodeBattery.getVoltage());
                        batteryGroup.setGroupAmpereHour(qrCodeBattery.getElectricity());
                        expandableItem.setBatteryGroup(batteryGroup);
                        mAdapter.notifyItemChanged(mLastPosition);
                        // Appends a new placeholder and announces it at size - 1; for example,
                        // with one placeholder at 0 that just became a group, the new one is
                        // inserted at 1.
                        multiItemEntities.add(createEmptyGroupExpandableItem());

                        mAdapter.notifyItemRangeInserted(multiItemEntities.size() - 1, 1);
                        mCodeList.add(qrCodeBattery.getCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                    return;
                }


            }
        }

    }

    private void initData() {

        // Runs once, so the list starts with exactly one placeholder.
        for (int i = 0; i < 1; i++) {

            multiItemEntities.add(createEmptyGroupExpandableItem());
        }

    }

    /**
     * Builds four Battery entries that all carry the same fixed values.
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
     * The new BatteryGroup gets no type here; the row binds as the add placeholder while that type
     * equals ITEM_DEFAULT.
     */
    private BatteryGroupExpandableItem createEmptyGroupExpandableItem() {

        BatteryGroupExpandableItem groupItem = new BatteryGroupExpandableItem();
        BatteryGroup batteryGroup = new BatteryGroup();
        groupItem.setBatteryGroup(batteryGroup);
        return groupItem;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_inbound;
    }

    @Override
    protected String setTitleText() {
        return getResources().getString(R.string.battery_inbound);
    }
}
