/*
 * Lists the rental orders the server returns for status "-1" and sends a tapped order to the
 * battery recycle screen. initData fetches the list and swaps the rows into the adapter; pull to
 * refresh reruns it. The page also subscribes to EventBus between init and onDestroyView, so a
 * posted BatteryRecycleEvent reloads the list without user action. The registration lifetime
 * follows the view, so events only reach this page while its view exists.
 */
package com.xy.app.network.order.rental.tab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.base.tab.TabListDelegate;
import com.xy.app.network.domain.Order;
import com.xy.app.network.event.BatteryRecycleEvent;
import com.xy.app.network.order.rental.RentalTabItemAdapter;
import com.xy.app.network.recycle.BatteryRecycleDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabInboundDelegate extends TabListDelegate<Order> {

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // This register is paired with the unregister in onDestroyView. When the view is created
        // again, init registers anew, and EventBus throws if the same subscriber is registered
        // twice without an unregister in between.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onBatteryRecycleEvent(BatteryRecycleEvent event) {
        // Any non-null BatteryRecycleEvent triggers a full reload; the event's fields are not
        // read.
        if (event != null) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reloading the list after its view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initData() {
        super.initData();
        // The shared DataHandler parameters are added before the fixed filters: order type, the
        // user's network id and status "-1". No paging values are sent, so the result replaces the
        // whole list.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/leaseorder/pageList")
                .params(DataHandler.getCommonParameters())
                .params("orderType", 1)
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())
                .params("status", "-1")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The layout may be null when a callback runs, so the spinner is changed
                        // only when the layout exists.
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
                    public void onHandleSuccess(JSONObject object) {
                        if (mAdapter != null) {
                            // Rows from the "rows" field replace the adapter's data. Load-more is
                            // disabled when the rows do not fill the RecyclerView.
                            mAdapter.setNewData(JSON.parseArray(object.getString("rows"), Order.class));
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter<Order, BaseViewHolder> setAdapter() {
        return new RentalTabItemAdapter(new ArrayList<>());
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The order is read from the adapter's current data at the tapped position. Its
                // id, code, user and lease specifications are packed into a Bundle for the recycle
                // screen, which the parent delegate then starts.
                Order order = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", order.getId());
                bundle.putString("orderCode", order.getOrderCode());
                bundle.putParcelable("user", order.getUser());
                bundle.putParcelable("leasespecifications", order.getLeasespecifications());
                BatteryRecycleDelegate recycleDelegate = new BatteryRecycleDelegate();
                recycleDelegate.setArguments(bundle);
                getParentDelegate().start(recycleDelegate);
            }
        };
    }
}
