/*
 * Shows the details of a single network received as the Parcelable argument "network", which
 * NetworkManagementDelegate supplies when a row is clicked. initData runs after super.init and
 * fills the image and text views found in findViews from that object. The see-stock link passes
 * the network's id on to NetworkStockDetailDelegate.
 */
package com.xy.app.agent.network.management;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.app.agent.R;
import com.xy.app.agent.stock.detail.NetworkStockDetailDelegate;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Network;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.baselibrary.util.ToastUtil;

public class NetworkDetailDelegate extends TitleBarDelegate {

    private ImageView mNetworkDetailIv;
    private TextView mNetworkNoText;
    private TextView mNetworkNameText;
    private TextView mNetworkRegisterTimeText;
    private TextView mNetworkRealNameText;
    private TextView mNetworkMobileText;
    private TextView mNetworkAddressText;

    /**
     * This is null when the argument is missing. In that case only a toast is shown and the fields
     * keep their layout content.
     */
    private Network mNetwork;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mNetworkDetailIv = $(R.id.iv_network_detail);
        mNetworkNoText = $(R.id.text_network_no);
        mNetworkNameText = $(R.id.text_network_name);
        mNetworkRegisterTimeText = $(R.id.text_network_register_time);
        mNetworkRealNameText = $(R.id.text_network_real_name);
        mNetworkMobileText = $(R.id.text_network_mobile);
        mNetworkAddressText = $(R.id.text_network_address);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_see_stock, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkStockDetailDelegate detailDelegate = new NetworkStockDetailDelegate();
                Bundle bundle = new Bundle();
                // The id goes on under the key "networkId", which is the only data the stock
                // detail screen receives from here.
                bundle.putString("networkId", mNetwork.getId());
                detailDelegate.setArguments(bundle);
                start(detailDelegate);
            }
        });
    }

    private void initData() {
        // The key "network" matches the one NetworkManagementDelegate uses with putParcelable.
        // getArguments() is expected to be set before this screen starts.
        mNetwork = getArguments().getParcelable("network");
        if (mNetwork == null) {
            ToastUtil.showShort(getContext(), "网点数据异常");
        } else {
            // Glide ties this image load to the fragment's lifecycle, and centerCrop fills the
            // ImageView by cropping the detail image.
            GlideApp.with(this)
                    .load(mNetwork.getDetailUrl())
                    .centerCrop()
                    .into(mNetworkDetailIv);
            mNetworkNoText.setText(mNetwork.getNetworkNo());
            mNetworkNameText.setText(mNetwork.getNetworkName());
            mNetworkRegisterTimeText.setText(mNetwork.getRegisterTime());
            mNetworkRealNameText.setText(mNetwork.getRealName());
            mNetworkMobileText.setText(mNetwork.getMobile());
            mNetworkAddressText.setText(mNetwork.getDetailAddress());
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_network_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.network_detail);
    }
}
