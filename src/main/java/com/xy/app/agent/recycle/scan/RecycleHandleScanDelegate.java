/*
 * Collects scanned battery packs and submits the checked ones for a disposal action whose kind
 * comes from the "type" argument. Taps on the trailing add entry open the scanner after a
 * permission check. Each valid, non-duplicate scan fills that entry and appends a new one. The
 * type value labels the submit button and becomes the status path segment of the request, whose
 * body lists only the selected pack codes. On success the screen closes and an event carries the
 * same type.
 */
package com.xy.app.agent.recycle.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.agent.R;
import com.xy.app.agent.event.RecycleHandleSuccessEvent;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.BatteryPack;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 平台废旧电池处理类
 */
public class RecycleHandleScanDelegate extends TitleBarDelegate {
    RecyclerView mRecyclerView;
    RecycleHandleScanAdapter mAdapter;
    /**
     * Kept so initSubmitBtn can relabel it according to the handling type.
     */
    Button mSubmitBtn;

    //电池包集合
    List<BatteryPack> mBatteryPacks = new ArrayList<>();

    /**
     * Index of the add entry last tapped; onFragmentResult fills the pack at this index.
     */
    private int mLastPosition;

    //用于校验是否有重复编码
    List<String> mCodeList = new ArrayList<>();

    //电池处理类型
    private String mHandleType;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // The type must be read before initSubmitBtn, which picks the button label from it.
        // initRecyclerView must precede initData, because initData hands the list to the adapter
        // that initRecyclerView creates.
        handleBundle();
        initRecyclerView();
        initData();
        initSubmitBtn();
    }

    private void handleBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null when there are no arguments or no "type" key. Submit then refuses to
            // send, and the button keeps its layout text.
            mHandleType = bundle.getString("type");
        }
    }


    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing type stops submission, since it fills the {status} segment.
                if (TextUtils.isEmpty(mHandleType)) {
                    ToastUtil.showShort(getContext(), "处理类型错误");
                    return;
                }
                List<String> list = new ArrayList<>();
                int size = mBatteryPacks == null ? 0 : mBatteryPacks.size();
                // Reads each index through the adapter, which holds this same list, and keeps the
                // codes of scanned packs whose checkbox is on.
                for (int i = 0; i < size; i++) {
                    BatteryPack batteryPack = mAdapter.getItem(i);
                    if (batteryPack.getItemType() == BatteryPack.ITEM_INFO && batteryPack.isCheckBoxSelected()) {
                        list.add(batteryPack.getBatteryPackCode());
                    }
                }
                if(list.isEmpty()) {
                    ToastUtil.showShort(getContext(), "请扫描或选中电池");
                    return;
                }
                // Unlike the verification screen, this body is a JSON array of code strings, and
                // the agency id is taken from the logged-in user read as an Agent.
                RestClient.builder().delegate(RecycleHandleScanDelegate.this)
                        .url("/api/app/dcgl/hsd/batteryRecycleOrder/recycleBatteryDispose/{agencyId}/{status}")
                        .loader(getContext())
                        .params("agencyId", UserManager.getInstance().getUser(Agent.class).getId())
                        .params("status", mHandleType)
                        .raw(JSON.toJSONString(list))
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort(getContext(), "处理成功");
                                pop();
                                // Carries the handling type that was just submitted.
                                EventBus.getDefault().post(new RecycleHandleSuccessEvent
                                        (mHandleType));
                            }
                        })
                        .build()
                        .post();
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mSubmitBtn = $(R.id.submit);
    }

    private void initRecyclerView() {
        mAdapter = new RecycleHandleScanAdapter(mBatteryPacks);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only add entries respond to row taps; scanned rows change only through their
                // checkbox.
                switch (adapter.getItemViewType(position)) {
                    case BatteryPack.ITEM_DEFAULT:
                        // Saved before launching the scanner because the result arrives later in
                        // onFragmentResult and must land on this entry.
                        mLastPosition = position;
                        startScanWithCheck(new HasPermissionListener() {
                            @Override
                            public void onHasPermission() {
                                startForResult(new ScannerDelegate(), REQUEST_CODE_SCAN);
                            }
                        });
                        break;
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_check_box) {
                    BatteryPack batteryPack = mAdapter.getItem(position);
                    // Toggles the model flag and sets the tapped view directly, so the row is not
                    // rebound; convert shows the same flag on a later rebind.
                    batteryPack.setCheckBoxSelected(!batteryPack.isCheckBoxSelected());
                    view.setSelected(batteryPack.isCheckBoxSelected());
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                    .State state) {
                outRect.top = DimenUtil.dip2Px(8);
            }
        });
    }

    private void initData() {
        mBatteryPacks.add(createEmptyBatteryPack());
        mAdapter.setNewData(mBatteryPacks);
    }

    private void initSubmitBtn() {
        if (!TextUtils.isEmpty(mHandleType)) {
            // Type "2" labels the button as confirming stock-in, "3" as confirming return to the
            // factory, "4" as confirming scrapping, and any other non-empty value gets a plain
            // confirm label.
            switch (mHandleType) {
                case "2":
                    mSubmitBtn.setText("确定入库");
                    break;
                case "3":
                    mSubmitBtn.setText("确定返厂");
                    break;
                case "4":
                    mSubmitBtn.setText("确定报废");
                    break;
                default:
                    mSubmitBtn.setText("确定");
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String content = data.getString("result");
            try {
                // A null result, or any exception thrown while parsing or converting the numbers,
                // shows the same invalid QR code toast.
                QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                if (qrCodeBattery == null) {
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                    return;
                }
                // A code already recorded in mCodeList is refused, so the same pack cannot appear
                // twice.
                if (mCodeList.contains(qrCodeBattery.getCode())) {
                    ToastUtil.showShort(getContext(),"请勿扫描重复的二维码！");
                    return;
                }
                // Example: with [A, add], tapping index 1 and scanning code B fills index 1 to
                // give [A, B], appends an add entry to give [A, B, add], notifies the insert at
                // index 2, and records B.
                BatteryPack batteryPack = mAdapter.getItem(mLastPosition);
                if (batteryPack != null) {
                    batteryPack.setType(BatteryPack.ITEM_INFO);
                    batteryPack.setBatteryPackCode(qrCodeBattery.getCode());
                    // The voltage and electricity strings are parsed as integers; a non-numeric
                    // value throws into the catch below.
                    batteryPack.setVoltage(Integer.valueOf(qrCodeBattery.getVoltage()));
                    batteryPack.setElectricity(Integer.valueOf(qrCodeBattery.getElectricity()));
                    mAdapter.notifyItemChanged(mLastPosition);
                    mBatteryPacks.add(createEmptyBatteryPack());
                    mAdapter.notifyItemRangeInserted(mBatteryPacks.size() - 1, 1);
                    // The code is recorded only after the list update, so a scan that fails
                    // earlier can be retried with the same code.
                    mCodeList.add(qrCodeBattery.getCode());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }

    private BatteryPack createEmptyBatteryPack() {
        BatteryPack batteryPack = new BatteryPack();
        return batteryPack;
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_recycle_handle_scan;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.platform_disused_battery_handle);
    }
}
