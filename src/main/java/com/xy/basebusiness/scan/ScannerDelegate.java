/*
 * A scan screen built on BaseScannerDelegate that supplies its layout, title text and title bar
 * colour, and hands the decoded text back to the caller before closing itself.
 */
package com.xy.basebusiness.scan;

import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.xy.basebusiness.R;
import com.xy.baselibrary.scan.BaseScannerDelegate;

public class ScannerDelegate extends BaseScannerDelegate {

    @Override
    public Object setLayout() {
        return R.layout.delegate_scanner;
    }

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.scan_code);
    }

    @Override
    protected int setTitleBarBackgroundColor() {
        return getResources().getColor(R.color.main);
    }


    @Override
    public void handleResult(final Result rawResult) {
        // The caller's own arguments bundle is reused, so whatever it passed in comes back with
        // the scanned text under "result"; -1 is the value of Activity.RESULT_OK.
        Bundle bundle = getArguments();
        bundle.putString("result",rawResult.getText());
        setFragmentResult(-1,bundle);
        pop();
    }




}
