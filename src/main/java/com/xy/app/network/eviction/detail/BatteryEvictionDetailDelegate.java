/*
 * Lists batteries for an eviction. Its confirm button asks the user to confirm the batteries were
 * checked, then shows a success dialog that closes itself after two seconds and opens
 * MainBottomDelegate. The list is filled before the RecyclerView and adapter are built, so the
 * adapter starts with every entry. The success dialog is shared between the button callback, which
 * creates it, and the main-thread Handler, which dismisses it.
 */
package com.xy.app.network.eviction.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.eviction.BatteryEvictionAdapter;
import com.xy.app.network.main.MainBottomDelegate;
import com.xy.basebusiness.common.TitleBarDelegate;

import java.util.ArrayList;
import java.util.List;

public class BatteryEvictionDetailDelegate extends TitleBarDelegate
{
    RecyclerView mRecyclerView;

    BatteryEvictionAdapter mAdapter;

    MaterialDialog mSuccessDialog;

    /**
     * Bound to the main looper so the delayed message runs on the UI thread, where the dialog can
     * be cancelled and navigation started.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // -1 is the only message code sent here; if the success dialog is already gone or not
            // showing, nothing happens and no navigation occurs.
            if (msg.what == -1)
            {
                if (null != mSuccessDialog && mSuccessDialog.isShowing())
                {
                    mSuccessDialog.cancel();
                    start(new MainBottomDelegate(), 2);
                }
            }
        }
    };

    List<Battery> mBatteryList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView)
    {
        super.init(savedInstanceState, rootView);
        // Must come before initRecyclerView so the adapter is built over the already filled list.
        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener()
    {
        super.setViewListener();
        $(R.id.text_confirm_eviction, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new MaterialDialog.Builder(getContext())
                        .title(R.string.tip)
                        .content("请在确认退租前，检查电池是否损坏")
                        .positiveText("已检查")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which)
                            {
                                // The negative button has no callback, so cancelling the first
                                // dialog never creates a success dialog.
                                if (which.equals(DialogAction.POSITIVE))
                                {
                                    mSuccessDialog = new MaterialDialog.Builder
                                            (getContext())
                                            .customView(R.layout
                                                            .layout_success_dialog,
                                                    false)
                                            .canceledOnTouchOutside(false)
                                            .show();
                                    // Message -1 is delivered 2000 ms, two seconds, after the
                                    // success dialog appears.
                                    mHandler.sendEmptyMessageDelayed(-1, 2000);
                                }
                            }
                        })
                        .show();


            }
        });
    }

    private void initRecyclerView()
    {
        mAdapter = new BatteryEvictionAdapter(R.layout
                .item_eviction_battery_info,
                mBatteryList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration
                (getContext(), LinearLayoutManager.VERTICAL));

    }

    private void initData()
    {
        // Adds four default-constructed Battery objects, giving the list exactly four rows.
        for (int i = 0; i < 4; i++)
        {
            Battery battery = new Battery();
            mBatteryList.add(battery);
        }
    }

    @Override
    public Object setLayout()
    {
        return R.layout.delegate_eviction_battery_detail;
    }

    @Override
    protected String setTitleText()
    {
        return getString(R.string.battery_eviction);
    }
}
