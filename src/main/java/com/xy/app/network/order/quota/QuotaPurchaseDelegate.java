/*
 * Quota purchase screen: it loads battery group specs from the basis-info endpoint into
 * QuotaPurchaseAdapter, keeps a running total amount in a text view, and submits the chosen groups
 * as a quota application. The total is updated by steps: each count change in a row posts an
 * InputPurchaseNumEvent with the unit price and a delta, and the subscriber adds price × delta to
 * the number currently shown. The +/- buttons rewrite the row's EditText, which fires that row's
 * TextWatcher, so button clicks change the total through the same event path. EventBus
 * registration happens in init and is undone in onDestroyView. A successful submit replaces this
 * screen with the quota detail screen.
 */
package com.xy.app.network.order.quota;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.domain.Quota;
import com.xy.app.network.event.InputPurchaseNumEvent;
import com.xy.app.network.order.quota.detail.OrderQuotaDetailDelegate;
import com.xy.app.network.order.quota.dto.QuotaBatteryGroupSet;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuotaPurchaseDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    QuotaPurchaseAdapter mAdapter;
    /**
     * The adapter's backing list. It is replaced as a whole when basis-info returns, and it is
     * read at submit time for each group's num.
     */
    List<BatteryGroupSet> mGroupSetList = new ArrayList<>();
    TextView mTotalAmountText;
    TextView mShopNameText;
    TextView mAddressText;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        // initData's response handler calls mAdapter, which initRecyclerView creates on the next
        // line.
        initData();
        initRecyclerView();

        // Needed for onInputPurcheaseNumEvent to receive the row events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        super.findViews();

        mRecyclerView = $(R.id.recycler_view);
        mTotalAmountText = $(R.id.text_total_amount);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is read back from the text view, so that text must parse as a double.
                // A total of zero stops the submit with a toast.
                double totalAmount = Double.parseDouble(mTotalAmountText.getText().toString().trim());
                if(totalAmount == 0) {
                    ToastUtil.showShort(getContext(), "金额有误");
                    return;
                }
                List<QuotaBatteryGroupSet> newGroupSetList = new ArrayList<>();
                // Only groups with a positive num are sent, as id/num pairs. The loop runs from
                // last to first, so the request list is in reverse display order.
                for(int i = mGroupSetList.size() - 1; i >= 0; i--){
                    BatteryGroupSet groupSet = mGroupSetList.get(i);
                    if(groupSet.getNum() > 0){
                        QuotaBatteryGroupSet quotaBatteryGroupSet = new QuotaBatteryGroupSet();
                        quotaBatteryGroupSet.setId(groupSet.getId());
                        quotaBatteryGroupSet.setNum(groupSet.getNum());
                        newGroupSetList.add(quotaBatteryGroupSet);
                    }
                }
                // If no group has a positive num, a toast is shown and nothing is sent.
                if(newGroupSetList.isEmpty()) {
                    ToastUtil.showShort(getContext(), "数据有误");
                }else{
                    // Posts the network id as the path id, along with the selected list and the
                    // total amount. The reply data is parsed as a Quota.
                    RestClient.builder()
                            .delegate(QuotaPurchaseDelegate.this)
                            .url("/api/app/order/quota/networkQuotaApply/add/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("list", newGroupSetList)
                            .params("amount", totalAmount)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    Quota quota = data.toJavaObject(Quota.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("quota", quota);
                                    OrderQuotaDetailDelegate detailDelegate = new OrderQuotaDetailDelegate();
                                    detailDelegate.setArguments(bundle);
                                    // The parsed quota goes to the detail screen under the "quota"
                                    // key, and startWithPop opens that screen in place of this
                                    // one.
                                    startWithPop(detailDelegate);
                                }
                            })
                            .build().post();
                }
            }
        });
    }

    private void initData() {
        // The shop name and address are filled only when the user manager holds a network.
        Network network = UserManager.getInstance().getNetwork();
        if(network != null){
            mShopNameText.setText(network.getNetworkName());
            mAddressText.setText(network.getDetailAddress());
        }
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/basisInfo")
                .loader(getContext())
                .success(new SimpleSuccessImpl(){
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // batteryModel is a JSON array string of BatteryGroupSet. The field is
                        // reassigned, so the submit loop reads the same objects the adapter binds
                        // and its watchers change.
                        mGroupSetList = JSON.parseArray(data.getString("batteryModel"), BatteryGroupSet.class);
                        mAdapter.setNewData(mGroupSetList);
                    }
                })
                .build().get();
    }

    private void initRecyclerView() {
        mAdapter = new QuotaPurchaseAdapter(R.layout.item_purchase_battery_group, mGroupSetList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The count is parsed from the row's EditText rather than from item.num, and empty
                // text counts as 0.
                EditText groupCountEditText = (EditText) adapter.getViewByPosition(mRecyclerView, position, R.id.et_battery_group_count);
                String countText = groupCountEditText.getText().toString().trim();
                int count = 0;
                if(!TextUtils.isEmpty(countText)){
                    count = Integer.valueOf(countText);
                }
                BatteryGroupSet groupSet = (BatteryGroupSet) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_less_purchase:
                        Button lessButton = (Button)view;
                        // Decrementing from 1 gives 0, so num becomes 0, the field is emptied and
                        // the button is disabled. setText fires the row watcher, which posts the
                        // delta to the total.
                        count--;
                        groupSet.setNum(count);
                        if(count <= 0){
                            groupCountEditText.setText("");
                            lessButton.setEnabled(false);
                        }else{
                            groupCountEditText.setText(String.valueOf(count));
                            lessButton.setEnabled(true);
                        }
                        break;
                    case R.id.btn_add_purchase:
                        // Adding from an empty field gives 1. At price 50, for example, the
                        // setText from "" to "1" fires the watcher, which adds 50 to the total.
                        count++;
                        groupSet.setNum(count);
                        if(count > 0) {
                            Button lessButton1 = (Button)adapter.getViewByPosition(mRecyclerView, position, R.id.btn_less_purchase);
                            lessButton1.setEnabled(true);
                        }
                        groupCountEditText.setText(String.valueOf(count));
                        break;
                }
            }
        });
        /*
         * 当Item被回收后，移除EditText的自定义的TextWatcher
         * 当Item滚动出现时，再次添加TextWatcher
         */
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // On recycle, the watcher stored on the item at the holder's layout position is
                // removed and the item's flag is cleared, so the next convert for that item
                // attaches a new watcher.
                BaseViewHolder baseViewHolder = (BaseViewHolder)holder;
                int layoutPosition = holder.getLayoutPosition();
                // A holder at NO_POSITION has no item to look up, so nothing is removed.
                if (layoutPosition != RecyclerView.NO_POSITION){
                    EditText groupCountEt = (EditText) baseViewHolder.getView(R.id.et_battery_group_count);
                    BatteryGroupSet groupSet = mAdapter.getItem(layoutPosition);
                    if(groupSet != null && groupSet.isAddTextChangeListener()) {
                        groupCountEt.removeTextChangedListener(groupSet.getTextWatcher());
                        groupSet.setTextWatcher(null);
                        groupSet.setAddTextChangeListener(false);
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));//分割线
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_quota_purchase;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.quota_purchase);
    }

    @Subscribe
    public void onInputPurcheaseNumEvent(InputPurchaseNumEvent event){
        // The event carries a delta, not a new count, so the shown text serves as the running
        // total.
        mTotalAmountText.setText(calculateAmount(event.getUnitPrice(), event.getCount()));
    }

    /**
     * 计算金额
     * @param groupCount 可为正负值
     */
    private String calculateAmount(double unitPrice, int groupCount){
        // Adds unitPrice × groupCount to the shown total with BigDecimal. For example, a total of
        // "150.5" with price 49.5 and delta -1 gives 150.5 + (-49.5) = "101.0".
        double totalAmount = Double.parseDouble(mTotalAmountText.getText().toString().trim());
        BigDecimal totalAmountDecimal = BigDecimal.valueOf(totalAmount);
        BigDecimal unitPriceDecimal = BigDecimal.valueOf(unitPrice);
        BigDecimal countDecimal = new BigDecimal(groupCount);

        return totalAmountDecimal.add(unitPriceDecimal.multiply(countDecimal)).toPlainString();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in init, so this screen stops receiving events once its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
