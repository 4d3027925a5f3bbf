/*
 * Shows the battery packs of one specification that are held at the current user's network, as a
 * list you can pull to refresh. The specification id comes from the fragment arguments, which the
 * platform tab sets before it starts this screen. The network id comes from the user manager. init
 * sets up the list and the refresh layout, the lazy-init hook makes the first request, and each
 * pull repeats it. Each returned pack becomes one parent item in a BatteryStockDetailAdapter, and
 * the spinner is turned on and off around every request.
 */
package com.xy.app.network.used.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.BatteryGroup;
import com.xy.app.network.domain.BatteryPack;
import com.xy.app.network.inbound.BatteryGroupExpandableItem;
import com.xy.app.network.stock.detail.BatteryStockDetailAdapter;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

public class DisusedBatteryDetailDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;

    protected BatteryStockDetailAdapter mAdapter;

    /**
     * Empty list handed to the adapter when it is created; later loads pass a new list to
     * setNewData and do not fill this one.
     */
    protected List<MultiItemEntity> mEntityList = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.delegate_tab_disused_detail;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Both helpers use mRecyclerView and mRefreshLayout, so those views must already be bound
        // when the helpers run.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void findViews() {
        // The base class binds its own views first, then this layout's list and refresh views are
        // looked up.
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    private void initRecyclerView() {
        mAdapter = new BatteryStockDetailAdapter(mEntityList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseViewHolder holder = (BaseViewHolder) parent.getChildViewHolder(view);
                // Only rows whose view type is 1 get a 20-pixel top gap; every other row keeps
                // zero offsets.
                if (holder.getItemViewType() == 1) {
                    outRect.top = 20;
                }
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        // The listener comes from an overridable factory, so a subclass can change what a pull
        // does without changing this setup.
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    /**
     * By default a pull repeats the same request as the first load.
     */
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The first request is made here, not in init, so it runs when the lazy-init hook fires.
        initData();

    }

    protected void initData() {
        // GET request for one network's old battery packs of one specification. The arguments must
        // hold specificationsId under that exact key, which is the key the platform tab's item
        // click puts there.
        RestClient.builder()
                .delegate(this)
                    .url("/api/app/battery/batterymana/leaseBatteryManagement/findNetWorkOldBattery")
                    .params("networkId", UserManager.getInstance().getNetwork().getId())
                    .params("specificationsId", getArguments().getString("specificationsId"))
                    .request(new IRequest() {
                        @Override
                        public void onRequestStart() {
                            // Both callbacks check mRefreshLayout for null before changing the
                            // spinner, so a request callback never uses an unbound field.
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(true);
                            }
                        }

                        @Override
                        public void onRequestEnd() {
                            if (mRefreshLayout != null) {
                                mRefreshLayout.setRefreshing(false);
                            }
                        }
                    })
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            // Reads batteryPackList as a string from the response and parses it as
                            // an array of packs.
                            List<BatteryPack> packs = JSON.parseArray(data.getString("batteryPackList"), BatteryPack.class);
                            List<MultiItemEntity> entities = new ArrayList<>();
                            // Builds one parent item per pack and adds no child entries. For a
                            // pack with code C, the group gets the name prefix followed by C and
                            // the group code C. Voltage and electricity are turned into strings
                            // with String.valueOf.
                            for (BatteryPack pack : packs) {
                                BatteryGroupExpandableItem groupExpandableItem = new BatteryGroupExpandableItem();
                                BatteryGroup batteryGroup = new BatteryGroup();
                                batteryGroup.setGroupName("电池组" + pack.getBatteryPackCode());
                                batteryGroup.setGroupCode(pack.getBatteryPackCode());
                                batteryGroup.setType(BatteryGroupExpandableItem.ITEM_PARENT);
                                batteryGroup.setGroupAmpereHour(String.valueOf(pack.getElectricity()));
                                batteryGroup.setGroupVoltage(String.valueOf(pack.getVoltage()));
                                groupExpandableItem.setBatteryGroup(batteryGroup);
                                entities.add(groupExpandableItem);
                            }

                            // Replaces the whole list, so rows from an earlier load do not stay on
                            // screen.
                            mAdapter.setNewData(entities);
                        }
                    })
                    .build()
                    .get();
    }

    @Override
    protected String setTitleText() {
        return "废电池组详情";
    }
}
