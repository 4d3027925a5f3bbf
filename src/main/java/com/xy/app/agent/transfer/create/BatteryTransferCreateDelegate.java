/*
 * Builds a battery transfer order between two stores of the logged-in agency. The store list is
 * loaded once on init, and two single-choice dialogs pick the outgoing and receiving store, each
 * refusing the store already chosen on the other side. The order list starts with one placeholder
 * row. Tapping it opens the scanner, and each accepted QR code turns that row into a checked
 * battery row and appends a new placeholder. Submitting posts the checked codes with both store
 * ids, then posts a creation event and leaves the screen.
 */
package com.xy.app.agent.transfer.create;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.agent.R;
import com.xy.app.agent.event.TransferOrderCreateEvent;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.BatteryPack;
import com.xy.basebusiness.domain.Network;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.domain.TransferOrderItem;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BatteryTransferCreateDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    BatteryTransferCreateAdapter mAdapter;
    /**
     * The adapter was built on this same list, so rows are added or changed in place here and the
     * adapter is told through notify calls.
     */
    List<TransferOrderItem> mOrderItemList = new ArrayList<>();
    /**
     * Every code accepted from a scan, used to reject repeated scans and as the first gate on
     * submit.
     */
    List<String> mCodeList = new ArrayList<>();
    /**
     * Rebuilt from the checked rows on each submit and sent as batteryCodes.
     */
    List<String> mSubmitCodeList = new ArrayList<>();

    private Network mOutNetwork;
    private Network mInNetwork;
    /**
     * Adapter position of the placeholder row tapped last, read back when the scanner returns.
     */
    private int mLastPosition = 0;
    /**
     * Indexes into mNetworkList that are preselected when a store dialog reopens. They move only
     * when a choice is accepted, so both start at the first entry.
     */
    private int mLastOutNetworkWhich = 0;
    private int mLastInNetworkWhich = 0;

    /**
     * Empty until the store list request succeeds, then replaced rather than filled. Each dialog
     * reads the field when it is opened.
     */
    List<Network> mNetworkList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initRecycleView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // 调出门店
        $(R.id.text_out_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getContext()).title("调出门店")
                        .items(mNetworkList)
                        .itemsCallbackSingleChoice(mLastOutNetworkWhich, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // A negative index means no entry was chosen, and nothing changes.
                                if (which >= 0) {
                                    // Stores are compared by id, so picking the current receiving
                                    // store here only shows a toast and keeps the previous
                                    // outgoing store and preselected index.
                                    if (mInNetwork != null && mInNetwork.getId().equals(mNetworkList.get(which).getId())) {
                                        ToastUtil.showShort("请勿选择相同门店");
                                    } else {
                                        mLastOutNetworkWhich = which;
                                        setText(R.id.text_out_network, text);
                                        mOutNetwork = mNetworkList.get(which);
                                    }
                                }
                                return true;
                            }
                        }).positiveText(R.string.confirm)
                        .show();
            }
        });
        // 接收门店
        $(R.id.text_in_network, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getContext()).title("接收门店")
                        .items(mNetworkList)
                        .itemsCallbackSingleChoice(mLastInNetworkWhich, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (which >= 0) {
                                    // Same rule as the outgoing dialog, checked against the
                                    // outgoing store.
                                    if (mOutNetwork != null && mOutNetwork.getId().equals(mNetworkList.get(which).getId())) {
                                        ToastUtil.showShort("请勿选择相同门店");
                                    } else {
                                        mLastInNetworkWhich = which;
                                        setText(R.id.text_in_network, text);
                                        mInNetwork = mNetworkList.get(which);
                                    }
                                }
                                return true;
                            }
                        }).positiveText(R.string.confirm)
                        .show();
            }
        });
        $(R.id.btn_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: outgoing store, receiving store, then at least one
                // scanned code. Each failing case shows its own toast.
                if (mOutNetwork == null) {
                    ToastUtil.showShort("请选择调出门店");
                } else if (mInNetwork == null) {
                    ToastUtil.showShort("请选择接收门店");
                } else if (mCodeList.isEmpty()) {
                    ToastUtil.showShort("请选择调拨电池");
                } else {
                    // Only ITEM_INFO rows with the check box selected are sent. The placeholder
                    // row is also created with the flag set, so the type test is what keeps it
                    // out. For example, three scanned rows with the second unchecked give a
                    // two-code list.
                    mSubmitCodeList.clear();
                    for (TransferOrderItem orderItem : mOrderItemList) {
                        if (orderItem.getType() == TransferOrderItem.ITEM_INFO && orderItem.isCheckBoxSelected()) {
                            mSubmitCodeList.add(orderItem.getLeasebatterypackmain().getBatteryPackCode());
                        }
                    }
                    // Scanned codes can exist while every row is unchecked, so emptiness is tested
                    // again.
                    if (mSubmitCodeList.isEmpty()) {
                        ToastUtil.showShort("请选择调拨电池");
                    } else {
                        // The agency id comes from the logged-in user. On success the
                        // TransferOrderCreateEvent is posted before pop() closes this screen.
                        RestClient.builder()
                                .delegate(BatteryTransferCreateDelegate.this)
                                .url("/api/app/dcgl/allot/leaseBatteryAllot/add")
                                .loader(getContext())
                                .params("agencyId", UserManager.getInstance().getUser(Agent.class).getId())
                                .params("outNetworkId", mOutNetwork.getId())
                                .params("inNetworkId", mInNetwork.getId())
                                .params("batteryCodes", mSubmitCodeList)
                                .success(new JSONObjectSuccessImpl() {
                                    @Override
                                    protected void onHandleSuccess(JSONObject data) {
                                        ToastUtil.showShort("创建成功");
                                        // 发送事件
                                        EventBus.getDefault().post(new TransferOrderCreateEvent());
                                        pop();
                                    }
                                }).build().post();
                    }
                }
            }
        });
    }

    @Override
    protected String setTitleText() {
        return "电池调拨";
    }

    private void initRecycleView() {
        mAdapter = new BatteryTransferCreateAdapter(mOrderItemList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the placeholder row reacts to a row tap. Battery rows respond through their
                // check box instead.
                switch (adapter.getItemViewType(position)) {
                    case TransferOrderItem.ITEM_DEFAULT: {
                        // Stored before scanning because the scan result arrives later in
                        // onFragmentResult without a position.
                        mLastPosition = position;
                        startScanWithCheck(new HasPermissionListener() {
                            @Override
                            public void onHasPermission() {
                                ScannerDelegate scannerDelegate = new ScannerDelegate();
                                // The scanner starts only after the permission check passes, and
                                // its result comes back under REQUEST_CODE_SCAN.
                                startForResult(scannerDelegate, REQUEST_CODE_SCAN);
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_check_box) {
                    TransferOrderItem orderItem = (TransferOrderItem) adapter.getItem(position);
                    if (orderItem != null) {
                        boolean isSelected = orderItem.isCheckBoxSelected();
                        // Both the item flag and the view are flipped, so the screen updates
                        // without a rebind and a later rebind shows the same state.
                        orderItem.setCheckBoxSelected(!isSelected);
                        view.setSelected(!isSelected);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // Loads the agency's stores and parses the networks array of the response into Network
        // objects.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/selNetworkList/{id}")
                .loader(getContext())
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mNetworkList = JSON.parseArray(data.getString("networks"), Network.class);
                    }
                }).build().get();
        // The transfer person's name and phone come from the stored agent user, not from the store
        // list response.
        setText(R.id.text_transfer_person, UserManager.getInstance().getUser(Agent.class).getAgencyName());
        setText(R.id.text_mobile, UserManager.getInstance().getUser(Agent.class).getMobile());
        // Seeds the list with a single placeholder so there is a row to tap for the first scan.
        mOrderItemList.add(createEmptyTransferOrderItem());
        mAdapter.setNewData(mOrderItemList);
    }

    private TransferOrderItem createEmptyTransferOrderItem() {
        TransferOrderItem orderItem = new TransferOrderItem();
        orderItem.setType(TransferOrderItem.ITEM_DEFAULT);
        // New rows start checked, so a battery is part of the order as soon as it is scanned.
        orderItem.setCheckBoxSelected(true);
        BatteryPack batteryPack = new BatteryPack();
        orderItem.setLeasebatterypackmain(batteryPack);
        return orderItem;
    }


    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_battery_transfer_create;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // request code 2 is the scanner, -1 is a successful result
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            // The raw scanned text is parsed by BatteryUtil. A null result means the text is not a
            // battery QR code.
            String content = data.getString("result");
            try {
                QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                if (qrCodeBattery == null) {
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                } else if (mCodeList.contains(qrCodeBattery.getCode())) {
                    ToastUtil.showShort(getContext(), "请勿扫描重复的二维码！");
                } else {
                    TransferOrderItem orderItem = mAdapter.getItem(mLastPosition);
                    if (orderItem != null) {
                        // Voltage and electricity arrive as text. A non-numeric value throws here,
                        // before any row is changed, and lands in the catch below with the same
                        // invalid-code toast.
                        Integer voltage = Integer.valueOf(qrCodeBattery.getVoltage());
                        Integer electricity = Integer.valueOf(qrCodeBattery.getElectricity());
                        // The tapped placeholder is converted in place and redrawn, then a fresh
                        // placeholder is appended. For example, with rows [battery, placeholder]
                        // and position 1 tapped, row 1 becomes a battery, the new placeholder
                        // lands at index 2, and notifyItemRangeInserted(2, 1) reports it.
                        orderItem.setType(TransferOrderItem.ITEM_INFO);
                        orderItem.getLeasebatterypackmain().setBatteryPackCode(qrCodeBattery.getCode());
                        orderItem.getLeasebatterypackmain().setVoltage(voltage);
                        orderItem.getLeasebatterypackmain().setElectricity(electricity);
                        mAdapter.notifyItemChanged(mLastPosition);
                        mOrderItemList.add(createEmptyTransferOrderItem());
                        mAdapter.notifyItemRangeInserted(mOrderItemList.size() - 1, 1);
                        // The code is recorded only after the row is filled, so a failed parse
                        // never blocks a later scan of the same code.
                        mCodeList.add(qrCodeBattery.getCode());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }
}
