package com.xy.baselibrary.loader;

import android.content.Context;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Builds the indicator view a NetworkLoader shows.
 */
public final class LoaderCreator {

    private LoaderCreator() {
    }

    /**
     * @param type    indicator name, a {@link LoaderStyle} name
     * @param context context of the dialog the view goes into
     */
    public static AVLoadingIndicatorView create(String type, Context context) {
        AVLoadingIndicatorView view = new AVLoadingIndicatorView(context);
        view.setIndicator(type);
        return view;
    }
}
